/*
 * Declares an abstract ViewDataBinding base that holds nine view references and two bindable
 * variables, a CommonAreaGuardSettingViewModel and a click listener. A subclass locates the views
 * and passes them up through the constructor, then reads both variables when it binds or handles a
 * click. Callers reach the views through the public final fields and supply the listener through
 * setClickListener.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.allDayGuard.commonAreaGuard.CommonAreaGuardSettingViewModel;

public abstract class CommonAreaGuardSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView areaAdd;

  @NonNull
  public final TextView areaHasnot;

  @NonNull
  public final RecyclerView areaList;

  @NonNull
  public final ConstraintLayout areaSetting;

  @NonNull
  public final ConstraintLayout commonAreaContainer;

  @NonNull
  public final AppCompatImageView editIcon;

  @NonNull
  public final ImageView switchIcon;

  @NonNull
  public final TextView titleName;

  @NonNull
  public final TextView top;

  /**
   * The subclass reads this view model's isEdit LiveData every time its bindings run.
   */
  @Bindable
  protected CommonAreaGuardSettingViewModel mViewModel;

  /**
   * The subclass reads this listener at click time, so replacing it takes effect on the next
   * click.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Passes the binding component, root and observed-field count to ViewDataBinding, then stores
   * each view exactly as given, in parameter order.
   */
  protected CommonAreaGuardSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView areaAdd, TextView areaHasnot, RecyclerView areaList, ConstraintLayout areaSetting,
      ConstraintLayout commonAreaContainer, AppCompatImageView editIcon, ImageView switchIcon,
      TextView titleName, TextView top) {
    super(_bindingComponent, _root, _localFieldCount);
    this.areaAdd = areaAdd;
    this.areaHasnot = areaHasnot;
    this.areaList = areaList;
    this.areaSetting = areaSetting;
    this.commonAreaContainer = commonAreaContainer;
    this.editIcon = editIcon;
    this.switchIcon = switchIcon;
    this.titleName = titleName;
    this.top = top;
  }

  /**
   * Subclasses must store the listener and schedule a rebind; null is allowed.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
