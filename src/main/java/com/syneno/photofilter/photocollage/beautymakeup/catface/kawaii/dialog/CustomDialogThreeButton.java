/*
 * Shows a full-screen message with yes, no and cancel buttons. Each button dismisses the dialog
 * first; yes and no then run their callback if one was given, and cancel runs none.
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
import android.widget.TextView;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.R;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface.IClick;

public class CustomDialogThreeButton extends Dialog {
    private Activity mAct;
    private String msg;
    private IClick iClickYes, iClickNo;
    private TextView mBtnYes, mBtnNo, mBtnCancel;

    public CustomDialogThreeButton(Activity act, String msg, IClick iClickYes, IClick iClickNo) {
        super(act);
        mAct = act;
        this.msg = msg;
        this.iClickYes = iClickYes;
        this.iClickNo = iClickNo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_three_button);

        Window window = getWindow();
        // Fills the screen with a transparent window background, so only the layout's own drawing
        // shows.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(colorDrawable);

        TextView mTxtMsg = findViewById(R.id.custom_dialog_msg);
        // msg is copied into the view once here, so changing the field after onCreate does not
        // update the shown text.
        mTxtMsg.setText(msg);

        mBtnYes = findViewById(R.id.custom_dialog_btn_yes);
        mBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogThreeButton.this.dismiss();
                // A null callback is allowed, and yes then only closes the dialog, just like
                // cancel.
                if (iClickYes != null)
                    iClickYes.onClick();
            }
        });

        mBtnNo = findViewById(R.id.custom_dialog_btn_no);
        mBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogThreeButton.this.dismiss();
                // Follows the same rule as yes: dismiss first, then run the no callback if there
                // is one.
                if (iClickNo != null)
                    iClickNo.onClick();
            }
        });

        mBtnCancel = findViewById(R.id.custom_dialog_btn_cancel);
        // Cancel only dismisses, and no callback is told that it was pressed.
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogThreeButton.this.dismiss();
            }
        });
    }
}
