/*
 * Robolectric tests of the effect preview screen. Each test opens VVideoPlayActivity through
 * open() with an effect from VUtils.getService(), or one built from JSON, then drives its create
 * button and download dialog. The tests check when the effect archive is fetched and unpacked, and
 * when VVideoCreatingActivity starts with the same effect. The main flow checks that the create
 * button only toasts before storage is granted. After that it downloads and unpacks the archive,
 * and a second preview then uses the local copy. The other tests cover taps that come before the
 * player exists, a cancelled download and an archive whose entry points outside its folder.
 */
package com.jalvomex.vflyvideo.VActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;
import com.jalvomex.vflyvideo.AppTestBase;
import com.jalvomex.vflyvideo.R;
import com.jalvomex.vflyvideo.VModal.VModalEffect;
import com.jalvomex.vflyvideo.VUtility.VUtilityString;
import com.jalvomex.vflyvideo.VUtility.VUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class VVideoPlayActivityTest extends AppTestBase {

    /**
     * The effect is wrapped with Parceler under VUtilityString.EFFECT, the same key the main test
     * later unwraps from the started intent; setup() runs create, start and resume so the views
     * and dialog fields are ready to use.
     */
    private static VVideoPlayActivity open(VModalEffect effect) {
        Intent intent = new Intent().putExtra(VUtilityString.EFFECT, Parcels.wrap(effect));
        return Robolectric.buildActivity(VVideoPlayActivity.class, intent).setup().get();
    }

    @Test
    public void createDownloadsAndUnzipsTheEffectThenTheCreateScreenShowsItsImagesInOrder() throws Exception {
        // Takes the first item of the first page (offset 0, size 20); the cancel test takes item 1
        // instead, whose folder the assertions expect to be fx_landscape.
        VModalEffect effect = VUtils.getService().getEffectsList(0, 20, null, null).execute().body().getData().get(0);
        VVideoPlayActivity play = open(effect);
        idleUntil(() -> play.simpleExoPlayer != null && play.simpleExoPlayer.getPlaybackState() == Player.STATE_READY, 5000);
        assertEquals(View.VISIBLE, play.createVideoBtn.getVisibility());

        // Storage has not been granted yet, so the click must only toast no_permission_text and
        // start no screen.
        play.createVideoBtn.performClick();
        assertEquals(play.getString(R.string.no_permission_text), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(play).getNextStartedActivity());

        grantStorage();
        play.createVideoBtn.performClick();
        // A visible dialog shows that the archive is not yet unpacked and a download has begun.
        assertTrue(play.downloadDialog.isShowing());
        // A one-element array lets the lambda keep the intent it found; getNextStartedActivity
        // removes the intent it returns, so it cannot simply be read again after the wait.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(play).getNextStartedActivity()) != null, 10000);
        Intent next = started[0];
        assertEquals(VVideoCreatingActivity.class.getName(), next.getComponent().getClassName());
        VModalEffect carried = Parcels.unwrap(next.getParcelableExtra(VUtilityString.EFFECT));
        assertEquals(effect.getId(), carried.getId());
        // The archive unpacks under the data directory into fx_portrait, and the downloaded copy
        // in the download directory must be gone afterwards.
        File unpacked = new File(VUtils.getDataDirectoryPath(play) + "fx_portrait");
        assertTrue(new File(unpacked, "system_log").isFile());
        assertFalse(new File(VUtils.getDownloadDirectoryPath(play) + "fx_portrait").exists());

        // Unpacked already: a new preview plays the local output.mp4 and create opens at once.
        VVideoPlayActivity again = open(effect);
        idleUntil(() -> again.createVideoBtn.getVisibility() == View.VISIBLE, 5000);
        // The asserted path is output.mp4 inside the unpacked folder, not the effect's remote
        // video address.
        assertEquals(new File(unpacked, "output.mp4").getAbsolutePath(), again.videoUrl);
        again.createVideoBtn.performClick();
        assertFalse(again.downloadDialog.isShowing());
        assertEquals(VVideoCreatingActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // Built from the exact intent the preview started, so the creating screen receives the
        // parceled effect just as the app would pass it.
        VVideoCreatingActivity create = Robolectric.buildActivity(VVideoCreatingActivity.class, next).setup().get();
        idleUntil(() -> create.imageSelectionAdapter.getItemCount() == 3, 5000);
        // The separator is appended because the expected entries are plain folder-plus-name
        // strings, for example fx_portrait/image1.png under the data directory.
        String dir = unpacked.getAbsolutePath() + File.separator;
        assertArrayEquals(new String[]{dir + "image1.png", dir + "image2.png", dir + "image3.png"}, create.imageArray.toArray());
    }

    @Test
    public void tapsOnThePlayerBeforeItExistsDoNothing() throws Exception {
        // The background step that picks the source, and so the player, has not run yet.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        VModalEffect effect = VUtils.getService().getEffectsList(0, 20, null, null).execute().body().getData().get(0);
        VVideoPlayActivity play = open(effect);
        // Two taps in a row must neither throw nor create the player while the blocked task keeps
        // the source unchosen.
        play.findViewById(R.id.bt_full_player).performClick();
        play.findViewById(R.id.bt_full_player).performClick();
        assertNull(play.simpleExoPlayer);
    }

    @Test
    public void cancellingTheDownloadClosesTheDialogAndOpensNothing() throws Exception {
        VModalEffect effect = VUtils.getService().getEffectsList(0, 20, null, null).execute().body().getData().get(1);
        VVideoPlayActivity play = open(effect);
        idleUntil(() -> play.createVideoBtn.getVisibility() == View.VISIBLE, 5000);
        grantStorage();
        play.createVideoBtn.performClick();
        // Cancel is pressed while the download is still running, straight after the click that
        // opened the dialog.
        play.downloadDialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(play.downloadDialog.isShowing());
        // Long enough for the small zip to have come down, had the download gone on.
        Thread.sleep(1000);
        // Runs any callbacks already posted to the main looper, so a late success would have
        // started a screen or unpacked files before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(play).getNextStartedActivity());
        assertFalse(new File(VUtils.getDataDirectoryPath(play) + "fx_landscape").exists());
    }

    @Test
    public void anArchiveWithAnEntryOutsideItsFolderIsRejectedAndRemoved() throws Exception {
        // An in-memory zip with one normal entry and one "../escaped.txt" entry, each holding a
        // single byte of value 1.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : new String[]{"image1.png", "../escaped.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(1);
            }
        }
        // Port 0 lets the system pick a free port on loopback; the single "/" context answers
        // every path with the zip and its exact length.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, bytes.size());
            try (OutputStream out = exchange.getResponseBody()) {
                bytes.writeTo(out);
            }
        });
        files.start();
        try {
            String url = "http://localhost:" + files.getAddress().getPort() + "/fx_evil.zip";
            // Gson builds the effect straight from JSON, so both the video and asset addresses
            // point at the local server.
            VModalEffect effect = new Gson().fromJson("{\"id\":\"99\",\"name\":\"Evil\",\"video_url\":\"" + url
                    + "\",\"asset_url\":\"" + url + "\",\"asset_name\":\"effects/fx_evil.zip\",\"duration\":6,\"width\":540}",
                    VModalEffect.class);
            VVideoPlayActivity play = open(effect);
            idleUntil(() -> play.createVideoBtn.getVisibility() == View.VISIBLE, 5000);
            grantStorage();
            play.createVideoBtn.performClick();
            File download = new File(VUtils.getDownloadDirectoryPath(play) + "fx_evil");
            // The dialog closes on rejection too, so this wait ends whether or not anything was
            // unpacked.
            idleUntil(() -> !play.downloadDialog.isShowing(), 10000);
            assertFalse(download.exists());
            String data = VUtils.getDataDirectoryPath(play);
            assertFalse(new File(data + "fx_evil").exists());
            // "../escaped.txt" taken from the fx_evil folder would land directly in the data
            // directory, so this path is where an escape would show.
            assertFalse(new File(data + "escaped.txt").exists());
            assertNull(shadowOf(play).getNextStartedActivity());
        } finally {
            // Stopped in finally so the server's port and thread are freed even when an assertion
            // fails.
            files.stop(0);
        }
    }
}
