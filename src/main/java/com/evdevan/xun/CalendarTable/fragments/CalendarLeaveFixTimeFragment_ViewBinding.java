/*
 * Connects a CalendarLeaveFixTimeFragment to its inflated view. The constructor looks up five
 * required views and stores them in the fragment's public fields. It then attaches debounced click
 * listeners to two more views, and both listeners call onActionRemindRepeat. unbind undoes all of
 * this by clearing the fields and listeners, and it may run only once per binding.
 */
package com.evdevan.xun.CalendarTable.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class CalendarLeaveFixTimeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the binding has already been released.
   */
  private CalendarLeaveFixTimeFragment target;

  /**
   * The two clickable views are kept so that unbind can detach the listeners set on them.
   */
  private View weatherActionView;

  private View repeatActionView;

  @UiThread
  public CalendarLeaveFixTimeFragment_ViewBinding(final CalendarLeaveFixTimeFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist and have the given type; the quoted text names the
    // field in the error raised when it does not.
    target.mFamilyRecyc = Utils.findRequiredViewAsType(source, R.id.family_recyc, "field 'mFamilyRecyc'", RecyclerView.class);
    target.mLayoutSetTime = Utils.findRequiredViewAsType(source, R.id.layout_set_time, "field 'mLayoutSetTime'", CardView.class);
    target.mSetTime = Utils.findRequiredViewAsType(source, R.id.tv_tip_time, "field 'mSetTime'", TextView.class);
    target.mTvRepeatTitle = Utils.findRequiredViewAsType(source, R.id.tv_repeat_title, "field 'mTvRepeatTitle'", TextView.class);
    target.mTvWeatherTitle = Utils.findRequiredViewAsType(source, R.id.tv_weather_title, "field 'mTvWeatherTitle'", TextView.class);
    // Both clickable views call the same handler, and the fragment tells them apart by view id.
    view = Utils.findRequiredView(source, 2131365661, "method 'onActionRemindRepeat'");
    weatherActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionRemindRepeat(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_repeat_action, "method 'onActionRemindRepeat'");
    repeatActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionRemindRepeat(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarLeaveFixTimeFragment target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFamilyRecyc = null;
    target.mLayoutSetTime = null;
    target.mSetTime = null;
    target.mTvRepeatTitle = null;
    target.mTvWeatherTitle = null;

    // The listeners are removed before the view references are dropped.
    weatherActionView.setOnClickListener(null);
    weatherActionView = null;
    repeatActionView.setOnClickListener(null);
    repeatActionView = null;
  }
}
