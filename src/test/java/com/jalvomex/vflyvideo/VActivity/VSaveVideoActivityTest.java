package com.jalvomex.vflyvideo.VActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.jalvomex.vflyvideo.AppTestBase;
import com.jalvomex.vflyvideo.R;
import com.jalvomex.vflyvideo.VModal.VModalEffect;
import com.jalvomex.vflyvideo.VUtility.VUtilityString;
import com.jalvomex.vflyvideo.VUtility.VUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class VSaveVideoActivityTest extends AppTestBase {

    @Test
    public void reportsTheRenderToTheBackendAndSharesTheVideoThroughAChooser() throws Exception {
        VModalEffect effect = VUtils.getService().getEffectsList(0, 1, null, null).execute().body().getData().get(0);
        File video = new File(VUtils.getOutputFileName(RuntimeEnvironment.getApplication()));
        Files.copy(new File("stubs/backend/data/files/preview_portrait.mp4").toPath(), video.toPath());
        Intent open = new Intent().putExtra(VUtilityString.SAVED_FILE_PATH, video.getPath())
                .putExtra(VUtilityString.EFFECT, Parcels.wrap(effect));
        VSaveVideoActivity save = Robolectric.buildActivity(VSaveVideoActivity.class, open).setup().get();
        idleUntil(() -> server.createdCount("1") == 1, 5000);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(video), scan.getData());

        save.findViewById(R.id.bt_share).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(video), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
