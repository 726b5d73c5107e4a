/*
 * Exposes this layout's RelativeLayout root through the ViewBinding contract, where getRoot
 * returns the stored rootView field unchanged.
 */
package com.evdevan.xun.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPreviewBinding implements ViewBinding {

    @NonNull
    private RelativeLayout rootView;

    @Override

    @NonNull

    public RelativeLayout getRoot() {

        return rootView;

    }

}
