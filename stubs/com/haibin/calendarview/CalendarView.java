// Stand-in for com.haibin.calendarview (CalendarView): a month calendar: pages month by month within a range, selects the tapped day and reports it, the month shown and the week of the selection.
// The month (or week) view class comes from the layout's month_view / week_view attribute, from setMonthView / setWeekView, else DefaultMonthView.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    private final Calendar today;
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private Calendar minRange = Calendar.of(1971, 1, 1);
    private Calendar maxRange = Calendar.of(2055, 12, 31);
    private boolean allMode;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;
    private OnWeekChangeListener weekChangeListener;
    private BaseView dayView;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = Calendar.of(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        shownYear = today.getYear();
        shownMonth = today.getMonth();
        selected = today;
        String viewClass = null;
        if (attrs != null) {
            for (int index = 0; index < attrs.getAttributeCount(); index++) {
                String name = attrs.getAttributeName(index);
                if ("month_view".equals(name) || ("week_view".equals(name) && viewClass == null)) {
                    viewClass = attrs.getAttributeValue(index);
                }
            }
        }
        setDayView(instantiate(viewClass));
    }

    private BaseView instantiate(String className) {
        if (className != null && className.length() > 0) {
            try {
                return (BaseView) Class.forName(className).getConstructor(Context.class).newInstance(getContext());
            } catch (Exception ignored) {
                // falls back to the default month view
            }
        }
        return new DefaultMonthView(getContext());
    }

    private void setDayView(BaseView view) {
        if (dayView != null) {
            removeView(dayView);
        }
        dayView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refresh();
    }

    public void setMonthView(Class<?> cls) {
        setDayView(instantiate(cls.getName()));
    }

    public void setWeekView(Class<?> cls) {
        setDayView(instantiate(cls.getName()));
    }

    // ---- listeners ----

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        weekChangeListener = listener;
    }

    /** Lets days of the neighbouring months, shown in the grid, be picked too. */
    public void setAllMode() {
        allMode = true;
        refresh();
    }

    // ---- state ----

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public Calendar getMinRangeCalendar() {
        return minRange;
    }

    public Calendar getMaxRangeCalendar() {
        return maxRange;
    }

    public int getShownYear() {
        return shownYear;
    }

    public int getShownMonth() {
        return shownMonth;
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        minRange = Calendar.of(minYear, minMonth, minDay);
        maxRange = Calendar.of(maxYear, maxMonth, maxDay);
        if (isOutOfRange(selected)) {
            selected = selected.compareTo(minRange) < 0 ? minRange : maxRange;
            showMonth(selected.getYear(), selected.getMonth());
        }
        refresh();
    }

    public boolean isOutOfRange(Calendar calendar) {
        return calendar.compareTo(minRange) < 0 || calendar.compareTo(maxRange) > 0;
    }

    // ---- moving ----

    public void scrollToPre() {
        int year = shownMonth == 1 ? shownYear - 1 : shownYear;
        int month = shownMonth == 1 ? 12 : shownMonth - 1;
        if (year * 12 + month >= minRange.getYear() * 12 + minRange.getMonth()) {
            showMonth(year, month);
        }
    }

    public void scrollToNext() {
        int year = shownMonth == 12 ? shownYear + 1 : shownYear;
        int month = shownMonth == 12 ? 1 : shownMonth + 1;
        if (year * 12 + month <= maxRange.getYear() * 12 + maxRange.getMonth()) {
            showMonth(year, month);
        }
    }

    /** Shows and selects the day; an out-of-range day is only reported. */
    public void scrollToCalendar(int year, int month, int day) {
        Calendar target = Calendar.of(year, month, day);
        target.setCurrentMonth(true);
        if (isOutOfRange(target)) {
            notifyOutOfRange(target);
            return;
        }
        select(target, false);
    }

    public void scrollToCurrent() {
        scrollToCalendar(today.getYear(), today.getMonth(), today.getDay());
    }

    void onDayClicked(Calendar calendar) {
        if (isOutOfRange(calendar)) {
            notifyOutOfRange(calendar);
            return;
        }
        if (!calendar.isCurrentMonth() && !allMode) {
            return;
        }
        select(calendar, true);
    }

    private void select(Calendar calendar, boolean isClick) {
        List<Calendar> oldWeek = weekOf(selected);
        selected = calendar;
        if (calendar.getYear() != shownYear || calendar.getMonth() != shownMonth) {
            showMonth(calendar.getYear(), calendar.getMonth());
        } else {
            refresh();
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, isClick);
        }
        List<Calendar> newWeek = weekOf(calendar);
        if (weekChangeListener != null && !newWeek.equals(oldWeek)) {
            weekChangeListener.onWeekChange(newWeek);
        }
    }

    private void notifyOutOfRange(Calendar calendar) {
        if (selectListener != null) {
            selectListener.onCalendarOutOfRange(calendar);
        }
    }

    private void showMonth(int year, int month) {
        shownYear = year;
        shownMonth = month;
        refresh();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    private void refresh() {
        if (dayView == null) {
            return;
        }
        if (dayView instanceof WeekView) {
            dayView.setup(this, weekOf(selected), 1);
        } else {
            List<Calendar> days = monthGrid(shownYear, shownMonth);
            dayView.setup(this, days, days.size() / 7);
        }
    }

    /** The days of the month, padded with the neighbouring months' days to whole weeks starting on Sunday. */
    List<Calendar> monthGrid(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int lead = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        c.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        java.util.Calendar m = java.util.Calendar.getInstance();
        m.clear();
        m.set(year, month - 1, 1);
        int daysInMonth = m.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int cells = (int) Math.ceil((lead + daysInMonth) / 7.0) * 7;
        List<Calendar> days = new ArrayList<>();
        for (int index = 0; index < cells; index++) {
            Calendar day = Calendar.of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getMonth() == month && day.getYear() == year);
            days.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** The week (Sunday first) holding the day. */
    List<Calendar> weekOf(Calendar day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(day.getYear(), day.getMonth() - 1, day.getDay());
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        List<Calendar> week = new ArrayList<>();
        for (int index = 0; index < 7; index++) {
            Calendar d = Calendar.of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
            d.setCurrentMonth(d.getMonth() == day.getMonth());
            week.add(d);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return week;
    }
}
