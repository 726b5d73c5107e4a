/*
 * Holds one action button plus the bindable listener and item pair. ItemBottomTakeCheckBindingImpl
 * writes the pair's String onto the button and sends button clicks, with the pair, to the
 * listener.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.evdevan.xun.base.adapter.BaseBindingAdapter;

import kotlin.Pair;

public abstract class ItemBottomTakeCheckBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton actionButton;

  @Bindable
  protected BaseBindingAdapter.OnItemListener itemListener;

  @Bindable
  protected Pair<MutableLiveData<Boolean>, String> itemData;

  protected ItemBottomTakeCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton actionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    // The constructor only stores the button; clearing tags and attaching the listener happen in
    // the Impl.
    this.actionButton = actionButton;
  }

  public abstract void setItemListener(@Nullable BaseBindingAdapter.OnItemListener itemListener);
}
