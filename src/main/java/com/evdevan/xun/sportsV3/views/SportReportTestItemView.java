package com.evdevan.xun.sportsV3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sport's card in the sport reports: a background picture and four values in two rows of two
 * columns.
 */
public class SportReportTestItemView extends FrameLayout {
    private final ImageView background;
    private final TextView[][] values = new TextView[2][2];

    public SportReportTestItemView(Context context) {
        this(context, null);
    }

    public SportReportTestItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (int r = 0; r < 2; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 2; c++) {
                values[r][c] = new TextView(context);
                row.addView(values[r][c], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            rows.addView(row);
        }
        addView(rows);
    }

    public void setFirstRowFirstColValue(String value) {
        values[0][0].setText(value);
    }

    public void setFirstRowSecondColValue(String value) {
        values[0][1].setText(value);
    }

    public void setSecondRowFirstColValue(String value) {
        values[1][0].setText(value);
    }

    public void setSecondRowSecondColValue(String value) {
        values[1][1].setText(value);
    }

    public void setIv_bg(int resId) {
        background.setImageResource(resId);
    }
}
