/*
 * Drives the editor's text dialog on a fresh 200 x 100 photo: before each test the editor opens,
 * the text function is tapped, and the dialog and its input field are kept. The tests cover
 * styling, colouring and adding text as a sticker, blank text, the size bounds, the locked fonts,
 * and the colour picker's input checks and cancel. The text dialog is hidden while the colour
 * picker is open and shows again after OK or Cancel.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii;

import static com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.TestUtil.click;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.*;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.DialogFragment;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.activity.*;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.entity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {
    private EditActivity act;
    private Dialog dialog;
    private EditText text;

    @Before
    public void openTextDialog() throws Exception {
        act = TestUtil.openEditor(TestUtil.writePhoto("p.png"));
        click(act, R.id.act_edit_btn_function_text);
        // The dialog that the text button just showed; every field lookup below relies on it being
        // the text dialog.
        dialog = ShadowDialog.getLatestDialog();
        text = dialog.findViewById(R.id.inc_text_menu_text);
    }

    private void tap(int id) {
        dialog.findViewById(id).performClick();
        // Idling runs the work posted by the click before the test asserts anything.
        TestUtil.idle();
    }

    private View openPicker() {
        tap(R.id.inc_text_menu_color);
        assertFalse(dialog.isShowing());
        // The picker is a DialogFragment found by its tag, and requireView throws if its view has
        // not been created.
        return ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("colorDialog1")).requireView();
    }

    @Test
    public void styledColouredTextBecomesASticker() {
        text.setText("Hi");
        GridView fonts = dialog.findViewById(R.id.inc_text_menu_text_grid);
        // The first font cell is built straight from the adapter and its name is clicked; index 0
        // is one of the two unlocked fonts.
        fonts.getAdapter().getView(0, null, fonts).findViewById(R.id.item_typeface_name).performClick();
        tap(R.id.inc_text_menu_size_plus);
        tap(R.id.inc_text_menu_type_bold);
        tap(R.id.inc_text_menu_align_center);
        assertTrue(text.getTypeface().isBold());
        assertEquals(Gravity.CENTER, text.getGravity());

        View picker = openPicker();
        ((EditText) picker.findViewById(R.id.color_edit_red)).setText("200");
        // Typing a value into the red field moves the red seek bar to match.
        assertEquals(200, ((SeekBar) picker.findViewById(R.id.color_seek_red)).getProgress());
        picker.findViewById(R.id.color_btn_ok).performClick();
        TestUtil.idle();
        assertTrue(dialog.isShowing());
        // OK applies the picked colour, red 200 with green and blue 0, to the dialog's text.
        assertEquals(Color.rgb(200, 0, 0), text.getCurrentTextColor());

        tap(R.id.inc_text_menu_add);
        // 400 ms covers the 300 ms delay before the sticker is added.
        TestUtil.idleFor(400);
        ViewGroup content = act.findViewById(R.id.act_edit_layout_content);
        assertEquals(1, content.getChildCount());
        EditText drawn = act.findViewById(R.id.act_edit_text_add);
        assertEquals("Hi", drawn.getText().toString());
        assertEquals(16f, drawn.getTextSize(), 0.01f);
        // Scanning every rendered pixel for the exact picked colour checks that the text was drawn
        // in that colour, not only set on the view.
        Bitmap sticker = PickerDialogsTest.render(content);
        boolean red = false;
        for (int x = 0; x < sticker.getWidth() && !red; x++)
            for (int y = 0; y < sticker.getHeight() && !red; y++)
                red = sticker.getPixel(x, y) == Color.rgb(200, 0, 0);
        assertTrue(red);
    }

    @Test
    public void emptyTextAddsNothing() {
        // Text of only spaces counts as empty, so nothing is added even after the delay.
        text.setText("   ");
        tap(R.id.inc_text_menu_add);
        TestUtil.idleFor(400);
        assertEquals(0, ((ViewGroup) act.findViewById(R.id.act_edit_layout_content)).getChildCount());
    }

    @Test
    public void sizeStaysBetween5And40() {
        // Both loops tap more times than the range needs, so the size must stop at 40 and then at
        // 5.
        for (int i = 0; i < 30; i++) tap(R.id.inc_text_menu_size_plus);
        assertEquals(40f, text.getTextSize(), 0.01f);
        for (int i = 0; i < 40; i++) tap(R.id.inc_text_menu_size_minus);
        assertEquals(5f, text.getTextSize(), 0.01f);
    }

    @Test
    public void lastEightFontsAreLockedAndGoToUnlock() {
        GridView fonts = dialog.findViewById(R.id.inc_text_menu_text_grid);
        ListAdapter adapter = fonts.getAdapter();
        assertEquals(10, adapter.getCount());
        // Items 0 and 1 are free and items 2 to 9 are locked.
        for (int i = 0; i < 10; i++) assertEquals(i >= 2, ((ObjSticker) adapter.getItem(i)).isLock());
        Typeface before = text.getTypeface();
        View locked = adapter.getView(9, null, fonts);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.item_typeface_lock).getVisibility());
        locked.findViewById(R.id.item_typeface_name).performClick();
        // Tapping a locked font leaves the typeface unchanged and opens a different dialog
        // instead.
        assertEquals(before, text.getTypeface());
        assertTrue(ShadowDialog.getLatestDialog() != dialog);
    }

    @Test
    public void badColourValuesShowErrorAndCancelKeepsTheText() {
        text.setTextColor(Color.BLUE);
        View picker = openPicker();
        EditText green = picker.findViewById(R.id.color_edit_green);
        SeekBar seek = picker.findViewById(R.id.color_seek_green);
        green.setText("120");
        // Each of 300, a letter and a negative number shows the RGB error toast and leaves the
        // seek bar at the last good value, 120.
        for (String bad : new String[]{"300", "a", "-1"}) {
            ShadowToast.reset();
            green.setText(bad);
            assertEquals(act.getString(R.string.rgb_error), ShadowToast.getTextOfLatestToast());
            assertEquals(120, seek.getProgress());
        }
        picker.findViewById(R.id.color_btn_cancel).performClick();
        TestUtil.idle();
        assertTrue(dialog.isShowing());
        // Cancel keeps the colour the text had before the picker opened.
        assertEquals(Color.BLUE, text.getCurrentTextColor());
    }
}
