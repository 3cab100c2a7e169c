package com.tornevo.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tornevo.core.server.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the app's Robolectric runs share: the backend stand-in the app is pointed at, a fresh view-model factory, and ways to follow screens. */
public abstract class AppHarness {
    /**
     * Static so one backend serves every test in the class; it starts once before the class and
     * stops once after it.
     */
    public static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
        // Set before any activity is built. Tests that point this property elsewhere must restore
        // it afterwards.
        System.setProperty("api.base.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Robolectric makes a new Application for each test; lifecycle's static view-model factory keeps the first one. */
    @Before
    public void freshViewModelFactory() throws Exception {
        // Clearing the static instance makes the next lookup build a factory for this test's
        // Application. Without this, view models would keep an Application from an earlier test.
        java.lang.reflect.Field f = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper (and its delayed posts) until the condition holds or 5 s pass. */
    public static void await(BooleanSupplier condition) {
        // The 5000 ms deadline ends silently, so callers must assert the condition themselves
        // afterwards.
        long end = System.currentTimeMillis() + 5000;
        do {
            // The main looper is paused, so it is advanced 100 ms per round to run delayed posts.
            // The sleep gives background callbacks time to land.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Starts the intent's activity and follows each activity it starts; returns the last one. */
    public static Activity follow(Intent intent) {
        Activity activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        while (true) {
            Activity current = activity;
            // If no further start appears within 5 s, this activity counts as the landing screen.
            await(() -> shadowOf(current).peekNextStartedActivity() != null);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) return current;
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The intent must name an explicit component, or getComponent() is null here.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Depth-first, one visible non-empty text per line, indented two spaces. A view that isn't
     * VISIBLE hides its whole subtree.
     */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append("  ").append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}
