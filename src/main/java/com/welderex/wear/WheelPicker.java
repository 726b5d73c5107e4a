package com.welderex.wear;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * The wheel of an OptionsPickerView: one column of items in a NumberPicker added to the picker's layout.
 */
public class WheelPicker<T> {
    private final LinearLayout parent;
    private final int pickerType;
    private final NumberPicker wheel;
    private final List<T> items = new ArrayList<>();
    private float textSize;
    private int textColorOut;
    private int textColorCenter;
    private int dividerColor;

    public WheelPicker(LinearLayout parent, int pickerType) {
        this.parent = parent;
        this.pickerType = pickerType;
        this.wheel = new NumberPicker(parent.getContext());
    }

    public void setup() {
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setCyclic(boolean cyclic) {
        wheel.setWrapSelectorWheel(cyclic);
    }

    public void setItemsVisible(int count) {
        // a NumberPicker always shows three rows
    }

    public void setDividerType(int type) {
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
    }

    public void applyStyle() {
        if (textSize > 0 && android.os.Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(textSize * parent.getResources().getDisplayMetrics().scaledDensity);
            wheel.setTextColor(textColorCenter);
        }
    }

    public void updateLayout() {
        parent.requestLayout();
    }

    public void resetSelection() {
        wheel.setValue(0);
    }

    public void setDefaultSelection() {
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, items.size() - 1));
    }

    public void setItems(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
    }

    /** Shows the items set last. */
    public void refresh() {
        String[] labels = new String[Math.max(1, items.size())];
        for (int i = 0; i < items.size(); i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        if (items.isEmpty()) {
            labels[0] = "";
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(0);
    }

    public int[] getSelectedIndexes() {
        return new int[]{wheel.getValue()};
    }
}
