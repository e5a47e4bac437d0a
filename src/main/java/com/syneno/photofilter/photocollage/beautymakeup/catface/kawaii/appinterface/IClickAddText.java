/*
 * Declares a click callback that carries the text, typeface, size and integer color.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface;

import android.graphics.Typeface;

public interface IClickAddText {
    void onClick(String text, Typeface typeface, float textSize, int colorText);
}
