/*
 * Tests the create screen with real rendering. open fetches an effect from the local server,
 * unzips its sample archive into the app's data directory and waits for the player and the parsed
 * JSON. render taps next and waits up to 60 s for the save screen, and run and duration call the
 * ffmpeg and ffprobe tools on the PATH to measure the output. The tests cover render length with
 * and without music, a crop result replacing one image slot, command template expansion and
 * progress parsing, and the back dialog.
 */
package com.jalvomex.vflyvideo.VActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.exoplayer2.Player;
import com.jalvomex.vflyvideo.AppTestBase;
import com.jalvomex.vflyvideo.R;
import com.jalvomex.vflyvideo.VModal.VModalAudio;
import com.jalvomex.vflyvideo.VModal.VModalEffect;
import com.jalvomex.vflyvideo.VUtility.VUtilityString;
import com.jalvomex.vflyvideo.VUtility.VUtils;
import com.yalantis.ucrop.UCropActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import ir.mahdi.mzip.zip.ZipArchive;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VVideoCreatingActivityTest extends AppTestBase {
    /**
     * Holds the tone and the picked image, and is deleted after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * Set by open, so a test can drive the lifecycle of the screen it opened last.
     */
    private ActivityController<VVideoCreatingActivity> controller;

    /** The create screen for the backend's effect at index (0: portrait, 6 s; 1: landscape, 5 s), unpacked as the preview leaves it. */
    private VVideoCreatingActivity open(int index) throws Exception {
        // A page of 20 effects keeps index 1 within it.
        VModalEffect effect = VUtils.getService().getEffectsList(0, 20, null, null).execute().body().getData().get(index);
        // The archive is named after the asset's file name and unpacked into a folder of that name
        // under the data directory.
        String name = VUtils.getFileNameFromPath(effect.getAsset_name());
        ZipArchive.unzip("stubs/backend/data/files/" + name + ".zip", VUtils.getDataDirectoryPath(RuntimeEnvironment.getApplication()) + name + File.separator, "");
        Intent intent = new Intent().putExtra(VUtilityString.EFFECT, Parcels.wrap(effect));
        controller = Robolectric.buildActivity(VVideoCreatingActivity.class, intent).setup();
        VVideoCreatingActivity create = controller.get();
        // Both the player and jsonObject are set asynchronously, so both are polled for, with a 5
        // s limit.
        idleUntil(() -> create.simpleExoPlayer != null && create.jsonObject != null, 5000);
        return create;
    }

    /** Taps next, waits for the save screen and returns the rendered file it was given. */
    private static String render(VVideoCreatingActivity create) {
        List<Float> values = new ArrayList<>();
        // Records every value the ring is set to, so the last two can be checked after the render.
        create.circleProgressView.setOnProgressChangedListener(values::add);
        create.cv_next.performClick();
        assertTrue(create.processDialog.isShowing());
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found; a render may take up to
        // a minute.
        idleUntil(() -> (next[0] = shadowOf(create).getNextStartedActivity()) != null, 60000);
        assertEquals(VSaveVideoActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(create.processDialog.isShowing());
        // The ring filled (the last frame starts 0.1 s before the end), then was reset.
        assertTrue(values.get(values.size() - 2) > 95);
        assertEquals(0f, values.get(values.size() - 1), 0);
        return next[0].getStringExtra(VUtilityString.SAVED_FILE_PATH);
    }

    private static String run(String... command) throws Exception {
        // Merging stderr into stdout lets one read drain all output, so the process cannot block
        // on a full pipe; on a non-zero exit that output becomes the failure message.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    private static double duration(String path) throws Exception {
        // csv=p=0 prints only the duration in seconds, about 6 for the portrait effect.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path).trim());
    }

    @Test
    public void rendersWithoutAndWithMusicFromItsStartSecondAndOpensTheSaveScreen() throws Exception {
        VVideoCreatingActivity portrait = open(0);
        // The file must last as long as the effect, within 0.1 s.
        assertEquals(portrait.vModalEffect.getDuration(), duration(render(portrait)), 0.1);
        // Closed after the save screen opened, the screen frees its player.
        assertTrue(portrait.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(Player.STATE_IDLE, portrait.simpleExoPlayer.getPlaybackState());

        // Silent for 3 s, then a tone: started at second 3 the render's first second is loud.
        String tone = new File(temp.getRoot(), "tone.m4a").getPath();
        // lt(t,3) turns on the zero volume only before second 3, and the sine runs 8 s, which
        // leaves 5 s of tone: enough for the 5 s landscape effect started at second 3.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=8", "-af", "volume=enable='lt(t,3)':volume=0", tone);
        VVideoCreatingActivity create = open(1);
        create.musicFramelayout.performClick();
        Intent audioList = shadowOf(create).getNextStartedActivity();
        assertEquals(VAudioListActivity.class.getName(), audioList.getComponent().getClassName());
        // The audio list's result is delivered by hand: start time "3" and the tone as a
        // VModalAudio of 8000 ms.
        shadowOf(create).receiveResult(audioList, Activity.RESULT_OK, new Intent()
                .putExtra(VVideoCreatingActivity.START_TIME, "3")
                .putExtra(VVideoCreatingActivity.AUDIO_PATH, Parcels.wrap(new VModalAudio("Tone", "Tests", null, tone, 8000))));
        assertEquals("Tone", create.changedMusicTextView.getText().toString());
        String withMusic = render(create);
        assertEquals(create.vModalEffect.getDuration(), duration(withMusic), 0.1);
        // volumedetect looks at the first second only; with the music taken from second 3 it hears
        // the tone, while music taken from second 0 would be silent there and stay below -40 dB.
        Matcher max = Pattern.compile("max_volume: (\\S+) dB").matcher(
                run("ffmpeg", "-t", "1", "-i", withMusic, "-af", "volumedetect", "-f", "null", "-"));
        assertTrue(max.find());
        assertTrue(max.group(1), Double.parseDouble(max.group(1)) > -40);
    }

    @Test
    public void theCropResultReplacesTheTappedSlot() throws Exception {
        VVideoCreatingActivity create = open(0);
        // A copy taken before the crop, to compare the untouched slots afterwards.
        List<String> before = new ArrayList<>(create.imageArray);
        // Slot 1 must be laid out before its view can be tapped.
        idleUntil(() -> create.imageSelectionRecyclerView.findViewHolderForAdapterPosition(1) != null, 5000);
        create.imageSelectionRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_selected).performClick();
        Intent picker = shadowOf(create).getNextStartedActivity();
        File picture = new File(temp.getRoot(), "picked.png");
        // The 400x300 picture is wider than tall, so the crop has to change its ratio to reach
        // 9:16.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The picker's result is fed back by hand; the screen answers it by starting UCrop.
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent cropRequest = shadowOf(create).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), cropRequest.getComponent().getClassName());
        // Only create() runs on UCropActivity, and the result it has set by then is handed back to
        // the screen.
        ShadowActivity crop = shadowOf(Robolectric.buildActivity(UCropActivity.class, cropRequest).create().get());
        shadowOf(create).receiveResult(cropRequest, crop.getResultCode(), crop.getResultIntent());

        // The crop for slot 1 lands in image1.png in the cache directory, while slots 0 and 2 keep
        // their old paths.
        String cropped = VUtils.getCacheDirectoryPath(create) + "image1.png";
        assertEquals(Arrays.asList(before.get(0), cropped, before.get(2)), create.imageArray);
        BufferedImage image = ImageIO.read(new File(cropped));
        // 9/16 = 0.5625, allowed to be off by 0.01.
        assertEquals(9 / 16.0, image.getWidth() / (double) image.getHeight(), 0.01);
    }

    @Test
    public void mkStringAndProgressParsing() throws Exception {
        VVideoCreatingActivity create = open(0);
        // Each {name} placeholder is replaced, and the text between them, such as [0][1] and
        // =1[v];, passes through unchanged.
        assertEquals("-filter_complex [0][1]alphamerge,setsar=1[v];-map", create.mkString("{system} [0][1]{systembeta},{sarlog}=1[v];{dashcode}"));

        // ffmpeg prints the missing input's name as it is, so these lines reach onProgress as a
        // render's would: 3 s of 6 gives 50, 9 s is capped at 100, the others change nothing.
        List<Float> values = new ArrayList<>();
        create.circleProgressView.setOnProgressChangedListener(values::add);
        create.execFFmpegBinary(new String[]{"-hide_banner", "-i",
                "frame=   10 fps=0.0 q=0.0 size=       0kB time=00:00:03.00 bitrate=N/A speed=   0x\n"
                        + "size=       0kB time=-00:00:00.53 bitrate=N/A speed=N/A\n"
                        + "size=N/A time=N/A bitrate=N/A speed=N/A\n"
                        + "frame=   20 fps=0.0 q=0.0 size=       0kB bitrate=N/A\n"
                        + "frame=   90 fps=0.0 q=0.0 size=       0kB time=00:00:09.00 bitrate=N/A speed=   0x"});
        // The wait ends when the run's completion starts another activity; the last 0 in the list
        // is the ring's reset after the run.
        idleUntil(() -> shadowOf(create).getNextStartedActivity() != null, 10000);
        assertEquals(Arrays.asList(50f, 100f, 0f), values);
    }

    @Test
    public void backAsksCancelResumesAndYesCloses() throws Exception {
        VVideoCreatingActivity create = open(0);
        create.findViewById(R.id.ib_icon_back).performClick();
        assertTrue(create.goBackDialog.isShowing());
        // Showing the back dialog pauses playback, and cancel resumes it.
        assertFalse(create.simpleExoPlayer.getPlayWhenReady());
        create.goBackDialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(create.goBackDialog.isShowing());
        assertTrue(create.simpleExoPlayer.getPlayWhenReady());
        assertFalse(create.isFinishing());

        // System back shows the same dialog as the toolbar button.
        create.onBackPressed();
        create.goBackDialog.findViewById(R.id.bt_yes).performClick();
        assertTrue(create.isFinishing());

        // Back right after opening, before the effect's folder has been read.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        VVideoCreatingActivity early = Robolectric.buildActivity(VVideoCreatingActivity.class, create.getIntent()).setup().get();
        early.onBackPressed();
        assertTrue(early.goBackDialog.isShowing());
        early.goBackDialog.findViewById(R.id.bt_yes).performClick();
        assertTrue(early.isFinishing());
    }
}
