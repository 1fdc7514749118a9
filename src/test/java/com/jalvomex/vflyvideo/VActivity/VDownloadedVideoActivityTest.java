/*
 * Tests the saved-videos screen. savedVideo copies a sample mp4 into the app's saved-video
 * directory with a chosen modification time. The single test checks the empty text, newest-first
 * order by that time, that a non-video file is not listed, and that deleting from the player
 * removes the file and, once the player's result is handed back, also the row.
 */
package com.jalvomex.vflyvideo.VActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.jalvomex.vflyvideo.AppTestBase;
import com.jalvomex.vflyvideo.R;
import com.jalvomex.vflyvideo.VUtility.VUtilityString;
import com.jalvomex.vflyvideo.VUtility.VUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class VDownloadedVideoActivityTest extends AppTestBase {

    private static File savedVideo(String name, long modified) throws Exception {
        // The directory path is concatenated directly with the name, so it has to end with a
        // separator.
        File video = new File(VUtils.getSavedVideoDirectoryPath(RuntimeEnvironment.getApplication()) + name);
        // Files.copy fails when the target exists, so each name can be used once per directory.
        Files.copy(new File("stubs/backend/data/files/preview_portrait.mp4").toPath(), video.toPath());
        // Times of 1000000 and 2000000 ms fix the order: video_2 is newer and comes first.
        video.setLastModified(modified);
        return video;
    }

    @Test
    public void listsTheSavedVideosNewestFirstAndADeleteInThePlayerRemovesFileAndRow() throws Exception {
        VDownloadedVideoActivity none = Robolectric.setupActivity(VDownloadedVideoActivity.class);
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_empty).getVisibility());

        File older = savedVideo("video_1.mp4", 1000000L);
        File newer = savedVideo("video_2.mp4", 2000000L);
        // A text file in the same folder checks that only the two mp4 files are listed.
        new File(older.getParent(), "notes.txt").createNewFile();
        VDownloadedVideoActivity list = Robolectric.setupActivity(VDownloadedVideoActivity.class);
        assertEquals(View.GONE, list.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), list.videoListAdapter.videosList);

        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.rv_downloaded_video);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_theme_image).performClick();
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        // The player is started for a result under DELETED_VIDEO, the request code whose result is
        // handed back to the list below.
        assertEquals(VDownloadedVideoActivity.DELETED_VIDEO, open.requestCode);
        assertEquals(VVideoPlayActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(newer.getPath(), open.intent.getStringExtra(VUtilityString.SAVED_FILE_PATH));

        ActivityController<VVideoPlayActivity> player = Robolectric.buildActivity(VVideoPlayActivity.class, open.intent).setup();
        VVideoPlayActivity play = player.get();
        play.findViewById(R.id.cv_delete).performClick();
        assertFalse(newer.exists());
        // Closed by the delete, the screen frees its player.
        player.pause().stop().destroy();
        assertEquals(Player.STATE_IDLE, play.simpleExoPlayer.getPlaybackState());
        // Only after this result does the adapter drop the deleted path, leaving one row once the
        // layout has run.
        shadowOf(list).receiveResult(open.intent, shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
        assertEquals(Collections.singletonList(older.getPath()), list.videoListAdapter.videosList);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getChildCount());
    }
}
