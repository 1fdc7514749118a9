// Stand-in for ExoPlayer's (2.11-era) TransferListener; only named in a BandwidthMeter signature.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
