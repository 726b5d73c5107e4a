/*
 * Binds the two views of a schedule row holder and later clears them. The constructor looks up
 * tvSchedule and ivRemove in the row view by id and fails if either is missing or is not of the
 * expected type. unbind nulls both fields, and may run only once per binding.
 */
package com.evdevan.xun.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.evdevan.xun.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ScheduleManagerAdapter$MainHolder_ViewBinding implements Unbinder {
  private ScheduleManagerAdapter.MainHolder target;

  @UiThread
  public ScheduleManagerAdapter$MainHolder_ViewBinding(ScheduleManagerAdapter.MainHolder target,
      View source) {
    this.target = target;

    target.tvSchedule = Utils.findRequiredViewAsType(source, R.id.tvSchedule, "field 'tvSchedule'", TextView.class);
    target.ivRemove = Utils.findRequiredViewAsType(source, R.id.ivRemove, "field 'ivRemove'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleManagerAdapter.MainHolder target = this.target;
    // target doubles as the "still bound" flag, so a second unbind throws here instead of silently
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSchedule = null;
    target.ivRemove = null;
  }
}
