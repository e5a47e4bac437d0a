package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.android.gms.ads.MobileAds;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.activity.*;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities.*;

import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.io.*;
import java.util.concurrent.Callable;

/**
 * Shared steps of the tests: a photo on disk, the editor opened on it, and waiting for the main
 * looper and background work.
 */
public class TestUtil {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the clock run, so that delayed posts (the text sticker's 300 ms) run.
     */
    public static void idleFor(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * A 200 x 100 PNG, its left half red and its right half blue.
     */
    public static String writePhoto(String name) throws Exception {
        Bitmap bm = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(Color.RED);
        canvas.clipRect(100, 0, 200, 100);
        canvas.drawColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    public static EditActivity openEditor(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
        intent.putExtra(AppConfig.PUT_URI_FILEPATH_EDITOR, path);
        EditActivity act = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        idle();
        return act;
    }

    public static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    public static void click(Activity act, int id) {
        act.findViewById(id).performClick();
        idle();
    }

    /**
     * The ads answer no fill again after a test that made them fill.
     */
    public static void noFill() {
        MobileAds.setTestFill(false);
    }
}
