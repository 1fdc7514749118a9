/*
 * Tests the splash delay on simulated looper time. Nothing is started at 4.9 s and the start
 * screen is started by 5.1 s; pressing back and then destroying the activity during the delay
 * starts nothing, even after 5.1 s.
 */
package com.jalvomex.vflyvideo.VActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvomex.vflyvideo.AppTestBase;
import com.jalvomex.vflyvideo.VSupportActivity.ScreenStart;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class VSplashActivityTest extends AppTestBase {

    @Test
    public void opensTheStartScreenAfterFiveSecondsWithTheAdsUnfilled() {
        VSplashActivity splash = Robolectric.setupActivity(VSplashActivity.class);
        // 4900 and then 200 more ms bracket the 5 s delay from both sides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(ScreenStart.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDuringTheDelayOpensNothingAfterIt() {
        ActivityController<VSplashActivity> controller = Robolectric.buildActivity(VSplashActivity.class).setup();
        // Back and a full teardown both happen before any looper time passes, so the delay ends on
        // a destroyed activity.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
