/*
 * Robolectric tests that start SplashActivity and check which activity the launch ends on: the
 * opening screen when no login is stored, the main screen once a login status is stored, and the
 * maintenance screen when the Firebase versions node carries a maintenance value. Each test
 * launches through start(), which passes a fresh intent to the harness's follow() and compares the
 * class of the activity it returns.
 */
package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.tornevo.core.activity.CheckActivity;
import com.tornevo.core.activity.MainActivity;
import com.tornevo.core.activity.OpeningActivity;
import com.tornevo.core.activity.SplashActivity;
import com.tornevo.core.utils.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Where a start from SplashActivity lands. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHarness {
    /**
     * A new SplashActivity intent is built on every call, so each test starts from the same launch
     * path.
     */
    private Activity start() {
        return follow(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    @Test
    public void loggedOutLandsOnOpening() {
        assertEquals(OpeningActivity.class, start().getClass());
    }

    @Test
    public void loggedInLandsOnMain() {
        LoginManager loginManager = new LoginManager(RuntimeEnvironment.getApplication());
        // SetLoginStatus(false) is the stored state under which this test expects MainActivity;
        // the test above stores nothing and expects OpeningActivity.
        loginManager.SetLoginStatus(false);
        assertEquals(MainActivity.class, start().getClass());
    }

    @Test
    public void maintenanceOpensCheckActivity() {
        // The versions node is written on a named database instance before the launch, so the
        // splash reads a maintenance flag of 1 alongside an app version.
        DatabaseReference versions = FirebaseDatabase.getInstance("https://sample-db.example/").getReference().child("versions");
        Map<String, Object> version = new HashMap<>();
        version.put("maintainence", 1);
        version.put("appversion", 21); // maintenance wins over an update
        versions.setValue(version);
        try {
            Activity check = start();
            assertEquals(CheckActivity.class, check.getClass());
            assertTrue((check.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0); // clear-task needs new-task
            String shown = texts(check.getWindow().getDecorView());
            assertTrue(shown, shown.contains(check.getString(R.string.app_is_under_maintenance_try_again)));
        } finally {
            // Clearing the node in finally keeps the maintenance flag out of later tests, even
            // when an assertion above fails.
            versions.setValue(null);
        }
    }
}
