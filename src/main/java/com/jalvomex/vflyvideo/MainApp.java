/*
 * Application subclass that keeps itself and its application context in static fields for code
 * without a Context. On start it copies the app mark asset into the data directory once.
 */
package com.jalvomex.vflyvideo;

import android.content.Context;

import com.jalvomex.vflyvideo.AdsClass.mApp;
import com.jalvomex.vflyvideo.VUtility.VUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MainApp extends mApp {

    private static MainApp Instance;
    private static Context context;
    public MainApp() {
        // Set at construction, so getInstance works before onCreate; getContext stays null until
        // onCreate runs.
        Instance = this;
    }

    public static  Context getContext() {
        return context;
    }

    public static MainApp getInstance() {
        synchronized (MainApp.class) {
            return Instance;
        }
    }



    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        copyAppMark();
    }

    /**
     * Every render takes the app mark as an input, so it is copied from the assets into the data
     * directory when it is not there yet.
     */
    private void copyAppMark() {
        String name = getString(R.string.app_mark);
        // The name is appended to the directory path with no separator added.
        File mark = new File(VUtils.getDataDirectoryPath(this) + name);
        if (mark.exists()) {
            return;
        }
        try (InputStream in = getAssets().open(name); OutputStream out = new FileOutputStream(mark)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            // A partly written file is removed, so the exists check lets the next start retry.
            mark.delete();
        }
    }

}
