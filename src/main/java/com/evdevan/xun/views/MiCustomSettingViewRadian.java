package com.evdevan.xun.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A settings row (MiCustomSettingView) drawn on a white card with rounded corners, as the
 * power-save and map settings pages show their rows.
 */
public class MiCustomSettingViewRadian extends MiCustomSettingView {

    public MiCustomSettingViewRadian(Context context) {
        this(context, null);
    }

    public MiCustomSettingViewRadian(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiCustomSettingViewRadian(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics()));
        setBackground(card);
    }
}
