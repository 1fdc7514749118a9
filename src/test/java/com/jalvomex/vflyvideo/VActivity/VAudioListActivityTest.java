/*
 * Tests the audio-picking screen against songs kept by an in-process ContentProvider that is
 * registered under the "media" authority before each test. addSong inserts a row through the
 * application's ContentResolver and registers the same path with ShadowMediaPlayer, so the player
 * can prepare it. row and openCutSheet drive the RecyclerView and the "audio_cut" fragment. The
 * tests cover the empty text, playing and pausing a row, the cut sheet's time labels and the
 * clamping of its range, and the result handed back to the create screen.
 */
package com.jalvomex.vflyvideo.VActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.vflyvideo.AppTestBase;
import com.jalvomex.vflyvideo.R;
import com.jalvomex.vflyvideo.VModal.VModalEffect;
import com.jalvomex.vflyvideo.VUtility.VUtilityString;
import com.jalvomex.vflyvideo.VUtility.VUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class VAudioListActivityTest extends AppTestBase {

    /** The device's media provider: keeps the songs inserted and answers with the columns asked. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Kept in insertion order, which is also the order in which query returns the rows; the
         * selection, arguments and sort order passed to query are ignored.
         */
        final List<ContentValues> songs = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the requested columns, and a column that a song lacks comes
            // back as null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues song : songs) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = song.get(projection[i]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert is kept, duplicates included, and the given URI is returned unchanged
            // rather than a row URI.
            songs.add(values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUpMedia() {
        // MediaStore's content URIs use the "media" authority, so the activity's queries reach
        // this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** A song on the device (inserted in title order) that the media player can open. */
    private static void addSong(String title, int seconds) {
        // The path is both the DATA column and the ShadowMediaPlayer data source key, so the two
        // must match exactly.
        String path = "/storage/music/" + title + ".mp3";
        ContentValues song = new ContentValues();
        song.put(MediaStore.Audio.Media.TITLE, title);
        song.put(MediaStore.Audio.Media.ALBUM, title + " Album");
        song.put(MediaStore.Audio.Media.DATA, path);
        // DURATION is in milliseconds: 200 s gives 200000.
        song.put(MediaStore.Audio.Media.DURATION, seconds * 1000L);
        // Every song gets album id 7, which the first test expects at the end of the album art
        // URI.
        song.put(MediaStore.Audio.Media.ALBUM_ID, 7L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        // MediaInfo takes the duration in ms and a preparation delay, here 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
    }

    private static View row(VAudioListActivity list, int position) {
        // Idling first lets the pending layout finish; findViewHolderForAdapterPosition returns
        // null for a position that is not bound, and .itemView would then throw.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) list.findViewById(R.id.rv_audio_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Plays the song, taps its use button and gives the cut sheet's view. */
    private static View openCutSheet(VAudioListActivity list, int position) {
        // The first click starts the song, which shows the use button on that row; tapping the use
        // button must release the player, as the assertion checks.
        row(list, position).performClick();
        row(list, position).findViewById(R.id.cv_use).performClick();
        assertNull(list.mediaPlayer);
        shadowOf(Looper.getMainLooper()).idle();
        // requireView throws when the fragment has no view yet, hence the idle before it.
        return list.getSupportFragmentManager().findFragmentByTag("audio_cut").requireView();
    }

    @Test
    public void listsTheDeviceSongsOrTheEmptyTextWhenThereAreNone() {
        VAudioListActivity none = Robolectric.setupActivity(VAudioListActivity.class);
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_empty).getVisibility());

        addSong("Morning", 200);
        addSong("Night", 3725);
        // A new activity is set up after the inserts, so its list is loaded with both songs.
        VAudioListActivity list = Robolectric.setupActivity(VAudioListActivity.class);
        assertEquals(View.GONE, list.findViewById(R.id.tv_empty).getVisibility());
        assertEquals("Morning", text(row(list, 0), R.id.tv_audio_name));
        assertEquals("Night Album", text(row(list, 1), R.id.tv_audio_album));
        assertEquals("content://media/external/audio/albumart/7", list.audioList.get(1).getImage());
    }

    @Test
    public void playingTheSongPlayingPausesIt() {
        addSong("Morning", 200);
        addSong("Night", 3725);
        VAudioListActivity list = Robolectric.setupActivity(VAudioListActivity.class);
        row(list, 1).performClick();
        assertTrue(list.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource("/storage/music/Night.mp3"), shadowOf(list.mediaPlayer).getDataSource());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.ic_action_pause).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.cv_use).getVisibility());

        // A second click on the playing row pauses it instead of restarting, and records row 1 as
        // the paused position.
        row(list, 1).performClick();
        assertFalse(list.mediaPlayer.isPlaying());
        assertEquals(1, list.audioListAdapter.audioPausePosition);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.ic_action_play).getVisibility());
    }

    @Test
    public void theCutSheetsStartSecondAndSongGoBackToTheCreateScreen() throws Exception {
        addSong("Morning", 200);
        // execute() runs the request on the calling thread, so the first effect from the local
        // server is at hand before the screen is built.
        VModalEffect effect = VUtils.getService().getEffectsList(0, 1, null, null).execute().body().getData().get(0);
        Intent open = new Intent().putExtra(VUtilityString.EFFECT, Parcels.wrap(effect));
        VVideoCreatingActivity create = Robolectric.buildActivity(VVideoCreatingActivity.class, open).setup().get();
        // Polls until the create screen has its player before the music button is used.
        idleUntil(() -> create.simpleExoPlayer != null, 5000);
        create.findViewById(R.id.fl_music_view).performClick();
        Intent pick = shadowOf(create).getNextStartedActivity();
        assertEquals(VAudioListActivity.class.getName(), pick.getComponent().getClassName());

        VAudioListActivity list = Robolectric.buildActivity(VAudioListActivity.class, pick).setup().get();
        View sheet = openCutSheet(list, 0);
        // 200 s prints as minutes and seconds, 03:20.
        assertEquals("03:20", text(sheet, R.id.tv_audio_end));
        // The range is as long as the effect (6 s).
        assertEquals("00:06", text(sheet, R.id.tv_cut_end));
        // Drag the range past the track's end: it stops at 200 - 6 s, and the song plays from there.
        View bar = sheet.findViewById(R.id.rangeSeekbar);
        // A down and an up at x = 100000 make the whole drag; 200 − 6 = 194 s shows as 03:14 and
        // seeks the player to 194000 ms.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100000, 0, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100000, 0, 0));
        assertEquals("03:14", text(sheet, R.id.tv_cut_start));
        assertEquals("03:20", text(sheet, R.id.tv_cut_end));
        // The playback change is checked only after posted work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.mediaPlayer.isPlaying());
        assertEquals(194000, list.mediaPlayer.getCurrentPosition());

        sheet.findViewById(R.id.bt_trim).performClick();
        assertTrue(list.isFinishing());
        assertNull(list.mediaPlayer);
        // Robolectric does not route results between activities, so the list's result is delivered
        // to the create screen by hand.
        shadowOf(create).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("Morning", create.changedMusicTextView.getText().toString());
        // startTime holds whole seconds as a string: 194 from the clamped range.
        assertEquals("194", create.startTime);
    }

    @Test
    public void theCutSheetShowsHoursForASongOfAnHourOrMore() {
        addSong("Night", 3725);
        VAudioListActivity list = Robolectric.setupActivity(VAudioListActivity.class);
        // 3725 s is 1 h 2 min 5 s, so the label switches to hours, minutes and seconds.
        assertEquals("01:02:05", text(openCutSheet(list, 0), R.id.tv_audio_end));
    }
}
