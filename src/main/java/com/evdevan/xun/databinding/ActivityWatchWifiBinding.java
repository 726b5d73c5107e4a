/*
 * Implements ViewBinding; getRoot returns the stored RelativeLayout root, typed so callers need no
 * cast to use it.
 */
package com.evdevan.xun.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityWatchWifiBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
