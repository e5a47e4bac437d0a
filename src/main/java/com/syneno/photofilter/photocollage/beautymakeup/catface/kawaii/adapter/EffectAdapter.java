/*
 * Binds ObjSticker entries to square thumbnails loaded from assets, recycling row views through a
 * view holder. Rows alternate between two background shades, and locked items show a lock overlay.
 * Tapping a locked item calls the unlock callback if there is one; tapping an unlocked item passes
 * its image path to iClickEffect.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.R;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface.IClick;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface.IClickEffect;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.entity.ObjSticker;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities.AppConfig;

import java.util.ArrayList;

public class EffectAdapter extends ArrayAdapter<ObjSticker> {

    private Activity mAct;
    /**
     * Side in pixels for the image, its background and the lock overlay, and the size Glide
     * decodes the image to.
     */
    private int widthImage;
    private ArrayList<ObjSticker> mEffectPath;
    private IClickEffect iClickEffect;
    private IClick unlockAll;

    public EffectAdapter(Activity act, int _w, ArrayList<ObjSticker> arrEffect, IClickEffect _iClickEffect, IClick unlock) {
        super(act, R.layout.item_effect, arrEffect);
        mAct = act;
        widthImage = _w;
        // The same list object is given to super, so the items read here match what ArrayAdapter
        // counts.
        mEffectPath = arrEffect;
        iClickEffect = _iClickEffect;
        unlockAll = unlock;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {

        final String path = mEffectPath.get(pos).getPathImage();
        EffectViewHolder viewHolder;
        // A new row is inflated only when there is no view to recycle; recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            convertView = mAct.getLayoutInflater().inflate(R.layout.item_effect, null);
            viewHolder = new EffectViewHolder();
            viewHolder.mImgEffect = convertView.findViewById(R.id.item_effect_img);
            viewHolder.mLayoutBg = convertView.findViewById(R.id.item_effect_bg);
            viewHolder.mLayoutLock = convertView.findViewById(R.id.item_effect_lock);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (EffectViewHolder) convertView.getTag();

        // Even positions get Silver_1 and odd positions get Silver_2.
        if (pos % 2 == 0) viewHolder.mLayoutBg.setBackgroundColor(mAct.getResources().getColor(R.color.color_white_Silver_1));
        else viewHolder.mLayoutBg.setBackgroundColor(mAct.getResources().getColor(R.color.color_white_Silver_2));
        // One LayoutParams instance is set on both the image and its background, so both become
        // widthImage squares.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthImage, widthImage);
        viewHolder.mImgEffect.setLayoutParams(layoutParams);
        viewHolder.mLayoutBg.setLayoutParams(layoutParams);
        Glide.with(mAct).load(AppConfig.PATH_ASSET + path).diskCacheStrategy(DiskCacheStrategy.ALL).override(widthImage, widthImage).into(viewHolder.mImgEffect);

        // Every value is set again on each bind because a recycled row keeps the lock size and
        // visibility of the item it showed before.
        viewHolder.mLayoutLock.getLayoutParams().width = widthImage;
        viewHolder.mLayoutLock.getLayoutParams().height = widthImage;
        if (mEffectPath.get(pos).isLock()) viewHolder.mLayoutLock.setVisibility(View.VISIBLE);
        else viewHolder.mLayoutLock.setVisibility(View.GONE);

        // The listener is rebuilt on each bind so it captures this row's pos, and the lock state
        // is checked again at click time.
        viewHolder.mImgEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEffectPath.get(pos).isLock()) {
                    // A null unlock callback makes taps on locked items do nothing; iClickEffect
                    // has no null check, so it must be non-null.
                    if (unlockAll != null) unlockAll.onClick();
                } else iClickEffect.onClick(path);
            }
        });

        return convertView;
    }

    static class EffectViewHolder {
        public ImageView mImgEffect;
        public RelativeLayout mLayoutLock;
        public RelativeLayout mLayoutBg;
    }

}
