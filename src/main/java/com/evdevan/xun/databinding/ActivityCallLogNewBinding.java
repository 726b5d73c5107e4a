/*
 * Satisfies ViewBinding by returning the CoordinatorLayout held in its one private field as the
 * layout's root view.
 */
package com.evdevan.xun.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityCallLogNewBinding implements ViewBinding {
    @NonNull
    private CoordinatorLayout id;

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return id;
    }
}
