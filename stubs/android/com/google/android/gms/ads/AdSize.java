// Stand-in for the Mobile Ads SDK's ad size; no banner is ever rendered.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
