// Stand-in for ExoPlayer's (2.11-era) DataSource; only its Factory type is used, nothing is read.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
