/*
 * Connects CalendarMainActivity's annotated fields and click methods to views under a source view.
 * The constructor looks up each required view by id and casts it into the matching field. It wraps
 * three clicks in debouncing listeners that call onActionToToday, onActionAddType and
 * onActionBack. unbind clears the fields and listeners and may run only once.
 */
package com.evdevan.xun.CalendarTable.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.evdevan.xun.R;

public class CalendarMainActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private CalendarMainActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View viewToToday;

  private View viewAddType;

  private View viewBack;

  @UiThread
  public CalendarMainActivity_ViewBinding(final CalendarMainActivity target, View source) {
    this.target = target;

    View view;
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'mCalendarLayout'", CalendarLayout.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'mCalendarView'", CalendarView.class);
    target.mTvCalendarMonth = Utils.findRequiredViewAsType(source, R.id.tv_calendar_month, "field 'mTvCalendarMonth'", TextView.class);
    // The description string names the field and method for the error raised when the id is
    // absent.
    view = Utils.findRequiredView(source, R.id.iv_to_today, "field 'mIvToday' and method 'onActionToToday'");
    target.mIvToday = Utils.castView(view, R.id.iv_to_today, "field 'mIvToday'", TextView.class);
    viewToToday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionToToday();
      }
    });
    target.mCalendarRecyc = Utils.findRequiredViewAsType(source, R.id.calendar_recyc, "field 'mCalendarRecyc'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_type, "field 'mIvAddType' and method 'onActionAddType'");
    target.mIvAddType = Utils.castView(view, R.id.iv_add_type, "field 'mIvAddType'", ImageView.class);
    viewAddType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionAddType();
      }
    });
    // Bound only for its click, so no field on the target is set.
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'onActionBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarMainActivity target = this.target;
    // A second call fails here instead of dereferencing the cleared views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCalendarLayout = null;
    target.mCalendarView = null;
    target.mTvCalendarMonth = null;
    target.mIvToday = null;
    target.mCalendarRecyc = null;
    target.mIvAddType = null;

    // Dropping the listeners releases their references to the activity.
    viewToToday.setOnClickListener(null);
    viewToToday = null;
    viewAddType.setOnClickListener(null);
    viewAddType = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
