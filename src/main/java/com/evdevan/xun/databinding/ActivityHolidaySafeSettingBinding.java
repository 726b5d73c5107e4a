/*
 * Implements ViewBinding with a ConstraintLayout root; getRoot returns the private rootLayout
 * field as it stands.
 */
package com.evdevan.xun.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityHolidaySafeSettingBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout rootLayout;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
