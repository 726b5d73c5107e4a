/*
 * Implements ViewBinding for a layout whose root is a RelativeLayout, and getRoot hands back the
 * rootView field unchanged.
 */
package com.evdevan.xun.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityFirstSetOtherRelationshipSetBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
