/*
 * Implements ViewBinding by returning the FrameLayout held in the private rootView field as this
 * binding's root.
 */
package com.evdevan.xun.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentRateV3Binding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
