/*
 * Shows a full-screen prompt with a rate button and a close button. Rating closes the prompt,
 * calls AppUtils.setCheckRateNow with -1 and then AppUtils.rateApp, while close only dismisses.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.R;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities.AppUtils;

public class CustomDialogRate extends Dialog {
    private Activity mAct;

    public CustomDialogRate(Activity act) {
        super(act);
        mAct = act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);

        Window window = getWindow();
        // Takes the full width and height and makes the window background transparent, so only the
        // layout's own drawing is visible.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(colorDrawable);

        findViewById(R.id.custom_dialog_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogRate.this.dismiss();
                // setCheckRateNow is called before rateApp, and both are given the activity that
                // was passed to the constructor.
                AppUtils.setCheckRateNow(mAct, -1);
                AppUtils.rateApp(mAct);
            }
        });

        findViewById(R.id.custom_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogRate.this.dismiss();
            }
        });
    }

}
