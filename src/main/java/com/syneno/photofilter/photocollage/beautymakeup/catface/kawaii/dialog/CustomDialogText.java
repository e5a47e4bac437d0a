/*
 * Lets the user type text, choose its font, size, style, alignment and color, and pass the result
 * to the edit screen. onCreate wires each control to this dialog's onClick and fills the font grid
 * through addTypeFace. addTypeFace lists the font assets with getListFont and loads a Typeface
 * when a font is tapped. The picked font is kept in mTypeFace so that the normal style can go back
 * to it after bold or italic. The add button passes the trimmed text, current typeface, size and
 * color to the IClickAddText callback without closing the dialog.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.R;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.activity.EditActivity;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.adapter.TypeFaceAdapter;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface.IClick;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface.IClickAddText;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface.IClickEffect;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.entity.ObjSticker;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities.AppConfig;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.widget.SharedPrefs;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CustomDialogText extends BaseDialogSticker implements View.OnClickListener {
    private EditActivity mAct;
    private ArrayList<ObjSticker> mAllTextFont;
    private GridView mGridTypeFace;
    private Typeface mTypeFace;
    private EditText mEdtText;
    /**
     * Size in scaled pixels, because one-argument setTextSize uses sp. The plus and minus buttons
     * keep it between 5 and 40, and it starts at 15.
     */
    private float mTextSize = 15;
    private IClickAddText iAddText;
    private IClick unlockAll;
    private TypeFaceAdapter mTypeFaceAdapter;

    public CustomDialogText(EditActivity act, IClickAddText iAddText, IClick unlockAll) {
        super(act);
        mAct = act;
        this.iAddText = iAddText;
        this.unlockAll = unlockAll;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inc_text_menu);
        mAllTextFont = new ArrayList<>();
        mGridTypeFace = findViewById(R.id.inc_text_menu_text_grid);
        mEdtText = findViewById(R.id.inc_text_menu_text);
        mEdtText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEdtText.setTextSize(mTextSize);
        findViewById(R.id.inc_text_menu_color).setOnClickListener(this);
        findViewById(R.id.inc_text_menu_size_plus).setOnClickListener(this);
        findViewById(R.id.inc_text_menu_size_minus).setOnClickListener(this);
        findViewById(R.id.inc_text_menu_align_left).setOnClickListener(this);
        findViewById(R.id.inc_text_menu_align_right).setOnClickListener(this);
        findViewById(R.id.inc_text_menu_align_center).setOnClickListener(this);
        findViewById(R.id.inc_text_menu_type_normal).setOnClickListener(this);
        findViewById(R.id.inc_text_menu_type_bold).setOnClickListener(this);
        findViewById(R.id.inc_text_menu_type_italic).setOnClickListener(this);
        findViewById(R.id.inc_text_menu_type_bold_italic).setOnClickListener(this);
        findViewById(R.id.inc_text_menu_add).setOnClickListener(this);
        ImageView imgClose = findViewById(R.id.inc_menu_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the done action to the field before closing, the same step the add button
                // takes before it reports the text.
                mEdtText.onEditorAction(EditorInfo.IME_ACTION_DONE);
                CustomDialogText.this.dismiss();
            }
        });
        addTypeFace();
    }

    /**
     * The color button only calls openColorPicker on the activity, so a picked color reaches the
     * field through this public method.
     */
    public void processPickColor(int color) {
        mEdtText.setTextColor(color);
    }

    /**
     * Builds one ObjSticker per file name in the font asset folder, in the order the asset listing
     * returns them, and every entry is unlocked when isUnlock is true. With 20 fonts and isUnlock
     * false, indexes 0 to 11 are unlocked and 12 to 19 are locked. With 8 or fewer fonts, i <
     * length - 8 never holds, so every font is locked. On an IOException, whatever was built so
     * far is returned, which may be an empty list.
     */
    private ArrayList<ObjSticker> getListFont(boolean isUnlock) {
        ArrayList<ObjSticker> font = new ArrayList<>();
        try {
            String[] list = mAct.getAssets().list("font");
            for (int i = 0; i < list.length; i++) {
                if (isUnlock)
                    font.add(new ObjSticker(list[i], false));
                else {
                    // the last 8 fonts stay locked until unlocked
                    if (i < list.length - 8)
                        font.add(new ObjSticker(list[i], false));
                    else
                        font.add(new ObjSticker(list[i], true));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return font;
    }

    private void addTypeFace() {
        // The stored unlock flag decides which fonts start out locked.
        mAllTextFont = getListFont(SharedPrefs.getInstance().get(AppConfig.PREFS_UNLOCK_TEXT, Boolean.class));
        mTypeFaceAdapter = new TypeFaceAdapter(mAct, mAllTextFont, new IClickEffect() {
            @Override
            public void onClick(String path) {
                // path is the bare file name from getListFont, so PATH_FONT must name the folder
                // listed there.
                mTypeFace = Typeface.createFromAsset(mAct.getAssets(), AppConfig.PATH_FONT + path);
                mEdtText.setTypeface(mTypeFace);
            }
        }, unlockAll);
        mGridTypeFace.setAdapter(mTypeFaceAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inc_text_menu_color:
                mAct.openColorPicker();
                break;
            case R.id.inc_text_menu_size_plus:
                // Caps the size at 40: from 15 one tap gives 16, and at 40 it stays at 40.
                mTextSize = mTextSize >= 40 ? 40 : mTextSize + 1;
                mEdtText.setTextSize(mTextSize);
                break;
            case R.id.inc_text_menu_size_minus:
                // Floors the size at 5: from 15 one tap gives 14, and at 5 it stays at 5.
                mTextSize = mTextSize <= 5 ? 5 : mTextSize - 1;
                mEdtText.setTextSize(mTextSize);
                break;
            case R.id.inc_text_menu_type_normal:
                // Returns to the picked font with no style applied; before any font is picked,
                // mTypeFace is still null.
                mEdtText.setTypeface(mTypeFace);
                break;
            case R.id.inc_text_menu_type_bold:
                // Bold, italic and bold italic are applied to the field's current typeface, not to
                // mTypeFace, so normal is the way back to the unstyled font.
                mEdtText.setTypeface(mEdtText.getTypeface(), Typeface.BOLD);
                break;
            case R.id.inc_text_menu_type_italic:
                mEdtText.setTypeface(mEdtText.getTypeface(), Typeface.ITALIC);
                break;
            case R.id.inc_text_menu_type_bold_italic:
                mEdtText.setTypeface(mEdtText.getTypeface(), Typeface.BOLD_ITALIC);
                break;
            case R.id.inc_text_menu_align_left:
                mEdtText.setGravity(Gravity.LEFT);
                mEdtText.setTypeface(mEdtText.getTypeface());
                break;
            case R.id.inc_text_menu_align_right:
                mEdtText.setGravity(Gravity.RIGHT);
                mEdtText.setTypeface(mEdtText.getTypeface());
                break;
            case R.id.inc_text_menu_align_center:
                mEdtText.setGravity(Gravity.CENTER);
                mEdtText.setTypeface(mEdtText.getTypeface());
                break;
            case R.id.inc_text_menu_add:
                mEdtText.onEditorAction(EditorInfo.IME_ACTION_DONE);
                // The text is trimmed before it is passed on, and the dialog stays open after
                // adding; only the close icon dismisses it.
                iAddText.onClick(mEdtText.getText().toString().trim(), mEdtText.getTypeface(), mTextSize, mEdtText.getCurrentTextColor());
                break;
        }
    }


    /**
     * Unlocks each font, refreshes the font grid, and stores the unlock flag with today's date as
     * yyyyMMdd. It needs onCreate to have run first, because mAllTextFont and mTypeFaceAdapter are
     * set there.
     */
    public void setUnlockAllText() {
        for (int i = 0; i < mAllTextFont.size(); i++) {
            mAllTextFont.get(i).setLock(false);
            mTypeFaceAdapter.notifyDataSetChanged();
            SharedPrefs.getInstance().put(AppConfig.PREFS_UNLOCK_TEXT, true);
            String currentTime = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
            SharedPrefs.getInstance().put(AppConfig.PREFS_UNLOCK_TEXT_Expired_Time, currentTime);
        }
    }
}
