/*
 * View binding whose root is a plain View, which getRoot returns as stored in rootView.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutRecognisedBodyBinding implements ViewBinding {
    @NonNull
    private View rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
