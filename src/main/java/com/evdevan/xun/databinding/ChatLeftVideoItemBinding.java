/*
 * Implements ViewBinding with a LinearLayout root, and getRoot simply returns the stored rootView
 * field as that root.
 */
package com.evdevan.xun.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ChatLeftVideoItemBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
