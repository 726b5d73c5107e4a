package com.evdevan.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.welderex.wear.CalendarData;
import com.welderex.wear.CalendarUtil;

import net.minidev.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The history screens' calendar: days the cloud counted trace points on are marked and pickable. */
@RunWith(RobolectricTestRunner.class)
public class CalendarCardTest {
    private CalendarCustomDate picked;
    private int pickedMark;
    private int pickedInvalid;
    private CalendarCard card;

    @Before
    public void showThisMonth() {
        CalendarData.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        card = new CalendarCard(activity, new CalendarCard.OnDateListener() {
            @Override
            public void onMonthChanged(CalendarCustomDate date) {
            }

            @Override
            public void onDateSelected(CalendarCustomDate date, int marked, int invalid) {
                picked = date;
                pickedMark = marked;
                pickedInvalid = invalid;
            }
        });
        card.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        card.layout(0, 0, 1080, 1200);
    }

    private void tapDay(int day) {
        Calendar now = Calendar.getInstance();
        int cell = CalendarUtil.getWeekDayOfFirstDay(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1) + day - 1;
        int width = card.getContext().getResources().getDisplayMetrics().widthPixels
                - (int) com.welderex.wear.DensityUtil3.dp2px(card.getContext(), 46.66f);
        float cellWidth = width / 7;
        float cellHeight = (int) com.welderex.wear.DensityUtil3.dp2px(card.getContext(), 48);
        float x = (cell % 7 + 0.5f) * cellWidth;
        float y = (cell / 7 + 0.5f) * cellHeight;
        card.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        card.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aDayWithTracePointsIsMarkedAndPickable() {
        Calendar now = Calendar.getInstance();
        JSONObject counters = new JSONObject();
        counters.put(new SimpleDateFormat("yyyyMMdd", Locale.US).format(now.getTime()), 12);
        CalendarData.setCounterData(counters);
        card.update();

        tapDay(now.get(Calendar.DAY_OF_MONTH));

        assertNotNull(picked);
        assertEquals(now.get(Calendar.DAY_OF_MONTH), picked.day);
        assertEquals(12, pickedMark);
        assertEquals(0, pickedInvalid);
    }

    @Test
    public void aDayWithoutRecordsCannotBePicked() {
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_MONTH) > 1 ? 1 : 2;
        JSONObject counters = new JSONObject();
        counters.put(new SimpleDateFormat("yyyyMMdd", Locale.US).format(now.getTime()), 3);
        CalendarData.setCounterData(counters);
        card.update();

        tapDay(day);

        assertNotNull(picked);
        assertEquals(day, picked.day);
        assertEquals(0, pickedMark);
        assertEquals(1, pickedInvalid);
    }
}
