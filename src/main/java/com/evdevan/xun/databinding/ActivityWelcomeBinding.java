/*
 * Implements ViewBinding with getRoot returning the FrameLayout root, so callers get the top view
 * without a cast.
 */
package com.evdevan.xun.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityWelcomeBinding implements ViewBinding {
    @NonNull
    private FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
