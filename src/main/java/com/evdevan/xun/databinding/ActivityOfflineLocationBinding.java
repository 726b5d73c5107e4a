/*
 * Declares the data-binding class for a ConstraintLayout screen with a collapsing title bar, a
 * back icon, a content area, a bottom panel, two text views for address and time, and a confirm
 * button. The constructor passes the binding component, root and local field count to
 * ViewDataBinding, then keeps each view it is given in a public final field. The bindable
 * viewModel and clickListener fields hold the layout variables, and setListener is left abstract
 * for a subclass to implement.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.locationProject.OfflineLocationViewModel;
import com.evdevan.xun.miCustomViews.CollapsingTitleBar;

public abstract class ActivityOfflineLocationBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CollapsingTitleBar titleBar;

  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView timeText;

  @Bindable
  protected OfflineLocationViewModel viewModel;

  @Bindable
  protected View.OnClickListener clickListener;

  protected ActivityOfflineLocationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton confirmButton, AppCompatImageView backIcon, ConstraintLayout contentLayout,
      CollapsingTitleBar titleBar, LinearLayout bottomPanel, TextView addressText,
      TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.backIcon = backIcon;
    this.contentLayout = contentLayout;
    this.titleBar = titleBar;
    this.bottomPanel = bottomPanel;
    this.addressText = addressText;
    this.timeText = timeText;
  }

  public abstract void setListener(@Nullable View.OnClickListener clickListener);
}
