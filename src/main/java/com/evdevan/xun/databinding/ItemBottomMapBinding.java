/*
 * Holds the map row's text view and two bindable values: a listener, and a pair of a Boolean
 * LiveData with a label. ItemBottomMapBindingImpl reads both values when it binds. The constructor
 * only stores the view.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.evdevan.xun.base.adapter.BaseBindingAdapter;

import kotlin.Pair;

public abstract class ItemBottomMapBinding extends ViewDataBinding {
  @NonNull
  public final TextView mapText;

  @Bindable
  protected BaseBindingAdapter.OnItemListener itemListener;

  /**
   * The map row shows only the String half of this pair, but clicks hand the whole pair to the
   * listener.
   */
  @Bindable
  protected Pair<MutableLiveData<Boolean>, String> itemData;

  protected ItemBottomMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView mapText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mapText = mapText;
  }

  public abstract void setItemListener(@Nullable BaseBindingAdapter.OnItemListener itemListener);
}
