/*
 * Shows a picker of frame categories: a row of category thumbnails above a grid of the chosen
 * category's frames. A leading entry hides the frame image on the edit screen and closes the
 * dialog. onCreate builds one lock-flagged list per category up front, stores them in mAllFrame in
 * the order of the parallel arrays, and shows the first category. Picking a thumbnail rebuilds the
 * grid adapter over the stored list, so items unlocked by setUnlockAllFrame show as unlocked when
 * a category is reopened.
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

public class CustomDialogFrame extends BaseDialogSticker {

    private EditActivity mAct;

    private IClickEffect iClickFrame;
    private IClick unlockAll;

    private LinearLayout mLayoutFrameList;
    private GridView mGridFrame;
    private ArrayList<ArrayList<ObjSticker>> mAllFrame;

    private int widthItem;

    /**
     * Thumbnails, asset folders and item counts are parallel arrays: index k in each describes the
     * same category, so the three must stay the same length.
     */
    private int[] mListFrameType = {R.mipmap.frame_love, R.mipmap.frame_baby, R.mipmap.frame_birthday, R.mipmap.frame_wedding};
    private String[] mListFramePath = {"frame/1/", "frame/2/", "frame/3/", "frame/4/"};
    /**
     * When frames are not unlocked, 28 exceeds 25, so the last 10 are locked (18 free). 22 and 23
     * fall in the 17 to 25 band, so the last 6 are locked (16 and 17 free).
     */
    private int[] mListFrameSize = {28, 28, 22, 23};

    public CustomDialogFrame(EditActivity app, int width, IClickEffect iClick, IClick iUnlockAll) {
        super(app);
        this.mAct = app;
        this.widthItem = width;
        this.iClickFrame = iClick;
        this.unlockAll = iUnlockAll;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inc_menu_frame);

        mAllFrame = new ArrayList<>();

        mLayoutFrameList = findViewById(R.id.inc_frame_menu_list);
        mGridFrame = findViewById(R.id.inc_frame_menu_grid);

        setClickClose();

        addFrameMenu();

        // AppUtils.setHeightAdsBottomZero is applied to the ad view either from the banner's load
        // callback when online, or straight away when offline.
        if (AppUtils.checkInternetConnection(mAct)) {
            AppUtils.callBannerAds(mAct, findViewById(R.id.adView), mAct.getResources().getString(R.string.banner_dialog_frame_bottom), new IAdLoad() {
                @Override
                public void onLoad() {
                    AppUtils.setHeightAdsBottomZero(findViewById(R.id.adView));
                }
            });
        } else {
            AppUtils.setHeightAdsBottomZero(findViewById(R.id.adView));
        }
    }

    private void addFrameMenu() {
        // The extra iteration is position 0, the "none" entry. Position i maps to category i - 1,
        // so with four categories, positions 1 to 4 read mAllFrame entries 0 to 3.
        for (int i = 0; i < mListFrameType.length + 1; i++) {
            View view = View.inflate(mAct, R.layout.item_sub_menu, null);
            ImageView imgFrame = view.findViewById(R.id.item_effect_menu_img);
            if (i == 0) {
                imgFrame.setImageResource(R.mipmap.no_image_grid);
            } else {
                imgFrame.setImageResource(mListFrameType[i - 1]);
                // The frame unlock preference is read once per category here; later changes reach
                // these lists only through setUnlockAllFrame.
                mAllFrame.add(setArrayEffect(SharedPrefs.getInstance().get(AppConfig.PREFS_UNLOCK_FRAME, Boolean.class), mListFramePath[i - 1], mListFrameSize[i - 1]));
            }
            mLayoutFrameList.addView(view);

            // Copied into a final local so each listener keeps its own position.
            final int pos = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (pos == 0) {
                        mAct.mImgFrame.setVisibility(View.GONE);
                        dismiss();
                    } else {
                        EffectAdapter adapterEntity = new EffectAdapter(mAct, widthItem, mAllFrame.get(pos - 1), iClickFrame, unlockAll);
                        mGridFrame.setAdapter(adapterEntity);
                    }
                }
            });
        }
        // Opens on the first category, which needs mListFrameType to be non-empty so that
        // mAllFrame has an entry 0.
        EffectAdapter adapterEntity = new EffectAdapter(mAct, widthItem, mAllFrame.get(0), iClickFrame, unlockAll);
        mGridFrame.setAdapter(adapterEntity);
    }

    /**
     * Clears every stored frame's lock, refreshes the adapter currently on the grid, and stores
     * the frame unlock flag with today's date as a yyyyMMdd string. It must run after onCreate,
     * which creates mAllFrame and the grid. The cast holds because addFrameMenu only sets
     * EffectAdapter instances.
     */
    public void setUnlockAllFrame() {
        for (int i = 0; i < mAllFrame.size(); i++) {
            for (int j = 0; j < mAllFrame.get(i).size(); j++) {
                mAllFrame.get(i).get(j).setLock(false);
                ((EffectAdapter) mGridFrame.getAdapter()).notifyDataSetChanged();
                // These writes are inside the inner loop, so they happen only when at least one
                // category holds an item.
                SharedPrefs.getInstance().put(AppConfig.PREFS_UNLOCK_FRAME, true);
                Date now = Calendar.getInstance().getTime();
                SimpleDateFormat date = new SimpleDateFormat("yyyyMMdd");
                SharedPrefs.getInstance().put(AppConfig.PREFS_UNLOCK_FRAME_Expired_Time, date.format(now));
            }
        }
    }
}
