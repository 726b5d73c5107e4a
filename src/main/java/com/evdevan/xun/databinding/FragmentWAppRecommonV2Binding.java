/*
 * Holds public final references to 22 views of one screen layout, among them a Banner, a
 * ViewPager, a BottomIndexLayout and several CardViews and RecyclerViews. A subclass supplies all
 * of them once, through the constructor. The constructor first hands the binding component, root
 * and local field count to ViewDataBinding, then stores each view. Because the fields are final,
 * callers see the same view objects for the life of the binding.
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
import androidx.viewpager.widget.ViewPager;

import com.evdevan.xun.views.BottomIndexLayout;
import com.youth.banner.Banner;

/**
 * Abstract, so a subclass must supply the views and the binding behaviour;
 * FragmentWAppRecommonV2BindingImpl in this package does so.
 */
public abstract class FragmentWAppRecommonV2Binding extends ViewDataBinding {
  @NonNull
  public final CardView homeFanBtn;

  @NonNull
  public final Banner mhomeBanner;

  @NonNull
  public final CardView mhomeFucBtnArea1;

  @NonNull
  public final CardView mhomeRecoArea8;

  @NonNull
  public final CardView mhomeSearchArea1;

  /**
   * Typed as EditText, so callers can read and set its text without a cast.
   */
  @NonNull
  public final EditText mhomeSearchBtn;

  @NonNull
  public final ImageView movrAiImage;

  @NonNull
  public final ImageView movrCommonImage;

  @NonNull
  public final ImageView movrHightImage;

  @NonNull
  public final ImageView movrUserImage;

  @NonNull
  public final ConstraintLayout rlDivide;

  @NonNull
  public final ConstraintLayout rlShop;

  @NonNull
  public final RecyclerView rvActivity;

  @NonNull
  public final RecyclerView rvShop;

  @NonNull
  public final BottomIndexLayout tagsView;

  @NonNull
  public final TextView textFan;

  @NonNull
  public final TextView tvDivide;

  /**
   * Declared as a plain View, so only View methods are reachable without a cast.
   */
  @NonNull
  public final View viewDivide;

  @NonNull
  public final TextView vrHighTxt;

  @NonNull
  public final TextView vrOneActive;

  @NonNull
  public final TextView vrcloth;

  @NonNull
  public final ViewPager vrpagerRecom;

  /**
   * The parameter order fixes how a subclass must pass the views; arguments of the same type, such
   * as the five CardViews, could be swapped without any compile error.
   */
  protected FragmentWAppRecommonV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView homeFanBtn, Banner mhomeBanner, CardView mhomeFucBtnArea1, CardView mhomeRecoArea8,
      CardView mhomeSearchArea1, EditText mhomeSearchBtn, ImageView movrAiImage,
      ImageView movrCommonImage, ImageView movrHightImage, ImageView movrUserImage,
      ConstraintLayout rlDivide, ConstraintLayout rlShop, RecyclerView rvActivity,
      RecyclerView rvShop, BottomIndexLayout tagsView, TextView textFan, TextView tvDivide,
      View viewDivide, TextView vrHighTxt, TextView vrOneActive, TextView vrcloth,
      ViewPager vrpagerRecom) {
    // Java requires the super call first; it gives ViewDataBinding the component, root and local
    // field count before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.homeFanBtn = homeFanBtn;
    this.mhomeBanner = mhomeBanner;
    this.mhomeFucBtnArea1 = mhomeFucBtnArea1;
    this.mhomeRecoArea8 = mhomeRecoArea8;
    this.mhomeSearchArea1 = mhomeSearchArea1;
    this.mhomeSearchBtn = mhomeSearchBtn;
    this.movrAiImage = movrAiImage;
    this.movrCommonImage = movrCommonImage;
    this.movrHightImage = movrHightImage;
    this.movrUserImage = movrUserImage;
    this.rlDivide = rlDivide;
    this.rlShop = rlShop;
    this.rvActivity = rvActivity;
    this.rvShop = rvShop;
    this.tagsView = tagsView;
    this.textFan = textFan;
    this.tvDivide = tvDivide;
    this.viewDivide = viewDivide;
    this.vrHighTxt = vrHighTxt;
    this.vrOneActive = vrOneActive;
    this.vrcloth = vrcloth;
    this.vrpagerRecom = vrpagerRecom;
  }
}
