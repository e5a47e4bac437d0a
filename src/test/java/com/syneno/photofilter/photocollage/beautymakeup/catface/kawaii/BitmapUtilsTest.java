/*
 * Robolectric tests of BitmapUtils sizing, cropping, turning, flipping, blur, alpha and saving,
 * plus the asset loading of AppUtils. Small bitmaps with one marked pixel let each test check
 * exactly where a pixel lands.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii;

import static org.junit.Assert.*;

import android.graphics.*;
import android.os.Environment;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    /**
     * 4 x 2: top-left red, the rest black.
     */
    private static Bitmap marked() {
        Bitmap bm = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.BLACK);
        bm.setPixel(0, 0, Color.RED);
        return bm;
    }

    @Test
    public void sizes() {
        Bitmap bm = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // A 200 x 100 bitmap scaled to width 50 gets height round(100 * 50 / 200) = 25.
        Bitmap scaled = BitmapUtils.scaleBitmap(bm, 50);
        assertEquals(50, scaled.getWidth());
        assertEquals(25, scaled.getHeight());
        // For 100 x 400 with limit 200, the width becomes 100 * 200 / 400 = 50 and the height
        // follows as 200; the 200 x 100 bitmap already fits, so the same object comes back.
        Bitmap resampled = BitmapUtils.resampleImage(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888), 200);
        assertEquals(50, resampled.getWidth());
        assertEquals(200, resampled.getHeight());
        assertSame(bm, BitmapUtils.resampleImage(bm, 200));
    }

    @Test
    public void squareIsTheCentre() {
        Bitmap bm = Bitmap.createBitmap(6, 2, Bitmap.Config.ARGB_8888);
        bm.setPixel(2, 0, Color.GREEN);
        // The shorter side 2 gives a 2 x 2 crop starting at x = (6 - 2) / 2 = 2, so the pixel at
        // (2, 0) lands at (0, 0).
        Bitmap square = BitmapUtils.squareBitmap(bm);
        assertEquals(2, square.getWidth());
        assertEquals(2, square.getHeight());
        assertEquals(Color.GREEN, square.getPixel(0, 0));
    }

    @Test
    public void rotateAndFlipMovePixels() {
        // +90 turns counter-clockwise: 4 x 2 becomes 2 x 4 and the red top-left pixel moves to the
        // bottom-left, (0, 3); -90 moves it to the top-right, (1, 0).
        Bitmap turned = BitmapUtils.rotateBitmap(marked(), 90f);
        assertEquals(2, turned.getWidth());
        assertEquals(Color.RED, turned.getPixel(0, 3));
        assertEquals(Color.RED, BitmapUtils.rotateBitmap(marked(), -90f).getPixel(1, 0));
        assertEquals(Color.RED, BitmapUtils.flipHBitmap(marked()).getPixel(3, 0));
        assertEquals(Color.RED, BitmapUtils.flipVBitmap(marked()).getPixel(0, 1));
    }

    @Test
    public void blurReachesExactlyItsRadius() {
        Bitmap bm = Bitmap.createBitmap(41, 41, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.BLACK);
        // A white column at x = 20 on black. Radius 5 averages 11 pixels per row with one white,
        // so red is 255 / 11 = 23 on the column and 5 px away, and 0 at 6 px; the vertical pass
        // keeps this since all rows match.
        for (int y = 0; y < 41; y++) bm.setPixel(20, y, Color.WHITE);
        Bitmap blurred = BitmapUtils.fastBlur(RuntimeEnvironment.getApplication(), bm, 5);
        assertNotSame(bm, blurred);
        assertEquals(Color.WHITE, bm.getPixel(20, 20));
        assertEquals(255 / 11, Color.red(blurred.getPixel(20, 20)));
        assertEquals(255 / 11, Color.red(blurred.getPixel(25, 20)));
        assertEquals(0, Color.red(blurred.getPixel(26, 20)));
        // Alpha stays 255 because every input pixel is opaque; the source keeps its white pixel
        // too.
        assertEquals(255, Color.alpha(blurred.getPixel(0, 0)));
    }

    @Test
    public void alphaCopy() {
        Bitmap bm = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.WHITE);
        assertEquals(255, Color.alpha(BitmapUtils.alphaBitmap(bm, 255).getPixel(0, 0)));
        assertEquals(0, Color.alpha(BitmapUtils.alphaBitmap(bm, 0).getPixel(0, 0)));
    }

    @Test
    public void savesPngInTheAppsPicturesFolder() {
        String path = BitmapUtils.saveBitmapToLocal(marked());
        File file = new File(path);
        // The folder name is taken from the app's string resource; the test expects KawaiiPhoto,
        // and reading the file back shows the red pixel survived.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "KawaiiPhoto"), file.getParentFile());
        assertEquals(Color.RED, BitmapFactory.decodeFile(path).getPixel(0, 0));
    }

    @Test
    public void missingAssetsGiveNull() {
        // Missing paths and an empty name give null instead of throwing; an asset that exists
        // decodes to a bitmap with a positive width.
        assertNull(AppUtils.getDrawableFromAssets(RuntimeEnvironment.getApplication(), "effect/9/1.png"));
        assertNull(AppUtils.getImageBitmapFromAssets(RuntimeEnvironment.getApplication(), ""));
        assertTrue(AppUtils.getImageBitmapFromAssets(RuntimeEnvironment.getApplication(), "pip/1/1_mask.png").getWidth() > 0);
    }
}
