/*
 * Implements the ViewBinding contract for a screen rooted in a ConstraintLayout, handing back its
 * stored root layout through getRoot.
 */
package com.evdevan.xun.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityAppWhiteAddBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout root;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
