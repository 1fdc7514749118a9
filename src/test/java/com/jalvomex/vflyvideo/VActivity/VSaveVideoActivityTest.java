/*
 * Tests the save screen end to end. It copies a sample mp4 to the app's output file name and opens
 * the screen with that path and the server's first effect. It then waits for the server to count
 * one creation for effect "1", checks the media-scanner broadcast for the file, and taps share to
 * check for a chooser that wraps an ACTION_SEND carrying a readable content URI whose name and
 * size match the file.
 */
package com.jalvomex.vflyvideo.VActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import com.jalvomex.vflyvideo.AppTestBase;
import com.jalvomex.vflyvideo.R;
import com.jalvomex.vflyvideo.VModal.VModalEffect;
import com.jalvomex.vflyvideo.VUtility.VUtilityString;
import com.jalvomex.vflyvideo.VUtility.VUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class VSaveVideoActivityTest extends AppTestBase {

    @Test
    public void reportsTheRenderToTheBackendAndSharesTheVideoThroughAChooser() throws Exception {
        VModalEffect effect = VUtils.getService().getEffectsList(0, 1, null, null).execute().body().getData().get(0);
        File video = new File(VUtils.getOutputFileName(RuntimeEnvironment.getApplication()));
        Files.copy(new File("stubs/backend/data/files/preview_portrait.mp4").toPath(), video.toPath());
        Intent open = new Intent().putExtra(VUtilityString.SAVED_FILE_PATH, video.getPath())
                .putExtra(VUtilityString.EFFECT, Parcels.wrap(effect));
        VSaveVideoActivity save = Robolectric.buildActivity(VSaveVideoActivity.class, open).setup().get();
        // Polled, since the count changes only once the screen's request has reached the server.
        idleUntil(() -> server.createdCount("1") == 1, 5000);
        // get(0) expects the scan broadcast to be the first one the application sent.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(video), scan.getData());

        // Robolectric puts the public folders outside its external storage folder, which a
        // device never does, and FileProvider keeps the roots of its first start.
        ShadowEnvironment.setExternalStorageDirectory(video.getParentFile().getParentFile().getParentFile().toPath());
        // sCache is a private static map in FileProvider; clearing it by reflection makes the
        // share below resolve its roots again against the moved storage directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        save.findViewById(R.id.bt_share).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The receiver gets a content URI it is allowed to read, not the file's path.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The query goes through FileProvider, which with a null projection answers with its
        // default columns, DISPLAY_NAME and SIZE among them.
        try (Cursor file = save.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(video.getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(video.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
