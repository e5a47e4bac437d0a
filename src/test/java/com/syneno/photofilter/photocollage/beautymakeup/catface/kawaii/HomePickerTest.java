/*
 * Covers the path of a photo from home through the image picker into the editor. It also covers
 * the picker's camera entry, home's exit dialog, the editor's change-photo tool and the picker's
 * builder options. A fake media store provider is registered under MediaStore.AUTHORITY and
 * answers every query with the rows in the static Media.rows, so a test sets those rows before the
 * picker loads. Each activity is built on its own with Robolectric, and each result is passed back
 * to its caller by hand with receiveResult.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii;

import static com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.TestUtil.bitmapOf;
import static com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.TestUtil.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.database.*;
import android.graphics.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.*;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.activity.*;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.imagepicker.activity.*;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.imagepicker.model.*;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class HomePickerTest {

    /**
     * The media store with the given rows of id, name, path and folder.
     */
    public static class Media extends ContentProvider {
        /**
         * The field is static so that a test can fill it before Robolectric creates the provider.
         * It is shared by the whole class and keeps its value until a test replaces it.
         */
        static Object[][] rows = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns follow the projection the picker asks for, so each row must list its
            // values in that same order: id, name, path, folder. The selection and sort order are
            // ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static Object[][] twoFolders() throws Exception {
        // Two photos in two folders, Camera and Download. Column 2 of each row is the file path
        // that the tests compare against.
        Object[][] rows = {{1L, "a.png", TestUtil.writePhoto("a.png"), "Camera"}, {2L, "b.png", TestUtil.writePhoto("b.png"), "Download"}};
        Media.rows = rows;
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        return rows;
    }

    private static ImagePickerActivity openPicker(ShadowActivity.IntentForResult request) {
        return Robolectric.buildActivity(ImagePickerActivity.class, request.intent).setup().get();
    }

    private static void tapItem(Activity picker, int position) {
        GridView grid = picker.findViewById(R.id.image_picker_grid);
        // The item view comes straight from the adapter, so the grid needs no layout pass. The
        // position is also passed as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Runs the work the tap posted to the main looper before the caller asserts.
        TestUtil.idle();
    }

    private static String title(Activity picker) {
        return ((TextView) picker.findViewById(R.id.image_picker_title)).getText().toString();
    }

    private static void returnResult(Activity from, ShadowActivity.IntentForResult request, Activity picker) {
        shadowOf(from).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Home's pick button, answered by granting the storage permissions.
     */
    private static ShadowActivity.IntentForResult pickFromHome(HomeActivity home) {
        click(home, R.id.act_home_btn_pick);
        // Robolectric only records the permission request. The test grants the permissions and
        // calls the result callback itself, passing two GRANTED entries along with the permissions
        // that were asked for.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        return shadowOf(home).getNextStartedActivityForResult();
    }

    @Test
    public void pickFromHomeOpensThePhotoInTheEditor() throws Exception {
        Object[][] rows = twoFolders();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowActivity.IntentForResult request = pickFromHome(home);
        ImagePickerActivity picker = openPicker(request);
        // The picker opens on the folder list.
        assertEquals(home.getString(R.string.title_folder), title(picker));
        // Camera, then the two folders.
        assertEquals(3, ((GridView) picker.findViewById(R.id.image_picker_grid)).getAdapter().getCount());
        // Position 2 is Download, the second folder after the camera entry. Opening it switches
        // the title to the image list.
        tapItem(picker, 2);
        assertEquals(home.getString(R.string.title_select_image), title(picker));
        // Position 1 is expected to be b.png, the only photo in Download.
        tapItem(picker, 1);
        click(picker, R.id.image_picker_done);
        returnResult(home, request, picker);

        // Home answers the picker's result by starting the editor with the chosen path.
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // rows[1][2] is b.png's path.
        assertEquals(rows[1][2], edit.getStringExtra(AppConfig.PUT_URI_FILEPATH_EDITOR));
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        assertEquals(Color.RED, bitmapOf((ImageView) editor.findViewById(R.id.act_edit_cpv)).getPixel(10, 80));
    }

    @Test
    public void cameraEntryReturnsTheNewPhoto() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowActivity.IntentForResult request = pickFromHome(home);
        ImagePickerActivity picker = openPicker(request);
        // Position 0 is the camera entry. It starts a capture intent for a result instead of
        // choosing a file.
        tapItem(picker, 0);
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The test plays the camera: it writes a 30 by 20 green PNG to the output Uri the picker
        // supplied. It then reports RESULT_OK with no data, since the photo is already at that
        // Uri.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap shot = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.GREEN);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
        returnResult(home, request, picker);
        String path = shadowOf(home).getNextStartedActivity().getStringExtra(AppConfig.PUT_URI_FILEPATH_EDITOR);
        // The captured photo's path lies under Pictures/KawaiiPhoto.
        assertTrue(path.contains("/Pictures/KawaiiPhoto/"));
    }

    @Test
    public void backShowsExitDialog() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // No only dismisses the dialog and keeps home open; yes finishes it.
        exit.findViewById(R.id.custom_dialog_btn_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btn_yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void changePhotoReplacesItAndTheToolsStartFromIt() throws Exception {
        EditActivity editor = TestUtil.openEditor(TestUtil.writePhoto("p.png"));
        click(editor, R.id.act_edit_btn_function_tools);
        click(editor, R.id.inc_tool_menu_change);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The change-photo tool opens the picker with request code 51.
        assertEquals(51, request.requestCode);
        ArrayList<Image> chosen = new ArrayList<>();
        String flipped = TestUtil.writePhoto("q.png");
        // The Image arguments are id, name and file path.
        chosen.add(new Image(7, "q.png", flipped));
        // The second photo, with blue on the left: the first, flipped.
        Bitmap blueLeft = BitmapUtils.flipHBitmap(BitmapFactory.decodeFile(flipped));
        try (OutputStream out = new FileOutputStream(flipped)) {
            blueLeft.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This fakes the picker's answer: an intent that carries the chosen images under
        // "selectedImages".
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectedImages", chosen));
        ImageView photo = editor.findViewById(R.id.act_edit_cpv);
        assertEquals(Color.BLUE, bitmapOf(photo).getPixel(10, 80));
        // A counter-clockwise quarter turn carries the blue left edge to the bottom, which shows
        // that the tools start from the new photo and not the first one.
        click(editor, R.id.inc_tool_menu_rotate);
        assertEquals(Color.BLUE, bitmapOf(photo).getPixel(80, 310));

        click(editor, R.id.inc_tool_menu_change);
        // Reopening the picker passes the current photo as "origin", so it starts out ticked.
        ArrayList<Image> origin = shadowOf(editor).getNextStartedActivityForResult().intent.getParcelableArrayListExtra("origin");
        assertEquals(flipped, origin.get(0).getPath());
    }

    @Test
    public void pickerRules() throws Exception {
        Object[][] rows = twoFolders();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Image> origin = new ArrayList<>();
        origin.add(new Image(2, "b.png", (String) rows[1][2]));
        // Folder mode with custom titles, multi-select limited to one image, b preset as chosen,
        // and request code 5.
        ImagePicker.create(host).folderMode(true).folderTitle("F").imageTitle("I").multi().limit(1).origin(origin).start(5);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        ImagePickerActivity picker = openPicker(request);
        // Position 0 here is the Camera folder; opening it shows the image title.
        tapItem(picker, 0);
        assertEquals("I", title(picker));
        // Back from the image list returns to the folder list instead of finishing the picker.
        picker.onBackPressed();
        assertEquals("F", title(picker));
        assertFalse(picker.isFinishing());
        // The limit is 1 and b is ticked from the start: a tap on a shows the message, ticks nothing.
        tapItem(picker, 0);
        // The first tap reopens the Camera folder; this one taps a.png inside it.
        tapItem(picker, 0);
        assertEquals(picker.getString(R.string.msg_limit_image, 1), ShadowToast.getTextOfLatestToast());
        click(picker, R.id.image_picker_done);
        // b stays the only result, since the tap on a was refused.
        ArrayList<Image> result = ImagePicker.getImages(shadowOf(picker).getResultIntent());
        assertEquals(1, result.size());
        assertEquals(rows[1][2], result.get(0).getPath());

        // Single mode returns the first image tapped; no images at all is an empty screen.
        ImagePicker.create(host).single().start(6);
        // Without folder mode the grid lists images directly, so position 0 is a.png.
        ImagePickerActivity single = openPicker(shadowOf(host).getNextStartedActivityForResult());
        tapItem(single, 0);
        assertEquals(rows[0][2], ImagePicker.getImages(shadowOf(single).getResultIntent()).get(0).getPath());
        // With no rows, the provider returns an empty cursor.
        Media.rows = new Object[0][];
        ImagePicker.create(host).single().start(7);
        ImagePickerActivity empty = openPicker(shadowOf(host).getNextStartedActivityForResult());
        // A count of zero shows that this mode adds no camera entry either.
        assertEquals(0, ((GridView) empty.findViewById(R.id.image_picker_grid)).getAdapter().getCount());
    }
}
