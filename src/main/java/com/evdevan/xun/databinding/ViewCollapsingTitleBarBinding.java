/*
 * Exposes a material CollapsingToolbarLayout root through the ViewBinding interface; getRoot
 * returns the value stored in the root field.
 */
package com.evdevan.xun.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ViewCollapsingTitleBarBinding implements ViewBinding {
  @NonNull
  private CollapsingToolbarLayout root;

  @Override
  @NonNull
  public CollapsingToolbarLayout getRoot() {
    return root;
  }
}
