/*
 * A bottom-anchored, full-width dialog around a CalendarView, with a yyyy-MM month header and
 * previous and next arrows whose icons switch to disabled images when the shown month sits at an
 * edge of the range. A tap on a day passes year, month and day to the registered listener and
 * closes the dialog, while Cancel just closes it. Callers set limits with setRange or
 * setDefaultRange and jump to a day with setDateFromString or its aliases. Each range change and
 * month change recomputes the arrow icons through updateNavigationButtons.
 */
package com.welderex.wear;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.evdevan.xun.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarPickerDialog extends Dialog {

    private CalendarView calendarView;
    private OnDateSelectListener dateSelectListener;
    private ImageView prevButton;
    private ImageView nextButton;

    public CalendarPickerDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_calendar_picker);

        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvMonth = findViewById(R.id.tv_month);
        calendarView = findViewById(R.id.calendarView);
        prevButton = findViewById(R.id.prev_button);
        nextButton = findViewById(R.id.next_button);

        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Calls with isClick false are ignored, so only a tap reports a date and
                // dismisses.
                if (isClick) {
                    // The listener is called directly, so setOnDateSelectListener must run before
                    // the user taps a day.
                    dateSelectListener.onSelect(calendar.getYear(),
                            calendar.getMonth(),
                            calendar.getDay());
                    dismiss();
                }
            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }
        });
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Zero-pads single-digit months, for example year 2024 and month 3 give "2024-03"
                // while month 11 gives "2024-11".
                String text = year + "-" + (month < 10 ? "0" + month : month + "");
                tvMonth.setText(text);
                updateNavigationButtons(year, month);
            }
        });
        calendarView.setAllMode();
        // Shows the starting month in the same yyyy-MM form before any month change arrives.
        tvMonth.setText(calendarView.getCurYear() + "-" + (calendarView.getCurMonth() < 10 ? "0" + calendarView.getCurMonth() : calendarView.getCurMonth() + ""));
        AppCompatButton btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.scrollToPre();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.scrollToNext();
            }
        });

        // Bottom gravity and MATCH_PARENT width make the dialog span the screen's width at its
        // bottom edge.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // Sets the arrow icons for the starting month before any range is applied.
        updateNavigationButtons(calendarView.getCurYear(), calendarView.getCurMonth());
    }

    /**
     * Compares only year and month against the range's first and last month, ignoring days, and
     * logs the inputs at error level on every call. With a minimum of 2020-01, month 2020-01
     * disables the back arrow and 2020-02 enables it.
     */
    private void updateNavigationButtons(int currentYear, int currentMonth) {
        Calendar minCalendar = calendarView.getMinRangeCalendar();
        Calendar maxCalendar = calendarView.getMaxRangeCalendar();

        LogUtil.e("updateNavigationButtonState", "currentYear: " + currentYear + " currentMonth: " + currentMonth);
        LogUtil.e("updateNavigationButtonState", "minCalendar.getYear(): " + minCalendar.getYear() +
                " minCalendar.getMonth(): " + minCalendar.getMonth());
        LogUtil.e("updateNavigationButtonState", "maxCalendar.getYear(): " + maxCalendar.getYear() +
                " maxCalendar.getMonth(): " + maxCalendar.getMonth());
        // Years decide first, and months are compared only when the years are equal.
        boolean canGoPrevious = currentYear > minCalendar.getYear() ||
                (currentYear == minCalendar.getYear() && currentMonth > minCalendar.getMonth());
        boolean canGoNext = currentYear < maxCalendar.getYear() ||
                (currentYear == maxCalendar.getYear() && currentMonth < maxCalendar.getMonth());
        prevButton.setImageResource(canGoPrevious ? R.drawable.blue_left_arrow_icon_bg : R.drawable.blue_left_disable_arrow_icon_bg);
        nextButton.setImageResource(canGoNext ? R.drawable.blue_right_arrow_icon_bg : R.drawable.blue_right_disable_arrow_icon_bg);
    }

    public void setRange(int minYear, int minMonth, int minDay,
                         int maxYear, int maxMonth, int maxDay) {
        // The shown month may stay the same while the limits move, so the arrows are refreshed
        // right after.
        calendarView.setRange(minYear, minMonth, minDay, maxYear, maxMonth, maxDay);
        updateNavigationButtons(calendarView.getCurYear(), calendarView.getCurMonth());
    }

    /**
     * Parses a yyyyMMdd string and scrolls to that day, so "20240315" gives 2024, 3 and 15. A
     * string that fails to parse only prints the stack trace and leaves the view where it was.
     */
    public void setDateFromString(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = sdf.parse(dateString);
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(java.util.Calendar.YEAR);
            // java.util.Calendar months start at 0, while CalendarView expects 1 to 12.
            int month = calendar.get(java.util.Calendar.MONTH) + 1;
            int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
            calendarView.scrollToCalendar(year, month, day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Limits run from 2020-01-01 through today's date.
     */
    public void setDefaultRange() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        setRange(2020, 1, 1,
                calendar.get(java.util.Calendar.YEAR),
                calendar.get(java.util.Calendar.MONTH) + 1,
                calendar.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /** The range under the name the report pages call it by. */
    public void setDateRange(int minYear, int minMonth, int minDay,
                             int maxYear, int maxMonth, int maxDay) {
        setRange(minYear, minMonth, minDay, maxYear, maxMonth, maxDay);
    }

    /** Shows the month of "yyyyMMdd", as setDateFromString. */
    public void setCurrentDate(String dateString) {
        setDateFromString(dateString);
    }

    /** Shows the month of "yyyyMMdd", as setDateFromString. */
    public void setSelectedDate(String dateString) {
        setDateFromString(dateString);
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        // A later call replaces the earlier listener.
        dateSelectListener = listener;
    }

    public interface OnDateSelectListener {
        void onSelect(int year, int month, int day);
    }
}
