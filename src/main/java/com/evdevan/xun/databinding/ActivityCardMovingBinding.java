/*
 * Meets the ViewBinding contract by returning its private RelativeLayout field as the root view.
 */
package com.evdevan.xun.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCardMovingBinding implements ViewBinding {
    @NonNull
    private RelativeLayout id;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return id;
    }
}
