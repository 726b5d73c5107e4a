/*
 * Holds the icon and label views of a single-choice row, plus the bindable listener and item pair.
 * ItemBottomSingleRadioCheckBindingImpl shows the pair's Boolean as an icon and its String as the
 * label, and forwards clicks along with the pair.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.evdevan.xun.base.adapter.BaseBindingAdapter;

import kotlin.Pair;

public abstract class ItemBottomSingleRadioCheckBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView labelView;

  @Bindable
  protected BaseBindingAdapter.OnItemListener itemListener;

  /**
   * The Boolean LiveData in this pair is the one the Impl observes, so its value changes redraw
   * the icon.
   */
  @Bindable
  protected Pair<MutableLiveData<Boolean>, String> itemData;

  protected ItemBottomSingleRadioCheckBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView iconView, TextView labelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.labelView = labelView;
  }

  public abstract void setItemListener(@Nullable BaseBindingAdapter.OnItemListener itemListener);
}
