/*
 * Listens to an RGB text field and pushes each typed value to its paired SeekBar. Any text that
 * does not parse shows an error toast.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.colorpicker;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.R;

/**
 * OnTextChanged listener for the RGB inputs.
 */
class rgbTextWatcher implements TextWatcher {

    private EditText fromRGB;
    private SeekBar fromSeekbar;
    private Activity activity;

    rgbTextWatcher(Activity activity, EditText fromRGB, SeekBar fromSeekbar){

        this.activity = activity;
        this.fromRGB = fromRGB;
        this.fromSeekbar = fromSeekbar;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Runs before parsing, so the cursor stays at the end even when the input is rejected.
        editsUtils.keepCursorToRight(fromRGB);

        // NumberFormatException is an IllegalArgumentException, so text such as an empty field
        // ("") or "12a" lands in the catch and shows the toast. The SeekBar then stays unchanged.
        try{

            int rgb = Integer.parseInt(s.toString());

            seekbarUtils.updateSeekBarValue(fromSeekbar, rgb);
        }catch(IllegalArgumentException e){

            viewUtils.makeToast(activity, activity.getResources().getString(R.string.rgb_error));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
