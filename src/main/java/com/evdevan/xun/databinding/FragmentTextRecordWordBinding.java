/*
 * Implements ViewBinding by returning the ScrollView held in the private rootView field as this
 * binding's root.
 */
package com.evdevan.xun.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentTextRecordWordBinding implements ViewBinding {
  @NonNull
  private ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
