package com.welderex.wear;

import android.content.Context;

import com.evdevan.xun.chartStatSummary.beans.WatchPowerDateList;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.TimeUtil;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Helpers of the watch power statistics screen: files the cloud's per-day report (app_list,
 * battery_list, screen_time) into the day's WatchPowerDateList and reads it back as the day's
 * battery use, screen time and 15-minute battery line. A day has 96 slots of 15 minutes; the
 * power line is picked in blocks of 8 slots (2 hours) of the 24 hours before now.
 */
public class PowerDataUtil {

    /** Slots of 15 minutes in a day. */
    public static final int SLOTS_PER_DAY = 96;
    /** Slots of one pickable block of the power line (2 hours). */
    private static final int SLOTS_PER_BLOCK = 8;

    /** The day of the list whose date (yyyyMMdd) is date; null where the list holds no such day. */
    public static WatchPowerDateList findByDate(List<WatchPowerDateList> dateList, String date) {
        for (WatchPowerDateList day : dateList) {
            if (day.getmDate() != null && day.getmDate().equals(date)) {
                return day;
            }
        }
        return null;
    }

    /**
     * Adds the apps of one report (app_id, use_second, use_battery in mAh) to the day, stamped with
     * time (yyyyMMddHH) and measured against the watch's capacity (mAh) where the report gives one.
     */
    public static void addAppUsage(WatchPowerDateList day, int capacity, JSONArray appList, String time) {
        if (day == null || appList == null) {
            return;
        }
        for (int i = 0; i < appList.size(); i++) {
            JSONObject app = (JSONObject) appList.get(i);
            WatchPowerDateList.AppUseageBean bean = new WatchPowerDateList.AppUseageBean();
            bean.setApp_id((String) app.get("app_id"));
            Object second = app.get("use_second");
            bean.setUse_second(second instanceof Number ? ((Number) second).intValue() : 0);
            Object battery = app.get("use_battery");
            bean.setUse_battery(battery instanceof Number ? ((Number) battery).floatValue() : 0f);
            bean.setmDate(time);
            if (capacity > 0) {
                bean.setmWatchPowerMeasure(capacity);
            }
            day.getmAppUseByHour().add(bean);
        }
    }

    /**
     * Adds the battery readings of one report to the day. Each reading's battery_level is
     * "timestamp_level" (yyyyMMddHHmmssSSS_85); a reading without its own time stamp takes the
     * report's time.
     */
    public static void addBatteryList(String reportTime, WatchPowerDateList day, JSONArray batteryList) {
        if (day == null || batteryList == null) {
            return;
        }
        for (int i = 0; i < batteryList.size(); i++) {
            JSONObject item = (JSONObject) batteryList.get(i);
            String text = (String) item.get("battery_level");
            if (text == null) {
                continue;
            }
            String[] parts = text.split("_");
            WatchPowerDateList.WatchPowerBean bean = new WatchPowerDateList.WatchPowerBean();
            bean.setBattery_level(text);
            try {
                if (parts.length > 1) {
                    bean.setmTime(parts[0]);
                    bean.setmLevel(Integer.parseInt(parts[1].trim()));
                } else {
                    bean.setmTime(reportTime);
                    bean.setmLevel(Integer.parseInt(parts[0].trim()));
                }
            } catch (NumberFormatException e) {
                continue;
            }
            Object status = item.get("status");
            if (status instanceof Number) {
                bean.setStatus(((Number) status).intValue());
            }
            day.getmWatchPowerByHour().add(bean);
        }
    }

    /**
     * The day's battery use in percent: the drops between consecutive readings (in time order)
     * summed; a rise (charging) uses nothing.
     */
    public static int getPowerSum(WatchPowerDateList day) {
        int sum = 0;
        List<WatchPowerDateList.WatchPowerBean> list = day.getmWatchPowerByHour();
        for (int i = 1; i < list.size(); i++) {
            int drop = list.get(i - 1).getmLevel() - list.get(i).getmLevel();
            if (drop > 0) {
                sum += drop;
            }
        }
        return sum;
    }

    /** The day's screen-on time in seconds: its screen time records summed. */
    public static int getScreenTimeByDay(WatchPowerDateList day) {
        int sum = 0;
        for (WatchPowerDateList.WatchOnScreenTime time : day.getmWatchOnScreenByHour()) {
            sum += time.getScreen_time();
        }
        return sum;
    }

    /** Whether the record's time of day (its yyyyMMddHHmmssSSS stamp) is at or after hour:minute. */
    public static boolean isAfterTime(WatchPowerDateList.WatchOnScreenTime time, int hour, int minute) {
        if (time.getmTime() == null || time.getmTime().isEmpty()) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(TimeUtil.getDataFromTimeStamp(time.getmTime()));
        int minutes = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        return minutes >= hour * 60 + minute;
    }

    /**
     * The 2-hour block of the power line (0 to 11) that a usage time (yyyyMMddHH) falls in; the
     * line starts 24 hours before the current 15-minute slot. -1 outside the line.
     */
    public static int getSlotIndex(String time) {
        if (time == null || time.length() < 10) {
            return -1;
        }
        Calendar c = Calendar.getInstance();
        try {
            c.set(Integer.parseInt(time.substring(0, 4)), Integer.parseInt(time.substring(4, 6)) - 1,
                    Integer.parseInt(time.substring(6, 8)), Integer.parseInt(time.substring(8, 10)), 0, 0);
        } catch (NumberFormatException e) {
            return -1;
        }
        c.set(Calendar.MILLISECOND, 0);
        Calendar start = Calendar.getInstance();
        int currslot = start.get(Calendar.HOUR_OF_DAY) * 4 + start.get(Calendar.MINUTE) / 15;
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        start.add(Calendar.DAY_OF_MONTH, -1);
        start.add(Calendar.MINUTE, currslot * 15);
        long diff = c.getTimeInMillis() - start.getTimeInMillis();
        if (diff < 0) {
            return -1;
        }
        int block = (int) (diff / (15 * 60 * 1000L * SLOTS_PER_BLOCK));
        return block < SLOTS_PER_DAY / SLOTS_PER_BLOCK ? block : -1;
    }

    /** Screen time (seconds) as the screen shows it: hours and minutes. */
    public static String formatScreenTime(Context context, int seconds) {
        return CommonUtil.calcCurUseShow(context, seconds);
    }

    /**
     * The day's battery line: 96 slots of 15 minutes holding the level read in that slot (the
     * latest one where several fall in it), -1 where none was read.
     */
    public static int[] toPointArray(List<WatchPowerDateList.WatchPowerBean> list) {
        int[] points = new int[SLOTS_PER_DAY];
        for (int i = 0; i < points.length; i++) {
            points[i] = -1;
        }
        for (WatchPowerDateList.WatchPowerBean bean : list) {
            if (bean.getmTime() == null) {
                continue;
            }
            Date date = TimeUtil.getDataFromTimeStamp(bean.getmTime());
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int slot = c.get(Calendar.HOUR_OF_DAY) * 4 + c.get(Calendar.MINUTE) / 15;
            points[slot] = bean.getmLevel();
        }
        return points;
    }
}
