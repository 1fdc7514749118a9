// Stand-in for ExoPlayer's (2.11-era) DefaultHttpDataSourceFactory; the stand-in player fetches nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
    public DefaultHttpDataSourceFactory(String userAgent) {
    }
}
