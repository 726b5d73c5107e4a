package com.welderex.wear;

import android.content.Context;

import com.welderex.wear.ui.modules.review.activity.ReviewPlanEditActivity;

/**
 * The settings a picker builder collects for its picker (OptionsPickerView, TimePickerView): the custom layout
 * and the listener that sets it up, the listeners told of a pick, and the wheel's look.
 */
public class MapOptions {
    public static final int TYPE_OPTIONS = 1;
    public static final int TYPE_TIME = 2;

    public final int pickerType;
    public Context context;
    public ReviewPlanEditActivity activity;
    public OptionsSelectListener optionsSelectListener;
    public DateClickListener timeSelectListener;
    public int layoutRes;
    public OnViewClickListener viewClickListener;
    /** Whether a tap outside closes the picker. */
    public boolean clickable = true;
    /** Line spacing of the wheel, in multiples of the text height. */
    public float scale = 1.6F;
    public int color;
    public int gravity;
    public float textSize = 18F;
    public boolean isCyclic = true;
    public int itemsVisibleCount = 5;
    public int dividerType;
    public int dividerColor = 0xFFD5D5D5;
    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;

    public MapOptions(int pickerType) {
        this.pickerType = pickerType;
    }
}
