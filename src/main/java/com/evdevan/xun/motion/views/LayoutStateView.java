package com.evdevan.xun.motion.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One row of the motion plan: shows the strength level set for the row's sport type.
 */
public class LayoutStateView extends AppCompatTextView {
    public LayoutStateView(Context context) {
        super(context);
    }

    public LayoutStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTvState(String state) {
        setText(state);
    }

    public String getTvState() {
        return getText().toString();
    }
}
