/*
 * Implements ViewBinding by returning the LinearLayout kept in its single private field as the
 * root view.
 */
package com.evdevan.xun.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityBindGuideBinding implements ViewBinding {
    @NonNull
    private LinearLayout id;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return id;
    }
}
