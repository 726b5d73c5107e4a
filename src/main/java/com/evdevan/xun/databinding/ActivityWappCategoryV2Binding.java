/*
 * Declares the typed view fields that a data-binding subclass fills in for callers to use
 * directly. The constructor passes the binding component, root and local field count up to
 * ViewDataBinding, then stores each reference in a final field, so the set of views is fixed once
 * built.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityWappCategoryV2Binding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  /**
   * A nested binding rather than a plain view, so its own views are reached through it.
   */
  @NonNull
  public final ActivityTitleBinding titleBinding;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final View divider;

  /**
   * Subclasses must pass the views in exactly this parameter order, because they are matched by
   * position.
   */
  protected ActivityWappCategoryV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ActivityTitleBinding titleBinding, RecyclerView recyclerView,
      TextView headerText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.titleBinding = titleBinding;
    this.recyclerView = recyclerView;
    this.headerText = headerText;
    this.divider = divider;
  }
}
