/*
 * Each option method stores one extra on a single Intent aimed at ImagePickerActivity and returns
 * the builder for chaining. start launches that Intent for a result from the stored activity.
 * Options that are never set fall back to the defaults ImagePickerActivity reads, such as no
 * folder mode and an unlimited count.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.imagepicker.model.Image;

import java.util.ArrayList;

/**
 * Builds the request of the picker screen. The chosen images come back to onActivityResult;
 * getImages reads them.
 */
public class ImagePicker {
    /**
     * These keys are shared with ImagePickerActivity, which reads the same constants. They are
     * package-private, so only this package uses them.
     */
    static final String EXTRA_FOLDER_MODE = "folderMode";
    static final String EXTRA_FOLDER_TITLE = "folderTitle";
    static final String EXTRA_IMAGE_TITLE = "imageTitle";
    static final String EXTRA_MULTI = "multi";
    static final String EXTRA_LIMIT = "limit";
    static final String EXTRA_SHOW_CAMERA = "showCamera";
    static final String EXTRA_IMAGE_DIRECTORY = "imageDirectory";
    static final String EXTRA_ORIGIN = "origin";
    static final String EXTRA_SELECTED_IMAGES = "selectedImages";

    private final Activity mActivity;
    private final Intent mIntent;

    private ImagePicker(Activity activity) {
        mActivity = activity;
        mIntent = new Intent(activity, ImagePickerActivity.class);
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker folderMode(boolean folderMode) {
        mIntent.putExtra(EXTRA_FOLDER_MODE, folderMode);
        return this;
    }

    public ImagePicker folderTitle(String title) {
        mIntent.putExtra(EXTRA_FOLDER_TITLE, title);
        return this;
    }

    public ImagePicker imageTitle(String title) {
        mIntent.putExtra(EXTRA_IMAGE_TITLE, title);
        return this;
    }

    /**
     * single and multi write the same key, so whichever is called last wins.
     */
    public ImagePicker single() {
        mIntent.putExtra(EXTRA_MULTI, false);
        return this;
    }

    public ImagePicker multi() {
        mIntent.putExtra(EXTRA_MULTI, true);
        return this;
    }

    /**
     * Read only in multi mode, where it caps the number of ticked images.
     */
    public ImagePicker limit(int limit) {
        mIntent.putExtra(EXTRA_LIMIT, limit);
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        mIntent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        return this;
    }

    public ImagePicker imageDirectory(String directory) {
        mIntent.putExtra(EXTRA_IMAGE_DIRECTORY, directory);
        return this;
    }

    /**
     * These images start out ticked in the picker.
     */
    public ImagePicker origin(ArrayList<Image> images) {
        mIntent.putParcelableArrayListExtra(EXTRA_ORIGIN, images);
        return this;
    }

    public void start(int requestCode) {
        mActivity.startActivityForResult(mIntent, requestCode);
    }

    /**
     * The images of a picker result, or null when there are none.
     */
    public static ArrayList<Image> getImages(Intent data) {
        return data == null ? null : data.<Image>getParcelableArrayListExtra(EXTRA_SELECTED_IMAGES);
    }
}
