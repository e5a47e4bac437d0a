/*
 * Reuses the parent dialog unchanged, except that its Cancel button is hidden once the parent's
 * onCreate has run.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.R;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface.IClick;

/**
 * CustomDialogThreeButton without Cancel: yes and no, each dismissing first; a null callback only
 * dismisses.
 */
public class CustomDialogTwoButton extends CustomDialogThreeButton {

    public CustomDialogTwoButton(Activity act, String msg, IClick iClickYes, IClick iClickNo) {
        super(act, msg, iClickYes, iClickNo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GONE, unlike INVISIBLE, also gives up the button's space in the layout.
        findViewById(R.id.custom_dialog_btn_cancel).setVisibility(View.GONE);
    }
}
