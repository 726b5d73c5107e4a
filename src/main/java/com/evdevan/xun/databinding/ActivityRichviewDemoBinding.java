/*
 * Implements ViewBinding by handing back its private LinearLayout field from getRoot as this
 * binding's root view.
 */
package com.evdevan.xun.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityRichviewDemoBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
