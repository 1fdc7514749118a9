// Stand-in for ExoPlayer's (2.11-era) TrackSelection; only its Factory type is used.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}
