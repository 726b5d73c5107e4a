/*
 * Exposes a RelativeLayout as the layout root through ViewBinding; getRoot returns the stored
 * rootView.
 */
package com.evdevan.xun.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GalleryTitleLyBinding implements ViewBinding {

  @NonNull
  private RelativeLayout rootView;

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
