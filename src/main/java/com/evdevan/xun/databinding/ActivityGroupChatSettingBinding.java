/*
 * Implements ViewBinding for a CoordinatorLayout-rooted layout; getRoot gives back the single
 * rootView field the class stores, unchanged.
 */
package com.evdevan.xun.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityGroupChatSettingBinding implements ViewBinding {
  @NonNull
  private CoordinatorLayout rootView;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
