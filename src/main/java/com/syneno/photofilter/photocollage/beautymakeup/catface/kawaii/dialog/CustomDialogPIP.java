/*
 * Shows the picture-in-picture frame picker for the edit screen: a row of category icons above a
 * grid of frames. onCreate builds the views and calls addPiPMenu, which loads one ObjSticker list
 * per category into mAllPiP and shows the first category in the grid. Tapping a category puts a
 * fresh EffectAdapter over that category's list, while the first row entry clears the effect on
 * the EditActivity and closes the dialog. setUnlockAllPiP works on the same lists, so it can only
 * run after onCreate has filled them.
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

public class CustomDialogPIP extends BaseDialogSticker {
    private EditActivity mAct;
    private int widthItem;
    private IClickEffect iClickPiP;
    private IClick unlockAll;

    public CustomDialogPIP(EditActivity act, int widthItem, IClickEffect iClickPiP, IClick unlockAll) {
        super(act);
        mAct = act;
        this.widthItem = widthItem;
        this.iClickPiP = iClickPiP;
        this.unlockAll = unlockAll;
    }

    private ArrayList<ArrayList<ObjSticker>> mAllPiP;
    private GridView mGridPiP;
    private LinearLayout mLayoutPiPList;
    /**
     * Parallel arrays: entry k of the icons, asset folders and item counts describes the same
     * category, so all three must keep the same length, three here.
     */
    private int[] mListPiPType = {R.mipmap.pip_love, R.mipmap.pip_shape, R.mipmap.pip_other};
    private String[] mListPiPPath = {"pip/1/", "pip/2/", "pip/3/"};
    private int[] mListPiPSize = {22, 32, 29};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inc_menu_pip);
        mAllPiP = new ArrayList<>();
        mLayoutPiPList = findViewById(R.id.inc_pip_menu_list);
        mGridPiP = findViewById(R.id.inc_pip_menu_grid);
        setClickClose();
        // addPiPMenu uses mAllPiP, mLayoutPiPList and mGridPiP, so it has to stay after they are
        // set above.
        addPiPMenu();
        // With a connection the banner is requested, and the callback given to callBannerAds
        // zeroes the ad area's height; without one the height is zeroed at once.
        if (AppUtils.checkInternetConnection(mAct))
            AppUtils.callBannerAds(mAct, findViewById(R.id.adView), mAct.getResources().getString(R.string.banner_dialog_pip_bottom), new IAdLoad() {
                @Override
                public void onLoad() {
                    AppUtils.setHeightAdsBottomZero(findViewById(R.id.adView));
                }
            });
        else
            AppUtils.setHeightAdsBottomZero(findViewById(R.id.adView));
    }

    private void addPiPMenu() {
        // Runs one extra pass because index 0 is the no-image entry and index i shows category i -
        // 1; for three categories i runs 0 to 3, and mAllPiP ends with three lists.
        for (int i = 0; i < mListPiPType.length + 1; i++) {
            View v = View.inflate(mAct, R.layout.item_sub_menu, null);
            ImageView icon = v.findViewById(R.id.item_effect_menu_img);
            if (i == 0)
                icon.setImageResource(R.mipmap.no_image_grid);
            else {
                icon.setImageResource(mListPiPType[i - 1]);
                mAllPiP.add(setArrayEffect(SharedPrefs.getInstance().get(AppConfig.PREFS_UNLOCK_PIP, Boolean.class), mListPiPPath[i - 1], mListPiPSize[i - 1]));
            }
            mLayoutPiPList.addView(v);
            final int pos = i;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pos == 0) {
                        mAct.setPipEffect(false, "");
                        CustomDialogPIP.this.dismiss();
                    } else {
                        EffectAdapter effectAdapter = new EffectAdapter(mAct, widthItem, mAllPiP.get(pos - 1), iClickPiP, unlockAll);
                        mGridPiP.setAdapter(effectAdapter);
                    }
                }
            });
        }
        // Shows the first real category by default, so mAllPiP.get(0) needs at least one category
        // in the arrays.
        EffectAdapter effectAdapter = new EffectAdapter(mAct, widthItem, mAllPiP.get(0), iClickPiP, unlockAll);
        mGridPiP.setAdapter(effectAdapter);
    }

    /**
     * Marks each loaded frame unlocked, refreshes the grid's current adapter, and stores the
     * unlock flag and today's date as yyyyMMdd. Every EffectAdapter wraps these same ObjSticker
     * lists, so categories opened later also appear unlocked. The cast holds because addPiPMenu
     * only ever gives the grid an EffectAdapter.
     */
    public void setUnlockAllPiP() {
        for (int i = 0; i < mAllPiP.size(); i++) {
            for (int j = 0; j < mAllPiP.get(i).size(); j++) {
                mAllPiP.get(i).get(j).setLock(false);
                ((EffectAdapter) mGridPiP.getAdapter()).notifyDataSetChanged();
                SharedPrefs.getInstance().put(AppConfig.PREFS_UNLOCK_PIP, true);
                String currentTime = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
                SharedPrefs.getInstance().put(AppConfig.PREFS_UNLOCK_PIP_Expired_Time, currentTime);
            }
        }
    }

}
