// Stand-in for ExoPlayer's (2.11-era) PlaybackParameters; only named in listener signatures.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    private PlaybackParameters() {
    }
}
