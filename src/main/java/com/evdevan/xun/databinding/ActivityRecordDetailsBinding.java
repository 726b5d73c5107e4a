/*
 * Exposes this layout's ConstraintLayout root through the ViewBinding contract, where getRoot
 * returns the stored rootView field unchanged to callers.
 */
package com.evdevan.xun.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityRecordDetailsBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout rootView;

    @Override

    @NonNull

    public ConstraintLayout getRoot() {

        return rootView;

    }

}
