// Stand-in for ExoPlayer's (2.11-era) DefaultExtractorsFactory; the stand-in player extracts nothing.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
