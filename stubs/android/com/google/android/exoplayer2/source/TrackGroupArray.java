// Stand-in for ExoPlayer's (2.11-era) TrackGroupArray; only named in listener signatures.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    private TrackGroupArray() {
    }
}
