/*
 * Shows a picker of effect categories: a row of category thumbnails above a grid of the chosen
 * category's items. A leading entry hides the effect image on the edit screen and closes the
 * dialog. onCreate builds one lock-flagged item list per category up front, stores them in
 * mAllEffect in the order of the parallel arrays, and shows the first category. Picking a
 * thumbnail swaps in a fresh EffectAdapter over the stored list, so lock changes made by
 * setUnlockAllEffect appear whenever a category is reopened.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.R;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.activity.EditActivity;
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
import java.util.Date;

public class CustomDialogEffect extends BaseDialogSticker {

    private EditActivity mAct;

    private IClickEffect iClickEffect;
    private IClick unlockAll;

    private LinearLayout mLayoutEffectList;
    private GridView mGridEffect;
    private ArrayList<ArrayList<ObjSticker>> mAllEffect;

    private int widthItem;

    /**
     * Thumbnails, asset folders and item counts are parallel arrays: index k in each describes the
     * same category, so the three must stay the same length.
     */
    private int[] mListEffectType = {R.mipmap.effect_pixel_1, R.mipmap.effect_pixel_2, R.mipmap.effect_heart, R.mipmap.effect_buble, R.mipmap.effect_other};
    private String[] mListEffectPath = {"effect/1/", "effect/2/", "effect/3/", "effect/4/", "effect/5/"};
    /**
     * Every count here is above 25, so when effects are not unlocked, setArrayEffect locks the
     * last 10 of each category. For example, 30 leaves 20 unlocked.
     */
    private int[] mListEffectSize = {36, 36, 30, 40, 40};

    public CustomDialogEffect(EditActivity app, int width, IClickEffect iClick, IClick iUnlockAll) {
        super(app);
        this.mAct = app;
        this.widthItem = width;
        this.iClickEffect = iClick;
        this.unlockAll = iUnlockAll;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inc_menu_effect);

        mAllEffect = new ArrayList<>();


        mLayoutEffectList = findViewById(R.id.inc_effect_menu_list);
        mGridEffect = findViewById(R.id.inc_effect_menu_grid);

        setClickClose();
        addEffectMenu();

        // AppUtils.setHeightAdsBottomZero is applied to the ad view in both branches: online it
        // runs from the banner's load callback, offline it runs straight away.
        if (AppUtils.checkInternetConnection(mAct)) {
            AppUtils.callBannerAds(mAct, findViewById(R.id.adView), mAct.getResources().getString(R.string.banner_dialog_effect_bottom), new IAdLoad() {
                @Override
                public void onLoad() {
                    AppUtils.setHeightAdsBottomZero(findViewById(R.id.adView));
                }
            });
        } else {
            AppUtils.setHeightAdsBottomZero(findViewById(R.id.adView));
        }
    }

    private void addEffectMenu() {
        // The loop runs once more than there are categories because position 0 is the "none"
        // entry. Position i maps to category i - 1, so with five categories, positions 1 to 5 read
        // mAllEffect entries 0 to 4.
        for (int i = 0; i < mListEffectType.length + 1; i++) {
            View view = View.inflate(mAct, R.layout.item_sub_menu, null);
            ImageView imgEffect = view.findViewById(R.id.item_effect_menu_img);
            if (i == 0) {
                imgEffect.setImageResource(R.mipmap.no_image_grid);
            } else {
                imgEffect.setImageResource(mListEffectType[i - 1]);
                // The unlock preference is read once per category at build time; later changes
                // reach these lists only through setUnlockAllEffect.
                mAllEffect.add(setArrayEffect(SharedPrefs.getInstance().get(AppConfig.PREFS_UNLOCK_EFFECT, Boolean.class), mListEffectPath[i - 1], mListEffectSize[i - 1]));
            }
            mLayoutEffectList.addView(view);

            // Copied into a final local so each listener keeps its own menu position.
            final int pos = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (pos == 0) {
                        mAct.mImgEffect.setVisibility(View.GONE);
                        dismiss();
                    } else {
                        EffectAdapter adapterEntity = new EffectAdapter(mAct, widthItem, mAllEffect.get(pos - 1), iClickEffect, unlockAll);
                        mGridEffect.setAdapter(adapterEntity);
                    }
                }
            });
        }
        // Opens on the first category, which needs at least one category so that mAllEffect is not
        // empty.
        EffectAdapter adapterEntity = new EffectAdapter(mAct, widthItem, mAllEffect.get(0), iClickEffect, unlockAll);
        mGridEffect.setAdapter(adapterEntity);
    }

    /**
     * Clears the lock on every stored item in every category and refreshes the grid's current
     * adapter. It also stores the unlock flag and today's date as a yyyyMMdd string. It must run
     * after onCreate, since mAllEffect and the grid are created there. The cast holds because
     * addEffectMenu only ever sets EffectAdapter instances.
     */
    public void setUnlockAllEffect() {
        for (int i = 0; i < mAllEffect.size(); i++) {
            for (int j = 0; j < mAllEffect.get(i).size(); j++) {
                mAllEffect.get(i).get(j).setLock(false);
                ((EffectAdapter) mGridEffect.getAdapter()).notifyDataSetChanged();
                // These writes sit inside the inner loop, so if every list is empty, neither
                // preference is stored.
                SharedPrefs.getInstance().put(AppConfig.PREFS_UNLOCK_EFFECT, true);
                Date now = Calendar.getInstance().getTime();
                SimpleDateFormat date = new SimpleDateFormat("yyyyMMdd");
                SharedPrefs.getInstance().put(AppConfig.PREFS_UNLOCK_EFFECT_Expired_Time, date.format(now));
            }
        }
    }
}
