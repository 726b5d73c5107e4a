/*
 * Holds references to seventeen views of one layout, each exposed as a public final field: a
 * Banner, three CardViews, an EditText, two ImageViews, a ConstraintLayout, three RecyclerViews, a
 * BottomIndexLayout, three TextViews and two plain Views. A subclass locates the views and passes
 * them to the protected constructor, which forwards the binding component, root and local field
 * count to ViewDataBinding and stores each view as received. Callers reach the views through these
 * fields instead of looking them up by id.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.views.BottomIndexLayout;
import com.youth.banner.Banner;

public abstract class FragmentWAppMainRotsBinding extends ViewDataBinding {
  @NonNull
  public final Banner banner;

  @NonNull
  public final CardView cardOne;

  @NonNull
  public final CardView cardTwo;

  @NonNull
  public final CardView cardThree;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerOne;

  @NonNull
  public final RecyclerView recyclerTwo;

  @NonNull
  public final RecyclerView recyclerThree;

  @NonNull
  public final BottomIndexLayout bottomIndex;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerTwo;

  /**
   * Several parameters share a type, for instance the three CardViews and the three RecyclerViews,
   * so an argument in the wrong position still compiles but lands in the wrong field.
   */
  protected FragmentWAppMainRotsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner banner, CardView cardOne, CardView cardTwo, CardView cardThree, EditText searchInput,
      ImageView imageOne, ImageView imageTwo, ConstraintLayout contentLayout,
      RecyclerView recyclerOne, RecyclerView recyclerTwo, RecyclerView recyclerThree,
      BottomIndexLayout bottomIndex, TextView textOne, TextView textTwo, TextView textThree,
      View dividerOne, View dividerTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.cardOne = cardOne;
    this.cardTwo = cardTwo;
    this.cardThree = cardThree;
    this.searchInput = searchInput;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.contentLayout = contentLayout;
    this.recyclerOne = recyclerOne;
    this.recyclerTwo = recyclerTwo;
    this.recyclerThree = recyclerThree;
    this.bottomIndex = bottomIndex;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
  }
}
