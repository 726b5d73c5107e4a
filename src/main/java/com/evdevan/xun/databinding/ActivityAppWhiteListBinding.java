/*
 * Implements the ViewBinding contract for a ConstraintLayout-rooted screen, with getRoot returning
 * the root layout held in this binding.
 */
package com.evdevan.xun.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityAppWhiteListBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout root;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
