package com.jalvomex.vflyvideo.VProvider;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalvomex.vflyvideo.VUtility.VUtilityString;

/**
 * Wrapper over the app's default SharedPreferences. Every write uses apply(), so it is stored
 * asynchronously, while reads in this process see it at once.
 */
public class VProvider {
    private static final String IS_SELECTED = "key_Selected";
    private final SharedPreferences sharedPreferences;

    public VProvider(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Returns a new wrapper on each call, but all of them share the same preferences file.
     */
    public static VProvider sharedClass(Context context) {
        return new VProvider(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * The stored long as text, or "0" when never set.
     */
    public String getVideoTime() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.sharedPreferences.getLong(IS_SELECTED, 0));
        sb.append("");
        return sb.toString();
    }

    public void setVideoTime(long j) {
        this.sharedPreferences.edit().putLong(IS_SELECTED, j).apply();
    }

    /**
     * An empty string means the value was never set.
     */
    public String getTime() {
        return this.sharedPreferences.getString(VUtilityString.FULLSCREEN_AD_DISPAY_TIME, "");
    }

    public void setTime(String str) {
        this.sharedPreferences.edit().putString(VUtilityString.FULLSCREEN_AD_DISPAY_TIME, str).apply();
    }

    public String getCheckAppVersionTime() {
        return this.sharedPreferences.getString(VUtilityString.LATEST_RELEASE_CHECKED_TIME, "");
    }

    public void setCheckAppVersionTime(String str) {
        this.sharedPreferences.edit().putString(VUtilityString.LATEST_RELEASE_CHECKED_TIME, str).apply();
    }

    public String getOneSignalDeviceId() {
        return this.sharedPreferences.getString(VUtilityString.ONESIGNAL_ID, "");
    }
}
