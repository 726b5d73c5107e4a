package com.welderex.wear;

import android.content.Context;

import com.evdevan.calendar.CalendarCustomDate;

import net.minidev.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The marks of the calendar popup, shared as static state by the history screens and
 * CalendarCard: dataList holds one entry per day with records (the day "yyyyMMdd" and how many),
 * from the cloud's day counters (reply 50042 of request 50041, PL {day: count}) or from
 * TraceDbHelper's copy; the marksForType maps put them on the cells (0-41) of the month grid.
 */
public class CalendarData {
    private static final String DAY_FORMAT = "yyyyMMdd";

    /** The days with records, oldest first. */
    public static final ArrayList<CalendarData> dataList = new ArrayList<>();
    /** The same days under the name the test trace screen uses. */
    public static final ArrayList<CalendarData> cards = dataList;
    /** Marks by grid cell for each kind of record: 0 trace points, 1 and 2 the other calendars. */
    public static HashMap<Integer, CalendarData> marksForType0 = new HashMap<>();
    public static HashMap<Integer, CalendarData> marksForType1 = new HashMap<>();
    public static HashMap<Integer, CalendarData> marksForType2 = new HashMap<>();
    /** 1: CalendarCard draws the marks. */
    public static int showMark = 1;
    /** Which marksForType map CalendarCard reads; 2 also keeps next-month days unpickable. */
    public static int recordType = 0;
    /** The day picked last; the screens set it to 1900-1-1 when they close. */
    public static final CalendarCustomDate selectedDate = new CalendarCustomDate(1900, 1, 1);
    /** The same day under the name HistoryTraceActivity uses. */
    public static final CalendarCustomDate selectDate = selectedDate;
    public static final CalendarCustomDate selectedDay = selectedDate;
    /** The screens' mode of the popup, set when they close (each screen keeps its own name). */
    public static int calendarMode = 0;
    public static int selectMode = 0;
    public static int displayMode = 0;
    public static int updateMode = 0;
    public static int requestState = 0;

    private final String day;
    private final int markValue;

    public CalendarData(String day, int markValue) {
        this.day = day;
        this.markValue = markValue;
    }

    public String getDay() {
        return day;
    }

    public int getMarkValue() {
        return markValue;
    }

    /** The day at midnight, or the epoch when the day can't be read. */
    public Date getDate() {
        try {
            return new SimpleDateFormat(DAY_FORMAT, Locale.US).parse(day);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    /** Forgets the days and the marks. */
    public static void reset() {
        dataList.clear();
        marksForType0.clear();
        marksForType1.clear();
        marksForType2.clear();
    }

    public static void initData() {
        reset();
    }

    /**
     * Takes the day counters of a 50042 reply ({"20250301": 12, ...}); days with no records are
     * left out. The marks are worked out again.
     */
    public static void setCounterData(JSONObject counters) {
        dataList.clear();
        for (Map.Entry<String, Object> entry : counters.entrySet()) {
            int count = toInt(entry.getValue());
            if (count > 0) {
                dataList.add(new CalendarData(entry.getKey(), count));
            }
        }
        Collections.sort(dataList, (a, b) -> a.day.compareTo(b.day));
        refresh();
    }

    public static void parseCounter(JSONObject counters) {
        setCounterData(counters);
    }

    public static void parseCounters(JSONObject counters) {
        setCounterData(counters);
    }

    /** Keeps the day counters for the watch in TraceDbHelper's table. */
    public static void saveCounterData(Context context, String eid) {
        TraceDbHelper.getInstance(context).saveCalendarData(eid, dataList);
    }

    public static void saveToDb(Context context, String eid) {
        saveCounterData(context, eid);
    }

    public static void saveCards(Context context, String eid) {
        saveCounterData(context, eid);
    }

    /**
     * Puts dataList on the cells of this month's grid (CalendarCard's layout: the first day at
     * its weekday column, the last days of the month before in the cells before it).
     */
    public static void refresh() {
        marksForType0.clear();
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        int startIndex = CalendarUtil.getWeekDayOfFirstDay(year, month);
        int lastMonthDays = CalendarUtil.getMonthDays(year, month - 1);
        int prevYear = month == 1 ? year - 1 : year;
        int prevMonth = month == 1 ? 12 : month - 1;
        for (CalendarData data : dataList) {
            Calendar c = Calendar.getInstance();
            c.setTime(data.getDate());
            int y = c.get(Calendar.YEAR);
            int m = c.get(Calendar.MONTH) + 1;
            int d = c.get(Calendar.DAY_OF_MONTH);
            if (y == year && m == month) {
                marksForType0.put(startIndex + d - 1, data);
            } else if (y == prevYear && m == prevMonth && d > lastMonthDays - startIndex) {
                marksForType0.put(startIndex - (lastMonthDays - d) - 1, data);
            }
        }
    }

    public static void applyCache() {
        refresh();
    }

    public static void updateCards() {
        refresh();
    }

    private static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
