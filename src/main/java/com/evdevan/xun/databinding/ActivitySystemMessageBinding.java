/*
 * Implements the ViewBinding contract by returning the CoordinatorLayout stored in the private
 * rootView field from its getRoot method.
 */
package com.evdevan.xun.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivitySystemMessageBinding implements ViewBinding {

    @NonNull
    private CoordinatorLayout rootView;

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
