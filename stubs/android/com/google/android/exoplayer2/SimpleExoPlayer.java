// Stand-in for ExoPlayer's (2.11-era) SimpleExoPlayer: it renders and decodes nothing. It keeps
// play-when-ready, repeat mode, position and released state; prepare reports BUFFERING then READY to
// its listeners on the main looper. stop and release drop reports not yet delivered.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private int repeatMode;
    private long positionMs;
    private int playbackState = STATE_IDLE;
    private boolean released;

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        if (resetPosition) {
            positionMs = 0;
        }
        postState(STATE_BUFFERING);
        postState(STATE_READY);
    }

    private void postState(final int state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                playbackState = state;
                for (Player.EventListener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * The library tells listeners through onRepeatModeChanged; this only stores the mode.
     */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void seekTo(int windowIndex, long positionMs) {
        this.positionMs = positionMs;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * The library reports the move to STATE_IDLE through onPlayerStateChanged; here no listener
     * hears it.
     */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        playbackState = STATE_IDLE;
    }

    public void release() {
        stop();
        released = true;
        listeners.clear();
    }
}
