/*
 * Connects the detail screen's layout to its activity using ButterKnife. The constructor looks up
 * each required view in `source` and stores it in a field of `target`. It also routes clicks on
 * the toolbar cancel view to `onClickToBack`. `unbind` later clears those fields and removes the
 * listener, and it may run only once per binding.
 */
package com.evdevan.xun.motion.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.newcharting.charts.BarChart;
import com.github.mikephil.newcharting.charts.LineChart;
import com.evdevan.xun.R;

public class MotionRecordDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by `unbind`, which marks the bindings as cleared.
   */
  private MotionRecordDetailActivity target;

  /**
   * Kept so `unbind` can detach the click listener it installed.
   */
  private View backView;

  @UiThread
  public MotionRecordDetailActivity_ViewBinding(final MotionRecordDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.mtvMotionName = Utils.findRequiredViewAsType(source, R.id.tv_motion_name, "field 'mtvMotionName'", TextView.class);
    target.mTvMotionTime = Utils.findRequiredViewAsType(source, R.id.tv_motion_time, "field 'mTvMotionTime'", TextView.class);
    target.mTvValue0 = Utils.findRequiredViewAsType(source, R.id.tv_value_0, "field 'mTvValue0'", TextView.class);
    target.mTvValueUnit = Utils.findRequiredViewAsType(source, R.id.tv_value_unit, "field 'mTvValueUnit'", TextView.class);
    target.mRecycProp = Utils.findRequiredViewAsType(source, R.id.recycler_prop, "field 'mRecycProp'", RecyclerView.class);
    target.mLineHeart = Utils.findRequiredViewAsType(source, R.id.line_heart, "field 'mLineHeart'", LineChart.class);
    target.mBarZone = Utils.findRequiredViewAsType(source, R.id.bar_zone, "field 'mBarZone'", BarChart.class);
    target.mTvMaxRateValue = Utils.findRequiredViewAsType(source, R.id.tv_max_rate_value, "field 'mTvMaxRateValue'", TextView.class);
    target.mTvAvgRateValue = Utils.findRequiredViewAsType(source, R.id.tv_avg_rate_value, "field 'mTvAvgRateValue'", TextView.class);
    target.mTvMinRateValue = Utils.findRequiredViewAsType(source, R.id.tv_min_rate_value, "field 'mTvMinRateValue'", TextView.class);
    target.mGpTraceLayout = Utils.findRequiredViewAsType(source, R.id.gp_trace_layout, "field 'mGpTraceLayout'", Group.class);
    target.mGpHeart = Utils.findRequiredViewAsType(source, R.id.gp_heart, "field 'mGpHeart'", Group.class);
    target.mGpHeartZone = Utils.findRequiredViewAsType(source, R.id.gp_heart_zone, "field 'mGpHeartZone'", Group.class);
    // The quoted text names the target method in the error if the cancel view is missing.
    view = Utils.findRequiredView(source, R.id.toolbar_cancel, "method 'onClickToBack'");
    backView = view;
    // The debouncing listener drops a click that follows another too closely, so back handling is
    // not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickToBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MotionRecordDetailActivity target = this.target;
    // A second `unbind` call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtvMotionName = null;
    target.mTvMotionTime = null;
    target.mTvValue0 = null;
    target.mTvValueUnit = null;
    target.mRecycProp = null;
    target.mLineHeart = null;
    target.mBarZone = null;
    target.mTvMaxRateValue = null;
    target.mTvAvgRateValue = null;
    target.mTvMinRateValue = null;
    target.mGpTraceLayout = null;
    target.mGpHeart = null;
    target.mGpHeartZone = null;

    // The anonymous listener captures `target`, so clearing it stops the view from keeping the
    // activity reachable.
    backView.setOnClickListener(null);
    backView = null;
  }
}
