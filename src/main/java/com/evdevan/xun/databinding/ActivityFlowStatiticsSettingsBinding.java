/*
 * Implements ViewBinding for a layout rooted in a LinearLayout; getRoot returns the rootView field
 * it keeps.
 */
package com.evdevan.xun.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityFlowStatiticsSettingsBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
