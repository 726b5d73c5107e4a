/*
 * Binds views from a layout into fields of MotionSportRecordActivity and attaches click handlers,
 * then undoes that on unbind. The constructor looks up each required view by id under source,
 * casting those stored in typed fields, and keeps the clickable views in its own fields so unbind
 * can detach their listeners later. Both the title text and the indicator image call onClickTitle,
 * and the back image calls onClickToBack. unbind nulls the target's fields and clears listeners; a
 * second call throws.
 */
package com.evdevan.xun.motion.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class MotionSportRecordActivity_ViewBinding implements Unbinder {
  private MotionSportRecordActivity target;

  private View titleView;

  private View indicatorView;

  private View backView;

  @UiThread
  public MotionSportRecordActivity_ViewBinding(final MotionSportRecordActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id; the description string names the
    // field and method so that error points at the binding.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onClickTitle'");
    target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    titleView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a double
    // tap does not run onClickTitle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_indicator, "field 'mIndicator' and method 'onClickTitle'");
    target.mIndicator = Utils.castView(view, R.id.iv_indicator, "field 'mIndicator'", ImageView.class);
    indicatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTitle();
      }
    });
    target.mLayoutInfoRecyc = Utils.findRequiredViewAsType(source, R.id.layout_info_recyc, "field 'mLayoutInfoRecyc'", RecyclerView.class);
    // No cast here, so mTitleBg accepts whatever View type the layout defines.
    target.mTitleBg = Utils.findRequiredView(source, R.id.title_bg, "field 'mTitleBg'");
    target.mGroupNoData = Utils.findRequiredViewAsType(source, R.id.group_no_data, "field 'mGroupNoData'", Group.class);
    // The back button gets no field on the target; backView is kept only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickToBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickToBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MotionSportRecordActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIndicator = null;
    target.mLayoutInfoRecyc = null;
    target.mTitleBg = null;
    target.mGroupNoData = null;

    // The anonymous listeners capture target, so clearing them stops these views from keeping the
    // activity reachable.
    titleView.setOnClickListener(null);
    titleView = null;
    indicatorView.setOnClickListener(null);
    indicatorView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
