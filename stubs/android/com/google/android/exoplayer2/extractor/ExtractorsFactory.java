// Stand-in for ExoPlayer's (2.11-era) ExtractorsFactory; the stand-in player extracts nothing.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
