/*
 * Builds the dialog view and wires each of the three seekbars to its text field through an
 * rgbTextWatcher and to a listener that refreshes the preview. getColor composes the colour from
 * the seekbar progress values, so the seekbars, not the fields, decide what OK returns and what
 * the preview shows. OK and Cancel call back into the hosting activity by casting it to the
 * listener interfaces, then dismiss.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.colorpicker;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.R;

/**
 * Picks a colour with red, green and blue seekbars, each beside a field that can be typed in.
 * The activity that opens it implements both listeners.
 */
public class colorDialog extends DialogFragment {

    /**
     * Receives the dialog itself, so an activity that shows several pickers can tell by its tag
     * which one answered.
     */
    public interface ColorSelectedListener {
        void onColorSelection(DialogFragment dialogFragment, int selectedColor);
    }

    public interface ColorCancelListener {
        void onColorCancel();
    }

    private SeekBar[] mSeekBars;
    private View mPreview;

    /**
     * Shows the picker; dialogId tells apart the pickers of one activity.
     */
    public static void showColorPicker(FragmentActivity activity, int dialogId) {
        // The tag is colorDialog followed by the id, for example colorDialog2 for id 2.
        new colorDialog().show(activity.getSupportFragmentManager(), "colorDialog" + dialogId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_color_picker, container, false);
        mPreview = view.findViewById(R.id.color_preview);
        mSeekBars = new SeekBar[]{view.findViewById(R.id.color_seek_red), view.findViewById(R.id.color_seek_green),
            view.findViewById(R.id.color_seek_blue)};
        int[] edits = {R.id.color_edit_red, R.id.color_edit_green, R.id.color_edit_blue};
        for (int i = 0; i < 3; i++) {
            final EditText edit = view.findViewById(edits[i]);
            edit.addTextChangedListener(new rgbTextWatcher(getActivity(), edit, mSeekBars[i]));
            mSeekBars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // A typed value moves the seekbar; only a drag writes the field back.
                    if (fromUser) edit.setText(String.valueOf(progress));
                    // Runs on each progress change, typed or dragged, so the preview follows the
                    // seekbars.
                    mPreview.setBackgroundColor(getColor());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        // Paints the starting colour from the seekbars' initial progress, before any change
        // happens.
        mPreview.setBackgroundColor(getColor());
        view.findViewById(R.id.color_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ColorSelectedListener) getActivity()).onColorSelection(colorDialog.this, getColor());
                dismiss();
            }
        });
        view.findViewById(R.id.color_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ColorCancelListener) getActivity()).onColorCancel();
                dismiss();
            }
        });
        return view;
    }

    private int getColor() {
        // For example, red 255, green 128 and blue 0 give 0xFFFF8000, with alpha always opaque.
        return Color.rgb(mSeekBars[0].getProgress(), mSeekBars[1].getProgress(), mSeekBars[2].getProgress());
    }
}
