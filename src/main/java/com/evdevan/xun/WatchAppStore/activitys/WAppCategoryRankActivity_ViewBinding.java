/*
 * Assigns the four view fields of WAppCategoryRankActivity and later clears them. The constructor
 * looks up each view by id in source, checks its type and stores it in the activity. It fails with
 * the given field description if a view is missing or has the wrong type. unbind nulls the same
 * fields and works only once.
 */
package com.evdevan.xun.WatchAppStore.activitys;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class WAppCategoryRankActivity_ViewBinding implements Unbinder {
  private WAppCategoryRankActivity target;

  @UiThread
  public WAppCategoryRankActivity_ViewBinding(WAppCategoryRankActivity target, View source) {
    this.target = target;

    target.mBtnBack = Utils.findRequiredViewAsType(source, 2131364595, "field 'mBtnBack'", ImageButton.class);
    target.mTitle = Utils.findRequiredViewAsType(source, 2131369413, "field 'mTitle'", TextView.class);
    target.mViewPagerClassify = Utils.findRequiredViewAsType(source, 2131369956, "field 'mViewPagerClassify'", ViewPager.class);
    target.mCategoryTab = Utils.findRequiredViewAsType(source, 2131362645, "field 'mCategoryTab'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WAppCategoryRankActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are, so any later unbind call fails instead of
    // running again.
    this.target = null;

    target.mBtnBack = null;
    target.mTitle = null;
    target.mViewPagerClassify = null;
    target.mCategoryTab = null;
  }
}
