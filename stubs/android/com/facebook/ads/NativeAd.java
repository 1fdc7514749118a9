// Stand-in for the Audience Network SDK's native ad; the app only declares fields of it, nothing fills.
package com.facebook.ads;

public class NativeAd implements Ad {
}
