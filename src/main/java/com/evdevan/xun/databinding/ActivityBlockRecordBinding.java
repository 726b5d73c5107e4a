/*
 * Declares the abstract data-binding base for a screen with an app bar, a collapsing toolbar, a
 * toolbar, a back image, two text views and a RecyclerView. The constructor hands the binding
 * component, root view and local field count to ViewDataBinding, then stores each view in a public
 * final field so callers reach views directly rather than by lookup. Two bindable fields hold a
 * click listener and a BlockRecordViewModel, and subclasses must implement setClickListener.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evdevan.xun.viewmodel.BlockRecordViewModel;

public abstract class ActivityBlockRecordBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerView callRecyclerView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout collapsingToolbarLayoutLayout;

  @NonNull
  public final CoordinatorLayout content;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtCallLogTitle;

  @NonNull
  public final TextView txtRecentCount;

  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected BlockRecordViewModel mViewModel;

  /**
   * Argument order must match the casts in the subclass constructor, because each view is taken
   * from a fixed slot of the mapped bindings array.
   */
  protected ActivityBlockRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, RecyclerView callRecyclerView, CollapsingToolbarLayout collapsingToolbar,
      LinearLayout collapsingToolbarLayoutLayout, CoordinatorLayout content,
      AppCompatImageView imgBack, Toolbar toolbar, TextView txtCallLogTitle,
      TextView txtRecentCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.callRecyclerView = callRecyclerView;
    this.collapsingToolbar = collapsingToolbar;
    this.collapsingToolbarLayoutLayout = collapsingToolbarLayoutLayout;
    this.content = content;
    this.imgBack = imgBack;
    this.toolbar = toolbar;
    this.txtCallLogTitle = txtCallLogTitle;
    this.txtRecentCount = txtRecentCount;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
