/*
 * Singleton front to one private SharedPreferences file, fetched from the application instance on
 * every call instead of being held. get chooses the typed getter by the Class passed, and put
 * chooses the typed setter by the runtime type of the value. Writes go through apply, so a later
 * get in the same process sees them at once while the disk write finishes in the background.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.application.MyApplication;

/**
 * The app's preferences. An absent key reads as false, "", 0 or 0L by the class asked for.
 */
public class SharedPrefs {
    private static final String PREFS_NAME = "kawaii_prefs";
    private static SharedPrefs mInstance;

    public static SharedPrefs getInstance() {
        if (mInstance == null) {
            mInstance = new SharedPrefs();
        }
        return mInstance;
    }

    /**
     * Looked up on each call, so the singleton keeps no Context of its own.
     */
    private SharedPreferences prefs() {
        return MyApplication.self().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> type) {
        if (type == String.class) {
            return (T) prefs().getString(key, "");
        } else if (type == Boolean.class) {
            return (T) Boolean.valueOf(prefs().getBoolean(key, false));
        } else if (type == Integer.class) {
            return (T) Integer.valueOf(prefs().getInt(key, 0));
        } else if (type == Long.class) {
            return (T) Long.valueOf(prefs().getLong(key, 0));
        }
        // Any class other than String, Boolean, Integer and Long gives null, not a default.
        return null;
    }

    public <T> void put(String key, T data) {
        SharedPreferences.Editor editor = prefs().edit();
        if (data instanceof String) {
            editor.putString(key, (String) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        }
        // A value of any other type adds nothing, yet the empty edit is still applied.
        editor.apply();
    }
}
