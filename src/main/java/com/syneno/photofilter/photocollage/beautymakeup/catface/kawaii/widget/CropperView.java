/*
 * Image view for the photo under edit; it adds to AppCompatImageView only the constructor that
 * layout inflation calls.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the photo being edited.
 */
public class CropperView extends AppCompatImageView {
    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
