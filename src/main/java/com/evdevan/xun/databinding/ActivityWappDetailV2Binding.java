/*
 * Declares the typed references that a data-binding subclass fills in for a layout of twenty views
 * plus one nested title binding. The constructor passes the binding component, root and local
 * field count to ViewDataBinding, then stores each reference in a final field, so callers reach
 * every view directly without lookups.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.views.NoScrollView;
import com.evdevan.xun.views.SimpleRatingBar;
import com.evdevan.xun.views.cornertextview.BorderTextView;

public abstract class ActivityWappDetailV2Binding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * A nested binding, not a view; its own views are reached through it.
   */
  @NonNull
  public final ActivityTitleBinding titleBinding;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textPrimary;

  @NonNull
  public final TextView textSecondary;

  /**
   * BorderTextView and the other custom types come from the app's own views package.
   */
  @NonNull
  public final BorderTextView borderTextPrimary;

  @NonNull
  public final BorderTextView borderTextSecondary;

  @NonNull
  public final TextView textTertiary;

  @NonNull
  public final TextView textQuaternary;

  @NonNull
  public final BorderTextView borderTextTertiary;

  @NonNull
  public final TextView textQuinary;

  @NonNull
  public final TextView textSenary;

  /**
   * Typed as NoScrollView, so callers get that class's behaviour and not a plain pager's.
   */
  @NonNull
  public final NoScrollView viewPager;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final TextView textSeptenary;

  @NonNull
  public final TextView textOctonary;

  @NonNull
  public final SimpleRatingBar ratingBar;

  /**
   * Subclasses pass all twenty-one references by position, so this parameter order must stay in
   * step with their calls.
   */
  protected ActivityWappDetailV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ImageView imageView, ConstraintLayout constraintLayout,
      LinearLayout linearLayout, ActivityTitleBinding titleBinding, RecyclerView recyclerView,
      TextView textPrimary, TextView textSecondary, BorderTextView borderTextPrimary,
      BorderTextView borderTextSecondary, TextView textTertiary, TextView textQuaternary,
      BorderTextView borderTextTertiary, TextView textQuinary, TextView textSenary,
      NoScrollView viewPager, View firstDivider, View secondDivider, TextView textSeptenary,
      TextView textOctonary, SimpleRatingBar ratingBar) {
    // The base class must be set up before any field is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.imageView = imageView;
    this.constraintLayout = constraintLayout;
    this.linearLayout = linearLayout;
    this.titleBinding = titleBinding;
    this.recyclerView = recyclerView;
    this.textPrimary = textPrimary;
    this.textSecondary = textSecondary;
    this.borderTextPrimary = borderTextPrimary;
    this.borderTextSecondary = borderTextSecondary;
    this.textTertiary = textTertiary;
    this.textQuaternary = textQuaternary;
    this.borderTextTertiary = borderTextTertiary;
    this.textQuinary = textQuinary;
    this.textSenary = textSenary;
    this.viewPager = viewPager;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.textSeptenary = textSeptenary;
    this.textOctonary = textOctonary;
    this.ratingBar = ratingBar;
  }
}
