/*
 * Shows a saved image whose path arrives as an intent extra, and sizes its preview as a square
 * that fits the space left by the ad area. It also requests a native ad when a connection check
 * passes, and after a short delay may show the rating dialog. The home button and the back key
 * both go to goHome, which restarts HomeActivity as a fresh task. The share button passes the path
 * read in onCreate to AppUtils.shareImageAndText.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.R;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface.IAdLoad;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.dialog.CustomDialogRate;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities.AppConfig;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities.AppLog;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities.AppUtils;

import java.io.File;

public class ShareImageActivity extends BaseAppCompat implements View.OnClickListener {

    private ShareImageActivity mAct;
    private ImageView mImgSample;
    /**
     * Starts empty, but onCreate assigns getStringExtra directly, so it holds null when the intent
     * has no such extra.
     */
    private String mPathImage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shareimage);
        mAct = this;
        findViewById(R.id.act_share_home).setOnClickListener(this);
        findViewById(R.id.share_layout_btn).setOnClickListener(this);
        mImgSample = findViewById(R.id.act_share_img_sample);
        final RelativeLayout mLayoutAds = findViewById(R.id.share_layout_ads);
        // Measured sizes are only known after layout, so the preview is sized from the first
        // global layout callback.
        mLayoutAds.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener unregisters itself first so the sizing runs once and later layout
                // passes do not recompute it.
                mLayoutAds.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = mLayoutAds.getMeasuredWidth();
                int height = mLayoutAds.getMeasuredHeight();
                AppLog.error("W = " + width + " - H = " + height);
                // The width variable is reused for the preview side: screen height minus the 40sdp
                // dimension minus the ad height, capped at screen width. For example, 1920 - 120 -
                // 300 = 1500, which is capped to 1080 when SCREEN_WIDTH is 1080.
                width = SCREEN_HEIGHT - (int) ShareImageActivity.this.getResources().getDimension(R.dimen._40sdp) - height;
                if (width > SCREEN_WIDTH) width = SCREEN_WIDTH;
                AppLog.error("width = " + width);
                // Width and height get the same value, so the preview is square.
                mImgSample.getLayoutParams().width = width;
                mImgSample.getLayoutParams().height = width;
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            mPathImage = intent.getStringExtra(AppConfig.PUT_URI_FILEPATH_SAVE);
            // A missing or empty extra, or a file that does not exist, skips the Glide load and
            // leaves the preview empty.
            if (mPathImage != null && mPathImage.length() > 0) {
                File imgFile = new File(mPathImage);
                if (imgFile.exists()) {
                    Glide.with(mAct).load(mPathImage).into(mImgSample);
                }
            }
        }

        // onLoad hides adViewFailShare, so that fallback view stays visible when there is no
        // connection or the ad never calls onLoad.
        if (AppUtils.checkInternetConnection(mAct)) {
            AppUtils.callNativeAds(mAct, getResources().getString(R.string.native_share_top), findViewById(R.id.ad_frame_share_top), new IAdLoad() {
                @Override
                public void onLoad() {
                    ShareImageActivity.this.findViewById(R.id.adViewFailShare).setVisibility(View.GONE);
                }
            });
        }

        // After 500 ms, nothing happens if the screen is closing or checkRateNow is true. Otherwise,
        // when checkCountRate is true the count resets to 1 and the dialog shows; if not, the count
        // goes up by one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !AppUtils.checkRateNow(mAct)) {
                    if (AppUtils.checkCountRate(mAct)) {
                        AppUtils.setCountRate(mAct, 1);
                        new CustomDialogRate(mAct).show();
                    } else AppUtils.setCountRate(mAct, AppUtils.getCountRate(mAct) + 1);
                }
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        goHome();
    }

    public void goHome() {
        Intent mainIntent = new Intent(mAct, HomeActivity.class);
        // CLEAR_TASK with NEW_TASK empties the current task, so HomeActivity becomes its only
        // activity; finish then ends this screen as well.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_share_home:
                goHome();
                break;
            case R.id.share_layout_btn:
                AppUtils.shareImageAndText(mAct, mPathImage);
                break;
        }
    }
}
