/*
 * Splash screen that creates both interstitial ads and stores them in static fields that
 * NoActivityPreLoadAds later reads and replaces. After five seconds it asks AdmobPreLoadAds to
 * show an ad on the way to ScreenStart. If that helper reports no ad ready, a StartApp ad is shown
 * instead. Leaving the splash early cancels the delayed step, so the ads may load without ever
 * being shown from here.
 */
package com.jalvomex.vflyvideo.VActivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.jalvomex.vflyvideo.AdsClass.AdmobPreLoadAds;
import com.jalvomex.vflyvideo.MainApp;
import com.jalvomex.vflyvideo.R;
import com.jalvomex.vflyvideo.VSupportActivity.ScreenStart;

public class VSplashActivity extends Activity {

    public static String TAG = "msg";
    /**
     * Shared across screens; set here with the activity as context and later swapped for
     * application-context instances after each dismissal.
     */
    public static com.facebook.ads.InterstitialAd FBinterstitialAd;
    /**
     * Created once here and reused; other classes only reload it after it closes.
     */
    public static InterstitialAd ADMOBInterstitialAd;
    MainApp myApplication;
    private AdmobPreLoadAds preLoadAds;
    /**
     * Built during construction on the main thread, so the delayed task runs on the UI thread.
     */
    Handler splashHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.vactivity_splash);

        // The SDKs are initialised again here with the activity; StartApp gets false here but true
        // in mApp.
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this);

        StartAppSDK.init(this, getString(R.string.strat_app_id), false);
        StartAppAd.disableSplash();
        // Loading starts first so both ads have the five second delay to become ready before the
        // show attempt.
        LoadADMOBIntertistialAds();
        LoadFBIntertistialAds();

        myApplication = MainApp.getInstance();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The builder has no detect options, so this installs a VM policy that checks nothing,
        // replacing any earlier one.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Show the preloaded interstitial after the splash delay
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // ScreenStart.class is handed to AdmobPreLoadAds; this listener itself handles
                // only the case where no ad is ready, by showing a StartApp ad.
                new AdmobPreLoadAds().ShowIntertistialAds(VSplashActivity.this, ScreenStart.class, new AdmobPreLoadAds.OnIntertistialAdsListner() {
                    @Override
                    public void onAllEmpty() {
                        StartAppAd.showAd(VSplashActivity.this);
                    }

                    @Override
                    public void onAdsLoaded() {

                    }

                    @Override
                    public void onAdsDismissed() {

                    }

                    @Override
                    public void onAdsFailedToLoad(int errorCode) {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onLoggingImpression() {

                    }
                });
            }
        }, 5000);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A splash left before the delay ends opens nothing.
        splashHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Creates a Facebook ad in the static field and attaches a logging-only listener;
     * NoActivityPreLoadAds replaces that listener when it shows the ad.
     */
    public void LoadFBIntertistialAds() {
        FBinterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_app_Interstitial));
        FBinterstitialAd.loadAd();
        FBinterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });
    }

    /**
     * The AdMob ad's listener reloads after each close so the field stays ready for the next show;
     * this listener is also replaced once NoActivityPreLoadAds shows the ad.
     */
    public void LoadADMOBIntertistialAds() {
        ADMOBInterstitialAd = new InterstitialAd(this);
        ADMOBInterstitialAd.setAdUnitId(getString(R.string.admob_Interstitial));
        ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
        ADMOBInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(TAG, "AdmobInterstitial ad failed to load: " + errorCode);
            }

            @Override
            public void onAdOpened() {
                Log.e(TAG, "AdmobInterstitial ad displayed.");
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // A new request after closing is what lets the next isLoaded check succeed.
                ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                Log.e(TAG, "AdmobInterstitial ad dismissed.");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d(TAG, "AdmobInterstitial ad impression logged!");

            }
        });
    }

}
