/*
 * Robolectric tests of the start screen and the screens it leads to. They cover the storage
 * request on open, the start and privacy buttons, the feedback dialog and the exit dialog shown on
 * back. Feedback is checked through AppTestBase's server.feedbacks(), whose entries hold the
 * device id first and the text second. The privacy test calls the WebView's client directly to see
 * which links it keeps and which it passes to other apps.
 */
package com.jalvomex.vflyvideo.VSupportActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.vflyvideo.AppTestBase;
import com.jalvomex.vflyvideo.R;
import com.jalvomex.vflyvideo.VActivity.VMainActivity;
import com.jalvomex.vflyvideo.VUtility.VUtilityString;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ScreenStartTest extends AppTestBase {

    @Test
    public void opensAskingForStorageAndStartOpensTheEffectsList() {
        ScreenStart start = Robolectric.setupActivity(ScreenStart.class);
        // Read and write storage are asked for together in one request, in that order, during
        // setup.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(start).getLastRequestedPermission().requestedPermissions);
        start.findViewById(R.id.bt_start).performClick();
        assertEquals(VMainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackSendsTheTextAndDeviceIdAndAnEmptyOneOnlyToasts() {
        // commit() writes at once, so the id is stored before the activity and its dialog read it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(VUtilityString.ONESIGNAL_ID, "device-1").commit();
        final ScreenStart start = Robolectric.setupActivity(ScreenStart.class);
        start.findViewById(R.id.bt_feedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.et_feedback);

        // Whitespace-only text counts as empty; the later size check of 1 proves this attempt sent
        // nothing to the server.
        text.setText("  ");
        dialog.findViewById(R.id.bt_send).performClick();
        assertEquals(start.getString(R.string.toast_feedback_empty), ShadowToast.getTextOfLatestToast());

        text.setText("Nice effects");
        dialog.findViewById(R.id.bt_send).performClick();
        // The sent toast is awaited because the request finishes off the main thread; only then
        // are the server's records and the dialog checked.
        idleUntil(() -> start.getString(R.string.toast_feedback_sent).equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals(1, server.feedbacks().size());
        assertEquals("device-1", server.feedbacks().get(0)[0]);
        assertEquals("Nice effects", server.feedbacks().get(0)[1]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backShowsTheExitDialogWithTheListedApps() {
        ScreenStart start = Robolectric.setupActivity(ScreenStart.class);
        start.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        final RecyclerView apps = dialog.findViewById(R.id.rv_app_list);
        // Waits until the list has laid out its three rows; the names must then appear in this
        // order.
        idleUntil(() -> apps.getChildCount() == 3, 20000);
        String[] names = {"Photo Frames", "Slideshow Maker", "Sticker Studio"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) apps.getChildAt(i).findViewById(R.id.txtname)).getText().toString());
        }
    }

    @Test
    public void privacyKeepsWebLinksAndHandsOtherSchemesOn() {
        ScreenStart start = Robolectric.setupActivity(ScreenStart.class);
        start.findViewById(R.id.bt_privacy).performClick();
        Intent opened = shadowOf(start).getNextStartedActivity();
        assertEquals(ScreenPrivacy.class.getName(), opened.getComponent().getClassName());

        ScreenPrivacy privacy = Robolectric.buildActivity(ScreenPrivacy.class, opened).setup().get();
        WebView web = privacy.findViewById(R.id.wvPrivacyPolicy);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning false for http and https leaves the WebView to load those pages itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.org/terms"));
        assertFalse(client.shouldOverrideUrlLoading(web, "http://example.org/terms"));
        // Other schemes return true and go out as ACTION_VIEW with the URL as data.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@example.org"));
        Intent view = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("mailto:help@example.org", view.getDataString());

        // With no app for the scheme the link is still taken and the screen stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves; the asserts require the client to still return true and the screen to
        // stay open.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:123"));
        assertFalse(privacy.isFinishing());
    }
}
