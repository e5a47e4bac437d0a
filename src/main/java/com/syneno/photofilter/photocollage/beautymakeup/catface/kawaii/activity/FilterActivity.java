/*
 * Shows the photo and lists one tappable name per entry of the filter_names array. A tap redraws
 * the untouched original through the matching row of FILTERS into a new bitmap. mBitmapFilter
 * holds the latest result and is what Apply hands over; the original never changes, so filters
 * replace each other instead of stacking.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.R;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.application.MyApplication;

/**
 * Filters the editor's photo, handed over through MyApplication. Apply hands the filtered photo
 * back the same way with result code 100; Back changes nothing.
 */
public class FilterActivity extends BaseAppCompat implements View.OnClickListener {
    /**
     * Each non-null row is a 4x5 Android colour matrix in row-major order: new R = a*R + b*G + c*B
     * + d*A + e, and likewise for G, B and A. Index i matches item i of filter_names, so that
     * array may hold no more than four entries. Tracing row 1 with the pixel (200, 100, 50):
     * 0.299*200 + 0.587*100 + 0.114*50 = 124.2 in all three channels. Row 3 gives 255 minus each
     * channel, here (55, 155, 205).
     */
    private static final float[][] FILTERS = {
        null,
        {0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0},
        {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0},
        {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}};

    private MyApplication mMyApplication;
    private ImageView mImgFilter;
    private Bitmap mBitmapOriginal, mBitmapFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        mMyApplication = (MyApplication) getApplicationContext();
        mBitmapOriginal = mMyApplication.getBitmapNew();
        // Starts as the original, so Apply without a chosen filter hands back the same bitmap.
        mBitmapFilter = mBitmapOriginal;
        mImgFilter = findViewById(R.id.act_filter_img);
        mImgFilter.setImageBitmap(mBitmapOriginal);
        findViewById(R.id.act_filter_back).setOnClickListener(this);
        findViewById(R.id.act_filter_apply).setOnClickListener(this);

        LinearLayout list = findViewById(R.id.act_filter_list);
        String[] names = getResources().getStringArray(R.array.filter_names);
        for (int i = 0; i < names.length; i++) {
            TextView item = (TextView) View.inflate(this, R.layout.item_filter, null);
            item.setText(names[i]);
            final int pos = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBitmapFilter = applyFilter(mBitmapOriginal, FILTERS[pos]);
                    mImgFilter.setImageBitmap(mBitmapFilter);
                }
            });
            list.addView(item);
        }
    }

    /**
     * The bitmap drawn through the colour matrix; a null matrix is the original.
     */
    private static Bitmap applyFilter(Bitmap bm, float[] matrix) {
        if (matrix == null) return bm;
        Bitmap result = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(matrix)));
        new Canvas(result).drawBitmap(bm, 0, 0, paint);
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_filter_apply:
                mMyApplication.setBitmapNew(mBitmapFilter);
                setResult(100);
                finish();
                break;
            // Finishing without setResult leaves the caller the default RESULT_CANCELED and leaves
            // MyApplication's bitmap as it was.
            case R.id.act_filter_back:
                finish();
                break;
        }
    }
}
