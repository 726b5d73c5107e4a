/*
 * Declares the abstract data-binding base for a list item, holding a name text view, an item
 * layout and bindable permission and item-listener values that a subclass applies to those views.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.appManagerAndControl.beans.WatchAppPermission;
import com.evdevan.xun.base.adapter.BaseBindingAdapter;

public abstract class AppPermissionItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameView;

  @NonNull
  public final ConstraintLayout itemLayout;

  @Bindable
  protected WatchAppPermission mWatchAppPermission;

  @Bindable
  protected BaseBindingAdapter.OnItemListener mItemListener;

  /**
   * A subclass passes its mapped views here, and _localFieldCount tells ViewDataBinding how many
   * observable fields it tracks.
   */
  protected AppPermissionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameView, ConstraintLayout itemLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameView = nameView;
    this.itemLayout = itemLayout;
  }

  /**
   * Each subclass supplies how the listener is stored and when the views are refreshed.
   */
  public abstract void setItemListener(@Nullable BaseBindingAdapter.OnItemListener itemListener);
}
