/*
 * Gives ViewBinding access to a RelativeLayout root; getRoot returns the value kept in the private
 * root field.
 */
package com.evdevan.xun.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewSettingItemBinding implements ViewBinding {
  @NonNull
  private RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
