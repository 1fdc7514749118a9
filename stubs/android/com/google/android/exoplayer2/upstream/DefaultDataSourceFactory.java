// Stand-in for ExoPlayer's (2.11-era) DefaultDataSourceFactory; the stand-in player reads nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
