/*
 * Exposes the RelativeLayout held in rootView as this view binding's root, with no other fields.
 */
package com.evdevan.xun.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySecurityWarnningBaiduBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
