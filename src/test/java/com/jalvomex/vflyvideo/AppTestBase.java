/*
 * Base class for the Robolectric tests. Before each test it starts a BackendServer and redirects
 * the app's static BASE_URL and APP_LIST_URL to it, and it stops the server after the test;
 * subclasses reach the running server through the protected field. It also grants the storage
 * permissions on request and offers a polling wait that drives the main looper while background
 * threads finish their work.
 */
package com.jalvomex.vflyvideo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.jalvomex.vflyvideo.VUtility.VUtilityString;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the backend stand-in for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        VUtilityString.BASE_URL = server.baseUrl();
        VUtilityString.APP_LIST_URL = server.baseUrl() + "apps";
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    protected static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Runs the main looper until the condition holds, while background work (network, ffmpeg)
     * goes on.
     */
    protected static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        // Each pass idles the main looper, checks the condition, then sleeps 20 ms so background
        // threads can progress. The condition is checked at least once even with a zero timeout,
        // and the deadline is looked at only after a failed check.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
