/*
 * Links the activity's two tab labels and its back button to the activity's fields and click
 * handlers. The constructor finds each view in source and assigns the two labels to the target's
 * fields. It then attaches debouncing listeners that forward clicks to onActionSelectorFunc or
 * onClickToBack. unbind reverses all of this and can run only once.
 */
package com.evdevan.xun.securityarea.guardReport;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class GuardReportActivity_ViewBinding implements Unbinder {
  private GuardReportActivity target;

  private View viewReportDay;

  private View viewReportWeek;

  private View viewBack;

  @UiThread
  public GuardReportActivity_ViewBinding(final GuardReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source. The description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.tv_report_day, "field 'mTvReportDay' and method 'onActionSelectorFunc'");
    target.mTvReportDay = Utils.castView(view, R.id.tv_report_day, "field 'mTvReportDay'", TextView.class);
    viewReportDay = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending.
    // This stops a double tap from switching tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onActionSelectorFunc(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report_week, "field 'mTvReportWeek' and method 'onActionSelectorFunc'");
    target.mTvReportWeek = Utils.castView(view, R.id.tv_report_week, "field 'mTvReportWeek'", TextView.class);
    viewReportWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onActionSelectorFunc(clicked);
      }
    });
    // The back button has no field on the target, so only its view is kept here, so that unbind
    // can detach the listener.
    view = Utils.findRequiredView(source, R.id.ib_main_left_my_back, "method 'onClickToBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickToBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled first. A second unbind therefore
    // fails at the check below, before touching views that were already cleared.
    GuardReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvReportDay = null;
    target.mTvReportWeek = null;

    viewReportDay.setOnClickListener(null);
    viewReportDay = null;
    viewReportWeek.setOnClickListener(null);
    viewReportWeek = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
