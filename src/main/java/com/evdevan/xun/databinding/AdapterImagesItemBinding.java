/*
 * Implements ViewBinding with a FrameLayout as root, which getRoot returns straight from rootView.
 */
package com.evdevan.xun.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AdapterImagesItemBinding implements ViewBinding {
    @NonNull
    private FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
