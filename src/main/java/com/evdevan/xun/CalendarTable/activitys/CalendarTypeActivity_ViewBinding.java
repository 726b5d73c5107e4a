/*
 * Binds a CalendarTypeActivity's layout into its view fields and click handlers, and undoes that
 * binding on unbind. The constructor stores four flag labels, the open-calendar label and the
 * leave-school card on the activity. It attaches debounced click listeners: six views call
 * onActionToCalendarSetting and the back layout calls onActionBack. The seven clickable views are
 * also kept here so unbind() can detach their listeners. unbind() is valid once after
 * construction; a second call finds the activity reference null and throws IllegalStateException.
 */
package com.evdevan.xun.CalendarTable.activitys;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

/**
 * Between construction and the first unbind() every field below is non-null; after unbind() all of
 * them are null.
 */
public class CalendarTypeActivity_ViewBinding implements Unbinder {
    private CalendarTypeActivity activity;
    private View openCalendarView;
    private View leaveSchoolView;
    private View backView;
    /**
     * calendarSettingView1 to 4 hold layout_sleep, layout_school, layout_schedule and
     * layout_custom_type, which have a handler but no field on the activity.
     */
    private View calendarSettingView1;
    private View calendarSettingView2;
    private View calendarSettingView3;
    private View calendarSettingView4;

    /**
     * Must run on the UI thread. Each findRequired call throws if its id is missing from view, and
     * the message names the field or method from the description string, so a layout without any
     * of these ids fails here.
     */
    @UiThread
    public CalendarTypeActivity_ViewBinding(CalendarTypeActivity activity, View view) {
        this.activity = activity;
        activity.mTvFlagSleep = Utils.findRequiredViewAsType(view, R.id.tv_flag_sleep, "field 'mTvFlagSleep'", TextView.class);
        activity.mTvFlagToSleep = Utils.findRequiredViewAsType(view, R.id.tv_flag_to_sleep, "field 'mTvFlagToSleep'", TextView.class);
        activity.mTvFlagSchedule = Utils.findRequiredViewAsType(view, R.id.tv_flag_schedule, "field 'mTvFlagSchedule'", TextView.class);
        activity.mTvFlagLeaveSchool = Utils.findRequiredViewAsType(view, R.id.tv_flag_leave_school, "field 'mTvFlagLeaveSchool'", TextView.class);
        // The view is looked up once and then cast, because it backs both a field and a handler;
        // the listener goes on the same instance stored in mTvOpenCalendar.
        View view2 = Utils.findRequiredView(view, R.id.tv_open_calendar, "field 'mTvOpenCalendar' and method 'onActionToCalendarSetting'");
        activity.mTvOpenCalendar = Utils.castView(view2, R.id.tv_open_calendar, "field 'mTvOpenCalendar'", TextView.class);
        this.openCalendarView = view2;
        // The debouncing listener ignores quick repeat taps, so one burst of taps invokes the
        // handler once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The clicked view is passed on because it is the only thing that tells apart the
                // six views sharing this handler.
                activity.onActionToCalendarSetting(clicked);
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.layout_leave_school, "field 'mLayoutLeaveSchool' and method 'onActionToCalendarSetting'");
        activity.mLayoutLeaveSchool = Utils.castView(view3, R.id.layout_leave_school, "field 'mLayoutLeaveSchool'", CardView.class);
        this.leaveSchoolView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onActionToCalendarSetting(clicked);
            }
        });
        // back_layout has only a handler and no field. The view is kept only so unbind() can clear its
        // listener.
        View view4 = Utils.findRequiredView(view, R.id.back_layout, "method 'onActionBack'");
        this.backView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onActionBack();
            }
        });
        // The four layouts below bind only a handler, so each view is stored only for unbind() to
        // clear.
        View view5 = Utils.findRequiredView(view, R.id.layout_sleep, "method 'onActionToCalendarSetting'");
        this.calendarSettingView1 = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onActionToCalendarSetting(clicked);
            }
        });
        View view6 = Utils.findRequiredView(view, R.id.layout_school, "method 'onActionToCalendarSetting'");
        this.calendarSettingView2 = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onActionToCalendarSetting(clicked);
            }
        });
        View view7 = Utils.findRequiredView(view, R.id.layout_schedule, "method 'onActionToCalendarSetting'");
        this.calendarSettingView3 = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onActionToCalendarSetting(clicked);
            }
        });
        View view8 = Utils.findRequiredView(view, R.id.layout_custom_type, "method 'onActionToCalendarSetting'");
        this.calendarSettingView4 = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onActionToCalendarSetting(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken so one value is checked and cleared; null here means unbind()
        // already ran.
        CalendarTypeActivity calendarTypeActivity = this.activity;
        if (calendarTypeActivity != null) {
            this.activity = null;
            calendarTypeActivity.mTvFlagSleep = null;
            calendarTypeActivity.mTvFlagToSleep = null;
            calendarTypeActivity.mTvFlagSchedule = null;
            calendarTypeActivity.mTvFlagLeaveSchool = null;
            calendarTypeActivity.mTvOpenCalendar = null;
            calendarTypeActivity.mLayoutLeaveSchool = null;
            // Each listener is detached before its reference is dropped, so the views stop calling
            // into the activity after unbinding.
            this.openCalendarView.setOnClickListener(null);
            this.openCalendarView = null;
            this.leaveSchoolView.setOnClickListener(null);
            this.leaveSchoolView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.calendarSettingView1.setOnClickListener(null);
            this.calendarSettingView1 = null;
            this.calendarSettingView2.setOnClickListener(null);
            this.calendarSettingView2 = null;
            this.calendarSettingView3.setOnClickListener(null);
            this.calendarSettingView3 = null;
            this.calendarSettingView4.setOnClickListener(null);
            this.calendarSettingView4 = null;
            return;
        }
        // Reached only when unbind() is called a second time.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
