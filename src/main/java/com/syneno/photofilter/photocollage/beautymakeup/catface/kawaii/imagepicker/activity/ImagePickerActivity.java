/*
 * Reads its options from the launching Intent, then loads every external image from the media
 * store once, newest first, into a flat list and into a map by bucket name. A single grid shows
 * the results. Its backing list mItems mixes three kinds of item: the CAMERA marker, folder names
 * as Strings and Images. bindItem and clickItem branch on which kind they get. mShownImages tells
 * the folder view apart from an image list, which Back relies on. Each exit that returns images
 * goes through finishWith, so callers read them under EXTRA_SELECTED_IMAGES.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.imagepicker.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.R;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * The picker screen: the device's images from the media store, by folder in folder mode, with a
 * camera entry first when asked. Single mode returns the first image tapped; multi mode ticks up
 * to the limit and returns them with Done.
 */
public class ImagePickerActivity extends AppCompatActivity {
    private static final int REQUEST_CAMERA = 1;
    /**
     * A marker compared by identity, so it can never equal a folder name or an Image in mItems.
     */
    private static final Object CAMERA = new Object();

    private boolean mFolderMode, mMulti;
    private int mLimit;
    private String mFolderTitle, mImageTitle, mImageDirectory;
    /**
     * Ticked images in multi mode, kept in tap order and seeded from the origin extra; entries
     * match by path.
     */
    private final ArrayList<Image> mSelected = new ArrayList<>();
    /**
     * LinkedHashMap keeps the order in which buckets first appear. With the newest-first query,
     * the folder of the most recent image comes first.
     */
    private final LinkedHashMap<String, ArrayList<Image>> mFolders = new LinkedHashMap<>();
    private final ArrayList<Image> mAllImages = new ArrayList<>();
    private final ArrayList<Object> mItems = new ArrayList<>();
    /**
     * The images on screen, or null while the folders are.
     */
    private ArrayList<Image> mShownImages;
    private boolean mShowCamera;
    private File mCameraFile;
    private TextView mTitle;
    private ArrayAdapter<Object> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        Intent intent = getIntent();
        mFolderMode = intent.getBooleanExtra(ImagePicker.EXTRA_FOLDER_MODE, false);
        mFolderTitle = intent.getStringExtra(ImagePicker.EXTRA_FOLDER_TITLE);
        mImageTitle = intent.getStringExtra(ImagePicker.EXTRA_IMAGE_TITLE);
        mMulti = intent.getBooleanExtra(ImagePicker.EXTRA_MULTI, false);
        // Without a limit extra the count is unbounded.
        mLimit = intent.getIntExtra(ImagePicker.EXTRA_LIMIT, Integer.MAX_VALUE);
        mShowCamera = intent.getBooleanExtra(ImagePicker.EXTRA_SHOW_CAMERA, false);
        mImageDirectory = intent.getStringExtra(ImagePicker.EXTRA_IMAGE_DIRECTORY);
        ArrayList<Image> origin = intent.getParcelableArrayListExtra(ImagePicker.EXTRA_ORIGIN);
        if (origin != null) mSelected.addAll(origin);

        mTitle = findViewById(R.id.image_picker_title);
        View done = findViewById(R.id.image_picker_done);
        // Done appears only in multi mode; single mode finishes on the first tap.
        done.setVisibility(mMulti ? View.VISIBLE : View.GONE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(mSelected);
            }
        });
        mAdapter = new ArrayAdapter<Object>(this, R.layout.item_image_picker, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return bindItem(getItem(position), convertView, parent);
            }
        };
        GridView grid = findViewById(R.id.image_picker_grid);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickItem(mItems.get(position));
            }
        });

        // Loading comes before showing because both views read the lists it fills.
        loadImages();
        if (mFolderMode) showFolders();
        else showImages(mAllImages);
    }

    private void loadImages() {
        // The loop below reads these columns by index 0 to 3, so their order here must stay in
        // step with it.
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves both lists empty, so the grid shows only the camera entry, if there
        // is one.
        if (cursor == null) return;
        while (cursor.moveToNext()) {
            Image image = new Image(cursor.getLong(0), cursor.getString(1), cursor.getString(2));
            mAllImages.add(image);
            String folder = cursor.getString(3);
            // Each bucket is created on its first image, so no folder list is ever empty.
            if (!mFolders.containsKey(folder)) mFolders.put(folder, new ArrayList<Image>());
            mFolders.get(folder).add(image);
        }
        cursor.close();
    }

    private void showFolders() {
        mShownImages = null;
        mTitle.setText(mFolderTitle);
        showItems(mFolders.keySet());
    }

    private void showImages(ArrayList<Image> images) {
        mShownImages = images;
        mTitle.setText(mImageTitle);
        showItems(images);
    }

    private void showItems(Collection<?> items) {
        mItems.clear();
        if (mShowCamera) mItems.add(CAMERA);
        mItems.addAll(items);
        mAdapter.notifyDataSetChanged();
    }

    private View bindItem(Object item, View view, ViewGroup parent) {
        if (view == null) view = getLayoutInflater().inflate(R.layout.item_image_picker, parent, false);
        ImageView img = view.findViewById(R.id.item_image_picker_img);
        TextView name = view.findViewById(R.id.item_image_picker_name);
        String path = null;
        if (item == CAMERA) {
            name.setText(R.string.picker_camera);
        } else if (item instanceof String) {
            ArrayList<Image> images = mFolders.get(item);
            // For example, a bucket with 12 images reads name (12), and its newest image is the
            // thumbnail.
            name.setText(item + " (" + images.size() + ")");
            path = images.get(0).getPath();
        } else {
            path = ((Image) item).getPath();
            name.setText(((Image) item).getName());
        }
        // Only ticked images get the orange background; folders, the camera entry and other images
        // are dark grey. A recycled view is always repainted, so no old highlight stays.
        view.setBackgroundColor(item instanceof Image && indexOfSelected((Image) item) >= 0 ? Color.rgb(255, 152, 0) : Color.DKGRAY);
        // Cleared for the camera entry so a recycled view drops its old thumbnail.
        if (path == null) img.setImageDrawable(null);
        else Glide.with(this).load(path).into(img);
        return view;
    }

    private void clickItem(Object item) {
        if (item == CAMERA) {
            openCamera();
        } else if (item instanceof String) {
            // Opening a folder swaps the grid to that folder's images; Back returns to the
            // folders.
            showImages(mFolders.get(item));
        } else if (!mMulti) {
            ArrayList<Image> images = new ArrayList<>();
            images.add((Image) item);
            finishWith(images);
        } else {
            int index = indexOfSelected((Image) item);
            // Tapping a ticked image unticks it. A new image is added only while below the limit.
            // With a limit of 1 and one image ticked, tapping a second image shows the limit toast
            // instead.
            if (index >= 0) {
                mSelected.remove(index);
            } else if (mSelected.size() >= mLimit) {
                Toast.makeText(this, getString(R.string.msg_limit_image, mLimit), Toast.LENGTH_SHORT).show();
            } else {
                mSelected.add((Image) item);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private int indexOfSelected(Image image) {
        for (int i = 0; i < mSelected.size(); i++) {
            // Matching by path rather than by reference makes preselected origin images highlight
            // like the grid's own images.
            if (mSelected.get(i).getPath().equals(image.getPath())) return i;
        }
        return -1;
    }

    /**
     * Takes a photo into Pictures/imageDirectory through the FileProvider.
     */
    private void openCamera() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), mImageDirectory);
        dir.mkdirs();
        mCameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The authority, package name plus .provider, must match a FileProvider the app declares,
        // or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", mCameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write into the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mCameraFile is set only by openCamera, and the exists check skips a result where no file
        // was written. The image gets id 0 because it has no media store row yet.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && mCameraFile != null && mCameraFile.exists()) {
            ArrayList<Image> images = new ArrayList<>();
            images.add(new Image(0, mCameraFile.getName(), mCameraFile.getAbsolutePath()));
            finishWith(images);
        }
    }

    @Override
    public void onBackPressed() {
        // Inside a folder, Back returns to the folder list. Otherwise the activity closes with no
        // result set, which callers see as cancelled.
        if (mFolderMode && mShownImages != null) showFolders();
        else super.onBackPressed();
    }

    private void finishWith(ArrayList<Image> images) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(ImagePicker.EXTRA_SELECTED_IMAGES, images);
        setResult(RESULT_OK, data);
        finish();
    }
}
