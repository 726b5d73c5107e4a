/*
 * Connects BehaviorManagerActivity to its layout. It looks up each bound view in the source view,
 * stores it in the activity's fields, and attaches click listeners that call onClickNoUse,
 * onClickToBack and onClickToFinish. unbind reverses this by nulling the activity's fields and
 * detaching the listeners, and it may run only once.
 */
package com.evdevan.xun.BehaviorManager.activitys;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class BehaviorManagerActivity_ViewBinding implements Unbinder {
  private BehaviorManagerActivity target;

  /**
   * Views that carry listeners are kept here so unbind can detach those listeners.
   */
  private View viewNoUseLayout;

  private View viewBack;

  private View viewFinish;

  @UiThread
  public BehaviorManagerActivity_ViewBinding(final BehaviorManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the field in that error message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
    // A single lookup serves both the field and the click handler, so the description names both.
    view = Utils.findRequiredView(source, R.id.clNoUseLayout, "field 'mBehaviorNoUseLayout' and method 'onClickNoUse'");
    target.mBehaviorNoUseLayout = Utils.castView(view, R.id.clNoUseLayout, "field 'mBehaviorNoUseLayout'", ConstraintLayout.class);
    viewNoUseLayout = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNoUse();
      }
    });
    target.tv_title1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tv_title1'", TextView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tv_title2'", TextView.class);
    target.tv_title3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tv_title3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickToBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickToBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClickToFinish'");
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickToFinish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BehaviorManagerActivity target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mViewPager = null;
    target.mBehaviorNoUseLayout = null;
    target.tv_title1 = null;
    target.tv_title2 = null;
    target.tv_title3 = null;

    // Detaching the listeners drops their captured references to the activity.
    viewNoUseLayout.setOnClickListener(null);
    viewNoUseLayout = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
  }
}
