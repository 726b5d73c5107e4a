/*
 * Exposes a ScrollView as the layout root through ViewBinding; getRoot returns the stored
 * rootView.
 */
package com.evdevan.xun.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentWordBookSentenceCnBinding implements ViewBinding {

  @NonNull
  private ScrollView rootView;

  @NonNull
  @Override
  public ScrollView getRoot() {
    return rootView;
  }
}
