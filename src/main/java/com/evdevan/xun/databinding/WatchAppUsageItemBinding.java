/*
 * Declares the data-binding base for an app-usage row: seven public view fields plus two bindable
 * variables, an item listener and a Boolean-and-usage pair. A subclass must implement the listener
 * setter along with the actual binding logic.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.appManagerAndControl.beans.WatchAppUsageDuration;
import com.evdevan.xun.base.adapter.BaseBindingAdapter;

import kotlin.Pair;

public abstract class WatchAppUsageItemBinding extends ViewDataBinding {
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final AppCompatImageView appIcon;

  @NonNull
  public final AppCompatTextView appNameText;

  @NonNull
  public final View topDivider;

  @NonNull
  public final AppCompatImageView secondaryIcon;

  @NonNull
  public final View separator;

  @NonNull
  public final AppCompatTextView usageTimeText;

  @Bindable
  protected BaseBindingAdapter.OnItemListener mItemListener;

  /**
   * Only the second element is read when binding, while the whole pair is passed on to the
   * listener on clicks.
   */
  @Bindable
  protected Pair<Boolean, WatchAppUsageDuration> mUsageInfo;

  /**
   * Parameters arrive in a different order from the field declarations; callers must follow this
   * parameter order, or views of the same type, such as the two icons, end up swapped.
   */
  protected WatchAppUsageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomDivider, AppCompatImageView secondaryIcon, AppCompatImageView appIcon,
      View topDivider, View separator, AppCompatTextView appNameText,
      AppCompatTextView usageTimeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDivider = bottomDivider;
    this.appIcon = appIcon;
    this.appNameText = appNameText;
    this.topDivider = topDivider;
    this.secondaryIcon = secondaryIcon;
    this.separator = separator;
    this.usageTimeText = usageTimeText;
  }

  public abstract void setItemListener(@Nullable BaseBindingAdapter.OnItemListener itemListener);
}
