/*
 * Base activity that other screens extend to move on to the next screen behind an interstitial ad.
 * Each checkAndOpen method first stores the effect, the path and the target type in fields. It
 * then asks ForegroundCheckTask whether the app's main process is in the foreground, and only then
 * lets the matching open method build the intent from those fields and pass it to FBPreLoadAds. If
 * the check throws, the screen opens anyway. onCreate sets up the preference wrapper and onStop
 * clears fullScreenHandler; a share helper sends a video through the system chooser.
 */
package com.jalvomex.vflyvideo.VUtility;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.jalvomex.vflyvideo.AdsClass.FBPreLoadAds;
import com.jalvomex.vflyvideo.VActivity.VDownloadedVideoActivity;
import com.jalvomex.vflyvideo.VActivity.VSaveVideoActivity;
import com.jalvomex.vflyvideo.VActivity.VVideoCreatingActivity;
import com.jalvomex.vflyvideo.VActivity.VVideoPlayActivity;
import com.jalvomex.vflyvideo.VModal.VModalEffect;
import com.jalvomex.vflyvideo.VProvider.VProvider;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.parceler.Parcels;

public class VUtilityBase extends AppCompatActivity {
    public VProvider vProvider;
    /**
     * Records which screen the latest checkAndOpen or openMusicListActivity call aimed at, set
     * before the foreground check.
     */
    NextOpenActivityType nextOpenActivityType = NextOpenActivityType.NONE;
    /**
     * File path read by openSavedVideoActivity and openVideoPlayerActivity, so the matching
     * checkAndOpen call must set it first.
     */
    String savedVideoPath;
    /**
     * Effect wrapped into every outgoing intent; it keeps the value from the last checkAndOpen
     * call.
     */
    VModalEffect selectedVModalEffect;
    /**
     * Protected so subclasses can queue work on it; onStop removes everything that is still
     * pending.
     */
    protected Handler fullScreenHandler = new Handler();

    public enum NextOpenActivityType {
        CREATE_VIDEO,
        VIDEO_PLAYER,
        SAVED_VIDEO,
        MUSIC_LIST,
        NONE
    }

    /**
     * Reports whether this app's main process is in the foreground. The callers block on get(), so
     * the UI thread waits while the check runs on a worker thread.
     */
    private static class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {
        private ForegroundCheckTask() {
        }

        public Boolean doInBackground(Context... contexts) {
            return isAppOnForeground(contexts[0].getApplicationContext());
        }

        private boolean isAppOnForeground(Context context) {
            // getRunningAppProcesses can return null, and that case counts as not in the
            // foreground.
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            if (runningAppProcesses == null) {
                return false;
            }
            String packageName = context.getPackageName();
            Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
            while (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = it.next();
                // The name must equal the package name, so other processes of the app do not count.
                if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && runningAppProcessInfo.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Subclasses must call through so that vProvider exists before they use it.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.vProvider = VProvider.sharedClass(this);
    }

    /**
     * Dropping the pending callbacks means no delayed handler work runs once the activity is no
     * longer visible.
     */
    public void onStop() {
        super.onStop();
        this.fullScreenHandler.removeCallbacksAndMessages(null);
    }

    /**
     * If the app is not in the foreground, nothing opens and the effect simply stays stored.
     */
    public void checkAndOpenCreateVideoActivity(VModalEffect vModalEffect) {
        this.nextOpenActivityType = NextOpenActivityType.CREATE_VIDEO;
        this.selectedVModalEffect = vModalEffect;
        try {
            // execute(...).get() blocks until the task returns. An interruption or a failure in
            // the task throws, and the catch below then opens the screen without the check.
            if (new ForegroundCheckTask().execute(this).get()) {
                openCreateVideoActivity();
            }
        } catch (Exception e) {
            openCreateVideoActivity();
        }
    }

    /**
     * Parcels.wrap makes the effect parcelable so it fits in the intent. FBPreLoadAds receives the
     * intent along with the listener. If the ad fails to load, or none is available and a StartApp
     * ad is shown instead, this activity finishes; the other callbacks do nothing.
     */
    public void openCreateVideoActivity() {
        Intent intent = new Intent(this, VVideoCreatingActivity.class);
        intent.putExtra(VUtilityString.EFFECT, Parcels.wrap(this.selectedVModalEffect));
        new FBPreLoadAds().ShowIntertistialWithIntentAds(this, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
            public void onAdsDismissed() {
            }

            public void onAdsLoaded() {
            }

            public void onLoggingImpression() {
            }

            public void onAdClicked() {
            }

            public void onAdsFailedToLoad(int i) {
                VUtilityBase.this.finish();
            }

            public void onAllEmpty() {
                StartAppAd.showAd(VUtilityBase.this);
                VUtilityBase.this.finish();
            }
        });
    }

    /**
     * Same flow as the create-video path, but it also stores the path that openSavedVideoActivity
     * puts into its intent.
     */
    public void checkAndOpenSavedVideoActivity(VModalEffect vModalEffect, String videoPath) {
        this.savedVideoPath = videoPath;
        this.selectedVModalEffect = vModalEffect;
        this.nextOpenActivityType = NextOpenActivityType.SAVED_VIDEO;
        try {
            if (new ForegroundCheckTask().execute(this).get()) {
                openSavedVideoActivity();
            }
        } catch (Exception e) {
            openSavedVideoActivity();
        }
    }

    /**
     * Sends both the saved path and the effect; the ad outcomes are handled as in
     * openCreateVideoActivity.
     */
    public void openSavedVideoActivity() {
        Intent intent = new Intent(this, VSaveVideoActivity.class);
        intent.putExtra(VUtilityString.SAVED_FILE_PATH, this.savedVideoPath);
        intent.putExtra(VUtilityString.EFFECT, Parcels.wrap(this.selectedVModalEffect));
        new FBPreLoadAds().ShowIntertistialWithIntentAds(this, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
            public void onAdsDismissed() {
            }

            public void onAdsLoaded() {
            }

            public void onLoggingImpression() {
            }

            public void onAdClicked() {
            }

            public void onAdsFailedToLoad(int i) {
                VUtilityBase.this.finish();
            }

            public void onAllEmpty() {
                StartAppAd.showAd(VUtilityBase.this);
                VUtilityBase.this.finish();
            }
        });
    }

    /**
     * Stores the effect and the path, then opens the player under the same foreground rule as the
     * other checkAndOpen methods.
     */
    public void checkAndOpenVideoPlayerActivity(VModalEffect vModalEffect, String videoPath) {
        this.nextOpenActivityType = NextOpenActivityType.VIDEO_PLAYER;
        this.selectedVModalEffect = vModalEffect;
        this.savedVideoPath = videoPath;
        try {
            if (new ForegroundCheckTask().execute(this).get()) {
                openVideoPlayerActivity();
            }
        } catch (Exception e) {
            openVideoPlayerActivity();
        }
    }

    /**
     * From VDownloadedVideoActivity the player starts directly, with no ad, and its result comes
     * back under the DELETED_VIDEO request code. Every other caller goes through the ad path,
     * which may finish this activity.
     */
    public void openVideoPlayerActivity() {
        Intent intent = new Intent(this, VVideoPlayActivity.class);
        intent.putExtra(VUtilityString.EFFECT, Parcels.wrap(this.selectedVModalEffect));
        intent.putExtra(VUtilityString.SAVED_FILE_PATH, this.savedVideoPath);
        if (this instanceof VDownloadedVideoActivity) {
            startActivityForResult(intent, VDownloadedVideoActivity.DELETED_VIDEO);
        } else {
            new FBPreLoadAds().ShowIntertistialWithIntentAds(this, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
                public void onAdsDismissed() {
                }

                public void onAdsLoaded() {
                }

                public void onLoggingImpression() {
                }

                public void onAdClicked() {
                }

                public void onAdsFailedToLoad(int i) {
                    VUtilityBase.this.finish();
                }

                public void onAllEmpty() {
                    StartAppAd.showAd(VUtilityBase.this);
                    VUtilityBase.this.finish();
                }
            });
        }
    }

    /**
     * Only VVideoCreatingActivity can open the audio list; for any other subclass this call only
     * records MUSIC_LIST. When the check throws, the list opens without the foreground condition.
     */
    public void openMusicListActivity() {
        this.nextOpenActivityType = NextOpenActivityType.MUSIC_LIST;
        try {
            if (new ForegroundCheckTask().execute(this).get() && (this instanceof VVideoCreatingActivity)) {
                ((VVideoCreatingActivity) this).openAudioListActivity();
            }
        } catch (Exception e) {
            if (this instanceof VVideoCreatingActivity) {
                ((VVideoCreatingActivity) this).openAudioListActivity();
            }
        }
    }

    /**
     * The authority is the package name plus ".provider", for example
     * com.jalvomex.vflyvideo.provider. It must match a FileProvider declared for the app whose
     * configured paths cover the file; otherwise getUriForFile throws.
     */
    public void shareVideoWIthShareIntent(String videoPath) {
        Uri uri;
        String authority = getApplicationContext().getPackageName() + ".provider";
        File file = new File(videoPath);
        // If the file is missing, the stream extra is null and only the subject and text are
        // shared. An existing file goes out as a content URI that the receiver may read.
        if (file.exists()) {
            uri = FileProvider.getUriForFile(this, authority, file);
        } else {
            uri = null;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Lets the app that receives the share read the content URI without any storage permission
        // of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "share an Video");
        intent.putExtra(Intent.EXTRA_TEXT, VUtilityString.SHARE_TEXT + " " + VUtilityString.PLAY_STORE_URL);
        // The chooser makes the user pick a target each time instead of using a default app.
        startActivity(Intent.createChooser(intent, "Share File Using!"));
    }
}
