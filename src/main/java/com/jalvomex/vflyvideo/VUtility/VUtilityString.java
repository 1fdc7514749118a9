/*
 * Shared string constants. EFFECT and SAVED_FILE_PATH key intent extras in VUtilityBase; the
 * ad-time, release-check and OneSignal keys name VProvider preferences; SHARE_TEXT and
 * PLAY_STORE_URL make up the share message.
 */
package com.jalvomex.vflyvideo.VUtility;

public class VUtilityString {
    public static String APP_LIST_URL = "http://localhost:8080/apps";
    public static String BASE_URL = "http://localhost:8080/";
    public static String EFFECT = "effect";
    public static String FULLSCREEN_AD_DISPAY_TIME = "full_screen_dislay_time";
    public static String LATEST_RELEASE_CHECKED_TIME = "latest_release_check_time";
    public static String ONESIGNAL_ID = "ONE_SIGNAL_ID";
    public static String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.jalvomex.vflyvideo";
    public static String SAVED_FILE_PATH = "saved_file_path";
    public static String SHARE_TEXT = "Download VMaster";
}
