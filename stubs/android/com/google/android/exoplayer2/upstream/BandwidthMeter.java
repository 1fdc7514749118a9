// Stand-in for ExoPlayer's (2.11-era) BandwidthMeter interface, which the app implements itself.
package com.google.android.exoplayer2.upstream;

import android.os.Handler;

public interface BandwidthMeter {
    long getBitrateEstimate();

    TransferListener getTransferListener();

    void addEventListener(Handler eventHandler, EventListener eventListener);

    void removeEventListener(EventListener eventListener);

    interface EventListener {
    }
}
