/*
 * Implements ViewBinding by returning the ConstraintLayout held in its private field as the
 * layout's root view.
 */
package com.evdevan.xun.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityBrainMainBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout id;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return id;
    }
}
