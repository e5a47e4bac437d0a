/*
 * Drives the editor screen under Robolectric with a photo from TestUtil.writePhoto. The assertions
 * take that photo to be 320 by 160, red on the left half and blue on the right. Each test opens a
 * fresh editor, clicks its buttons or list items, and reads back the bitmaps held by the photo
 * view and the background view behind it. Saving and the back dialog's save choice finish
 * asynchronously, so those tests poll with TestUtil.waitFor until the activity is finishing before
 * they read the next started activity.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii;

import static com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.TestUtil.bitmapOf;
import static com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.TestUtil.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.view.View;
import android.widget.*;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.activity.*;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.asyntask.*;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    @Test
    public void opensPhotoOverItsBlurredCopy() throws Exception {
        EditActivity act = TestUtil.openEditor(TestUtil.writePhoto("p.png"));
        Bitmap photo = bitmapOf((ImageView) act.findViewById(R.id.act_edit_cpv));
        // The editor keeps the photo's size. x 150 lies just left of the colour edge at 160, so it
        // is still red.
        assertEquals(320, photo.getWidth());
        assertEquals(160, photo.getHeight());
        assertEquals(Color.RED, photo.getPixel(150, 80));
        // Blur level 5 (25 px): near the red-blue edge the background mixes both.
        Bitmap under = bitmapOf((ImageView) act.findViewById(R.id.act_edit_bg_under));
        // Both channels above zero show that the blur has spread colour across the edge at x 160.
        int mixed = under.getPixel(150, 80);
        assertTrue(Color.red(mixed) > 0 && Color.blue(mixed) > 0);
    }

    @Test
    public void blurItemsChangeTheBlurAndTheFirstCloses() throws Exception {
        EditActivity act = TestUtil.openEditor(TestUtil.writePhoto("p.png"));
        click(act, R.id.act_edit_btn_function_background);
        View menu = act.findViewById(R.id.act_edit_menu_blur);
        assertEquals(View.VISIBLE, menu.getVisibility());
        LinearLayout list = act.findViewById(R.id.act_edit_blur_list);
        // Seven items are expected; item 0 closes the menu instead of setting a level.
        assertEquals(7, list.getChildCount());
        ImageView under = act.findViewById(R.id.act_edit_bg_under);
        // Item 1 is expected to mean no blur: the background then holds the very same Bitmap
        // object as the photo, which assertSame checks by identity.
        list.getChildAt(1).performClick();
        assertSame(bitmapOf((ImageView) act.findViewById(R.id.act_edit_cpv)), bitmapOf(under));
        list.getChildAt(2).performClick();
        // Item 2 blurs lightly. At x 157, three pixels left of the edge, some blue leaks in but
        // red still dominates.
        int edge = bitmapOf(under).getPixel(157, 80);
        assertTrue(Color.blue(edge) > 0 && Color.blue(edge) < Color.red(edge));
        list.getChildAt(0).performClick();
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void toolsChainOneOnAnother() throws Exception {
        EditActivity act = TestUtil.openEditor(TestUtil.writePhoto("p.png"));
        ImageView photo = act.findViewById(R.id.act_edit_cpv);
        click(act, R.id.act_edit_btn_function_tools);
        assertEquals(View.VISIBLE, act.findViewById(R.id.act_edit_layout_menu_tool).getVisibility());
        click(act, R.id.inc_tool_menu_flip_h);
        // Each tool acts on the current result, not on the original. After the horizontal flip the
        // left edge is blue.
        assertEquals(Color.BLUE, bitmapOf(photo).getPixel(10, 80));
        click(act, R.id.inc_tool_menu_rotate);
        // A quarter turn swaps the sides, giving 160 by 320.
        Bitmap rotated = bitmapOf(photo);
        assertEquals(160, rotated.getWidth());
        assertEquals(320, rotated.getHeight());
        // Flipped then turned 90 degrees counter-clockwise: red on top.
        assertEquals(Color.RED, rotated.getPixel(80, 10));
        click(act, R.id.inc_tool_menu_flip_v);
        // The vertical flip moves the blue bottom half to the top.
        assertEquals(Color.BLUE, bitmapOf(photo).getPixel(80, 10));
        // Turning clockwise brings the old bottom, which is red, to the left, so the photo is
        // again 320 wide with red at x 10.
        click(act, R.id.inc_tool_menu_rotate_right);
        assertEquals(320, bitmapOf(photo).getWidth());
        assertEquals(Color.RED, bitmapOf(photo).getPixel(10, 80));
        click(act, R.id.inc_tool_menu_close);
        assertEquals(View.GONE, act.findViewById(R.id.act_edit_layout_menu_tool).getVisibility());
    }

    @Test
    public void saveWritesTheSquareAndOpensShare() throws Exception {
        final EditActivity act = TestUtil.openEditor(TestUtil.writePhoto("p.png"));
        // The save runs off the main thread; the activity finishes only after the file is written
        // and the share screen is started.
        click(act, R.id.action_bar_save);
        TestUtil.waitFor(() -> act.isFinishing());
        Intent share = shadowOf(act).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra(AppConfig.PUT_URI_FILEPATH_SAVE);
        // The file is expected in a KawaiiPhoto folder, and its path is handed to the share screen
        // as an extra.
        assertTrue(path.endsWith(".png") && path.contains(File.separator + "KawaiiPhoto" + File.separator));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(320, saved.getWidth());
        assertEquals(320, saved.getHeight());
        // The photo's red half at the centre row, its blurred copy above it.
        assertEquals(Color.RED, saved.getPixel(50, 160));
        assertNotEquals(Color.RED, saved.getPixel(150, 10));
        // The media scanner is told about the new file so that it shows up in the gallery.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        // A loader cancelled before its worker starts ends quietly.
        AsyncTaskLoader early = new AsyncTaskLoader();
        // The executor drops its runnable, so the background work never starts before cancel is
        // called.
        early.executeOnExecutor(r -> { }, new AsyncCallBack(act));
        early.cancel(true);
        // There is no assertion here: the test passes if idling the main looper after the cancel
        // throws nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void backAsksToSaveExitOrCancel() throws Exception {
        String path = TestUtil.writePhoto("p.png");
        EditActivity act = TestUtil.openEditor(path);
        act.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel only dismisses the dialog and leaves the editor open.
        dialog.findViewById(R.id.custom_dialog_btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(act.isFinishing());

        act.onBackPressed();
        // No exits without saving, so nothing is started.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btn_no).performClick();
        TestUtil.idle();
        assertTrue(act.isFinishing());
        assertNull(shadowOf(act).getNextStartedActivity());

        // A second editor is needed because the first is already finishing.
        final EditActivity second = TestUtil.openEditor(path);
        second.onBackPressed();
        // Yes saves first and then goes on to the share screen, as the plain save button does.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btn_yes).performClick();
        TestUtil.waitFor(() -> second.isFinishing());
        assertEquals(ShareImageActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesAnOpenMenuFirst() throws Exception {
        EditActivity act = TestUtil.openEditor(TestUtil.writePhoto("p.png"));
        click(act, R.id.act_edit_btn_function_tools);
        // With the tool menu open, back only hides that menu.
        act.onBackPressed();
        assertEquals(View.GONE, act.findViewById(R.id.act_edit_layout_menu_tool).getVisibility());
        // A null latest dialog means back raised no dialog at all in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unreadablePathShowsErrorAndCloses() {
        // When the path points at no file, the editor shows the image error toast and finishes
        // during setup.
        EditActivity act = TestUtil.openEditor("/no/such/photo.png");
        assertEquals(act.getString(R.string.msg_image_error), ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
    }
}
