package com.tornevo.core;

import android.app.Activity;
import android.content.Intent;

import com.tornevo.core.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: SplashActivity under Robolectric against the backend stand-in; prints the screen it lands on. */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppHarness {
    @Test
    public void start() {
        Activity screen = follow(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // Prints instead of asserting: this run only shows where start-up lands and what that
        // screen says.
        System.out.println("Landed on " + screen.getClass().getSimpleName() + "\n" + texts(screen.getWindow().getDecorView()));
    }
}
