/*
 * Satisfies ViewBinding by returning its private ConstraintLayout field from getRoot as the root
 * view of this binding.
 */
package com.evdevan.xun.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
