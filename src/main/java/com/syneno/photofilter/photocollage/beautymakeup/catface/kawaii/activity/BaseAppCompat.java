/*
 * Gives each screen that extends it the display size in pixels, one reusable blocking progress
 * dialog, and a helper that runs an IDoBackGround's work through AsyncTaskLoader and then its
 * completion callback. Subclasses must call super.onCreate before reading SCREEN_WIDTH or
 * SCREEN_HEIGHT, since they are filled there.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.asyntask.AsyncCallBack;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.asyntask.AsyncTaskLoader;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.asyntask.IDoBackGround;

/**
 * Base of the screens: the display size in pixels, a loading dialog and background work.
 */
public class BaseAppCompat extends AppCompatActivity {
    /**
     * Full display width and height in pixels, taken from the resources' DisplayMetrics; both stay
     * zero until onCreate runs.
     */
    protected int SCREEN_WIDTH, SCREEN_HEIGHT;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        SCREEN_WIDTH = metrics.widthPixels;
        SCREEN_HEIGHT = metrics.heightPixels;
    }

    public void showLoading() {
        // The dialog is built on first use and then reused, so repeated calls show the same
        // dialog. setCancelable(false) keeps Back and outside taps from closing it, so
        // dismissLoading must be called.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    public void dismissLoading() {
        // Does nothing when showLoading was never called or the dialog is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Runs onDoBackGround off the UI thread, then onComplete on it.
     */
    public void doBackGround(final IDoBackGround iDoBackGround) {
        new AsyncTaskLoader().execute(new AsyncCallBack(this) {
            @Override
            public void workToDo() {
                iDoBackGround.onDoBackGround(false);
            }

            @Override
            public void onComplete() {
                iDoBackGround.onComplete();
            }
        });
    }
}
