/*
 * Binds ObjSticker entries to text rows drawn in the font each entry names, with font files loaded
 * from assets. Backgrounds form a checkerboard across a four-column layout, and locked items show
 * a lock overlay. Tapping a locked item calls the unlock callback if there is one; tapping an
 * unlocked item passes its font path to iClickEffect.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.R;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface.IClick;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface.IClickEffect;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.entity.ObjSticker;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities.AppConfig;

import java.util.ArrayList;

public class TypeFaceAdapter extends ArrayAdapter<ObjSticker> {

    private Activity mAct;
    private ArrayList<ObjSticker> mArrTypeFace;
    private IClickEffect iClickEffect;
    private IClick unlockAll;

    public TypeFaceAdapter(Activity act, ArrayList<ObjSticker> arr, IClickEffect _iClickEffect, IClick unlock) {
        super(act, R.layout.item_typeface, arr);
        mAct = act;
        mArrTypeFace = arr;
        iClickEffect = _iClickEffect;
        unlockAll = unlock;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        // Treats every four positions as one row: pos 5 gives row 1.
        int id_row = pos / 4;
        EffectViewHolder viewHolder;
        if (convertView == null) {
            convertView = mAct.getLayoutInflater().inflate(R.layout.item_typeface, null);
            viewHolder = new EffectViewHolder();
            viewHolder.mText = convertView.findViewById(R.id.item_typeface_name);
            viewHolder.mLayoutBg = convertView.findViewById(R.id.item_typeface_bg);
            viewHolder.mLayoutLock = convertView.findViewById(R.id.item_typeface_lock);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (EffectViewHolder) convertView.getTag();

        // The typeface is created from assets on every bind, PATH_FONT plus the entry's path, and
        // only the font of the text view changes, not its text.
        Typeface mTypeFace = Typeface.createFromAsset(mAct.getAssets(), AppConfig.PATH_FONT + mArrTypeFace.get(pos).getPathImage());
        viewHolder.mText.setTypeface(mTypeFace);
        viewHolder.mText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock state is read at click time; a null unlockAll makes taps on locked
                // items do nothing.
                if (mArrTypeFace.get(pos).isLock()) {
                    if (unlockAll != null) unlockAll.onClick();
                } else iClickEffect.onClick(mArrTypeFace.get(pos).getPathImage());
            }
        });

        // The colour depends on the parity of both the position and the row. Pos 0 (row 0) gets
        // Silver_1 and pos 1 gets Silver_2, while pos 4 (row 1) gets Silver_2 and pos 5 gets
        // Silver_1. With four columns, each row therefore starts with the opposite shade of the
        // row above.
        if (pos % 2 == 0) {
            if (id_row % 2 == 0)
                viewHolder.mLayoutBg.setBackgroundColor(mAct.getResources().getColor(R.color.color_white_Silver_1));
            else
                viewHolder.mLayoutBg.setBackgroundColor(mAct.getResources().getColor(R.color.color_white_Silver_2));
        } else {
            if (id_row % 2 == 0)
                viewHolder.mLayoutBg.setBackgroundColor(mAct.getResources().getColor(R.color.color_white_Silver_2));
            else
                viewHolder.mLayoutBg.setBackgroundColor(mAct.getResources().getColor(R.color.color_white_Silver_1));
        }

        // Visibility is reset on every bind because a recycled row keeps the overlay state of its
        // previous item.
        if (mArrTypeFace.get(pos).isLock()) viewHolder.mLayoutLock.setVisibility(View.VISIBLE);
        else viewHolder.mLayoutLock.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * This holder is separate from the one in EffectAdapter despite the same name, and it holds a
     * TextView instead of an image.
     */
    static class EffectViewHolder {
        public TextView mText;
        public RelativeLayout mLayoutLock;
        public RelativeLayout mLayoutBg;
    }

}
