/*
 * View binding for a layout whose root is a RelativeLayout, which getRoot returns as stored in
 * rootView.
 */
package com.evdevan.xun.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityOrderResultBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
