// Stand-in for ExoPlayer's (2.11-era) TrackSelector; the stand-in player selects no tracks.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
