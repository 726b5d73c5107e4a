/*
 * Implements ViewBinding for a screen rooted at a ConstraintLayout; getRoot returns the rootView
 * field unchanged.
 */
package com.evdevan.xun.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityMobileDataSharingBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
