/*
 * Connects the activity's views and click handlers from a given root view under ButterKnife's
 * Unbinder contract. The constructor looks up five required views, stores three of them in the
 * activity's TextView fields, and routes each click through a DebouncingOnClickListener to the
 * matching activity method. Both tab views share onActionSelectorFunc, which tells them apart by
 * view id. unbind clears those fields and listeners, and it may run only once.
 */
package com.evdevan.xun.CalendarTable.activitys;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.huawei.hms.scankit.R;

public class CalendarAddLeaveSchoolActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private CalendarAddLeaveSchoolActivity target;

  /**
   * The bound views are kept so unbind can remove their listeners.
   */
  private View viewFixTime;

  private View viewFloowSchedule;

  private View viewDelete;

  private View viewBack;

  private View viewSave;

  @UiThread
  public CalendarAddLeaveSchoolActivity_ViewBinding(final CalendarAddLeaveSchoolActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_fix_time, "field 'mTvFixTime' and method 'onActionSelectorFunc'");
    target.mTvFixTime = Utils.castView(view, R.id.tv_fix_time, "field 'mTvFixTime'", TextView.class);
    viewFixTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionSelectorFunc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_floow_schedule, "field 'mTvFloowSchedule' and method 'onActionSelectorFunc'");
    target.mTvFloowSchedule = Utils.castView(view, R.id.tv_floow_schedule, "field 'mTvFloowSchedule'", TextView.class);
    viewFloowSchedule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionSelectorFunc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onActionDelete'");
    target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionDelete();
      }
    });
    // The back and save views only get click handlers; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.iv_back_layout, "method 'onClickToBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_save_layout, "method 'onActionSave'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionSave(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarAddLeaveSchoolActivity target = this.target;
    // Guards against a second call after the bindings have been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's references to the views so the views are not kept alive through the
    // activity.
    target.mTvFixTime = null;
    target.mTvFloowSchedule = null;
    target.mTvDelete = null;

    viewFixTime.setOnClickListener(null);
    viewFixTime = null;
    viewFloowSchedule.setOnClickListener(null);
    viewFloowSchedule = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
