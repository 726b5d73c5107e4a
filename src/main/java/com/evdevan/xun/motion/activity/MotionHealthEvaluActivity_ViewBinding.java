/*
 * Looks up the health-evaluation screen's views by id under a root view and assigns them to fields
 * of a MotionHealthEvaluActivity. It also routes taps on the next and back views to the activity's
 * onNextAction and onClickToBack. The constructor sets everything up, and unbind undoes it once by
 * clearing those fields and removing both listeners.
 */
package com.evdevan.xun.motion.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;
import com.evdevan.xun.motion.views.TriangleIndicatorView;

public class MotionHealthEvaluActivity_ViewBinding implements Unbinder {
  private MotionHealthEvaluActivity target;

  /**
   * Kept only so unbind can detach the listener from the next button.
   */
  private View viewTvNext;

  private View viewBack;

  @UiThread
  public MotionHealthEvaluActivity_ViewBinding(final MotionHealthEvaluActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTvBmiValue = Utils.findRequiredViewAsType(source, R.id.tv_bmi_value, "field 'mTvBmiValue'", TextView.class);
    target.mTvBmiName = Utils.findRequiredViewAsType(source, R.id.tv_bmi_name, "field 'mTvBmiName'", TextView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'mIndicator'", TriangleIndicatorView.class);
    // One lookup serves both the field and the click handler; the description string names both so
    // a missing view reports every use of it.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onNextAction'");
    target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
    viewTvNext = view;
    // The debouncing listener stops quick repeated taps from calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickToBack'");
    viewBack = view;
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
    MotionHealthEvaluActivity target = this.target;
    // A second unbind call fails here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBmiValue = null;
    target.mTvBmiName = null;
    target.mIndicator = null;
    target.mTvNext = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
