/*
 * Supplies the shared base for the picker dialogs. It fixes the dialog style, wires a close
 * control, and builds a shuffled list of numbered PNG entries, each with a lock flag. Subclasses
 * call setClickClose after setContentView, because the close view is looked up in the loaded
 * layout. They call setArrayEffect once per category.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.R;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.entity.ObjSticker;

import java.util.ArrayList;
import java.util.Collections;

public class BaseDialogSticker extends Dialog {

    public BaseDialogSticker(Activity activity) {
        super(activity, R.style.CustomDialogNoActionBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setClickClose() {
        // A layout containing inc_menu_close must already be set, or findViewById returns null
        // here.
        findViewById(R.id.inc_menu_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    // Unless everything is unlocked, the last 4, 6 or 10 items (by set size) are locked.
    public ArrayList<ObjSticker> setArrayEffect(boolean isUnlock, String path, int size) {
        ArrayList<ObjSticker> temp = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Links are 1-based. For example, path "effect/1/" with size 3 gives effect/1/1.png,
            // effect/1/2.png and effect/1/3.png.
            String link = path + (i + 1) + ".png";
            if (isUnlock) {
                temp.add(new ObjSticker(link, false));
            } else {
                // Example: size 36 is past both bounds, so i below 26 stays unlocked and items 27
                // to 36 are locked. Under this first branch, a size of 4 or less locks every item.
                if (size <= 16) {
                    if (i < (size - 4)) {
                        temp.add(new ObjSticker(link, false));
                    } else
                        temp.add(new ObjSticker(link, true));
                } else if (size <= 25) {
                    if (i < (size - 6)) {
                        temp.add(new ObjSticker(link, false));
                    } else
                        temp.add(new ObjSticker(link, true));
                } else {
                    if (i < (size - 10)) {
                        temp.add(new ObjSticker(link, false));
                    } else
                        temp.add(new ObjSticker(link, true));
                }
            }
        }
        // Shuffling scatters the locked entries through the grid, so list order no longer follows
        // file number.
        Collections.shuffle(temp);
        return temp;
    }
}
