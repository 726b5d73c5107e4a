package com.welderex.wear;

import com.evdevan.calendar.CalendarCustomDate;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A day of the watch's steps list (40122 "List"): the day, its steps and calories. A list item
 * is the text "<yyyyMMdd...>_<steps>[_<calories>]" (as "cur_steps" holds it), alone or as the
 * "Value" of an object. The screens share the parsed days (recordList) and the steps calendar's
 * state (calendarMode, selectedDate).
 */
public class StepsRecord {
    public static final List<StepsRecord> recordList = new ArrayList<>();
    public static int calendarMode = 1;
    public static final CalendarCustomDate selectedDate = new CalendarCustomDate();

    private Date date;
    private int steps;
    private int calories;

    public StepsRecord(Date date, int steps, int calories) {
        this.date = date;
        this.steps = steps;
        this.calories = calories;
    }

    public Date getDate() {
        return date;
    }

    public int getSteps() {
        return steps;
    }

    public int getCalories() {
        return calories;
    }

    /** Adds the days of a steps list to recordList (a day already there is replaced); bad items are skipped. */
    public static void parseList(JSONArray list) {
        for (Object o : list) {
            Object value = o instanceof JSONObject ? ((JSONObject) o).get("Value") : o;
            StepsRecord record = value == null ? null : parse(String.valueOf(value));
            if (record == null) {
                continue;
            }
            for (int i = recordList.size() - 1; i >= 0; i--) {
                Date d = recordList.get(i).date;
                if (d.getYear() == record.date.getYear() && d.getMonth() == record.date.getMonth()
                        && d.getDate() == record.date.getDate()) {
                    recordList.remove(i);
                }
            }
            recordList.add(record);
        }
    }

    private static StepsRecord parse(String text) {
        String[] parts = text.split("_");
        if (parts.length < 2 || parts[0].length() < 8) {
            return null;
        }
        try {
            Date day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(parts[0].substring(0, 8));
            int steps = Integer.parseInt(parts[1].trim());
            int calories = parts.length > 2 ? (int) Double.parseDouble(parts[2].trim()) : 0;
            return new StepsRecord(day, steps, calories);
        } catch (ParseException | NumberFormatException e) {
            return null;
        }
    }
}
