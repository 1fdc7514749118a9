/*
 * Shows whichever interstitial is ready from the two ad objects held in static fields of
 * VSplashActivity, trying Facebook first in one entry point and AdMob first in the other. Each
 * call replaces the ready ad's listener with one that forwards events to the caller's
 * OnIntertistialAdsListner, then shows the ad. After dismissal the same network is reloaded, so a
 * later call can find an ad ready. Both static fields must already be created by the splash
 * screen; otherwise the null dereference lands in the catch block and only onAllEmpty is reported.
 */
package com.jalvomex.vflyvideo.AdsClass;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.jalvomex.vflyvideo.R;
import com.jalvomex.vflyvideo.VActivity.VSplashActivity;

public class NoActivityPreLoadAds {

    /**
     * Facebook-first order: a loaded Facebook ad is shown, a Facebook error falls through to a
     * loaded AdMob ad, and onAllEmpty is sent only when neither is ready. Unlike the AdMob-first
     * method, each dismissal of a shown ad here also finishes the passed activity, so the caller
     * should be a screen meant to end once the ad is gone.
     */
    public void FBAdmobShowIntertistialAds(final Activity activity, final OnIntertistialAdsListner onAdsListner) {
        try {
            if (VSplashActivity.FBinterstitialAd.isAdLoaded()) {
                // Setting this listener drops the logging listener attached by VSplashActivity, so
                // this listener must start its own reload after dismissal.
                VSplashActivity.FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        onAdsListner.onAdsDismissed();
                        activity.finish();
                        // The spent ad is destroyed before the field is overwritten, so no
                        // reference to it remains.
                        if (VSplashActivity.FBinterstitialAd != null) {
                            VSplashActivity.FBinterstitialAd.destroy();
                        }

                        // The new ad uses the application context because the static field
                        // outlives this activity; it gets no listener here, so its load events go
                        // unseen until the next show call attaches one.
                        VSplashActivity.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), activity.getString(R.string.fb_app_Interstitial));
                        VSplashActivity.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Callers get onAdsDismissed for a Facebook error even when an AdMob ad is
                        // about to be shown next, so they may see dismissed before loaded.
                        onAdsListner.onAdsDismissed();
                        // Fall back to AdMob when the Facebook ad fails
                        if (VSplashActivity.ADMOBInterstitialAd.isLoaded()) {
                            VSplashActivity.ADMOBInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    onAdsListner.onAdsFailedToLoad(errorCode);
                                    activity.finish();
                                }

                                @Override
                                public void onAdOpened() {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdLeftApplication() {
                                }

                                @Override
                                public void onAdClicked() {
                                    onAdsListner.onAdClicked();
                                }

                                @Override
                                public void onAdClosed() {
                                    onAdsListner.onAdsDismissed();
                                    activity.finish();
                                    // The reload keeps this listener attached, so when it
                                    // completes the caller receives onAdsLoaded, or
                                    // onAdsFailedToLoad plus another finish call, after the ad was
                                    // already closed.
                                    VSplashActivity.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                    onAdsListner.onLoggingImpression();
                                }
                            });
                            // show() runs only when isLoaded() is true; if AdMob is not ready
                            // either, the caller has had onAdsDismissed and nothing else follows.
                            VSplashActivity.ADMOBInterstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        onAdsListner.onLoggingImpression();
                    }
                });
                VSplashActivity.FBinterstitialAd.show();
            } else if (VSplashActivity.ADMOBInterstitialAd.isLoaded()) {
                VSplashActivity.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        onAdsListner.onAdsFailedToLoad(errorCode);
                        activity.finish();
                    }

                    // Unlike the fallback listener above, opening the ad sends no callback here;
                    // the caller hears of display only through onLoggingImpression.
                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        onAdsListner.onAdsDismissed();
                        activity.finish();
                        VSplashActivity.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();
                    }
                });
                VSplashActivity.ADMOBInterstitialAd.show();
            } else {
                // Neither network is ready: report it at once and start a fresh Facebook load so a
                // later call may succeed; AdMob gets no new request here.
                onAdsListner.onAllEmpty();
                if (VSplashActivity.FBinterstitialAd != null) {
                    VSplashActivity.FBinterstitialAd.destroy();
                }
                VSplashActivity.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), activity.getString(R.string.fb_app_Interstitial));
                VSplashActivity.FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {
            // Any exception, including a null static ad field, is reported as onAllEmpty and no
            // reload is attempted.
            onAdsListner.onAllEmpty();
        }
    }


    /**
     * AdMob-first order mirrors the method above but never finishes the activity, so the caller
     * keeps control of navigation after the ad closes. Inside the AdMob listener, Facebook serves
     * as a fallback when AdMob reports a load failure.
     */
    public void AdmobFBShowIntertistialAds(final Activity activity, final OnIntertistialAdsListner onAdsListner) {
        try {
            if (VSplashActivity.ADMOBInterstitialAd.isLoaded()) {
                VSplashActivity.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Because this listener stays on the AdMob ad, this also runs when the
                        // reload started in onAdClosed fails, so a Facebook ad can be shown after
                        // the AdMob ad was already dismissed.
                        onAdsListner.onAdsFailedToLoad(errorCode);
                        // Fall back to Facebook when the AdMob ad fails
                        if (VSplashActivity.FBinterstitialAd.isAdLoaded()) {
                            VSplashActivity.FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    onAdsListner.onAdsDismissed();
                                    if (VSplashActivity.FBinterstitialAd != null) {
                                        VSplashActivity.FBinterstitialAd.destroy();
                                    }

                                    VSplashActivity.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), activity.getString(R.string.fb_app_Interstitial));
                                    VSplashActivity.FBinterstitialAd.loadAd();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // A Facebook error here is only reported as dismissed; this
                                    // order has no further fallback.
                                    onAdsListner.onAdsDismissed();
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    onAdsListner.onAdClicked();
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    onAdsListner.onLoggingImpression();
                                }
                            });
                            VSplashActivity.FBinterstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        onAdsListner.onAdsDismissed();
                        // The reload reuses this listener, so its success sends another
                        // onAdsLoaded to the caller and its failure triggers the Facebook fallback
                        // above.
                        VSplashActivity.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();
                    }
                });
                VSplashActivity.ADMOBInterstitialAd.show();
            } else if (VSplashActivity.FBinterstitialAd.isAdLoaded()) {
                VSplashActivity.FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        onAdsListner.onAdsDismissed();
                        if (VSplashActivity.FBinterstitialAd != null) {
                            VSplashActivity.FBinterstitialAd.destroy();
                        }
                        VSplashActivity.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), activity.getString(R.string.fb_app_Interstitial));
                        VSplashActivity.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        onAdsListner.onAdsDismissed();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        onAdsListner.onLoggingImpression();
                    }
                });
                VSplashActivity.FBinterstitialAd.show();
            } else {
                // Same empty handling as the Facebook-first method: only the Facebook ad is
                // recreated and reloaded.
                onAdsListner.onAllEmpty();
                if (VSplashActivity.FBinterstitialAd != null) {
                    VSplashActivity.FBinterstitialAd.destroy();
                }
                VSplashActivity.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), activity.getString(R.string.fb_app_Interstitial));
                VSplashActivity.FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {
            onAdsListner.onAllEmpty();
        }
    }

    /**
     * Callbacks are used loosely: onAdsLoaded fires on load, on Facebook display and on some AdMob
     * opens; onAdsDismissed fires on close and on Facebook errors; onAllEmpty fires when no ad was
     * ready or any exception was thrown.
     */
    public interface OnIntertistialAdsListner {
        void onAllEmpty();
        void onAdsLoaded();
        void onAdsDismissed();
        void onAdsFailedToLoad(int errorCode);
        void onAdClicked();
        void onLoggingImpression();
    }
}
