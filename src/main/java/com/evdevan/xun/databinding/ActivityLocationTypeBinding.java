/*
 * Implements ViewBinding with a CoordinatorLayout as the root view type; getRoot hands back the
 * rootLayout field unchanged.
 */
package com.evdevan.xun.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityLocationTypeBinding implements ViewBinding {

    @NonNull
    private CoordinatorLayout rootLayout;

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }
}
