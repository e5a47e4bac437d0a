/*
 * One Matrix maps the sticker bitmap into view coordinates and holds its whole placement:
 * setBitmap fits and centres it, a drag post-translates it, and the resize handle post-scales and
 * post-rotates it about its mapped centre. Corner positions are recomputed from that matrix before
 * each edit-mode draw and on each touch down, and handle drawing and handle hit tests both read
 * them. A down event picks the mode, each move applies it as a difference from the previous touch
 * point, and any other action ends it. The listener hears of delete, bring-to-top, and a touch on
 * the sticker while it is not in edit.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.R;

/**
 * A movable sticker over the whole edit area. Dragging moves it; the bottom-right handle scales
 * and turns it about its centre; the top-left handle deletes it and the top-right one brings it
 * to the top. Border and handles show only in edit. A touch outside the sticker is left to the
 * views under it.
 */
public class StickerViewEdit extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerViewEdit stickerViewEdit);

        void onTop(StickerViewEdit stickerViewEdit);
    }

    /**
     * The mode chosen on ACTION_DOWN decides what later ACTION_MOVE events do; with MODE_NONE a
     * move only records the point and repaints.
     */
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_RESIZE = 2;

    private final boolean isImage;
    private final Bitmap mDeleteBitmap, mResizeBitmap, mTopBitmap;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    /**
     * The sticker's corners on the view, clockwise from top-left, as x, y pairs.
     */
    private final float[] mCorners = new float[8];
    /**
     * Null until setBitmap; until then nothing is drawn and every touch is refused with false.
     */
    private Bitmap mBitmap;
    /**
     * While false, handles are neither drawn nor hit-tested, so only a touch on the sticker body
     * gets through.
     */
    private boolean mInEdit;
    private OperationListener mListener;
    private int mMode = MODE_NONE;
    /**
     * Previous touch point; drags and resizes are measured from it, so every handled down and move
     * overwrites it.
     */
    private float mLastX, mLastY;

    /**
     * isImage is true for an image sticker, which starts at half the screen width at most; a text
     * sticker keeps the size of its text.
     */
    public StickerViewEdit(Context context, boolean isImage) {
        super(context);
        this.isImage = isImage;
        mDeleteBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sticker_delete);
        mResizeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sticker_resize);
        mTopBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sticker_top);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(3);
    }

    /**
     * Shows the bitmap centred on the square edit area. statusBarHeight is not needed here: the
     * touches are read in the view's own coordinates.
     */
    public void setBitmap(Bitmap bitmap, int statusBarHeight) {
        mBitmap = bitmap;
        int side = getResources().getDisplayMetrics().widthPixels;
        // Never enlarges. On a 1080 px wide screen a 1000 x 500 image sticker gets min(1, 540 /
        // 1000) = 0.54, so it shows at 540 x 270; a text sticker of that size keeps scale 1, since
        // 1080 / 1000 is above 1.
        float scale = Math.min(1f, (isImage ? side / 2f : side) / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        mMatrix.setScale(scale, scale);
        // Centres inside a square of side equal to the screen width; for the 540 x 270 example the
        // shift is (270, 405). setScale above resets the matrix, so any earlier drag or turn is
        // lost.
        mMatrix.postTranslate((side - bitmap.getWidth() * scale) / 2, (side - bitmap.getHeight() * scale) / 2);
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    private void updateCorners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        // After a turn these are the bitmap's corners wherever they now lie, not the view's
        // top-left and so on.
        mMatrix.mapPoints(mCorners, new float[]{0, 0, w, 0, w, h, 0, h});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) return;
        canvas.drawBitmap(mBitmap, mMatrix, null);
        if (!mInEdit) return;
        updateCorners();
        // Joins each corner to the next, with index 3 wrapping back to 0, to draw the four edges.
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(mCorners[2 * i], mCorners[2 * i + 1], mCorners[2 * j], mCorners[2 * j + 1], mBorderPaint);
        }
        // Corner indices 0, 1 and 2 here match the ones onTouchEvent tests for delete, top and
        // resize.
        drawHandle(canvas, mDeleteBitmap, 0);
        drawHandle(canvas, mTopBitmap, 1);
        drawHandle(canvas, mResizeBitmap, 2);
    }

    private void drawHandle(Canvas canvas, Bitmap handle, int corner) {
        canvas.drawBitmap(handle, mCorners[2 * corner] - handle.getWidth() / 2f, mCorners[2 * corner + 1] - handle.getHeight() / 2f, null);
    }

    private boolean onHandle(Bitmap handle, int corner, float x, float y) {
        // A hit is inside a circle of half the handle's width around the corner; a 60 px wide
        // handle takes touches within 30 px.
        return Math.hypot(x - mCorners[2 * corner], y - mCorners[2 * corner + 1]) <= handle.getWidth() / 2f;
    }

    private boolean onSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // Touches are taken back into bitmap pixels, so the test follows any scale and turn;
        // points on the edge count as inside.
        mMatrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= mBitmap.getWidth() && point[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Refreshed here so the hit tests hold even if no draw has run since the matrix
                // last changed.
                updateCorners();
                // The order sets priority: delete, top, resize, then the body, so a handle wins
                // where it overlaps the sticker.
                if (mInEdit && onHandle(mDeleteBitmap, 0, x, y)) {
                    if (mListener != null) mListener.onDeleteClick();
                } else if (mInEdit && onHandle(mTopBitmap, 1, x, y)) {
                    if (mListener != null) mListener.onTop(this);
                } else if (mInEdit && onHandle(mResizeBitmap, 2, x, y)) {
                    mMode = MODE_RESIZE;
                } else if (onSticker(x, y)) {
                    // A touch on the body outside edit asks the listener to start editing and
                    // begins a drag within the same gesture.
                    if (!mInEdit && mListener != null) mListener.onEdit(this);
                    mMode = MODE_DRAG;
                } else {
                    // Refusing the down leaves this gesture to the views underneath.
                    return false;
                }
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_DRAG) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                } else if (mMode == MODE_RESIZE) {
                    // The bitmap's centre mapped through the current matrix, which both the scale
                    // and the turn keep fixed.
                    float[] center = {mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f};
                    mMatrix.mapPoints(center);
                    // Ratio of distances from the centre: moving from 100 px to 150 px away scales
                    // by 1.5.
                    float scale = (float) (Math.hypot(x - center[0], y - center[1]) / Math.hypot(mLastX - center[0], mLastY - center[1]));
                    // Change in the touch's bearing around the centre; moving at a constant
                    // distance only turns the sticker.
                    float degrees = (float) Math.toDegrees(Math.atan2(y - center[1], x - center[0]) - Math.atan2(mLastY - center[1], mLastX - center[0]));
                    mMatrix.postScale(scale, scale, center[0], center[1]);
                    mMatrix.postRotate(degrees, center[0], center[1]);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            default:
                // Up, cancel and every other action end the gesture, still reported as handled.
                mMode = MODE_NONE;
                return true;
        }
    }
}
