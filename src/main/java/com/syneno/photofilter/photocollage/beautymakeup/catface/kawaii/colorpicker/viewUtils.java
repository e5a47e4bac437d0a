/*
 * Shows a short toast with the given text over the given activity.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.colorpicker;

import android.app.Activity;
import android.widget.Toast;

class viewUtils {

    static void makeToast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
