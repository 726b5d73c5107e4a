/*
 * Holds the RelativeLayout root of a dialog layout and hands it out through getRoot, as
 * ViewBinding requires.
 */
package com.evdevan.xun.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogEditGroupNameBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

}
