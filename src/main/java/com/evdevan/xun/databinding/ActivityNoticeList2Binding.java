/*
 * Implements ViewBinding for a layout whose root is a CoordinatorLayout, and getRoot returns the
 * rootView field as it is held.
 */
package com.evdevan.xun.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityNoticeList2Binding implements ViewBinding {
  @NonNull
  private CoordinatorLayout rootView;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
