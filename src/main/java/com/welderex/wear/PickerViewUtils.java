package com.welderex.wear;

import android.widget.ImageView;

import com.evdevan.xun.views.CustomerPickerView;

import java.util.Arrays;

/**
 * Helpers of PickerDialog's layouts: the card layout's wheel (its choices, the selection and the
 * listener) and the digit layout's cells (a day picked or not).
 */
public class PickerViewUtils {

    /** Fills the wheel with the comma-separated choices of value and selects the one at initialValue. */
    public static void setupTextPicker(CustomerPickerView picker, String value, int initialValue,
                                       CustomerPickerView.OnSelectListener listener) {
        picker.setData(Arrays.asList((value == null ? "" : value).split(",")));
        picker.setSelected(initialValue);
        picker.setOnSelectListener(listener);
    }

    /** A cell of the digit layout: 1 shows the picked mark, anything else the empty one. */
    public static void setDigitImage(int digit, ImageView imageView) {
        imageView.setImageResource(digit == 1 ? R.drawable.album_check_selected_circle : R.drawable.album_check_unselect_circle);
    }
}
