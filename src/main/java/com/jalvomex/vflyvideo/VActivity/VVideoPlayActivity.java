/*
 * Shows a video preview in one of two modes, chosen by whether the launching intent carries an
 * effect. Without an effect it plays a saved file and offers share and delete. With an effect, a
 * background task first looks for an already extracted preview and then starts the looping
 * ExoPlayer. The create button then downloads the effect's zip, checks that every entry resolves
 * inside the target folder, unzips it and hands off to checkAndOpenCreateVideoActivity. videoUrl,
 * fileName and vModalEffect are shared across these steps, and a Facebook native banner with an
 * AdMob fallback fills the ad slot.
 */
package com.jalvomex.vflyvideo.VActivity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.Priority;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;
import com.jalvomex.vflyvideo.AdsClass.AdmobPreLoadAds;
import com.jalvomex.vflyvideo.R;
import com.jalvomex.vflyvideo.VModal.VModalEffect;
import com.jalvomex.vflyvideo.VUtility.VUtilityBase;
import com.jalvomex.vflyvideo.VUtility.VUtilityString;
import com.jalvomex.vflyvideo.VUtility.VUtils;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.OkHttpClient;

import org.parceler.Parcels;

/**
 * Player, download and ad state all live in fields of this activity, so the callbacks below read
 * and write the same videoUrl, fileName and dialog objects.
 */
public class VVideoPlayActivity extends VUtilityBase {

    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    /**
     * Set only when the Facebook banner loads and matches the request that was made.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAd nativeAd;
    private AdmobPreLoadAds preLoadAds;

    RelativeLayout banner_250;
    LinearLayout banner_container;
    ProgressBar loaderView;
    LinearLayout createVideoBtn;
    RoundedHorizontalProgressBar downloadProgress;
    ImageView pauseBtn, playBtn;
    LinearLayout videoActionLayout;
    CardView shareVideoCardView, deleteVideoCardView;
    DownloadManager downloadManager;
    /**
     * Both handlers have every pending callback and message removed in onDestroy.
     */
    Handler adHandler = new Handler();
    Handler downloadHandler = new Handler();
    /**
     * Id returned by downloadManager.add; the dialog's dismiss listener and cancel button pass it
     * to downloadManager.cancel.
     */
    int fileDownloadingId;
    private String TAG = "msg";

    UnifiedNativeAd AdmobNativeAd;
    RelativeLayout native_ADmobAds_Layout;

    RelativeLayout banner;
    Dialog downloadDialog;
    /**
     * Folder and file name of the effect asset, filled in by GetDataFromLocal; downloadFile uses
     * it for both the extracted folder and the downloaded zip path.
     */
    String fileName = "";
    /**
     * Tracks the state the full-player button believes the player is in; each tap flips it after
     * acting on it.
     */
    boolean isPlayerIsPlaying = true;
    /**
     * Keeps the create button from being revealed more than once per screen.
     */
    boolean isVideoStarted = false;
    /**
     * Percentage reached by the last progress callback; the next animation starts from it.
     */
    int lastPercentage = 0;
    public AdView admob_banner250;

    SimpleExoPlayer simpleExoPlayer;
    FrameLayout playerFrame;
    PlayerView playerView;
    TrackSelector trackSelector;
    MediaSource mediaSource;
    DefaultHttpDataSourceFactory dataSourceFactory;
    /**
     * Position and window used for seeks; both stay 0, so every seek in this class goes back to
     * the start of the first item.
     */
    long playbackPosition = 0;
    int currentWindow = 0;
    ExtractorsFactory extractorsFactory;
    VModalEffect vModalEffect;
    /**
     * Holds the saved file path from the intent, then the effect's remote video URL, and may be
     * replaced by the local output.mp4 path before the player starts.
     */
    String videoUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vactivity_video_play);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        banner_250 = findViewById(R.id.banner_250);
        banner = findViewById(R.id.banner);
        NativeAdLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
        Load250NativeBanner(banner_250, nativeBannerAdContainer);
        loaderView = findViewById(R.id.pb_loader);
        pauseBtn = findViewById(R.id.iv_pause);
        deleteVideoCardView = findViewById(R.id.cv_delete);
        // A missing effect extra leaves vModalEffect null, and the branch at the end of onCreate
        // then picks saved-video mode.
        vModalEffect = Parcels.unwrap(getIntent().getParcelableExtra(VUtilityString.EFFECT));
        videoUrl = getIntent().getStringExtra(VUtilityString.SAVED_FILE_PATH);
        deleteVideoCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the file at videoUrl if present and reports RESULT_OK to the caller.
                // This button sits inside videoActionLayout, which is hidden in effect mode.
                File file = new File(videoUrl);
                if (file.exists()) {
                    file.delete();
                }
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
        createVideoBtn = findViewById(R.id.create_button);
        createVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only checks the permissions; nothing here requests them, so without them the
                // user just sees a toast.
                if(checkStoragePermission()){
                    downloadFile();
                }else{
                    Toast.makeText(VVideoPlayActivity.this, getString(R.string.no_permission_text), Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.ib_icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackToActivity();
            }
        });
        playBtn = findViewById(R.id.iv_play);
        playerFrame = findViewById(R.id.fm_video_frame);
        playerView = findViewById(R.id.pv_video_player);
        shareVideoCardView = findViewById(R.id.cv_share);
        videoActionLayout  = findViewById(R.id.ll_video_action);


        shareVideoCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideoWIthShareIntent(videoUrl);
            }
        });
        findViewById(R.id.bt_full_player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped even when the player does not exist yet, because the play
                // and pause helpers simply return in that case.
                if(isPlayerIsPlaying){
                    pauseVideoPlaying();
                }else{
                    playVideoPlaying();
                }
                isPlayerIsPlaying = !isPlayerIsPlaying;
            }
        });
        // Saved-video mode starts the player at once. Effect mode must first resolve fileName and
        // a possible local preview, so the player is started from the background task's
        // onPostExecute.
        if(vModalEffect == null){
            videoActionLayout.setVisibility(View.VISIBLE);
            createVideoBtn.setVisibility(View.GONE);
            setExoPlayer();
        }else {
            videoUrl = vModalEffect.getVideo_url();
            videoActionLayout.setVisibility(View.GONE);
            new GetDataFromLocal().execute();
        }
        // Builds the download manager and dialog only in effect mode, which is the only mode that
        // shows the create button.
        setDownloadDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending runnables on the two field handlers so none run after the activity is
        // gone.
        adHandler.removeCallbacksAndMessages(null);
        downloadHandler.removeCallbacksAndMessages(null);
        // However the screen ends, the player and the download manager are freed with it.
        if (downloadManager != null)
            downloadManager.release();
        if (simpleExoPlayer != null)
            simpleExoPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing on every onPause keeps the video from running behind another screen.
        pauseVideoPlaying();
        // The player stays paused on return, so the next tap plays.
        if (simpleExoPlayer != null)
            isPlayerIsPlaying = false;
    }

    public boolean checkStoragePermission() {
        // Both read and write storage permissions must be granted; either one missing returns
        // false.
        return ActivityCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onBackPressed() {
        goBackToActivity();
    }

    /**
     * Stops and releases the player and the download manager before opening VMainActivity and
     * finishing, so the back button and the back icon both leave a new main screen instead of
     * returning to the previous one.
     */
    public void goBackToActivity(){
        pauseVideoPlaying();
        if(simpleExoPlayer != null)
        simpleExoPlayer.setPlayWhenReady(false);
        if(downloadManager != null)
        downloadManager.release();
        if(simpleExoPlayer != null) {
            simpleExoPlayer.stop();
            simpleExoPlayer.release();
        }
        Intent intent = new Intent(this, VMainActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Like pauseVideoPlaying, this does nothing until the player exists. The pause icon shows for
     * one second and is then hidden.
     */
    public void playVideoPlaying(){
        if(simpleExoPlayer == null)
            return;
        playBtn.setVisibility(View.GONE);
        pauseBtn.setVisibility(View.VISIBLE);
        simpleExoPlayer.setPlayWhenReady(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseBtn.setVisibility(View.GONE);
            }
        }, 1000);
    }
    /**
     * Shows the play icon, stops playback and hides the icon again one second later; nothing
     * happens while the player is null.
     */
    public void pauseVideoPlaying(){
        if(simpleExoPlayer != null){
            pauseBtn.setVisibility(View.GONE);
            playBtn.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playBtn.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    /**
     * Builds a player whose track selector uses a bandwidth meter that always estimates 0, picks a
     * data source for videoUrl and then prepares the player to loop. If player creation throws,
     * the exception is only logged.
     */
    public void setExoPlayer() {
    /*
        step 1-> Initializing exo player
        step 2-> setup media source
        step 3-> bind player with view
        step 4-> start repeat mode
        step 5-> set player listeners
    */


        try {
            trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new BandwidthMeter() {
                @Override
                public long getBitrateEstimate() {
                    return 0;
                }

                @Nullable
                @Override
                public TransferListener getTransferListener() {
                    return null;
                }

                @Override
                public void addEventListener(Handler eventHandler, EventListener eventListener) {

                }

                @Override
                public void removeEventListener(EventListener eventListener) {

                }
            }));

            simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

        } catch (Exception e) {
            Log.e("videoActivity", "exp_player" + e.toString());


        }
        /*
            set player view source options
        */
        dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        extractorsFactory = new DefaultExtractorsFactory();
        Uri videoSource = Uri.parse(videoUrl);
        // The source is chosen by whether videoUrl names an existing file. A path such as an
        // extracted output.mp4 exists and is read through DefaultDataSourceFactory. A remote URL
        // does not exist as a file, so it goes through the HTTP data source factory.
        if(new File(videoSource.toString()).exists()){
            DefaultDataSourceFactory ds = new DefaultDataSourceFactory(this, "ua");
            mediaSource = new ExtractorMediaSource(videoSource, ds,
                    new DefaultExtractorsFactory(), null, null);
        }else {
            mediaSource = new ExtractorMediaSource(videoSource, dataSourceFactory, extractorsFactory, null, null);
        }

        playerView.setPlayer(simpleExoPlayer);
        // Prepares with resetPosition true and resetState false, so playback starts from the
        // beginning.
        simpleExoPlayer.prepare(mediaSource, true, false);
        // REPEAT_MODE_ALL makes the preview loop without user action.
        simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        simpleExoPlayer.setPlayWhenReady(true);
        // The listener is attached after the first prepare; setExoPlayerListeners then seeks and
        // prepares once more.
        setExoPlayerListeners();
    }

    public void setExoPlayerListeners() {
        // Only onPlayerStateChanged does any work; the other callbacks are empty overrides.
        simpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, int reason) { }
            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) { }
            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) { }
            @Override
            public void onLoadingChanged(boolean isLoading) { }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                try {
                    if (simpleExoPlayer != null) {
                        // The spinner is visible while buffering and hidden again once the player
                        // reports READY.
                        if (playbackState == Player.STATE_BUFFERING) {
                            loaderView.setVisibility(View.VISIBLE);
                        } else if (playbackState == Player.STATE_READY) {
                            // the create button appears once the effect preview starts playing
                            if (!isVideoStarted && vModalEffect!=null) {
                                isVideoStarted = true;
                                createVideoBtn.setVisibility(View.VISIBLE);
                            }
                            loaderView.setVisibility(View.GONE);
                        } else if (playbackState == Player.STATE_ENDED) {
                            // On ENDED the player is sent back to position 0 of the current window
                            // and told to keep playing, which also restarts the loop.
                            if (simpleExoPlayer != null) {
                                playbackPosition = 0;
                                simpleExoPlayer.seekTo(currentWindow, playbackPosition);
                                simpleExoPlayer.setPlayWhenReady(true);
                            }
                        }
                    }
                }catch (Error error){

                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) { }
            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) { }
            @Override
            public void onPlayerError(ExoPlaybackException error) { }
            @Override
            public void onPositionDiscontinuity(int reason) { }
            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) { }
            @Override
            public void onSeekProcessed() { }
            @Override
            public void onIsPlayingChanged(boolean isPlaying) { }
            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) { }

        });

        // With both fields still 0, this seek goes to the start, and the second prepare resets the
        // position again.
        simpleExoPlayer.seekTo(currentWindow, playbackPosition);
        simpleExoPlayer.prepare(mediaSource, true, false);
    }

    /**
     * Stops playback first, then either reuses an extracted effect folder or starts a download
     * into the download directory.
     */
    public void downloadFile() {
        if(simpleExoPlayer != null){
            simpleExoPlayer.setPlayWhenReady(false);
        }

        // An existing extracted folder means the zip was already downloaded and unpacked, so the
        // next screen opens without downloading again.
        if(new File(VUtils.getDataDirectoryPath(this)+fileName).exists()){
            checkAndOpenCreateVideoActivity(vModalEffect);
            return;
        }

        downloadDialog.show();
        // Resetting here makes the first progress animation of each download start from 0.
        lastPercentage = 0;

        // This is only reached when vModalEffect is non-null, because downloadManager,
        // downloadDialog and downloadProgress are created only in that case by setDownloadDialog.
        // The request retries up to five times, two seconds apart, and reports progress once a
        // second.
        fileDownloadingId = downloadManager.add(new DownloadRequest.Builder().url(vModalEffect.getAsset_url())
                .retryTime(5)
                .retryInterval(2, TimeUnit.SECONDS)
                .progressInterval(1, TimeUnit.SECONDS)
                .priority(Priority.HIGH)
                .allowedNetworkTypes(1)
                .destinationFilePath(VUtils.getDownloadDirectoryPath(this)+fileName)
                .downloadCallback(new DownloadCallback() {
                    @Override public void onStart(int downloadId, long totalBytes) {
                    }
                    @Override public void onRetry(int downloadId) {
                    }
                    // Percent is computed in long arithmetic before it becomes a float, so
                    // fractions are dropped: 3,000,000 of 12,000,000 bytes gives 300,000,000 /
                    // 12,000,000 = 25. The bar then animates from the previous value to 25.
                    @Override public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
                        float progress = bytesWritten * 100 / totalBytes;
                        downloadProgress.animateProgress(0, lastPercentage, (int) progress);
                        lastPercentage = (int) progress;
                    }
                    @Override public void onSuccess(int downloadId, String filePath) {
                        try{
                            Toast.makeText(VVideoPlayActivity.this, "Downloaded successfully", Toast.LENGTH_SHORT).show();
                            // Entries are extracted into a folder named after the asset inside the
                            // data directory; the trailing separator marks it as a directory.
                            String targetDirectoryPath = VUtils.getDataDirectoryPath(VVideoPlayActivity.this)+fileName+ File.separator;
                            // If any entry would land outside that folder, the zip is deleted and
                            // nothing is extracted or opened.
                            if (!entriesStayInside(filePath, targetDirectoryPath)) {
                                new File(filePath).delete();
                                if (downloadDialog != null && downloadDialog.isShowing()) {
                                    downloadDialog.dismiss();
                                }
                                return;
                            }
                            ZipArchive.unzip(filePath,targetDirectoryPath,"");
                            // Only the extracted folder is kept, and it is exactly what the
                            // existence check at the top of downloadFile looks for next time.
                            new File(filePath).delete();
                            checkAndOpenCreateVideoActivity(vModalEffect);
                            // Dismissing fires the dialog's dismiss listener, which calls cancel
                            // for this id.
                            if(downloadDialog!=null) {
                                if (downloadDialog.isShowing()) {
                                    downloadDialog.dismiss();
                                }
                            }
                        }catch (Error error){

                        }
                    }
                    @Override public void onFailure(int downloadId, int statusCode, String errMsg) {
                        Log.e("Failed Download: ", errMsg);
                        // Dismissal also runs the dismiss listener's cancel for this id.
                        downloadDialog.dismiss();
                        Toast.makeText(VVideoPlayActivity.this, "Download failed", Toast.LENGTH_SHORT).show();

                    }
                })
                .build());
    }

    /**
     * Resolves each entry name against the target folder with getCanonicalPath, which removes dot
     * segments. With target /d/fx/, entry a/b.png becomes /d/fx/a/b.png and passes. Entry ../x
     * becomes /d/x and fails. An entry naming the folder itself, such as ./, becomes /d/fx, which
     * passes through the second comparison. Any IOException, including an unreadable zip, returns
     * false, and the zip is always closed in finally.
     */
    private boolean entriesStayInside(String zipPath, String targetDirectoryPath) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            // Appending the separator keeps a sibling such as /d/fx2/... from passing the prefix
            // test for /d/fx/.
            String base = new File(targetDirectoryPath).getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String entryPath = new File(targetDirectoryPath, entries.nextElement().getName()).getCanonicalPath();
                if (!entryPath.startsWith(base) && !(entryPath + File.separator).equals(base)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * In effect mode this creates an OkHttp-backed download manager with three threads and a
     * dialog that cannot be cancelled by touching outside it or by pressing back. Every dismissal
     * of the dialog, for any reason, cancels the current download id.
     */
    public void setDownloadDialog(){
        if(vModalEffect != null) {
            downloadManager =
                    new DownloadManager.Builder().context(this)
                            .downloader(OkHttpDownloader.create(
                                    new OkHttpClient.Builder()
                                            .build()))
                            .threadPoolSize(3)
                            .build();
            downloadDialog = new Dialog(this);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.download_dialog);
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);
            downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Runs on every dismissal, including after success and failure, as well as
                    // user cancel.
                    downloadManager.cancel(fileDownloadingId);
                }
            });
            TextView effectsName = downloadDialog.findViewById(R.id.tv_effect_name);
            effectsName.setText(vModalEffect.getName());
            downloadProgress = downloadDialog.findViewById(R.id.rh_progress_bar);
            downloadDialog.findViewById(R.id.bt_cancel).setOnClickListener(view -> {
                // Cancels directly, and cancelling the dialog dismisses it, which triggers the
                // dismiss listener's cancel as well.
                downloadManager.cancel(fileDownloadingId);
                downloadDialog.cancel();

            });
        }
    }


    /**
     * Requests a Facebook native banner. On error an AdMob banner is loaded instead and placed
     * into relativeLayout; on success the Facebook ad is drawn into the given container. Either
     * way the banner section becomes visible only after an ad loads.
     */
    private void Load250NativeBanner(final RelativeLayout relativeLayout, NativeAdLayout native_banner_ad_container) {
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_app_Native_Banner));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.w(TAG, "Fb 250 Failed To Load " + adError.getErrorMessage());

                // fall back to an AdMob banner when the Facebook banner fails
                admob_banner250 = new AdView(VVideoPlayActivity.this);
                admob_banner250.setAdSize(AdSize.BANNER);
                admob_banner250.setAdUnitId(getString(R.string.admob_Banner));
                AdRequest adRequestBanner = new AdRequest.Builder().build();
                admob_banner250.setAdListener(new AdListener(){
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        try{
                            banner.setVisibility(View.VISIBLE);
                            // Clears the slot before adding, so at most one AdMob view sits in it.
                            relativeLayout.removeAllViews();
                            relativeLayout.addView(admob_banner250);
                        }catch (Exception e){

                        }

                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }
                });
                admob_banner250.loadAd(adRequestBanner);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the one requested in this call.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                banner.setVisibility(View.VISIBLE);
                VVideoPlayActivity.this.nativeBannerAd = nativeBannerAd;
                inflateNativeBannerAd(nativeBannerAd, native_banner_ad_container);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeBannerAd.loadAd();
    }

    /**
     * Unregisters any earlier binding, inflates the banner layout into the container and places
     * the AdChoices view at index 0. It fills title, social context, sponsored label and call to
     * action, then registers the title and button as clickable, with the icon view passed
     * alongside.
     */
    private void inflateNativeBannerAd(final NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLayout) {
        nativeBannerAd.unregisterView();
        adView = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);
    }

    /**
     * Does the file lookup off the main thread, then starts the player in onPostExecute on the
     * main thread, so the player always sees the final videoUrl.
     */
    private class GetDataFromLocal extends AsyncTask<Void,Void,Void>{
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void unused) {
            setExoPlayer();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // use the locally extracted preview if the effect was already downloaded
            if(vModalEffect != null) {
                // fileName is set here in every effect-mode run, before downloadFile can be
                // reached through the create button.
                fileName = VUtils.getFileNameFromPath(vModalEffect.getAsset_name());
                File effectFile = new File(VUtils.getDataDirectoryPath(VVideoPlayActivity.this) + fileName);
                if (effectFile.exists()) {
                    File[] filesList = effectFile.listFiles();
                    // Takes the first file named output.mp4 in the extracted folder; if none is
                    // found, videoUrl keeps the remote URL.
                    for (File file : filesList) {
                        if (file.getName().equals("output.mp4")) {
                            videoUrl = file.getAbsolutePath();
                            break;
                        }
                    }
                }
            }
            return null;
        }
    }
}
