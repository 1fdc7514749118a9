/*
 * Reads the device's music from the media store once in onCreate, hands that list to the adapter,
 * and drives a single MediaPlayer from the adapter's row callbacks. playingPosition and
 * pausedPosition record which row is audible or paused, and every change goes through
 * setAudioPositions so the adapter's icons stay in step; releaseAudio resets both to -1.
 * selectedPosition is the row whose cut sheet was opened: the sheet calls changedAudioStartTime to
 * preview from a second and audioSelected to return the result. Leaving the screen pauses in
 * onPause and frees the player in onDestroy.
 */
package com.jalvomex.vflyvideo.VActivity;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.vflyvideo.R;
import com.jalvomex.vflyvideo.VAdpaters.VAudioListAdapter;
import com.jalvomex.vflyvideo.VFragment.VAudioCutFragment;
import com.jalvomex.vflyvideo.VMadeBy.VItemDecoration;
import com.jalvomex.vflyvideo.VModal.VModalAudio;

import java.util.ArrayList;

import org.parceler.Parcels;

/**
 * Lists the device's music. A row tap previews the song, and its use button opens the cut sheet,
 * whose chosen start second goes back to the create screen with the song.
 */
public class VAudioListActivity extends AppCompatActivity {
    /**
     * Bundle key that keeps selectedPosition across a recreate, so later calls from the cut sheet
     * still find the chosen song.
     */
    private static final String SELECTED_POSITION = "selected_position";

    /**
     * Filled only by loadAudioList; the adapter is given this same list object.
     */
    ArrayList<VModalAudio> audioList = new ArrayList<>();
    VAudioListAdapter audioListAdapter;
    MediaPlayer mediaPlayer;
    /**
     * Row indices into audioList, with -1 meaning no row; every setAudioPositions call passes -1
     * for at least one of them, so at most one row is playing or paused.
     */
    int playingPosition = -1;
    int pausedPosition = -1;
    /**
     * Row whose use button was tapped last; -1 until then.
     */
    int selectedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vactivity_audio_list);
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(SELECTED_POSITION, -1);
        }
        findViewById(R.id.ib_icon_back).setOnClickListener(v -> finish());

        // Loaded before the adapter is built so the empty check below sees the result; the query
        // runs on the main thread.
        loadAudioList();
        RecyclerView audioRecyclerView = findViewById(R.id.rv_audio_list);
        audioRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        audioRecyclerView.addItemDecoration(new VItemDecoration(this));
        audioListAdapter = new VAudioListAdapter(this, audioList);
        audioRecyclerView.setAdapter(audioListAdapter);
        // Visible when the cursor was null or held no music rows.
        findViewById(R.id.tv_empty).setVisibility(audioList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void loadAudioList() {
        String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID};
        // Keeps only rows whose IS_MUSIC flag is non-zero, sorted by title.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                audioList.add(new VModalAudio(cursor.getString(0), cursor.getString(1),
                        "content://media/external/audio/albumart/" + cursor.getLong(4), cursor.getString(2), cursor.getLong(3)));
            }
            cursor.close();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_POSITION, selectedPosition);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses rather than releases, so the same row can resume on return.
        pauseAudio();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAudio();
    }

    // A tap on the playing row pauses it, a tap on the paused row resumes it, any other row starts
    // from the beginning.
    public void clickedAudioPlay(int position) {
        if (position == playingPosition) {
            pauseAudio();
        } else if (position == pausedPosition) {
            // The paused player is still prepared, so start resumes from where it stopped.
            mediaPlayer.start();
            setAudioPositions(position, -1);
        } else {
            playAudio(position, 0);
        }
    }

    /**
     * Stops any preview, remembers the row, and opens the cut sheet with the song length in ms
     * cast to int (a 3-minute song gives 180000) and fixGap from the caller's DURATION extra, 0
     * when absent.
     */
    public void clickedAudioUse(int position) {
        releaseAudio();
        selectedPosition = position;
        Bundle bundle = new Bundle();
        bundle.putInt("duration", (int) audioList.get(position).getDuration());
        bundle.putInt("fixGap", getIntent().getIntExtra("DURATION", 0));
        VAudioCutFragment audioCutFragment = new VAudioCutFragment();
        audioCutFragment.setArguments(bundle);
        audioCutFragment.show(getSupportFragmentManager(), "audio_cut");
    }

    // Called by the cut sheet when its range is released: previews the song from that second.
    public void changedAudioStartTime(int startSecond) {
        playAudio(selectedPosition, startSecond);
    }

    /**
     * Completes the pick: the start second is sent as text with the wrapped song of
     * selectedPosition, set earlier by clickedAudioUse.
     */
    public void audioSelected(int startSecond) {
        releaseAudio();
        Intent intent = new Intent();
        intent.putExtra(VVideoCreatingActivity.START_TIME, String.valueOf(startSecond));
        intent.putExtra(VVideoCreatingActivity.AUDIO_PATH, Parcels.wrap(audioList.get(selectedPosition)));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Each call tears down the previous player and builds a new one; prepare blocks until the file
     * is ready. Any exception is logged and ends with no row playing.
     */
    public void playAudio(int position, int startSecond) {
        releaseAudio();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioList.get(position).getAudioPath());
            mediaPlayer.prepare();
            // seekTo takes milliseconds, so startSecond 12 seeks to 12000.
            mediaPlayer.seekTo(startSecond * 1000);
            // At the end of the song the player is freed and both row markers are cleared.
            mediaPlayer.setOnCompletionListener(mp -> releaseAudio());
            mediaPlayer.start();
            // Marked only after start succeeds, so a failure leaves both positions at -1.
            setAudioPositions(position, -1);
        } catch (Exception e) {
            Log.e("AudioPlay", e.toString());
            releaseAudio();
        }
    }

    public void pauseAudio() {
        // Does nothing when no row plays, so onPause with an idle player is a no-op.
        if (playingPosition != -1) {
            mediaPlayer.pause();
            setAudioPositions(-1, playingPosition);
        }
    }

    /**
     * May be called with no player; it still resets both positions.
     */
    public void releaseAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        setAudioPositions(-1, -1);
    }

    /**
     * The single place the positions change; the null check covers calls before onCreate has set
     * the adapter.
     */
    private void setAudioPositions(int playing, int paused) {
        playingPosition = playing;
        pausedPosition = paused;
        if (audioListAdapter != null) {
            audioListAdapter.setAudioPlayingPausePosition(playing, paused);
        }
    }
}
