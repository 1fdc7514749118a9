/*
 * Lets the user customise a downloaded video effect: it previews the effect video in a looping
 * ExoPlayer, lets each template image be replaced through the system picker and a uCrop step, and
 * optionally takes a music track. It then builds an ffmpeg command from the effect folder's JSON
 * template and runs it with a progress dialog, then hands the output to the save screen. onCreate
 * wires views, dialogs, the ffmpeg binary and the image strip. GetDataAsync then reads the effect
 * folder in the background and, on the main thread, sizes and starts the player and fills the
 * strip. imageArray, jsonObject, fileName and videoDuration are shared state that GetDataAsync
 * must fill before createVideo can build a working command.
 */
package com.jalvomex.vflyvideo.VActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.grabner.circleprogress.CircleProgressView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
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
import com.google.android.exoplayer2.trackselection.TrackSelection;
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
import com.jalvomex.vflyvideo.AdsClass.AdmobPreLoadAds;
import com.jalvomex.vflyvideo.R;
import com.jalvomex.vflyvideo.VAdpaters.VImageSelectionAdapter;
import com.jalvomex.vflyvideo.VModal.VModalAudio;
import com.jalvomex.vflyvideo.VModal.VModalEffect;
import com.jalvomex.vflyvideo.VUtility.VUtilityBase;
import com.jalvomex.vflyvideo.VUtility.VUtilityJsonFile;
import com.jalvomex.vflyvideo.VUtility.VUtilityString;
import com.jalvomex.vflyvideo.VUtility.VUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * Extends VUtilityBase, which supplies the inherited calls used here without a local definition:
 * openMusicListActivity and checkAndOpenSavedVideoActivity.
 */
public class VVideoCreatingActivity extends VUtilityBase {
    /**
     * Request code for the music picker. onActivityResult tells it apart from SELECT_PICTURE (1)
     * and UCrop.REQUEST_CROP, so the three must stay distinct.
     */
    public static int SELECT_MUSIC = 11;
    private static final int SELECT_PICTURE = 1;

    /**
     * Extra keys under which the music picker returns the wrapped audio model and its start time.
     * onActivityResult reads both, and createVideo passes the start time to ffmpeg as the -ss
     * value.
     */
    public static String AUDIO_PATH = "audio_path";
    public static String START_TIME = "start_time";

    /**
     * Lives inside processDialog. It is bound in initProcessDialog, moved by the ffmpeg progress
     * callback and reset to 0 in openSaveActivity.
     */
    CircleProgressView circleProgressView;

    FFmpeg ffmpeg;

    Dialog processDialog;
    /**
     * Template parsed from the effect folder's system_log file. It stays null if no such file
     * exists or parsing fails. createVideo's first access then throws, and its catch shows the
     * "can't be made" toast.
     */
    JSONObject jsonObject;
    /**
     * Null means no music was chosen. That decides whether createVideo adds an audio input, and
     * whether it takes the "c" or the "p" template array.
     */
    VModalAudio selectedModalAudioClass;

    RecyclerView imageSelectionRecyclerView;
    FrameLayout musicFramelayout;

    CardView playerParentCardView;
    PlayerView playerView;

    ImageView musicImageView;
    Dialog goBackDialog;
    TextView changedMusicTextView;
    LinearLayout musicSelectionLayout;

    RelativeLayout videoPreviewLayout;


    DefaultHttpDataSourceFactory dataSourceFactory;

    ExtractorsFactory extractorsFactory;
    MediaSource mediaSource;
    RelativeLayout playerParentLayout;

    TrackSelector trackSelector;
    VModalEffect vModalEffect;

    private AdmobPreLoadAds preLoadAds;
    LinearLayout banner_container;

    private NativeAdLayout nativeAdLayout;
    private NativeAd nativeAd;
    private NativeBannerAd nativeBannerAd;
    private LinearLayout adView;

    RelativeLayout native_ADmobAds_Layout;
    UnifiedNativeAd AdmobNativeAd;

    Handler adHandler = new Handler();

    Handler backDialogHandler = new Handler();
    SimpleExoPlayer simpleExoPlayer;
    private String TAG = "msg";

    LinearLayout cv_next;

    /**
     * Set at the start of each createVideo call and passed to the save screen by openSaveActivity.
     */
    String createdVideoPath = "";
    /**
     * Seek target used when listeners are attached and when playback reaches its end. Both values
     * start at 0.
     */
    int currentWindow = 0;
    File mainFile;
    String fileName = "";

    /**
     * Absolute paths of the template images in file-name order. Entry i feeds template image i in
     * createVideo and slot i in the strip. handleCropResult swaps single entries in place.
     */
    public ArrayList<String> imageArray = new ArrayList<>();
    /**
     * Tracks what the full-player button should do next. onPause sets it to false, so the first
     * tap after returning plays.
     */
    boolean isPlayerIsPlaying = true;
    /**
     * Set only by a successful ffmpeg run. After that, the next button opens the save screen
     * instead of building the video again.
     */
    public boolean isVideoCreated = false;
    long playbackPosition = 0;

    Handler processDialogHandler = new Handler();
    String startTime = "";

    VImageSelectionAdapter imageSelectionAdapter;

    /**
     * Slot chosen in the strip. It must survive both the picker and the crop round trips, because
     * startCrop names the file after it and handleCropResult replaces that index.
     */
    private int tappedImageIndex = 0;


    RelativeLayout banner_250, banner;
    public AdView admob_banner250;

    /**
     * Default until GetDataAsync copies the effect's duration. It is read as seconds by the
     * progress math and passed on to the audio list.
     */
    int videoDuration = 23;

    /**
     * Starts as the effect's URL. GetDataAsync swaps it for a local output.mp4 when the folder
     * holds one.
     */
    String videoUrl = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vactivity_video_creating);
        // Keeps the display awake during preview and the ffmpeg run, which can take a while.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        banner_250 = findViewById(R.id.banner_250);
        banner = findViewById(R.id.banner);
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);

        // The ad callbacks later read the banner field, so banner must be found before this call.
        Load250NativeBanner(banner_250, nativeAdLayout);

        changedMusicTextView = findViewById(R.id.tv_change_music);

        playerParentLayout = findViewById(R.id.rl_video_player);
        imageSelectionRecyclerView = findViewById(R.id.rv_image_selection);
        musicFramelayout = findViewById(R.id.fl_music_view);
        playerParentCardView = findViewById(R.id.cv_player_parent);
        musicImageView = findViewById(R.id.iv_musicc);
        playerView = findViewById(R.id.pv_video_player);
        videoPreviewLayout = findViewById(R.id.rl_video_preview);
        musicSelectionLayout = findViewById(R.id.ll_music_selection);
        Button bt_full_player = findViewById(R.id.bt_full_player);
        ImageView iv_icon_back = findViewById(R.id.ib_icon_back);
        cv_next = findViewById(R.id.cv_nextcreate);

        // The effect model is required. Every later step reads it: file name, duration, width and
        // video URL.
        vModalEffect = Parcels.unwrap(getIntent().getParcelableExtra(VUtilityString.EFFECT));
        videoUrl = vModalEffect.getVideo_url();

        // Both dialogs are built up front, so later code can call show() without null checks.
        initProcessDialog();
        initWantToBackDialog();

        // The binary is loaded at start, so it is ready by the time the user taps next.
        ffmpeg = FFmpeg.getInstance(getApplicationContext());
        loadFFMpegBinary();
        // The adapter must exist before GetDataAsync's onPostExecute calls setImages on it.
        setRecyclerViewAdapter();

        // Folder reading runs off the main thread. The player is created only when it completes.
        new GetDataAsync().execute();

        iv_icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGoBackDialog();
            }
        });

        bt_full_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPlayerIsPlaying) {
                    pauseVideoPlaying();
                } else {
                    playVideoPlaying();
                }
                isPlayerIsPlaying = !isPlayerIsPlaying;
            }
        });

        cv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a video already exists, the save screen opens instead of running ffmpeg
                // again.
                if (isVideoCreated) {
                    openSaveActivity();
                } else {
                    createVideo();
                }
            }
        });

        musicFramelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMusicListActivity();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideoPlaying();
        // The player stays paused on return, so the next tap plays.
        if (simpleExoPlayer != null)
            isPlayerIsPlaying = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops any queued messages on all three handlers, so none run against a destroyed
        // activity.
        adHandler.removeCallbacksAndMessages(null);
        processDialogHandler.removeCallbacksAndMessages(null);
        backDialogHandler.removeCallbacksAndMessages(null);
        // However the screen ends, the player is freed with it.
        if (simpleExoPlayer != null)
            simpleExoPlayer.release();
    }

    /**
     * Fills the shared fields from disk in doInBackground. onPostExecute then sizes and starts the
     * player and fills the strip on the main thread. Nothing else is returned.
     */
    private class GetDataAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The folder name comes from the effect's asset name, and the duration replaces the
            // default of 23.
            fileName = VUtils.getFileNameFromPath(vModalEffect.getAsset_name());
            videoDuration = vModalEffect.getDuration();

            String dataDirectory = VUtils.getDataDirectoryPath(VVideoCreatingActivity.this);
            mainFile = new File(dataDirectory + fileName);
            // With no folder on disk, no images or template are loaded, and only the remote
            // preview can play.
            if (mainFile.exists()) {
                File[] listFIles = mainFile.listFiles();
                // The sort is by path text, so "image10" sorts before "image2". The template's
                // image order must match this.
                Arrays.sort(listFIles);
                for (File f : listFIles) {
                    // A local output.mp4 replaces the URL, so setExoPlayer plays the file from
                    // disk.
                    if (f.getName().equals("output.mp4")) {
                        videoUrl = f.getAbsolutePath();
                    } else if (f.getName().contains("image")) {
                        // imageArray follows the name order. createVideo and the crop slots both
                        // index into it.
                        imageArray.add(f.getAbsolutePath());
                    } else if (f.getName().contains("system_log")) {
                        try {
                            // A read or parse failure is only logged and leaves jsonObject null.
                            String str = VUtilityJsonFile.readJsonFile(f.getAbsolutePath());
                            jsonObject = new JSONObject(str);
                            Log.e("JSONObject", jsonObject + "");
                        } catch (Throwable t) {
                            Log.e("JSONParser>>>", Log.getStackTraceString(t));
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Exactly 540 wide selects portrait. Any other width takes the landscape layout and
            // keeps the 16:9 crop ratio.
            if (vModalEffect.getWidth() == 540) {
                setPlayerInPortrait();
            } else {
                setPlayerInLandscape();
            }
            // Runs after doInBackground, so the player sees the possibly replaced local videoUrl.
            setExoPlayer();

            // With no images found, the strip keeps whatever the adapter showed before.
            if (imageArray.size() > 0) {
                imageSelectionAdapter.setImages(imageArray);
            }
        }
    }

    // Getting player size in portrait mode
    public void setPlayerInPortrait() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Leaves 131 + 123 dp of height for the surrounding views. With height = 1600 px, the card
        // becomes 900 x 1600.
        int height = displayMetrics.heightPixels - VUtils.dpToPx(this, 131 + 123);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) playerParentCardView.getLayoutParams();
        layoutParams.width = (height * 9) / 16;
        layoutParams.height = height;
        playerParentCardView.setLayoutParams(layoutParams);
        playerParentCardView.setVisibility(View.VISIBLE);
        // A portrait effect also makes the crop step ask for 9:16 images instead of the default
        // 16:9.
        aspectX = 9;
        aspectY = 16;

    }

    // Getting player size in landscape mode
    public void setPlayerInLandscape() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Fills the width minus 32 dp of margin. With 1080 px and a density of 3, width is 1080 -
        // 96 = 984, and height is 984 * 9 / 16 = 553 after integer division.
        int width = displayMetrics.widthPixels - VUtils.dpToPx(this, 32);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) playerParentCardView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (width * 9) / 16;
        playerParentCardView.setLayoutParams(layoutParams);
        playerParentCardView.setVisibility(View.VISIBLE);

    }

    // Setting Recycler View
    public void setRecyclerViewAdapter() {
        // A horizontal list, so the image slots scroll side by side.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        imageSelectionRecyclerView.setLayoutManager(layoutManager);

        imageSelectionAdapter = new VImageSelectionAdapter(this);
        imageSelectionRecyclerView.setAdapter(imageSelectionAdapter);
    }

    /**
     * Crop ratio handed to uCrop. It stays 16:9 unless setPlayerInPortrait switches it to 9:16.
     */
    float aspectX = 16, aspectY = 9;

    // Loading ffmpeg binary
    public void loadFFMpegBinary() {
        try {
            // Success and failure are only logged. No flag records whether the binary is ready.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    super.onSuccess();

                    Log.e(TAG, "Sucess to Load Libarary");
                }

                @Override
                public void onFailure() {
                    Log.e(TAG, "Fail to Load Libarary");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            Log.e(TAG, e.getMessage().toString());
        }
    }

    // Opning audiolist
    public void openAudioListActivity() {
        Intent intent = new Intent(this, VAudioListActivity.class);
        // Passes the effect length, so the audio list knows how long a clip the video needs.
        intent.putExtra("DURATION", videoDuration);
        startActivityForResult(intent, SELECT_MUSIC);
    }

    // Playing video InPlaying
    public void playVideoPlaying() {
        // Does nothing before GetDataAsync has created the player.
        if (simpleExoPlayer == null)
            return;
        // Hides the preview overlay so the video shows while it plays.
        videoPreviewLayout.setVisibility(View.GONE);
        simpleExoPlayer.setPlayWhenReady(true);
    }

    // Pausing video InPlaying
    public void pauseVideoPlaying() {
        if (simpleExoPlayer != null) {
            // The preview overlay covers the player whenever playback is paused.
            videoPreviewLayout.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Back always goes through the confirm dialog instead of closing at once.
     */
    public void onBackPressed() {
        showGoBackDialog();
    }

    // Stopping video, relise player and finishing activity
    public void goBackToActivity() {
        // Stops and releases the player before finish(), so no audio keeps playing while the
        // activity closes.
        pauseVideoPlaying();
        if (simpleExoPlayer != null)
            simpleExoPlayer.setPlayWhenReady(false);
        if (simpleExoPlayer != null) {
            simpleExoPlayer.stop();
            simpleExoPlayer.release();
        }
        finish();
    }

    // It's used for to set exoplayer
    public void setExoPlayer() {
        try {
            // A fixed stub meter: its bitrate estimate is always 0 and it has no transfer
            // listener, so adaptive selection gets no bandwidth data.
            @SuppressLint("ResourceType") BandwidthMeter bandwidthMeter = new BandwidthMeter() {
                @Override
                public long getBitrateEstimate() {
                    return 0;
                }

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

            };
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(VVideoCreatingActivity.this, trackSelector);
        } catch (Exception e) {
            Log.e("videoActivity", "exp_player" + e.toString());
        }
        dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        extractorsFactory = new DefaultExtractorsFactory();
        Uri mp4VideoUri = Uri.parse(videoUrl);
        // A path that exists as a local file is read through DefaultDataSourceFactory. Anything
        // else goes through the HTTP factory with the "exoplayer_video" user agent.
        File f = new File(mp4VideoUri.toString());
        if (f.exists()) {
            mediaSource = new ExtractorMediaSource(mp4VideoUri, new DefaultDataSourceFactory(this, "ua"), new DefaultExtractorsFactory(), null, null);
        } else {
            mediaSource = new ExtractorMediaSource(Uri.parse(videoUrl), dataSourceFactory, extractorsFactory, null, null);
        }
        playerView.setPlayer(simpleExoPlayer);
        // Playback is set to loop, and it starts as soon as the player is ready.
        simpleExoPlayer.prepare(mediaSource, true, false);
        simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        simpleExoPlayer.setPlayWhenReady(true);

        setExoPlayerListeners();
    }

    // It's for to manage player listeners
    public void setExoPlayerListeners() {

        simpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                Log.d("PlayerABC", "onTimelineChanged");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.d("PlayerABC", "onTracksChanged");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.d("PlayerABC", "onLoadingChanged");
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                try {
                    if (simpleExoPlayer != null) {
                        // On the ended state, it seeks back to the start and resumes, as a second
                        // loop guard alongside REPEAT_MODE_ALL.
                        if (playbackState == Player.STATE_ENDED) {
                            if (simpleExoPlayer != null) {
                                playbackPosition = 0;
                                simpleExoPlayer.seekTo(currentWindow, playbackPosition);
                                simpleExoPlayer.setPlayWhenReady(true);
                            }
                        }
                    }
                } catch (Error e) {
                    Log.e("ERROR", e.getMessage().toString());
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.d("PlayerABC", "onRepeatModeChanged");
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                Log.d("PlayerABC", "onShuffleModeEnabledChanged");
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d("PlayerABC", "onPlayerError");
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.d("PlayerABC", "onPositionDiscontinuity");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.d("PlayerABC", "onPlaybackParametersChanged");
            }

            @Override
            public void onSeekProcessed() {
                Log.d("PlayerABC", "onSeekProcessed");
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
            }
        });
        // After the listener is added, the player seeks to the stored window and position and
        // prepares the same source again with position reset.
        simpleExoPlayer.seekTo(currentWindow, playbackPosition);
        simpleExoPlayer.prepare(mediaSource, true, false);

    }

    /**
     * Records the slot before opening the system chooser for any image type. The chosen image then
     * goes through startCrop for that slot.
     */
    public void clickedOnImageSelectionAdapter(int position) {
        this.tappedImageIndex = position;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                // A picker result with no URI only shows a toast and leaves the slot unchanged.
                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    startCrop(selectedImageUri);
                } else {
                    Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            } else if (requestCode == SELECT_MUSIC) {
                // Stores the start time and audio for createVideo, shows the music row and shows
                // the track name.
                startTime = data.getStringExtra(START_TIME);
                selectedModalAudioClass = Parcels.unwrap(data.getParcelableExtra(AUDIO_PATH));
                musicSelectionLayout.setVisibility(View.VISIBLE);
                changedMusicTextView.setText(selectedModalAudioClass.getAudioName());
                setIsMusicSelected();

            }
        }
    }

    public void setIsMusicSelected() {
    }

    // It's used for to start crop Image
    public void startCrop(@NonNull Uri uri) {

        // The file is named after the slot, e.g. "image2.png" in the cache directory for slot 2,
        // so a repeated crop of one slot overwrites the earlier file.
        String destinationFileName = VUtils.getCacheDirectoryPath(this) + "image" + String.valueOf(tappedImageIndex) + ".png";
        // The ratio follows the player orientation set in onPostExecute.
        UCrop.of(uri, Uri.parse(destinationFileName)).withAspectRatio(aspectX, aspectY).start(this);
    }

    // Handled crop image result
    private void handleCropResult(@NonNull Intent result) {

        Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            String path = resultUri.getPath();
            // Broadcasts the saved file to the media system before the list is updated.
            VUtils.broadcastForFileSave(VVideoCreatingActivity.this,new File(path));
            // Replaces the entry in place, so the other slots keep their indexes and their
            // template pairing.
            imageArray.remove(tappedImageIndex);
            imageArray.add(tappedImageIndex, path);
            imageSelectionAdapter.setImages(imageArray);

        }
    }

    // It's used for to get file path
    public String getPath(Uri uri) {
        // Looks up the DATA column of the first row for the URI. With no cursor, it falls back to
        // the URI's own path.
        if (uri == null) {
            return null;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {

            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();

            String path = cursor.getString(column_index);
            cursor.close();
            return path;
        }
        return uri.getPath();
    }

    // Builds the ffmpeg command from the effect's JSON template and runs it
    public void createVideo() {
        ArrayList<String> cmdList = new ArrayList<>();
        // A new output name is taken for every run, so a retry does not reuse the earlier path.
        createdVideoPath = VUtils.getOutputFileName(this);
        try {
            // Inside each loop a local jsonObject shadows the field. After the loops, the name
            // refers to the template field again.
            JSONArray firstArray = jsonObject.getJSONArray("initial_inputs");
            for (int i = 0; i < firstArray.length(); i++) {
                JSONObject jsonObject = firstArray.getJSONObject(i);

                JSONArray prefixArray = jsonObject.getJSONArray("prefix");
                if (prefixArray.length() > 0) {
                    for (int j = 0; j < prefixArray.length(); j++) {
                        cmdList.add(prefixArray.getString(j));
                    }
                }

                // Each initial input is a file inside the effect folder, wrapped by its own prefix
                // and postfix tokens.
                String videoPath = VUtils.getDataDirectoryPath(this) + fileName;
                cmdList.add(videoPath + File.separator + jsonObject.getString("name"));

                JSONArray postfixArray = jsonObject.getJSONArray("postfix");
                if (postfixArray.length() > 0) {
                    for (int j = 0; j < postfixArray.length(); j++) {
                        cmdList.add(postfixArray.getString(j));
                    }
                }
            }

            //add images path
            JSONArray imagesJSONArray = jsonObject.getJSONArray("images");
            for (int i = 0; i < imagesJSONArray.length(); i++) {
                JSONObject jsonObject = imagesJSONArray.getJSONObject(i);

                JSONArray prefixJSONArray = jsonObject.getJSONArray("prefix");

                if (prefixJSONArray.length() > 0) {
                    for (int j = 0; j < prefixJSONArray.length(); j++) {
                        cmdList.add(prefixJSONArray.getString(j));
                    }
                }

                // Template image entry i is paired with imageArray index i, so the template may
                // not list more images than were found. An extra entry throws, the outer catch
                // logs it and tells the user, and nothing is run.
                cmdList.add(imageArray.get(i));

                JSONArray postfixJSONArray = jsonObject.getJSONArray("postfix");

                if (postfixJSONArray.length() > 0) {
                    for (int j = 0; j < postfixJSONArray.length(); j++) {
                        cmdList.add(postfixJSONArray.getString(j));
                    }
                }
            }

            // The app mark file is always an input right after the images. Music, when chosen,
            // follows as one more input, seeked to startTime.
            String appMarkPath = VUtils.getDataDirectoryPath(this) + getString(R.string.app_mark);
            cmdList.add("-i");
            cmdList.add(appMarkPath);
            if (selectedModalAudioClass != null) {
                cmdList.add("-ss");
                cmdList.add(startTime);
                cmdList.add("-i");
                cmdList.add(selectedModalAudioClass.getAudioPath());
            }

            // From here, the template arrays are added in a fixed key order, each token passed
            // through mkString. Reordering these blocks changes the argument order ffmpeg
            // receives.
            JSONArray mJSON = jsonObject.getJSONArray("m");
            if (mJSON.length() > 0) {
                for (int i = 0; i < mJSON.length(); i++) {
                    cmdList.add(mkString(mJSON.getString(i)));
                }
            }

            JSONArray rJSON = jsonObject.getJSONArray("r");
            if (rJSON.length() > 0) {
                for (int i = 0; i < rJSON.length(); i++) {
                    cmdList.add(mkString(rJSON.getString(i)));
                }
            }

            JSONArray nJSON = jsonObject.getJSONArray("n");
            if (nJSON.length() > 0) {
                for (int i = 0; i < nJSON.length(); i++) {
                    cmdList.add(mkString(nJSON.getString(i)));
                }
            }

            JSONArray oJSON = jsonObject.getJSONArray("o");
            if (oJSON.length() > 0) {
                for (int i = 0; i < oJSON.length(); i++) {
                    cmdList.add(mkString(oJSON.getString(i)));
                }
            }

            // Exactly one of "c" and "p" is used, chosen by whether music was added as an extra
            // input.
            if (selectedModalAudioClass == null) {
                JSONArray cJSON = jsonObject.getJSONArray("c");
                if (cJSON.length() > 0) {
                    for (int i = 0; i < cJSON.length(); i++) {
                        cmdList.add(mkString(cJSON.getString(i)));
                    }
                }
            } else {
                JSONArray pJSON = jsonObject.getJSONArray("p");
                if (pJSON.length() > 0) {
                    for (int i = 0; i < pJSON.length(); i++) {
                        cmdList.add(mkString(pJSON.getString(i)));
                    }
                }
            }

            JSONArray gJSON = jsonObject.getJSONArray("g");
            if (gJSON.length() > 0) {
                for (int i = 0; i < gJSON.length(); i++) {
                    cmdList.add(mkString(gJSON.getString(i)));
                }
            }

            JSONArray dJSON = jsonObject.getJSONArray("d");
            if (dJSON.length() > 0) {
                for (int i = 0; i < dJSON.length(); i++) {
                    cmdList.add(mkString(dJSON.getString(i)));
                }
            }

            JSONArray fJSON = jsonObject.getJSONArray("f");
            if (fJSON.length() > 0) {
                for (int i = 0; i < fJSON.length(); i++) {
                    cmdList.add(mkString(fJSON.getString(i)));
                }
            }

            JSONArray lJSON = jsonObject.getJSONArray("l");
            if (lJSON.length() > 0) {
                for (int i = 0; i < lJSON.length(); i++) {
                    cmdList.add(mkString(lJSON.getString(i)));
                }
            }

            JSONArray qJSON = jsonObject.getJSONArray("q");
            if (qJSON.length() > 0) {
                for (int i = 0; i < qJSON.length(); i++) {
                    cmdList.add(mkString(qJSON.getString(i)));
                }
            }

            JSONArray sJSON = jsonObject.getJSONArray("s");
            if (sJSON.length() > 0) {
                for (int i = 0; i < sJSON.length(); i++) {
                    cmdList.add(mkString(sJSON.getString(i)));
                }
            }

            // Fixed trailing options, then the output path as the last argument.
            cmdList.add("-flags");
            cmdList.add("+global_header");
            cmdList.add("-preset:v");
            cmdList.add("ultrafast");
            cmdList.add(createdVideoPath);

            String[] commands = cmdList.toArray(new String[cmdList.size()]);
            // ffmpeg runs asynchronously. The dialog and the paused preview are set up while its
            // callbacks are pending.
            execFFmpegBinary(commands);
            showProcessDialog();
            pauseVideoPlaying();
        } catch (Exception e) {
            Log.e("JSONParser>>>", Log.getStackTraceString(e));
            Toast.makeText(this, "This effect can't be made", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Expands placeholder tokens into ffmpeg words, e.g. "[0:v]{logdash}[1:v]" becomes
     * "[0:v]overlay[1:v]" and "{dashcode}" becomes "-map". Text without placeholders passes
     * through unchanged.
     */
    public String mkString(String data) {
        return data.replace("{system}", "-filter_complex").replace("{systembeta}", "alphamerge")
                .replace("{sarlog}", "setsar").replace("{alphaversion}", "zoompan")
                .replace("{scancode}", "fade").replace("{syscon}", "concat")
                .replace("{logdash}", "overlay").replace("{dashcode}", "-map");
    }

    // Exicuting Ffmpeg Binary
    public void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFinish() {
                    // Hands over to openSaveActivity when the process finishes.
                    openSaveActivity();
                }

                @Override
                public void onFailure(String s) {
                    // isVideoCreated stays false, so the next tap on next builds the command
                    // again.
                    processDialog.dismiss();
                    Log.e(TAG, s.toString());
                }

                @Override
                public void onSuccess(String s) {
                    isVideoCreated = true;
                    processDialog.dismiss();
                }

                @Override
                public void onProgress(String s) {
                    Scanner sc = new Scanner(s);
                    // Pulls the value after "time=" from an ffmpeg progress line, e.g.
                    // "time=00:00:11.50" gives "00:00:11.50". Only hours:minutes:seconds match, as
                    // the split below needs, so "time=N/A" or a negative time gives null.
                    String ms = sc.findWithinHorizon(Pattern.compile("(?<=time=)\\d+:\\d+:[\\d.]+"), 0);
                    if (ms != null) {
                        String[] ps = ms.split(":");
                        // A duration of 0 skips the update, avoiding division by zero. With
                        // "00:00:11.50" and a duration of 23, p = 11.5 / 23 = 0.5 and the progress
                        // shows 50, capped at 100.
                        if (videoDuration != 0) {
                            float p = ((Integer.parseInt(ps[0]) * 3600) + (Integer.parseInt(ps[1]) * 60) + Float.parseFloat(ps[2])) / videoDuration;
                            float prog = p * 100;
                            if (prog > 100) {
                                prog = 100;
                            }
                            circleProgressView.setValue(prog);
                        }
                    }
                }

                @Override
                public void onStart() {
                    Log.e(" FFMPEG onStart :", "data");

                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // do nothing for now
        }
    }

    // It's used for Initializaing progress dialog
    public void initProcessDialog() {
        processDialog = new Dialog(this);
        processDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        processDialog.setContentView(R.layout.dialog_creating_video);
        // Not cancelable, so the dialog can only close through the ffmpeg callbacks.
        processDialog.setCancelable(false);
        circleProgressView = processDialog.findViewById(R.id.circleView);
        circleProgressView.setOnProgressChangedListener(new CircleProgressView.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(float value) {

            }
        });
    }

    public void showProcessDialog() {
        processDialog.show();
    }

    // It's used init back dialog
    public void initWantToBackDialog() {
        goBackDialog = new Dialog(this);
        goBackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        goBackDialog.setContentView(R.layout.dialog_go_back);
        // Not cancelable, so only the two buttons close it.
        goBackDialog.setCancelable(false);

        Button bt_cancel = goBackDialog.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel resumes playback directly on the player.
                goBackDialog.dismiss();
                if (simpleExoPlayer != null)
                    simpleExoPlayer.setPlayWhenReady(true);
            }
        });

        Button bt_yes = goBackDialog.findViewById(R.id.bt_yes);
        bt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackDialog.dismiss();
                goBackToActivity();

            }
        });
    }

    public void showGoBackDialog() {
        // Pauses the player while the user decides, without showing the preview overlay.
        if (simpleExoPlayer != null)
            simpleExoPlayer.setPlayWhenReady(false);
        goBackDialog.show();
    }

    public void openSaveActivity() {
        // Stops any ffmpeg process still running and resets the progress before the save screen
        // opens with the effect and the output path.
        ffmpeg.killRunningProcesses();
        circleProgressView.setValue(0);
        checkAndOpenSavedVideoActivity(vModalEffect, createdVideoPath);
    }


    private void Load250NativeBanner(RelativeLayout bannerContainer, NativeAdLayout nativeAdLayout) {
        // Tries a Facebook native banner first. On error, it builds an AdMob banner and places it
        // in bannerContainer, replacing any children. Either success path makes the banner row
        // visible.
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_app_Native_Banner));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.w(TAG, "Fb 250 Failed To Load " + adError.getErrorMessage());
                admob_banner250 = new AdView(VVideoCreatingActivity.this);
                admob_banner250.setAdSize(AdSize.BANNER);
                admob_banner250.setAdUnitId(getString(R.string.admob_Banner));
                AdRequest adRequest = new AdRequest.Builder().build();
                admob_banner250.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        try {
                            banner.setVisibility(View.VISIBLE);
                            bannerContainer.removeAllViews();
                            bannerContainer.addView(admob_banner250);
                        } catch (Exception e) {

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
                admob_banner250.loadAd(adRequest);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad object other than the one loaded here.
                if (nativeBannerAd == null || nativeBannerAd != ad) {

                    return;
                }
                banner.setVisibility(View.VISIBLE);
                // Keeps a field reference to the loaded ad for the life of the activity.
                VVideoCreatingActivity.this.nativeBannerAd = nativeBannerAd;
                inflateNativeBannerAd(nativeBannerAd, nativeAdLayout);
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

    private void inflateNativeBannerAd(NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLayout) {
        // Detaches the ad from any earlier views before it is bound to the new layout.
        nativeBannerAd.unregisterView();
        // Inflated with attachToRoot false and then added explicitly, so the layout params come
        // from nativeAdLayout.
        adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space, so the layout does not shift when there is no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are registered as clickable. The icon view
        // is passed as the ad's icon.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

}
