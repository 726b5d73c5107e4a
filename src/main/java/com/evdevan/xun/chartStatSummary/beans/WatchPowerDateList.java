/*
 * Holds one day of watch usage data: per-app usage records, total and hourly screen-on time in
 * seconds, a battery sum, and hourly battery entries. Three nested beans carry the list items.
 * WatchPowerBean orders by its time string, WatchOnScreenTime pairs a duration with a start time,
 * and AppUseageBean orders by app id and offers a copy constructor. Getters return the stored
 * lists themselves, so callers that add to them change this object in place.
 */
package com.evdevan.xun.chartStatSummary.beans;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class WatchPowerDateList {
    String mDate;
    ArrayList<AppUseageBean>  mAppUseByHour;
    int mWatchOnScreenByDay = 0; //0秒
    ArrayList<WatchOnScreenTime> mWatchOnScreenByHour = new ArrayList<WatchOnScreenTime>(); //秒
    int mWatchPowerSum = 0;
    /**
     * Every list starts empty and non-null, both here and in the constructor, so getters never
     * return null unless a setter is given null.
     */
    ArrayList<WatchPowerBean>  mWatchPowerByHour = new ArrayList<WatchPowerBean>();

    public WatchPowerDateList(){
        mAppUseByHour = new ArrayList<AppUseageBean>();
        mWatchPowerSum = 0;
        mWatchOnScreenByDay = 0;
        mWatchOnScreenByHour = new ArrayList<WatchOnScreenTime>();
        mWatchPowerByHour = new ArrayList<WatchPowerBean>();
    }

    /**
     * Returns the live list, not a copy; WatchPowerAdapter rows are built from AppUseageBean items
     * like these.
     */
    public ArrayList<AppUseageBean> getmAppUseByHour() {
        return mAppUseByHour;
    }

    public String getmDate() {
        return mDate;
    }

    public int getmWatchOnScreenByDay() {
        return mWatchOnScreenByDay;
    }

    public ArrayList<WatchOnScreenTime> getmWatchOnScreenByHour() {
        return mWatchOnScreenByHour;
    }

    public ArrayList<WatchPowerBean> getmWatchPowerByHour() {
        return mWatchPowerByHour;
    }

    public int getmWatchPowerSum() {
        return mWatchPowerSum;
    }

    /**
     * Replaces the list reference outright; later changes to the passed list show through this
     * object.
     */
    public void setmAppUseByHour(ArrayList<AppUseageBean> mAppUseByHour) {
        this.mAppUseByHour = mAppUseByHour;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public void setmWatchOnScreenByDay(int mWatchOnScreenByDay) {
        this.mWatchOnScreenByDay = mWatchOnScreenByDay;
    }

    public void setmWatchOnScreenByHour(ArrayList<WatchOnScreenTime> mWatchOnScreenByHour) {
        this.mWatchOnScreenByHour = mWatchOnScreenByHour;
    }

    public void setmWatchPowerByHour(ArrayList<WatchPowerBean> mWatchPowerByHour) {
        this.mWatchPowerByHour = mWatchPowerByHour;
    }

    public void setmWatchPowerSum(int mWatchPowerSum) {
        this.mWatchPowerSum = mWatchPowerSum;
    }

    /**
     * One battery entry; it keeps a string battery_level and an int mLevel side by side, and
     * nothing here keeps the two in step.
     */
    public static class WatchPowerBean implements Comparable<WatchPowerBean>{
        String battery_level;
        String mTime;
        int mLevel;
        int status;

        public String getBattery_level() {
            return battery_level;
        }

        public int getStatus() {
            return status;
        }

        public int getmLevel() {
            return mLevel;
        }

        public String getmTime() {
            return mTime;
        }

        public void setBattery_level(String battery_level) {
            this.battery_level = battery_level;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setmLevel(int mLevel) {
            this.mLevel = mLevel;
        }

        public void setmTime(String mTime) {
            this.mTime = mTime;
        }

        /**
         * Plain string comparison, so order is chronological only if every mTime has the same
         * fixed-width layout: "9" sorts after "10". A null mTime on either side throws
         * NullPointerException.
         */
        @Override
        public int compareTo(@NonNull WatchPowerBean o) {
            return mTime.compareTo(o.mTime);
        }
    }

    /**
     * Only constructor requires both the duration and the start time string, so there is no empty
     * instance.
     */
    public static class WatchOnScreenTime{
        int screen_time;  //待机时间数值，单位：秒
        String mTime;  //起始时间，毫秒
        public WatchOnScreenTime(int on_screen_time, String time_str){
            screen_time = on_screen_time;
            mTime = time_str;
        }

        public int getScreen_time() {
            return screen_time;
        }

        public String getmTime() {
            return mTime;
        }

        public void setScreen_time(int screen_time) {
            this.screen_time = screen_time;
        }

        public void setmTime(String mTime) {
            this.mTime = mTime;
        }
    }

    /**
     * Per-app usage for one date; WatchPowerAdapter shows app name, duration and battery share
     * from it.
     */
    public static class AppUseageBean  implements Comparable<AppUseageBean> {
        float use_battery; //单位：mAH
        int use_second; //单位：秒

        String app_id; //app id号
        String mDate; //app使用时间，格式为 YYYY-MM-DD
        /**
         * Kept per record, so each record can carry its own capacity; the copy constructor carries
         * it over too.
         */
        int mWatchPowerMeasure = 1700; //通过对应关系获取得到的手表电池总容量，单位：mAH

        public String getApp_id() {
            return app_id;
        }

        public float getUse_battery() {
            return use_battery;
        }

        public int getUse_second() {
            return use_second;
        }

        public String getmDate() {
            return mDate;
        }

        public int getmWatchPowerMeasure() {
            return mWatchPowerMeasure;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setUse_battery(float use_battery) {
            this.use_battery = use_battery;
        }

        public void setUse_second(int use_second) {
            this.use_second = use_second;
        }

        public void setmDate(String mDate) {
            this.mDate = mDate;
        }

        public void setmWatchPowerMeasure(int mWatchPowerMeasure) {
            this.mWatchPowerMeasure = mWatchPowerMeasure;
        }

        /**
         * Leaves app_id null, so compareTo on a bean built this way throws until setApp_id is
         * called.
         */
        public AppUseageBean(){
        }

        /**
         * Field-by-field copy of all five values; the String fields share the same immutable
         * instances.
         */
        public AppUseageBean(AppUseageBean srcBean){
            this.use_battery = srcBean.getUse_battery();
            this.use_second  = srcBean.getUse_second();
            this.app_id = srcBean.getApp_id();
            this.mDate = srcBean.getmDate();
            this.mWatchPowerMeasure = srcBean.getmWatchPowerMeasure();
        }

        /**
         * Sorting by app id puts records of the same app next to each other; equal ids compare as
         * 0.
         */
        @Override
        public int compareTo(@NonNull AppUseageBean o) {
            return app_id.compareTo(o.app_id);
        }
    }
}
