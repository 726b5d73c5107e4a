/*
 * Declares the data-binding class for a screen built from a CoordinatorLayout root, a collapsing
 * title bar, a member RecyclerView and a bottom bar with two large buttons. The constructor passes
 * the binding component, root and local field count to ViewDataBinding, then keeps each view it is
 * given in a public final field. The bindable viewModel and clickListener fields hold the layout
 * variables, and setClickListener is left abstract for a subclass to implement.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.viewmodel.MultiSelectMemberViewModel;
import com.brarovia.ui_component.navigation.XunCollapsingTitleBar;
import com.brarovia.ui_component.xunbutton.XunLargeButton;

public abstract class ActivityMultiSelectMemberBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat bottomBar;

  @NonNull
  public final XunLargeButton primaryButton;

  @NonNull
  public final XunLargeButton secondaryButton;

  @NonNull
  public final XunCollapsingTitleBar titleBar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final RecyclerView memberList;

  @Bindable
  protected MultiSelectMemberViewModel viewModel;

  @Bindable
  protected View.OnClickListener clickListener;

  protected ActivityMultiSelectMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat bottomBar, XunLargeButton primaryButton, XunLargeButton secondaryButton,
      XunCollapsingTitleBar titleBar, CoordinatorLayout coordinator, RecyclerView memberList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.titleBar = titleBar;
    this.coordinator = coordinator;
    this.memberList = memberList;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
