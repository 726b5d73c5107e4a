package com.evdevan.xun.motion.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One choice of the motion plan (a total strength, a test target): a text that is either selected or not.
 */
public class SelectStateView extends AppCompatTextView {
    public SelectStateView(Context context) {
        super(context);
    }

    public SelectStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelect(boolean select) {
        setSelected(select);
    }

    public boolean isSelect() {
        return isSelected();
    }
}
