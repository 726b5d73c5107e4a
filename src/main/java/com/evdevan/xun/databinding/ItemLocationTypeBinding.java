/*
 * Implements ViewBinding with a CardView root; getRoot returns the private rootView field without
 * checking or copying it.
 */
package com.evdevan.xun.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemLocationTypeBinding implements ViewBinding {

    @NonNull
    private CardView rootView;

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }
}
