/*
 * Wraps the app's default SharedPreferences to store a long video time under key_Selected and
 * three strings whose keys come from VUtilityString. Every setter uses apply(), so the disk write
 * is asynchronous, but later getters see the new value at once.
 */
package com.jalvomex.vflyvideo.VProvider;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalvomex.vflyvideo.VUtility.VUtilityString;

public class VProvider {
    private static final String IS_SELECTED = "key_Selected";
    private final SharedPreferences sharedPreferences;

    public VProvider(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Each call builds a new wrapper, but all of them use the same default preferences, so a value
     * written through one is seen by the others.
     */
    public static VProvider sharedClass(Context context) {
        return new VProvider(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * Returns the stored long as decimal text; if nothing was stored, this is "0".
     */
    public String getVideoTime() {
        return this.sharedPreferences.getLong(IS_SELECTED, 0) + "";
    }

    public void setVideoTime(long time) {
        this.sharedPreferences.edit().putLong(IS_SELECTED, time).apply();
    }

    public String getTime() {
        return this.sharedPreferences.getString(VUtilityString.FULLSCREEN_AD_DISPAY_TIME, "");
    }

    public void setTime(String time) {
        this.sharedPreferences.edit().putString(VUtilityString.FULLSCREEN_AD_DISPAY_TIME, time).apply();
    }

    public String getCheckAppVersionTime() {
        return this.sharedPreferences.getString(VUtilityString.LATEST_RELEASE_CHECKED_TIME, "");
    }

    public void setCheckAppVersionTime(String time) {
        this.sharedPreferences.edit().putString(VUtilityString.LATEST_RELEASE_CHECKED_TIME, time).apply();
    }

    public String getOneSignalDeviceId() {
        return this.sharedPreferences.getString(VUtilityString.ONESIGNAL_ID, "");
    }
}
