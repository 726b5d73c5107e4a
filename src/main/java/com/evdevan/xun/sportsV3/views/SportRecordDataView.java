package com.evdevan.xun.sportsV3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One figure of a sport record's detail page: its value and unit. */
public class SportRecordDataView extends LinearLayout {
    private final TextView value;
    private final TextView unit;

    public SportRecordDataView(Context context) {
        this(context, null);
    }

    public SportRecordDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        value = new TextView(context);
        unit = new TextView(context);
        addView(value);
        addView(unit);
    }

    public void setTv_value(String text) {
        value.setText(text);
    }

    public void setTv_unit(String text) {
        unit.setText(text);
    }

    public void setTv_value_color(int color) {
        value.setTextColor(color);
    }
}
