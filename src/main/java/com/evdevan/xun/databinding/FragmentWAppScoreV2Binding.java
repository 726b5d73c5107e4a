/*
 * Holds public final references to a LinearLayout, a SimpleRatingBar, a TextView and a plain View.
 * A subclass sets them once through the constructor, after ViewDataBinding has received the
 * component, root and local field count.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.views.SimpleRatingBar;

public abstract class FragmentWAppScoreV2Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final SimpleRatingBar ratingBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View vw;

  protected FragmentWAppScoreV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linearContainer, SimpleRatingBar ratingBar, TextView titleText, View vw) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearContainer = linearContainer;
    this.ratingBar = ratingBar;
    this.titleText = titleText;
    this.vw = vw;
  }
}
