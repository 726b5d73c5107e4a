/*
 * Implements ViewBinding for a layout whose root is a CoordinatorLayout; getRoot returns the
 * stored rootView field with no additional logic.
 */
package com.evdevan.xun.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityGroupChatCreateBinding implements ViewBinding {
  @NonNull
  private CoordinatorLayout rootView;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
