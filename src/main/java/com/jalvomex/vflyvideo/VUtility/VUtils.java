package com.jalvomex.vflyvideo.VUtility;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.jalvomex.vflyvideo.R;
import com.jalvomex.vflyvideo.VService.VideoStatusService;

import java.io.File;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * File places, sizes and the backend service. Every directory path ends in a separator and is
 * created when absent.
 */
public class VUtils {

    /**
     * The last path segment without its extension, e.g. "effects/fx_portrait.zip" gives
     * "fx_portrait".
     */
    public static String getFileNameFromPath(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static String directoryPath(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Unpacked effects and the app mark.
     */
    public static String getDataDirectoryPath(Context context) {
        return directoryPath(new File(context.getFilesDir(), "data"));
    }

    public static String getDownloadDirectoryPath(Context context) {
        return directoryPath(new File(context.getFilesDir(), "download"));
    }

    public static String getCacheDirectoryPath(Context context) {
        return directoryPath(context.getCacheDir());
    }

    /**
     * The saved-videos folder on external storage, where every render goes.
     */
    public static String getSavedVideoDirectoryPath(Context context) {
        return directoryPath(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), context.getString(R.string.app_name)));
    }

    public static String getOutputFileName(Context context) {
        return getSavedVideoDirectoryPath(context) + "video_" + System.currentTimeMillis() + ".mp4";
    }

    public static void broadcastForFileSave(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The video width from the file's metadata, or 0 when it is unknown.
     */
    public static int getVideoWidth(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Answers come back on the main thread, where the screens show them.
     */
    public static VideoStatusService getService() {
        return new Retrofit.Builder().baseUrl(VUtilityString.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build().create(VideoStatusService.class);
    }
}
