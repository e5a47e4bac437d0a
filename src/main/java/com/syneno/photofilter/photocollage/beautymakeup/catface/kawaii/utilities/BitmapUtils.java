package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.R;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap operations of the editor. Each returns a new bitmap and leaves its argument as it was.
 */
public class BitmapUtils {

    /**
     * Scales to the given width; the height keeps the proportion.
     */
    public static Bitmap scaleBitmap(Bitmap bm, int width) {
        int height = Math.max(1, Math.round(bm.getHeight() * (float) width / bm.getWidth()));
        return Bitmap.createScaledBitmap(bm, width, height, true);
    }

    /**
     * The centred square whose side is the shorter side of the bitmap.
     */
    public static Bitmap squareBitmap(Bitmap bm) {
        int size = Math.min(bm.getWidth(), bm.getHeight());
        return Bitmap.createBitmap(bm, (bm.getWidth() - size) / 2, (bm.getHeight() - size) / 2, size, size);
    }

    /**
     * Box blur of the given radius in pixels: each pixel becomes the mean of the square of side
     * 2 * radius + 1 around it, the edge pixels repeated past the border. Plain Java, so it runs
     * wherever the app does.
     */
    public static Bitmap fastBlur(Context context, Bitmap bm, int radius) {
        int w = bm.getWidth();
        int h = bm.getHeight();
        int[] pixels = new int[w * h];
        int[] rows = new int[w * h];
        bm.getPixels(pixels, 0, w, 0, 0, w, h);
        boxBlur(pixels, rows, w, h, radius, 1, w);
        boxBlur(rows, pixels, h, w, radius, w, 1);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Blurs each of the lines of len pixels along the line: step is the distance between two
     * pixels of a line in the array, lineStep the distance between two lines.
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        int div = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int[] sum = new int[4];
            for (int i = -radius; i <= radius; i++) {
                addPixel(sum, in[base + Math.min(Math.max(i, 0), len - 1) * step], 1);
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (sum[0] / div) << 24 | (sum[1] / div) << 16 | (sum[2] / div) << 8 | sum[3] / div;
                addPixel(sum, in[base + Math.min(i + radius + 1, len - 1) * step], 1);
                addPixel(sum, in[base + Math.max(i - radius, 0) * step], -1);
            }
        }
    }

    private static void addPixel(int[] sum, int color, int sign) {
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * (color >> 16 & 0xff);
        sum[2] += sign * (color >> 8 & 0xff);
        sum[3] += sign * (color & 0xff);
    }

    /**
     * Positive degrees turn the bitmap counter-clockwise, negative ones clockwise.
     */
    public static Bitmap rotateBitmap(Bitmap bm, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(-degrees);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }

    public static Bitmap flipHBitmap(Bitmap bm) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }

    public static Bitmap flipVBitmap(Bitmap bm) {
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }

    /**
     * Scales down so that the longer side is at most maxSize; a smaller bitmap is returned as is.
     */
    public static Bitmap resampleImage(Bitmap bm, int maxSize) {
        int longer = Math.max(bm.getWidth(), bm.getHeight());
        if (longer <= maxSize) {
            return bm;
        }
        return scaleBitmap(bm, Math.max(1, bm.getWidth() * maxSize / longer));
    }

    /**
     * A copy drawn with the given alpha, 0 (transparent) to 255 (as it was).
     */
    public static Bitmap alphaBitmap(Bitmap bm, int alpha) {
        Bitmap result = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        new Canvas(result).drawBitmap(bm, 0, 0, paint);
        return result;
    }

    /**
     * Writes a PNG into the app's folder of the public Pictures folder and returns its absolute
     * path, or "" when it can't be written.
     */
    public static String saveBitmapToLocal(Bitmap bm) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            MyApplication.self().getString(R.string.image_directory));
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            AppLog.error("save failed: " + e.getMessage());
            return "";
        }
    }
}
