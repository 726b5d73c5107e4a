/*
 * Holds a LinearLayout root view and returns it from getRoot, the single method the ViewBinding
 * interface requires.
 */
package com.evdevan.xun.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAutoAnswerBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
