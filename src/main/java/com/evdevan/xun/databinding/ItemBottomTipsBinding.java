/*
 * Holds the tips text view plus the bindable listener and item pair. ItemBottomTipsBindingImpl
 * shows the pair's String in tipsText and forwards root clicks and long clicks, with the pair, to
 * the listener.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.evdevan.xun.base.adapter.BaseBindingAdapter;

import kotlin.Pair;

public abstract class ItemBottomTipsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tipsText;

  @Bindable
  protected BaseBindingAdapter.OnItemListener itemListener;

  /**
   * Only the String half is displayed; the whole pair goes to the listener.
   */
  @Bindable
  protected Pair<MutableLiveData<Boolean>, String> itemData;

  protected ItemBottomTipsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tipsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tipsText = tipsText;
  }

  public abstract void setItemListener(@Nullable BaseBindingAdapter.OnItemListener itemListener);
}
