/*
 * Implements ViewBinding for a layout rooted in a CoordinatorLayout, and getRoot returns the
 * rootView field exactly as it is held.
 */
package com.evdevan.xun.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityGroupChatMemberAddBinding implements ViewBinding {
  @NonNull
  private CoordinatorLayout rootView;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
