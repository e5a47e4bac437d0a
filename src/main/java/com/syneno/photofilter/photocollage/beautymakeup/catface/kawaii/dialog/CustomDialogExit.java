/*
 * Asks the user to confirm leaving. No only closes the dialog; Yes closes it and then finishes the
 * activity passed to the constructor. A native ad is requested into the bottom frame only when a
 * connection is present, with no load callback.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.R;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities.AppUtils;

public class CustomDialogExit extends Dialog {

    private Activity mAct;

    public CustomDialogExit(Activity app) {
        super(app, R.style.CustomDialogNoActionBar);
        this.mAct = app;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);
        findViewById(R.id.custom_dialog_btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.custom_dialog_btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mAct.finish();
            }
        });
        // Offline, no ad request is made, so the ad frame stays as the layout defines it.
        if (AppUtils.checkInternetConnection(mAct))
            AppUtils.callNativeAds(mAct, mAct.getResources().getString(R.string.native_exit_bottom), findViewById(R.id.ad_frame_exit_bottom), null);
    }
}
