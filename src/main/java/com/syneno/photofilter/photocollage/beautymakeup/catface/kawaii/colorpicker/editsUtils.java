package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.colorpicker;

import android.widget.EditText;

class editsUtils {

    /**
     * Puts the cursor after the last character.
     */
    static void keepCursorToRight(EditText editText) {
        editText.setSelection(editText.getText().length());
    }
}
