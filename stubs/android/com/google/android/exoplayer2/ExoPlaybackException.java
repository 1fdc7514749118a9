// Stand-in for ExoPlayer's (2.11-era) playback error type; the stand-in player never raises it.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    private ExoPlaybackException() {
    }
}
