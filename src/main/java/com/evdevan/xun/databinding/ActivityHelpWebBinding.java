/*
 * Implements ViewBinding with a RelativeLayout as the root view type; getRoot hands back the
 * rootLayout field unchanged.
 */
package com.evdevan.xun.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityHelpWebBinding implements ViewBinding {

    @NonNull
    private RelativeLayout rootLayout;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
