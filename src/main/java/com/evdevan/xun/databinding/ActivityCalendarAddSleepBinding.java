/*
 * Implements ViewBinding by returning the ConstraintLayout kept in its one private field as the
 * layout's root.
 */
package com.evdevan.xun.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityCalendarAddSleepBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout id;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return id;
    }
}
