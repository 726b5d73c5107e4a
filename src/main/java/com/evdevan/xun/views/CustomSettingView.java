package com.evdevan.xun.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The settings row under the name the older settings screens use: a MiCustomSettingView.
 */
public class CustomSettingView extends MiCustomSettingView {

    public CustomSettingView(Context context) {
        super(context);
    }

    public CustomSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
