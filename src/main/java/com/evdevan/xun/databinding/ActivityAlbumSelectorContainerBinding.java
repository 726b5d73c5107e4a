/*
 * Implements ViewBinding for a FrameLayout-rooted layout; getRoot returns the private rootView
 * field with no checks or other work.
 */
package com.evdevan.xun.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAlbumSelectorContainerBinding implements ViewBinding {
    @NonNull
    private FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

}
