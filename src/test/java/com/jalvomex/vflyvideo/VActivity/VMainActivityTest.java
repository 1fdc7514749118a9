/*
 * Tests the home screen's effect list, update prompt, load-failure toast and timed interstitial
 * against the local server. firstPage waits until the adapter holds 10 effects and at least one
 * row is laid out. The tests then scroll for the next page, open an effect's preview, let the
 * server report a newer or current latest version, point the base URL at a "missing/" path, and
 * move the stored ad time across the interval.
 */
package com.jalvomex.vflyvideo.VActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.vflyvideo.AppTestBase;
import com.jalvomex.vflyvideo.R;
import com.jalvomex.vflyvideo.VModal.VModalEffect;
import com.jalvomex.vflyvideo.VProvider.VProvider;
import com.jalvomex.vflyvideo.VUtility.VUtilityString;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VMainActivityTest extends AppTestBase {

    private static RecyclerView firstPage(VMainActivity main) {
        final RecyclerView list = main.findViewById(R.id.rv_effects);
        // Pages arrive over HTTP from background threads, hence the 20 s ceiling; 10 is the size
        // of the first page.
        idleUntil(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0, 20000);
        return list;
    }

    @Test
    public void showsTheFirstPageAndTheSecondAfterScrollingToTheEnd() {
        final RecyclerView list = firstPage(Robolectric.setupActivity(VMainActivity.class));
        // There must be more content below, or the scroll could not reach the end.
        assertTrue(list.canScrollVertically(1));
        // 100000 px overshoots the list, landing on its last row and asking for the next page; a
        // count of 16 means that page added 6 effects.
        list.scrollBy(0, 100000);
        idleUntil(() -> list.getAdapter().getItemCount() == 16, 20000);
    }

    @Test
    public void tappingAnEffectOpensThePreviewWithIt() {
        VMainActivity main = Robolectric.setupActivity(VMainActivity.class);
        RecyclerView list = firstPage(main);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_theme_image).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(VVideoPlayActivity.class.getName(), preview.getComponent().getClassName());
        // The effect travels as a Parceler-wrapped extra; the first row is id "1".
        VModalEffect effect = Parcels.unwrap(preview.getParcelableExtra(VUtilityString.EFFECT));
        assertEquals("1", effect.getId());
        assertEquals("Birthday Wishes", effect.getName());
    }

    @Test
    public void aNewerReleaseShowsTheUpdateDialogThatOpensTheStore() {
        VMainActivity main = Robolectric.setupActivity(VMainActivity.class);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 20000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New effects and faster video creation.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work posted by the click runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(VUtilityString.PLAY_STORE_URL, store.getDataString());
    }

    @Test
    public void anUpToDateReleaseShowsNoDialog() {
        // The server now reports release 1 as the latest, which the test expects the app to count
        // as up to date.
        server.setLatestVersion(1);
        final VMainActivity main = Robolectric.setupActivity(VMainActivity.class);
        // A non-empty check time marks the version check as done, so the dialog check below cannot
        // run too early.
        idleUntil(() -> !VProvider.sharedClass(main).getCheckAppVersionTime().isEmpty(), 20000);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof AlertDialog);
        }
    }

    @Test
    public void aFailedPageLoadShowsAToast() {
        // Rewritten after @Before set it, so every effects request from this screen goes to the
        // "missing/" path.
        VUtilityString.BASE_URL = server.baseUrl() + "missing/";
        final VMainActivity main = Robolectric.setupActivity(VMainActivity.class);
        idleUntil(() -> main.getString(R.string.toast_effects_load_failed).equals(ShadowToast.getTextOfLatestToast()), 20000);
    }

    @Test
    public void theTimedInterstitialIsAskedForOnlyOnceItsIntervalHasPassed() {
        VProvider provider = VProvider.sharedClass(RuntimeEnvironment.getApplication());
        // A time 1 s ago lies within the interval, so setup must leave it untouched.
        String recent = String.valueOf(System.currentTimeMillis() - 1000);
        provider.setTime(recent);
        ActivityController<VMainActivity> controller = Robolectric.buildActivity(VMainActivity.class).setup();
        assertEquals(recent, provider.getTime());
        // One ms beyond FULL_SCREEN_AD_INTERVAL is past the interval, so pause and resume must
        // then replace the stored time.
        String old = String.valueOf(System.currentTimeMillis() - VMainActivity.FULL_SCREEN_AD_INTERVAL - 1);
        provider.setTime(old);
        controller.pause().resume();
        assertNotEquals(old, provider.getTime());
        shadowOf(Looper.getMainLooper()).idle();
        // After the ad is requested, the screen stays open.
        assertFalse(controller.get().isFinishing());
    }
}
