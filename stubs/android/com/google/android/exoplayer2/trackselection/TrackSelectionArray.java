// Stand-in for ExoPlayer's (2.11-era) TrackSelectionArray; only named in listener signatures.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
    private TrackSelectionArray() {
    }
}
