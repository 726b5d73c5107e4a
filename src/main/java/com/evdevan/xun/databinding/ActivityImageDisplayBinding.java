/*
 * Gives the ViewBinding contract a LinearLayout root for this layout; getRoot returns the private
 * rootLayout field directly.
 */
package com.evdevan.xun.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityImageDisplayBinding implements ViewBinding {

    @NonNull
    private LinearLayout rootLayout;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
