package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities;

/**
 * Intent keys, asset paths and the SharedPrefs keys shared by the screens and dialogs.
 */
public class AppConfig {
    public static final String PUT_URI_FILEPATH_EDITOR = "PUT_URI_FILEPATH_EDITOR";
    public static final String PUT_URI_FILEPATH_SAVE = "PUT_URI_FILEPATH_SAVE";

    public static final String PATH_ASSET = "file:///android_asset/";
    public static final String PATH_FONT = "font/";

    public static final String PREFS_UNLOCK_EFFECT = "PREFS_UNLOCK_EFFECT";
    public static final String PREFS_UNLOCK_EFFECT_Expired_Time = "PREFS_UNLOCK_EFFECT_Expired_Time";
    public static final String PREFS_UNLOCK_FRAME = "PREFS_UNLOCK_FRAME";
    public static final String PREFS_UNLOCK_FRAME_Expired_Time = "PREFS_UNLOCK_FRAME_Expired_Time";
    public static final String PREFS_UNLOCK_PIP = "PREFS_UNLOCK_PIP";
    public static final String PREFS_UNLOCK_PIP_Expired_Time = "PREFS_UNLOCK_PIP_Expired_Time";
    public static final String PREFS_UNLOCK_STICKER = "PREFS_UNLOCK_STICKER";
    public static final String PREFS_UNLOCK_STICKER_Expired_Time = "PREFS_UNLOCK_STICKER_Expired_Time";
    public static final String PREFS_UNLOCK_TEXT = "PREFS_UNLOCK_TEXT";
    public static final String PREFS_UNLOCK_TEXT_Expired_Time = "PREFS_UNLOCK_TEXT_Expired_Time";

    /**
     * Time in ms of the last interstitial request, and the remote config key of the interval in
     * seconds between two requests.
     */
    public static final String PREFS_INTERSTITIAL_TIME = "PREFS_INTERSTITIAL_TIME";
    public static final String CONFIG_INTERSTITIAL_EXPIRED_SECOND = "interstitial_expired_second";

    /**
     * -1 in PREFS_RATE_NOW means the user has rated. The prompt shows on the visit whose count
     * reaches COUNT_RATE.
     */
    public static final String PREFS_RATE_NOW = "PREFS_RATE_NOW";
    public static final String PREFS_COUNT_RATE = "PREFS_COUNT_RATE";
    public static final int COUNT_RATE = 3;
}
