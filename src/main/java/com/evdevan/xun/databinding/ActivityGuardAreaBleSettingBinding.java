/*
 * Declares the abstract data-binding base for a layout: eleven non-null view references supplied
 * through the constructor, plus two bindable variables, a click listener and a
 * GuardAreaBleSettingViewModel. A subclass looks the views up, passes them in, and reacts when
 * either variable changes, which is why setClickListener is left abstract.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.allDayGuard.guardAreaBle.GuardAreaBleSettingViewModel;
import com.evdevan.xun.views.NonScrollRecyclerView;

public abstract class ActivityGuardAreaBleSettingBinding extends ViewDataBinding {
  @NonNull
  public final NonScrollRecyclerView recyclerView;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final ConstraintLayout areaLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout notifyLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final AppCompatImageView backImage;

  @NonNull
  public final ImageView helpImage;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView summaryText;

  /**
   * Subclasses forward every click to this listener; while it is null, clicks do nothing.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Supplies the canCommit LiveData that a subclass observes to enable or disable the confirm
   * button.
   */
  @Bindable
  protected GuardAreaBleSettingViewModel mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks; views
   * are assigned in parameter order, so a caller's argument order must match this list exactly.
   */
  protected ActivityGuardAreaBleSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NonScrollRecyclerView recyclerView, AppCompatButton confirmButton, ConstraintLayout areaLayout,
      ImageView iconImage, ConstraintLayout notifyLayout, TextView titleText, AppCompatImageView backImage,
      ImageView helpImage, TextView statusText, TextView hintText, TextView summaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.confirmButton = confirmButton;
    this.areaLayout = areaLayout;
    this.iconImage = iconImage;
    this.notifyLayout = notifyLayout;
    this.titleText = titleText;
    this.backImage = backImage;
    this.helpImage = helpImage;
    this.statusText = statusText;
    this.hintText = hintText;
    this.summaryText = summaryText;
  }

  /**
   * Left abstract so the subclass can store the listener, mark its dirty flags and request a
   * rebind.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
