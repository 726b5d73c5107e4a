/*
 * Implements the ViewBinding contract by returning the ConstraintLayout stored in the private
 * rootView field from its getRoot method.
 */
package com.evdevan.xun.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityTelcostQueryBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
