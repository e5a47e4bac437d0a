/*
 * Tests the share screen that follows a save. It covers sharing the image through a chooser with a
 * content Uri from the app's provider, the home button, and the rating prompt. Whether the prompt
 * shows depends on a visit counter kept by AppUtils, which carries over from one visit to the next
 * within a test. visit builds the activity with the saved path and idles the main looper for 600
 * ms so that the delayed prompt has had its chance to show.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii;

import static com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.TestUtil.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.activity.*;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * One visit of the share screen with a saved image, past the rating prompt's delay.
     */
    private ShareImageActivity visit(String path) {
        Intent intent = new Intent(context, ShareImageActivity.class).putExtra(AppConfig.PUT_URI_FILEPATH_SAVE, path);
        ShareImageActivity act = Robolectric.buildActivity(ShareImageActivity.class, intent).setup().get();
        TestUtil.idleFor(600);
        return act;
    }

    private static String saved() {
        // Saves a blank 10 by 10 bitmap and returns the path of the new file.
        return BitmapUtils.saveBitmapToLocal(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void sharesTheSavedImage() throws Exception {
        String path = saved();
        final ShareImageActivity act = visit(path);
        // The sample image loads asynchronously.
        TestUtil.waitFor(() -> ((ImageView) act.findViewById(R.id.act_share_img_sample)).getDrawable() != null);
        click(act, R.id.share_layout_btn);
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The Uri comes from the provider with authority package name plus ".provider", and its
        // path ends with the saved file's name.
        assertEquals(context.getPackageName() + ".provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(path.substring(path.lastIndexOf('/'))));
        // The Uri must open for reading through the content resolver.
        assertNotNull(context.getContentResolver().openInputStream(uri));
    }

    @Test
    public void homeLeavesOnlyHome() {
        ShareImageActivity act = visit(saved());
        click(act, R.id.act_share_home);
        Intent home = shadowOf(act).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // These flags start home as a fresh task with nothing left behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(act.isFinishing());
    }

    @Test
    public void ratingPromptShowsOnTheFourthVisitAndRateEndsIt() {
        String path = saved();
        // The counter goes 1, 2, 3 over the first three visits, and no prompt shows.
        for (int i = 1; i <= 3; i++) {
            visit(path);
            assertEquals(i, AppUtils.getCountRate(context));
            assertEquals(0, ShadowDialog.getShownDialogs().size());
        }
        ShareImageActivity act = visit(path);
        // The fourth visit shows the prompt and resets the counter to 1.
        assertEquals(1, AppUtils.getCountRate(context));
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.custom_dialog_rate).performClick();
        assertFalse(rate.isShowing());
        Intent store = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + context.getPackageName(), store.getDataString());
        // Tapping rate records that the app was rated.
        assertTrue(AppUtils.checkRateNow(context));

        // Once rated, even a counter at COUNT_RATE brings no new prompt: the shown-dialog list
        // still holds only the earlier one, and the counter is left as it was set.
        AppUtils.setCountRate(context, AppConfig.COUNT_RATE);
        visit(path);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(AppConfig.COUNT_RATE, AppUtils.getCountRate(context));
    }

    @Test
    public void closeOnlyCloses() {
        // A counter at COUNT_RATE makes this first visit show the prompt.
        AppUtils.setCountRate(context, AppConfig.COUNT_RATE);
        ShareImageActivity act = visit(saved());
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.custom_dialog_close).performClick();
        assertFalse(rate.isShowing());
        // Close neither records a rating nor starts any activity.
        assertFalse(AppUtils.checkRateNow(context));
        assertEquals(null, shadowOf(act).getNextStartedActivity());
    }
}
