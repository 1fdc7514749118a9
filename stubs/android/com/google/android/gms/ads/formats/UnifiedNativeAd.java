// Stand-in for the Mobile Ads SDK's native ad; the app only declares fields of it, nothing fills.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
