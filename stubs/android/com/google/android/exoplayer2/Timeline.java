// Stand-in for ExoPlayer's (2.11-era) Timeline; only named in listener signatures.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
