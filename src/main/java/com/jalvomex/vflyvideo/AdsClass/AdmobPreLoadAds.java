/*
 * Shows an interstitial ad while moving to another screen, trying the AdMob interstitial first and
 * the Facebook one second. Both ads are static fields on VSplashActivity, so they are shared with
 * other ad helpers. Each public method shows a cancellable progress dialog, starts the
 * destination, then shows whichever shared ad reports loaded, passing ad events to the caller's
 * OnIntertistialAdsListner. After a shown ad closes, the AdMob ad is reloaded, or the Facebook ad
 * is destroyed and replaced by a fresh loading instance, so a later call may find one ready. The
 * two methods differ in how the destination is given and, in some callbacks, whether the dialog
 * closes before or after the listener is told.
 */
package com.jalvomex.vflyvideo.AdsClass;

import static com.jalvomex.vflyvideo.VActivity.VSplashActivity.FBinterstitialAd;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.jalvomex.vflyvideo.R;
import com.jalvomex.vflyvideo.VActivity.VSplashActivity;

public class AdmobPreLoadAds {
    /**
     * Dialog of the most recent call. Each call overwrites it, so a callback left over from an
     * earlier call dismisses whichever dialog is stored at that moment.
     */
    private KProgressHUD hud;

    /**
     * Opens an activity of class cls and tries to cover it with an ad: AdMob if loaded, else
     * Facebook if loaded, else onAllEmpty plus a new Facebook load. The dialog stays up until a
     * callback or the user dismisses it; on the AdMob path only onAdFailedToLoad and onAdClosed
     * dismiss it.
     */
    public void ShowIntertistialAds(final Activity activity, Class cls, final OnIntertistialAdsListner onAdsListner) {
        // Spinning, user-cancellable dialog with the screen behind dimmed by half.
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading Ad")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // Navigation happens before any ad check, so the destination opens whether or not an ad is
        // shown, even if the code below throws.
        activity.startActivity(new Intent(activity, cls));
        try {
            // The order of these checks sets the priority: AdMob, then Facebook, then nothing.
            if (VSplashActivity.ADMOBInterstitialAd.isLoaded()) {
                // Setting a new listener on the shared ad means only the latest caller gets its
                // events.
                VSplashActivity.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();
                    }

                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // On an AdMob failure the caller gets the error code and the dialog
                        // closes. A loaded Facebook ad is then shown instead; if none is loaded,
                        // nothing further happens.
                        onAdsListner.onAdsFailedToLoad(i);
                        if (hud != null)
                            hud.dismiss();

                        if (FBinterstitialAd.isAdLoaded()) {
                            FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    // Display and load are both reported as onAdsLoaded, so the
                                    // caller cannot tell them apart.
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    onAdsListner.onAdsDismissed();
                                    if (hud != null)
                                        hud.dismiss();


                                    // The shown Facebook ad is destroyed and replaced by a new
                                    // instance that starts loading at once, so the shared field
                                    // again holds an ad a later call can use. The id string
                                    // resource is passed as the placement id.
                                    if (FBinterstitialAd != null)
                                        FBinterstitialAd.destroy();
                                    FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), activity.getString(R.string.fb_app_Interstitial));
                                    FBinterstitialAd.loadAd();

                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // A Facebook error ends this fallback chain: the code is
                                    // forwarded and the dialog closed.
                                    onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                                    if (hud != null)
                                        hud.dismiss();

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
                            FBinterstitialAd.show();
                        }
                    }

                    // Opening and leaving the app send nothing to the caller.
                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {
                        // After the ad closes, the dialog goes and the caller is told. A fresh
                        // request then reloads the same shared AdMob object for the next call.
                        if (hud != null)
                            hud.dismiss();
                        onAdsListner.onAdsDismissed();

                        VSplashActivity.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });
                VSplashActivity.ADMOBInterstitialAd.show();
            } else if (FBinterstitialAd.isAdLoaded()) {
                FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        onAdsListner.onAdsDismissed();
                        if (hud != null)
                            hud.dismiss();

                        // Same replacement of the used Facebook ad as in the AdMob fallback above.
                        if (FBinterstitialAd != null)
                            FBinterstitialAd.destroy();
                        String id = activity.getString(R.string.fb_app_Interstitial);
                        FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), id);
                        FBinterstitialAd.loadAd();


                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());

                        if (hud != null)
                            hud.dismiss();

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
                FBinterstitialAd.show();
            } else {
                // Neither ad was ready. The caller is told first, then the dialog closes, then a
                // new Facebook load starts; the AdMob ad is not reloaded here.
                onAdsListner.onAllEmpty();

                if (hud != null)
                    hud.dismiss();

                if (FBinterstitialAd != null)
                    FBinterstitialAd.destroy();
                String id = activity.getString(R.string.fb_app_Interstitial);
                FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(),id);
                FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {
            // Any exception, such as calling on a null shared ad, is reported as onAllEmpty. The
            // destination has already been started by then.
            onAdsListner.onAllEmpty();

            if (hud != null)
                hud.dismiss();
        }
    }

    /**
     * Same flow as ShowIntertistialAds, but starts a caller-built intent, so its extras and flags
     * are kept.
     */
    public void ShowIntertistialWithIntentAds(final Activity activity, final Intent intent, final OnIntertistialAdsListner onAdsListner) {
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading Ad")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // The intent is started unchanged before any ad check.
        activity.startActivity(intent);
        try {
            if (VSplashActivity.ADMOBInterstitialAd.isLoaded()) {
                VSplashActivity.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();
                    }

                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        onAdsListner.onAdsFailedToLoad(i);
                        if (hud != null)
                            hud.dismiss();

                        // Facebook fallback after an AdMob failure, as in ShowIntertistialAds.
                        if (FBinterstitialAd.isAdLoaded()) {
                            FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // Here the dialog closes before the caller hears of the
                                    // dismissal.
                                    if (hud != null)
                                        hud.dismiss();
                                    onAdsListner.onAdsDismissed();

                                    if (FBinterstitialAd != null)
                                        FBinterstitialAd.destroy();

                                    // The used Facebook ad is replaced by a fresh, loading
                                    // instance.
                                    String id = activity.getString(R.string.fb_app_Interstitial);
                                    FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), id);
                                    FBinterstitialAd.loadAd();


                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // The error code is forwarded and the chain stops here.
                                    onAdsListner.onAdsFailedToLoad(adError.getErrorCode());

                                    if (hud != null)
                                        hud.dismiss();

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
                            FBinterstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();


                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {
                        // Dialog first, then caller, then an AdMob reload with a fresh request.
                        if (hud != null)
                            hud.dismiss();

                        onAdsListner.onAdsDismissed();

                        VSplashActivity.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });
                VSplashActivity.ADMOBInterstitialAd.show();
            } else if (FBinterstitialAd.isAdLoaded()) {
                FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (hud != null)
                            hud.dismiss();

                        onAdsListner.onAdsDismissed();

                        // The dismissed Facebook ad is swapped for a new one that begins loading.
                        if (FBinterstitialAd != null)
                            FBinterstitialAd.destroy();
                        String id = activity.getString(R.string.fb_app_Interstitial);
                        FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(),id );
                        FBinterstitialAd.loadAd();


                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (hud != null)
                            hud.dismiss();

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
                FBinterstitialAd.show();
            } else {
                // No ad ready: caller notified, dialog closed, Facebook reload begun.
                onAdsListner.onAllEmpty();

                if (hud != null)
                    hud.dismiss();

                if (FBinterstitialAd != null)
                    FBinterstitialAd.destroy();

                String id = activity.getString(R.string.fb_app_Interstitial);
                FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(),id );
                FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {
            // Exceptions close the dialog before reporting onAllEmpty, the reverse of the
            // class-based method.
            if (hud != null)
                hud.dismiss();

            onAdsListner.onAllEmpty();
        }
    }

    /**
     * Events from either network. onAdsLoaded covers both load and display. onAdsFailedToLoad
     * carries that network's own error code. onAllEmpty means neither shared ad reported loaded,
     * or the check or show threw.
     */
    public interface OnIntertistialAdsListner {

        void onAdsLoaded();

        void onAdsFailedToLoad(int i);

        void onAdsDismissed();

        void onLoggingImpression();

        void onAdClicked();

        void onAllEmpty();
    }
}
