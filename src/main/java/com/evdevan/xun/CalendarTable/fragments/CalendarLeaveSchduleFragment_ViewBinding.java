/*
 * Binds a calendar leave-schedule fragment to its layout: the constructor looks up each required
 * child of the root view, stores it in a field of the fragment, and attaches debounced click
 * handlers to three views. unbind reverses this: it clears every fragment field it set, detaches
 * the three listeners, and drops its own references. The constructor must run before the fragment
 * touches these fields. unbind may run only once per binding.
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

public class CalendarLeaveSchduleFragment_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound/unbound flag: unbind sets it to null, so a second unbind call hits the
     * IllegalStateException branch.
     */
    private CalendarLeaveSchduleFragment fragment;
    /**
     * Clickable views are kept here only so that unbind can remove their listeners later.
     */
    private View goToScheduleButton;
    private View selectorValue1View;
    private View selectorValue2View;

    /**
     * Must run on the UI thread with the inflated root as source. Each required lookup throws if
     * the id is missing or the view has another type, so the layout must contain every one of
     * these views. The fragment fields are written directly, so they must not be private.
     */
    @UiThread
    public CalendarLeaveSchduleFragment_ViewBinding(final CalendarLeaveSchduleFragment fragment, View source) {
        this.fragment = fragment;

        // The quoted text is used only to describe the field in the exception thrown when the
        // lookup fails.
        fragment.mFamilyRecyc = Utils.findRequiredViewAsType(source, 2131363032, "field 'mFamilyRecyc'", RecyclerView.class);
        fragment.mTvCustomValue = Utils.findRequiredViewAsType(source, 2131368251, "field 'mTvCustomValue'", TextView.class);
        fragment.mTvWeatherValue = Utils.findRequiredViewAsType(source, 2131369685, "field 'mTvWeatherValue'", TextView.class);
        fragment.mTvWeekTime0 = Utils.findRequiredViewAsType(source, 2131369702, "field 'mTvWeekTime0'", TextView.class);
        fragment.mTvWeekTime1 = Utils.findRequiredViewAsType(source, 2131369703, "field 'mTvWeekTime1'", TextView.class);
        fragment.mTvWeekTime2 = Utils.findRequiredViewAsType(source, 2131369704, "field 'mTvWeekTime2'", TextView.class);
        fragment.mTvWeekTime3 = Utils.findRequiredViewAsType(source, 2131369705, "field 'mTvWeekTime3'", TextView.class);
        fragment.mTvWeekTime4 = Utils.findRequiredViewAsType(source, 2131369706, "field 'mTvWeekTime4'", TextView.class);
        fragment.mTvWeekTime5 = Utils.findRequiredViewAsType(source, 2131369707, "field 'mTvWeekTime5'", TextView.class);
        fragment.mTvWeekTime6 = Utils.findRequiredViewAsType(source, 2131369708, "field 'mTvWeekTime6'", TextView.class);
        fragment.mTvWeek0 = Utils.findRequiredViewAsType(source, 2131369688, "field 'mTvWeek0'", TextView.class);
        fragment.mTvWeek1 = Utils.findRequiredViewAsType(source, 2131369689, "field 'mTvWeek1'", TextView.class);
        fragment.mTvWeek2 = Utils.findRequiredViewAsType(source, 2131369690, "field 'mTvWeek2'", TextView.class);
        fragment.mTvWeek3 = Utils.findRequiredViewAsType(source, 2131369691, "field 'mTvWeek3'", TextView.class);
        fragment.mTvWeek4 = Utils.findRequiredViewAsType(source, 2131369692, "field 'mTvWeek4'", TextView.class);
        fragment.mTvWeek5 = Utils.findRequiredViewAsType(source, 2131369693, "field 'mTvWeek5'", TextView.class);
        fragment.mTvWeek6 = Utils.findRequiredViewAsType(source, 2131369694, "field 'mTvWeek6'", TextView.class);
        // Seven card containers, indexed 0 to 6 like the week and week-time labels above them.
        fragment.mCvLayout0 = Utils.findRequiredViewAsType(source, 2131367216, "field 'mCvLayout0'", CardView.class);
        fragment.mCvLayout1 = Utils.findRequiredViewAsType(source, 2131367217, "field 'mCvLayout1'", CardView.class);
        fragment.mCvLayout2 = Utils.findRequiredViewAsType(source, 2131367218, "field 'mCvLayout2'", CardView.class);
        fragment.mCvLayout3 = Utils.findRequiredViewAsType(source, 2131367219, "field 'mCvLayout3'", CardView.class);
        fragment.mCvLayout4 = Utils.findRequiredViewAsType(source, 2131367220, "field 'mCvLayout4'", CardView.class);
        fragment.mCvLayout5 = Utils.findRequiredViewAsType(source, 2131367221, "field 'mCvLayout5'", CardView.class);
        fragment.mCvLayout6 = Utils.findRequiredViewAsType(source, 2131367222, "field 'mCvLayout6'", CardView.class);
        // Looked up as a plain View because only its click is used; the text names the handler for
        // error messages.
        goToScheduleButton = Utils.findRequiredView(source, 2131365812, "method 'onActionGoToSchedule'");


        // The debouncing listener drops rapid repeat clicks, so a double tap does not call the
        // handler twice.
        goToScheduleButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onActionGoToSchedule();
            }
        });

        // Two views share one handler. Passing v lets the fragment tell which selector was tapped,
        // for example by its id.
        selectorValue1View = Utils.findRequiredView(source, 2131365572, "method 'onActionOnSelectorValue'");
        selectorValue1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onActionOnSelectorValue(v);
            }
        });

        selectorValue2View = Utils.findRequiredView(source, 2131365662, "method 'onActionOnSelectorValue'");
        selectorValue2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onActionOnSelectorValue(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CalendarLeaveSchduleFragment target = this.fragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The reference is cleared before the fields, so a repeated call fails at the check
            // above instead of clearing twice.
            this.fragment = null;
            target.mFamilyRecyc = null;
            target.mTvCustomValue = null;
            target.mTvWeatherValue = null;
            target.mTvWeekTime0 = null;
            target.mTvWeekTime1 = null;
            target.mTvWeekTime2 = null;
            target.mTvWeekTime3 = null;
            target.mTvWeekTime4 = null;
            target.mTvWeekTime5 = null;
            target.mTvWeekTime6 = null;
            target.mTvWeek0 = null;
            target.mTvWeek1 = null;
            target.mTvWeek2 = null;
            target.mTvWeek3 = null;
            target.mTvWeek4 = null;
            target.mTvWeek5 = null;
            target.mTvWeek6 = null;
            target.mCvLayout0 = null;
            target.mCvLayout1 = null;
            target.mCvLayout2 = null;
            target.mCvLayout3 = null;
            target.mCvLayout4 = null;
            target.mCvLayout5 = null;
            target.mCvLayout6 = null;

            // Removing the listeners matters because the anonymous listeners capture the fragment;
            // otherwise the views would keep it reachable after unbind.
            this.goToScheduleButton.setOnClickListener(null);
            this.goToScheduleButton = null;

            this.selectorValue1View.setOnClickListener(null);
            this.selectorValue1View = null;

            this.selectorValue2View.setOnClickListener(null);
            this.selectorValue2View = null;
        }
    }
}
