/*
 * Exposes this layout's LinearLayout root through the ViewBinding contract, where getRoot returns
 * the stored rootView field unchanged.
 */
package com.evdevan.xun.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityRanksAreasBinding implements ViewBinding {

    @NonNull
    private LinearLayout rootView;

    @Override

    @NonNull

    public LinearLayout getRoot() {

        return rootView;

    }

}
