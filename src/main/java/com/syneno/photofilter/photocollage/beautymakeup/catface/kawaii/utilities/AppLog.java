/*
 * Sends error messages to logcat, all under one tag so they can be filtered together.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities;

import android.util.Log;

public class AppLog {
    private static final String TAG = "Kawaii";

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
