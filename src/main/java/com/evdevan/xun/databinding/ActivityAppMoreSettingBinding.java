/*
 * Implements the ViewBinding contract for a layout rooted in a CoordinatorLayout; getRoot returns
 * the private rootView field directly, with no other work.
 */
package com.evdevan.xun.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityAppMoreSettingBinding implements ViewBinding {
    @NonNull
    private CoordinatorLayout rootView;

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

}
