// Stand-in for the StartApp SDK's ads; it has no ads, so showing and the splash switch do nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppAd {
    private StartAppAd() {
    }

    public static void showAd(Context context) {
    }

    public static void disableSplash() {
    }
}
