package com.welderex.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.haibin.calendarview.CalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The date picker dialog: a tapped day inside its range is reported and closes it; other picks are not reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarPickerDialogTest {

    private CalendarPickerDialog dialog;
    private CalendarView calendarView;
    private int[] picked;
    private int year;
    private int month;

    @Before
    public void openDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        dialog = new CalendarPickerDialog(activity);
        java.util.Calendar now = java.util.Calendar.getInstance();
        year = now.get(java.util.Calendar.YEAR);
        month = now.get(java.util.Calendar.MONTH) + 1;
        dialog.setRange(2020, 1, 1, year, month, 10);
        dialog.setOnDateSelectListener((y, m, d) -> picked = new int[]{y, m, d});
        dialog.show();
        calendarView = dialog.findViewById(R.id.calendarView);
        calendarView.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        calendarView.layout(0, 0, 700, calendarView.getMeasuredHeight());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the cell of a day of the shown month, as a finger would. */
    private void tapDay(int day) {
        View days = ((ViewGroup) calendarView).getChildAt(0);
        days.layout(0, 0, 700, days.getMeasuredHeight());
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int lead = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int cells = (int) Math.ceil((lead + first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)) / 7.0) * 7;
        int rows = cells / 7;
        int index = lead + day - 1;
        float cellWidth = days.getWidth() / 7f;
        float cellHeight = days.getHeight() / (float) rows;
        float x = (index % 7) * cellWidth + cellWidth / 2;
        float y = (index / 7) * cellHeight + cellHeight / 2;
        long t = SystemClock.uptimeMillis();
        days.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aTappedDayInRangeIsReportedAndTheDialogCloses() {
        tapDay(3);

        assertEquals(year, picked[0]);
        assertEquals(month, picked[1]);
        assertEquals(3, picked[2]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aDayPastTheRangeOrAPresetDateIsNotReported() {
        tapDay(20);
        assertNull(picked);
        assertTrue(dialog.isShowing());

        dialog.setDateFromString(String.format(java.util.Locale.US, "%04d%02d05", year, month));
        assertNull(picked);
        assertEquals(5, calendarView.getSelectedCalendar().getDay());
        assertTrue(dialog.isShowing());
    }
}
