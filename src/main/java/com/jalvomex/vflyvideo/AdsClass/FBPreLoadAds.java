/*
 * Shows an interstitial ad while moving to another screen, trying the Facebook interstitial first
 * and the AdMob one second. Both are static fields on VSplashActivity shared with other ad
 * helpers. Each public method shows a cancellable progress dialog, starts the destination, then
 * shows whichever ad reports loaded, passing ad events to the caller's OnIntertistialAdsListner.
 * If the Facebook ad errors after being chosen, a loaded AdMob ad is shown in its place. A closed
 * AdMob ad is reloaded, and a dismissed Facebook ad is destroyed and replaced by a fresh loading
 * instance.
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

public class FBPreLoadAds {
    /**
     * Dialog of the latest call. A new call overwrites it, and every callback dismisses whatever
     * dialog is stored at that moment.
     */
    private KProgressHUD hud;

    /**
     * Opens an activity of class cls, then shows Facebook if loaded, else AdMob if loaded, else
     * reports onAllEmpty and begins a new Facebook load.
     */
    public void ShowIntertistialAds(final Activity activity, Class cls, final OnIntertistialAdsListner onAdsListner) {
        // Spinning, user-cancellable dialog that dims the screen behind it by half.
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading Ad")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // The destination starts before any ad logic, so navigation does not depend on an ad being
        // available.
        activity.startActivity(new Intent(activity, cls));
        try {
            // Check order sets the priority: Facebook before AdMob.
            if (FBinterstitialAd.isAdLoaded()) {
                // The listener is replaced on the shared ad, so events reach only the latest
                // caller.
                FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // The caller hears of the dismissal before the dialog closes.
                        onAdsListner.onAdsDismissed();
                        if (hud != null)
                            hud.dismiss();

                        // The shown ad is destroyed and a new instance created with the placement
                        // id from resources and loaded, keeping the shared field ready for a later
                        // call.
                        if (FBinterstitialAd != null)
                            FBinterstitialAd.destroy();

                        String id = activity.getString(R.string.fb_app_Interstitial);
                        FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), id);
                        FBinterstitialAd.loadAd();


                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // On a Facebook error the code is forwarded, then a loaded AdMob ad is
                        // shown instead. The dialog is left up for the AdMob callbacks to close;
                        // if AdMob is not loaded, the dialog closes at once.
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());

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
                                }

                                @Override
                                public void onAdOpened() {
                                    // In this fallback, opening the AdMob ad is reported as
                                    // onAdsLoaded, unlike the primary AdMob branch below, where
                                    // onAdOpened sends nothing.
                                    onAdsListner.onAdsLoaded();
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
                                    if (hud != null)
                                        hud.dismiss();

                                    onAdsListner.onAdsDismissed();

                                    // A fresh request reloads the shared AdMob ad after it closes.
                                    VSplashActivity.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }
                            });
                            VSplashActivity.ADMOBInterstitialAd.show();
                        } else {
                            if (hud != null)
                                hud.dismiss();


                        }

                    }

                    @Override
                    public void onAdLoaded(final Ad ad) {
                        // Load and display events both map to onAdsLoaded.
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
            } else if (VSplashActivity.ADMOBInterstitialAd.isLoaded()) {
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
                        // A failure forwards the code and closes the dialog.
                        if (hud != null)
                            hud.dismiss();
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
                        // Dialog closes, caller is told, and the AdMob ad reloads for the next
                        // call.
                        if (hud != null)
                            hud.dismiss();


                        onAdsListner.onAdsDismissed();

                        VSplashActivity.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });
                VSplashActivity.ADMOBInterstitialAd.show();
            } else {
                // Neither ad ready: caller told, dialog closed, and a new Facebook ad created and
                // loaded. AdMob is not reloaded here.
                onAdsListner.onAllEmpty();

                if (hud != null) hud.dismiss();

                if (FBinterstitialAd != null)
                    FBinterstitialAd.destroy();

                String id = activity.getString(R.string.fb_app_Interstitial);
                FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), id);
                FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {
            // Any exception, such as one from a null shared ad, becomes onAllEmpty after the
            // destination was already started.
            onAdsListner.onAllEmpty();

            if (hud != null)
                hud.dismiss();
        }
    }

    /**
     * Same flow as ShowIntertistialAds but starts the caller's own intent unchanged.
     */
    public void ShowIntertistialWithIntentAds(final Activity activity, final Intent intent, final OnIntertistialAdsListner onAdsListner) {
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading Ad")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        activity.startActivity(intent);
        try {
            if (FBinterstitialAd.isAdLoaded()) {
                FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Here the dialog closes before the listener is told.
                        if (hud != null)
                            hud.dismiss();

                        onAdsListner.onAdsDismissed();

                        // The used Facebook ad is swapped for a fresh one that starts loading.
                        if (FBinterstitialAd != null)
                            FBinterstitialAd.destroy();

                        String id = activity.getString(R.string.fb_app_Interstitial);
                        FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), id);
                        FBinterstitialAd.loadAd();


                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // In this variant the dialog closes before the AdMob check. The AdMob
                        // fallback therefore runs with no dialog, and if AdMob is not loaded
                        // nothing more happens.
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (hud != null)
                            hud.dismiss();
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
                                }

                                @Override
                                public void onAdOpened() {
                                    // Opening the fallback AdMob ad reports onAdsLoaded.
                                    onAdsListner.onAdsLoaded();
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
                                    if (hud != null)
                                        hud.dismiss();

                                    onAdsListner.onAdsDismissed();

                                    // The closed AdMob ad reloads with a new request.
                                    VSplashActivity.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }
                            });
                            VSplashActivity.ADMOBInterstitialAd.show();
                        }

                    }

                    @Override
                    public void onAdLoaded(final Ad ad) {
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
            } else if (VSplashActivity.ADMOBInterstitialAd.isLoaded()) {
                // AdMob branch, reached only when Facebook is not loaded.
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
                        if (hud != null)
                            hud.dismiss();


                        onAdsListner.onAdsDismissed();

                        // Reload after close so a later call may find AdMob ready.
                        VSplashActivity.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });
                VSplashActivity.ADMOBInterstitialAd.show();
            } else {
                // Nothing loaded: caller notified, dialog closed, and a fresh Facebook load
                // started.
                onAdsListner.onAllEmpty();

                if (hud != null)
                    hud.dismiss();

                if (FBinterstitialAd != null)
                    FBinterstitialAd.destroy();

                String id = activity.getString(R.string.fb_app_Interstitial);
                FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), id);
                FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {
            // The dialog closes before onAllEmpty here, the reverse of the class-based method.
            if (hud != null)
                hud.dismiss();

            onAdsListner.onAllEmpty();
        }
    }

    /**
     * Same events as the AdMob-first helper's listener, but a separate nested type, so a listener
     * for one class cannot be passed to the other.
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
