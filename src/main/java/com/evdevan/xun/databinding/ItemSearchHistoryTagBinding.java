/*
 * Implements ViewBinding whose whole root is a single TextView; getRoot returns the private
 * rootView field without copying it.
 */
package com.evdevan.xun.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemSearchHistoryTagBinding implements ViewBinding {

    @NonNull
    private TextView rootView;

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }
}
