/*
 * Exposes this layout's CoordinatorLayout root through the ViewBinding contract, where getRoot
 * returns the stored rootView field unchanged to its callers.
 */
package com.evdevan.xun.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityPersonalAuthManagerBinding implements ViewBinding {

    @NonNull
    private CoordinatorLayout rootView;

    @Override

    @NonNull

    public CoordinatorLayout getRoot() {

        return rootView;

    }

}
