package com.welderex.wear;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The day picker of the trace and guard report screens: the calendar picker, holding the days that
 * have data ("yyyyMMdd"; null means none are known).
 */
public class DatePickerDialog extends CalendarPickerDialog {
    private final List<String> days = new ArrayList<>();

    public DatePickerDialog(Context context, List<String> days) {
        super(context);
        if (days != null) {
            this.days.addAll(days);
        }
    }

    /**
     * The days that have data ("yyyyMMdd", oldest first): the picker then runs from the first of
     * them to today.
     */
    public void setAvailableDates(List<String> availableDates) throws ParseException {
        days.clear();
        if (availableDates == null || availableDates.isEmpty()) {
            return;
        }
        days.addAll(availableDates);
        Calendar first = Calendar.getInstance();
        first.setTime(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(days.get(0)));
        Calendar today = Calendar.getInstance();
        setRange(first.get(Calendar.YEAR), first.get(Calendar.MONTH) + 1, first.get(Calendar.DAY_OF_MONTH),
                today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }
}
