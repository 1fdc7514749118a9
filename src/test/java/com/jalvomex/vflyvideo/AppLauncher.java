/*
 * Runs the app under Robolectric from a plain main method: main hands this class to JUnitCore,
 * whose one test starts a BackendServer on port 0, points the app's static base URLs at it, sets
 * up the splash activity and advances the main looper five seconds so its delayed start fires. It
 * then builds the activity the splash started from that same intent, with its extras, and prints
 * its class name and the text of each visible, non-empty TextView in the window's view tree. The
 * exit status is 0 only when that run succeeds.
 */
package com.jalvomex.vflyvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvomex.vflyvideo.VActivity.VSplashActivity;
import com.jalvomex.vflyvideo.VUtility.VUtilityString;

import java.time.Duration;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): Robolectric is the app's host here. Starts the backend
 * stand-in on loopback, points the app at it, launches the manifest's launcher activity, waits
 * out the splash and prints the screen that comes up and what it shows. Not a test class.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        System.exit(new JUnitCore().run(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        BackendServer server = BackendServer.start(0);
        // The URLs are static fields, so they are rewritten before any activity is set up.
        VUtilityString.BASE_URL = server.baseUrl();
        VUtilityString.APP_LIST_URL = server.baseUrl() + "apps";
        Activity splash = Robolectric.setupActivity(VSplashActivity.class);
        // Without this simulated time the splash would have started nothing yet, next would be
        // null and classOf would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen up: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Depth-first walk: a view that is not VISIBLE is skipped with its whole subtree, and children
     * are visited in index order.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  shows: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
