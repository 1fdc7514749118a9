// Stand-in for the Audience Network SDK's Ad type; this stand-in never fills an ad.
package com.facebook.ads;

public interface Ad {
}
