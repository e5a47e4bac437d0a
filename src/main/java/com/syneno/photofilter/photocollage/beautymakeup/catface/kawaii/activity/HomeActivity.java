/*
 * Starts the photo flow. The pick button checks both storage permissions and requests them
 * together when any is missing; once all are granted it opens ImagePicker, either directly or from
 * onRequestPermissionsResult. The first chosen image's path then starts EditActivity under
 * PUT_URI_FILEPATH_EDITOR.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.R;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.dialog.CustomDialogExit;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.imagepicker.activity.ImagePicker;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.imagepicker.model.Image;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities.AppConfig;

import java.util.ArrayList;

/**
 * Picks a photo, after asking for the storage permissions, and opens it in the editor.
 */
public class HomeActivity extends BaseAppCompat {
    private static final int REQUEST_PERMISSION = 10;
    private static final int REQUEST_PICK = 11;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Holds the last successful pick, which is passed to the picker as origin so the picker opens
     * with that image already ticked.
     */
    private ArrayList<Image> mChooseImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.act_home_btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String permission : PERMISSIONS) {
                    if (ContextCompat.checkSelfPermission(HomeActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(HomeActivity.this, PERMISSIONS, REQUEST_PERMISSION);
                        // Returning here leaves pickImage to onRequestPermissionsResult, which
                        // runs after the user answers.
                        return;
                    }
                }
                pickImage();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults means the request was interrupted. A single denial among the
        // results also ends it without opening the picker.
        if (requestCode != REQUEST_PERMISSION || grantResults.length == 0) return;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        pickImage();
    }

    private void pickImage() {
        // multi() after single() overwrites the same extra, so the picker runs in multi mode with
        // a Done button and a limit of one. Because the previous pick arrives preselected, the
        // user must untick it before ticking another image.
        ImagePicker.create(this)
            .folderMode(true)
            .folderTitle(getResources().getString(R.string.title_folder))
            .imageTitle(getResources().getString(R.string.title_select_image))
            .single()
            .multi()
            .limit(1)
            .showCamera(true)
            .imageDirectory(getResources().getString(R.string.image_directory))
            .origin(mChooseImages)
            .start(REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getImages returns null for a null data Intent, as on cancel, and the check below covers
        // that case.
        ArrayList<Image> images = ImagePicker.getImages(data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && images != null && !images.isEmpty()) {
            mChooseImages = images;
            Intent intent = new Intent(this, EditActivity.class);
            // Only the first image's path goes to the editor.
            intent.putExtra(AppConfig.PUT_URI_FILEPATH_EDITOR, images.get(0).getPath());
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; the exit dialog decides.
        new CustomDialogExit(this).show();
    }
}
