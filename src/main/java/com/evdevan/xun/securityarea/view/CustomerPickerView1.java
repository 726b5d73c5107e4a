package com.evdevan.xun.securityarea.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evdevan.xun.views.CustomerPickerView;

/**
 * The hour and minute wheels of the timer lock's time setting: the app's value wheel
 * (CustomerPickerView) under the name that screen's layout and code use.
 */
public class CustomerPickerView1 extends CustomerPickerView {

    public CustomerPickerView1(Context context) {
        super(context);
    }

    public CustomerPickerView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
