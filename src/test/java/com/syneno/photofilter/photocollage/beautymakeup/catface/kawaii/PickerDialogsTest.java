/*
 * Exercises the editor's overlay dialogs: picture-in-picture masks, effects, frames and stickers.
 * It also checks how BaseDialogSticker marks items locked. The helper pick opens a dialog from an
 * editor button, finds the first grid item whose lock flag matches, and clicks its image. In the
 * cases asserted, that click both applies the item and closes the dialog. Sticker behaviour is
 * checked by rendering the content layout into a bitmap and reading alpha or red at chosen points,
 * while raw touch events move, scale, turn, raise and delete stickers.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii;

import static com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.TestUtil.bitmapOf;
import static com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.TestUtil.click;
import static org.junit.Assert.*;

import android.app.*;
import android.graphics.*;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.activity.*;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.adapter.*;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.dialog.*;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.entity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PickerDialogsTest {

    /**
     * Opens the dialog of the editor's button and taps the first item of the shown category that
     * is locked, or free.
     */
    static Dialog pick(EditActivity act, int button, int grid, boolean locked) {
        click(act, button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView gridView = dialog.findViewById(grid);
        EffectAdapter adapter = (EffectAdapter) gridView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every caller here asks for a free item, with locked set to false.
            if (adapter.getItem(i).isLock() == locked) {
                // The click goes to the image inside a freshly made item view, so the handler that
                // the adapter binds there runs without any grid layout.
                adapter.getView(i, null, gridView).findViewById(R.id.item_effect_img).performClick();
                TestUtil.idle();
                return dialog;
            }
        }
        // Raised when no item in the shown category has the requested lock state.
        throw new AssertionError("no such item");
    }

    static Bitmap render(View view) {
        // Draws the view at its laid-out size. createBitmap throws if that width or height is
        // zero, so the view must already be laid out.
        Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bm));
        return bm;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are both the current uptime, and the meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void drag(View view, float x0, float y0, float x1, float y1) {
        // Down, a single move straight to the end point, then up: the view sees one jump, not a
        // path.
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    @Test
    public void pipCutShowsThePhotoThroughItsMask() throws Exception {
        EditActivity act = TestUtil.openEditor(TestUtil.writePhoto("p.png"));
        Dialog dialog = pick(act, R.id.act_edit_btn_function_pip, R.id.inc_pip_menu_grid, false);
        assertFalse(dialog.isShowing());
        ImageView cut = act.findViewById(R.id.iv_mask_cut);
        assertEquals(View.VISIBLE, cut.getVisibility());
        Bitmap hole = bitmapOf(cut);
        // The cut mask is clear at its middle, where the photo shows through, and opaque near its
        // corner.
        assertEquals(0, Color.alpha(hole.getPixel(hole.getWidth() / 2, hole.getHeight() / 2)));
        assertEquals(255, Color.alpha(hole.getPixel(2, 2)));
        assertNotNull(bitmapOf((ImageView) act.findViewById(R.id.iv_mask_visible)));

        // Category 0 of the pip list removes the mask, and both mask views are hidden.
        click(act, R.id.act_edit_btn_function_pip);
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.inc_pip_menu_list)).getChildAt(0).performClick();
        assertEquals(View.GONE, cut.getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.iv_mask_visible).getVisibility());
    }

    @Test
    public void effectAndFrameOverlaysFollowTheirSliders() throws Exception {
        EditActivity act = TestUtil.openEditor(TestUtil.writePhoto("p.png"));
        // Each row lists the button, grid, category list, overlay view and alpha slider of one
        // overlay kind.
        int[][] kinds = {
            {R.id.act_edit_btn_function_effect, R.id.inc_effect_menu_grid, R.id.inc_effect_menu_list, R.id.act_edit_layout_effect, R.id.act_edit_slider_effect_alpha},
            {R.id.act_edit_btn_function_frame, R.id.inc_frame_menu_grid, R.id.inc_frame_menu_list, R.id.act_edit_layout_frame, R.id.act_edit_slider_frame_alpha}};
        for (int[] kind : kinds) {
            pick(act, kind[0], kind[1], false);
            ImageView overlay = act.findViewById(kind[3]);
            assertEquals(View.VISIBLE, overlay.getVisibility());
            assertNotNull(overlay.getDrawable());
            assertEquals(View.VISIBLE, act.findViewById(R.id.act_edit_layout_menu_tool).getVisibility());
            ((SeekBar) act.findViewById(kind[4])).setProgress(40);
            // The test expects alpha to be progress over 100, so 40 gives 0.4.
            assertEquals(0.4f, overlay.getAlpha(), 0.001f);

            click(act, kind[0]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            LinearLayout categories = dialog.findViewById(kind[2]);
            GridView grid = dialog.findViewById(kind[1]);
            // The adapter is kept so that its identity can be compared.
            Object first = grid.getAdapter();
            // Category 2 swaps in a new adapter for the grid.
            categories.getChildAt(2).performClick();
            assertTrue(grid.getAdapter() != first);
            // Category 0 clears the overlay and closes the dialog.
            categories.getChildAt(0).performClick();
            assertEquals(View.GONE, overlay.getVisibility());
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void stickerMovesScalesTurnsTopsAndDeletes() throws Exception {
        EditActivity act = TestUtil.openEditor(TestUtil.writePhoto("p.png"));
        ViewGroup content = act.findViewById(R.id.act_edit_layout_content);
        assertEquals(0, content.getChildCount());
        pick(act, R.id.act_edit_btn_function_sticker, R.id.inc_sticker_menu_grid, false);
        TestUtil.idleFor(100);
        assertEquals(1, content.getChildCount());
        View sticker = content.getChildAt(0);
        // 96 px asset centred on the 320 px square: its coloured inner square spans 128 to 192,
        // and the delete handle (red) shows on its top-left corner at 112.
        assertEquals(0, Color.alpha(render(content).getPixel(120, 160)));
        assertTrue(Color.red(render(content).getPixel(112, 112)) > 200);

        // Moving by (20, 10) shifts the inner square to 148 through 212 across and 138 through 202
        // down. x 140 falls outside it and x 150 inside.
        drag(content, 160, 160, 180, 170);
        Bitmap moved = render(content);
        assertEquals(0, Color.alpha(moved.getPixel(140, 180)));
        assertEquals(255, Color.alpha(moved.getPixel(150, 180)));

        // Bottom-right handle, now at (228, 218): twice as far from the centre doubles it.
        drag(content, 228, 218, 276, 266);
        // At double size the inner square spans 116 through 244 across and 106 through 234 down
        // around the centre (180, 170), so (120, 140) is inside.
        assertEquals(255, Color.alpha(render(content).getPixel(120, 140)));
        // A quarter turn about the centre keeps the square on itself; 45 degrees does not.
        drag(content, 276, 266, 180, 170 + 96 * 1.4142f);
        // The handle stays 96√2 from the centre, so the size is kept, and it moves from the
        // diagonal to straight below, which is a 45 degree turn. The point 60 px up and left of
        // the centre lies about 85 px out along the diagonal. It was inside before the turn but is
        // now past the inner square's side at 64.
        assertEquals(0, Color.alpha(render(content).getPixel(180 - 60, 170 - 60)));

        // A second sticker on top takes the edit; a tap on the first outside the second hands
        // the edit back to the first.
        pick(act, R.id.act_edit_btn_function_sticker, R.id.inc_sticker_menu_grid, false);
        // Gives the new sticker time to be added and laid out.
        TestUtil.idleFor(100);
        View second = content.getChildAt(1);
        assertTrue(Color.red(render(second).getPixel(112, 112)) > 200);
        // A tap with no movement, on the first sticker but outside the second.
        drag(content, 60, 170, 60, 170);
        // The second sticker's delete handle no longer draws, since it has lost the edit.
        assertEquals(0, Color.alpha(render(second).getPixel(112, 112)));
        // The first's top handle, its top-right corner turned to (316, 170), brings it on top.
        drag(content, 315, 170, 315, 170);
        // Brought to the top means it is now the last child.
        assertSame(sticker, content.getChildAt(1));
        // Its delete handle, the top-left corner now at (180, 34), removes it.
        drag(content, 180, 35, 180, 35);
        // Only the second sticker remains.
        assertEquals(1, content.getChildCount());
        assertSame(second, content.getChildAt(0));
    }

    @Test
    public void setArrayEffectLocksTheLastItemsBySize() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        BaseDialogSticker dialog = new BaseDialogSticker(act);
        // Each pair is the item count and the expected number of locked items. The locked items
        // are the highest-numbered ones; for 36 items, files 27 through 36 are locked.
        int[][] sizeLocked = {{36, 10}, {25, 6}, {17, 6}, {16, 4}, {3, 3}};
        for (int[] c : sizeLocked) {
            ArrayList<ObjSticker> items = dialog.setArrayEffect(false, "effect/1/", c[0]);
            assertEquals(c[0], items.size());
            int locked = 0;
            for (ObjSticker item : items) {
                int n = Integer.parseInt(item.getPathImage().replace("effect/1/", "").replace(".png", ""));
                if (item.isLock()) {
                    locked++;
                    assertTrue(n > c[0] - c[1]);
                }
            }
            assertEquals(c[1], locked);
        }
        // When the first argument is true, no item is locked.
        for (ObjSticker item : dialog.setArrayEffect(true, "effect/1/", 36)) assertFalse(item.isLock());
    }
}
