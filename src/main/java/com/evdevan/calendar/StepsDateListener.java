package com.evdevan.calendar;

/** The day picked in the steps calendar (actionType: how many records the day is marked with). */
public interface StepsDateListener {
    void onDateSelected(CalendarCustomDate date, int actionType);
}
