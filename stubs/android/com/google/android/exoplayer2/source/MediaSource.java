// Stand-in for ExoPlayer's (2.11-era) MediaSource; the stand-in player reads no media.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
