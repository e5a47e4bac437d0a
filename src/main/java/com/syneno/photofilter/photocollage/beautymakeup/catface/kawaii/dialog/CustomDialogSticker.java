/*
 * Shows the sticker picker: a row of twelve category icons above a grid of stickers.
 * addStickerMenu inflates one icon per category, loads that category's ObjSticker list into
 * mAllSticker and shows the first category in the grid. Tapping an icon builds a new EffectAdapter
 * over that category's list. Sticker picks go to the IClickEffect and unlock requests go to the
 * IClick from the constructor, and both are handed straight to each adapter. setUnlockAllSticker
 * changes these same lists, so it depends on onCreate having run.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.R;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.adapter.EffectAdapter;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface.IAdLoad;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface.IClick;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface.IClickEffect;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.entity.ObjSticker;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities.AppConfig;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities.AppUtils;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.widget.SharedPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CustomDialogSticker extends BaseDialogSticker {
    private Activity mAct;
    private int widthItem;
    private IClickEffect iClickSticker;
    private IClick unlockAll;

    public CustomDialogSticker(Activity act, int widthItem, IClickEffect iClickSticker, IClick unlockAll) {
        super(act);
        this.mAct = act;
        this.widthItem = widthItem;
        this.iClickSticker = iClickSticker;
        this.unlockAll = unlockAll;
    }

    private ArrayList<ArrayList<ObjSticker>> mAllSticker;
    private GridView mGridSticker;
    private LinearLayout mLayoutStickerList;
    /**
     * Parallel arrays indexed by category: the icon, asset folder and item count at index k belong
     * together, and each array holds twelve entries.
     */
    private int[] mListStickerType = {R.mipmap.sticket_cat_face, R.mipmap.sticker_dog_face, R.mipmap.sticker_rabbit_face, R.mipmap.sticker_mouse_face, R.mipmap.sticker_flush, R.mipmap.sticker_crown, R.mipmap.sticker_glass, R.mipmap.sticker_text, R.mipmap.sticker_other, R.mipmap.sticker_emoji, R.mipmap.sticker_tattoo, R.mipmap.sticker_six_pack};
    private String[] mListStickerPath = {"sticker/1/", "sticker/2/", "sticker/3/", "sticker/4/", "sticker/5/", "sticker/6/", "sticker/7/", "sticker/8/", "sticker/9/", "sticker/10/", "sticker/11/", "sticker/12/"};
    private int[] mListStickerSize = {47, 25, 32, 30, 60, 76, 80, 37, 65, 50, 113, 96};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inc_menu_sticker);
        mAllSticker = new ArrayList<>();
        mLayoutStickerList = findViewById(R.id.inc_sticker_menu_list);
        mGridSticker = findViewById(R.id.inc_sticker_menu_grid);
        setClickClose();
        // Has to follow the list creation and the findViewById calls above, because addStickerMenu
        // uses all three fields.
        addStickerMenu();
        if (AppUtils.checkInternetConnection(mAct))
            AppUtils.callBannerAds(mAct, findViewById(R.id.adView), mAct.getResources().getString(R.string.banner_dialog_sticker_bottom), new IAdLoad() {
                @Override
                public void onLoad() {
                    AppUtils.setHeightAdsBottomZero(findViewById(R.id.adView));
                }
            });
        else
            AppUtils.setHeightAdsBottomZero(findViewById(R.id.adView));
    }

    private void addStickerMenu() {
        // There is no empty entry here, so icon i maps straight to category i; with twelve
        // categories, mAllSticker ends with twelve lists.
        for (int i = 0; i < mListStickerType.length; i++) {
            View v = View.inflate(mAct, R.layout.item_sub_menu, null);
            ImageView icon = v.findViewById(R.id.item_effect_menu_img);
            icon.setImageResource(mListStickerType[i]);
            // Every category is built from the same stored unlock flag, passed in with that
            // category's folder and item count.
            mAllSticker.add(setArrayEffect(SharedPrefs.getInstance().get(AppConfig.PREFS_UNLOCK_STICKER, Boolean.class), mListStickerPath[i], mListStickerSize[i]));
            mLayoutStickerList.addView(v);
            // Points the grid at the first category on every pass, so after the loop the first
            // category is the one shown.
            EffectAdapter effectAdapter = new EffectAdapter(mAct, widthItem, mAllSticker.get(0), iClickSticker, unlockAll);
            mGridSticker.setAdapter(effectAdapter);

            final int pos = i;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pos was copied to a final local above, so each listener opens its own
                    // category.
                    EffectAdapter effectAdapter = new EffectAdapter(mAct, widthItem, mAllSticker.get(pos), iClickSticker, unlockAll);
                    mGridSticker.setAdapter(effectAdapter);
                }
            });
        }
    }

    /**
     * Marks each loaded sticker unlocked, refreshes the grid's current adapter, and stores the
     * unlock flag and today's date as yyyyMMdd. The adapters share these ObjSticker objects, so
     * categories opened later also appear unlocked. The cast holds because addStickerMenu only
     * sets EffectAdapter instances on the grid.
     */
    public void setUnlockAllSticker() {
        for (int i = 0; i < mAllSticker.size(); i++) {
            for (int j = 0; j < mAllSticker.get(i).size(); j++) {
                mAllSticker.get(i).get(j).setLock(false);
                ((EffectAdapter) mGridSticker.getAdapter()).notifyDataSetChanged();
                SharedPrefs.getInstance().put(AppConfig.PREFS_UNLOCK_STICKER, true);
                String currentTime = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
                SharedPrefs.getInstance().put(AppConfig.PREFS_UNLOCK_STICKER_Expired_Time, currentTime);
            }
        }
    }
}
