package com.evdevan.xun.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A single wheel of texts (the body data page's whole and tenth parts), as CustomerPickerView draws and turns it.
 */
public class CustomerSingleScrollPickerView extends CustomerPickerView {
    public CustomerSingleScrollPickerView(Context context) {
        super(context);
    }

    public CustomerSingleScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
