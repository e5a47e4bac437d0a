package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.entity;

import android.graphics.Bitmap;
import android.view.View;

/**
 * A sticker view added to the edit area, with the bitmap it shows.
 */
public class ObjItemView {
    private View view;
    private Bitmap bitmap;

    public ObjItemView(View view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    public View getView() {
        return view;
    }
}
