package com.evdevan.calendar;

import android.app.Activity;

import com.welderex.wear.StepsRecord;

/**
 * The steps screen's calendar popup: the history screens' calendar, whose picked day also
 * becomes StepsRecord.selectedDate and goes to the steps screen's listener.
 */
public class calendarViewForSteps extends calendarView {

    public calendarViewForSteps(Activity activity, StepsDateListener listener) {
        super(activity, (date, marked, invalid) -> {
            StepsRecord.selectedDate.setYear(date.getYear());
            StepsRecord.selectedDate.setMonth(date.getMonth());
            StepsRecord.selectedDate.setDay(date.getDay());
            listener.onDateSelected(date, marked);
        });
    }

    /** Redraws the days after the steps list changed. */
    public void refreshFirstTwoCards() {
        refreshCards();
    }
}
