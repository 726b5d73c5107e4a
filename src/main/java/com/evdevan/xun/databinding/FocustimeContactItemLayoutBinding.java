/*
 * Implements ViewBinding for a layout rooted in a ConstraintLayout; getRoot returns that field,
 * and no child views are exposed.
 */
package com.evdevan.xun.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FocustimeContactItemLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
