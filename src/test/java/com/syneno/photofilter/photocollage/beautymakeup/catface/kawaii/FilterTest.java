/*
 * Checks the filter screen's round trip from the editor. The editor starts the filter screen for a
 * result with request code 100. The test builds that activity from the started intent, taps a
 * filter and a button, and then feeds the result code and intent back to the editor by hand with
 * receiveResult.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii;

import static com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.TestUtil.bitmapOf;
import static com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.TestUtil.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.*;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    /**
     * Opens the filter screen from the editor, taps the filter at that index (-1: none), presses
     * the button, and hands the result back to the editor.
     */
    private static void filter(EditActivity edit, int index, int button) {
        click(edit, R.id.act_edit_btn_function_filter);
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, request.intent).setup().get();
        // Index -1 skips the tap, so the button acts on the filter screen's starting state.
        if (index >= 0) ((LinearLayout) filter.findViewById(R.id.act_filter_list)).getChildAt(index).performClick();
        click(filter, button);
        assertTrue(filter.isFinishing());
        // The request intent tells the editor which pending request this result answers.
        shadowOf(edit).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    @Test
    public void monoReachesTheEditorAndTheTools() throws Exception {
        EditActivity edit = TestUtil.openEditor(TestUtil.writePhoto("p.png"));
        filter(edit, 1, R.id.act_filter_apply);
        ImageView photo = edit.findViewById(R.id.act_edit_cpv);
        int grey = bitmapOf(photo).getPixel(10, 80);
        // Filter 1 turns the photo grey: its three channels agree within one step.
        assertEquals(Color.red(grey), Color.green(grey), 1);
        assertEquals(Color.red(grey), Color.blue(grey), 1);
        // The rotate tool must start from the filtered photo. A counter-clockwise quarter turn
        // carries the old left edge, where (10, 80) was sampled, to the bottom near (80, 310).
        click(edit, R.id.inc_tool_menu_rotate);
        assertEquals(160, bitmapOf(photo).getWidth());
        assertEquals(grey, bitmapOf(photo).getPixel(80, 310));
    }

    @Test
    public void backLeavesThePhoto() throws Exception {
        EditActivity edit = TestUtil.openEditor(TestUtil.writePhoto("p.png"));
        filter(edit, 1, R.id.act_filter_back);
        // Back returns without applying the filter, so the left edge stays red even though filter
        // 1 was tapped.
        assertEquals(Color.RED, bitmapOf((ImageView) edit.findViewById(R.id.act_edit_cpv)).getPixel(10, 80));
    }
}
