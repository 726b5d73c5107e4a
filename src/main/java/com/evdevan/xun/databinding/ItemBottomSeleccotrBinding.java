package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.base.adapter.BaseBindingAdapter;

/**
 * One row of the bottom selector's plain list (item_bottom_seleccotr): the item's text. A tap on
 * the row goes to itemListener with the item.
 */
public abstract class ItemBottomSeleccotrBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView itemText;

  @Bindable
  protected BaseBindingAdapter.OnItemListener itemListener;

  @Bindable
  protected Object itemData;

  protected ItemBottomSeleccotrBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView itemText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemText = itemText;
  }

  public abstract void setItemListener(@Nullable BaseBindingAdapter.OnItemListener itemListener);

  public abstract void setItemData(@Nullable Object itemData);
}
