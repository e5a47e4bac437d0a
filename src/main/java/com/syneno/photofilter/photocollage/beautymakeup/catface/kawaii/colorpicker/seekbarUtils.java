package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.colorpicker;

import android.widget.SeekBar;

class seekbarUtils {

    /**
     * Sets the value, or throws IllegalArgumentException when it is outside 0 to the seekbar's
     * max, leaving the seekbar as it was.
     */
    static void updateSeekBarValue(SeekBar seekBar, int value) {
        if (value < 0 || value > seekBar.getMax()) {
            throw new IllegalArgumentException("value " + value + " out of 0.." + seekBar.getMax());
        }
        seekBar.setProgress(value);
    }
}
