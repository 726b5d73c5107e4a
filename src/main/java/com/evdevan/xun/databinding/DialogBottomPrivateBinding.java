/*
 * Exposes a ScrollView as this ViewBinding's root, returned as stored by getRoot.
 */
package com.evdevan.xun.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogBottomPrivateBinding implements ViewBinding {
  @NonNull
  private ScrollView rootScrollView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootScrollView;
  }
}
