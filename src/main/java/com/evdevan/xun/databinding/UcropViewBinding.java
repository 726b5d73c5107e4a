/*
 * Gives ViewBinding access to a plain View root; getRoot returns the value held in root.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UcropViewBinding implements ViewBinding {
  @NonNull
  private View root;

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
