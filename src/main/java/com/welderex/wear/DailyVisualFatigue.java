package com.welderex.wear;

import android.content.Context;

import com.evdevan.xun.R;

/**
 * One day (or a merged week or month) of visual fatigue readings: the date (yyyyMMdd) and the
 * minutes in each of the four categories, in the order the server lists them. The first three
 * are the fatigue levels 1 to 3 (light, deep, staying); the fourth is the rest (normal, or
 * "ban night" on the day view), which some watches show on its own against the other three
 * together. The screens also call the categories morning/afternoon/evening/night.
 */
public class DailyVisualFatigue {
    private final String date;
    private final BrainBean.Level first = new BrainBean.Level();
    private final BrainBean.Level second = new BrainBean.Level();
    private final BrainBean.Level third = new BrainBean.Level();
    private final BrainBean.Level fourth = new BrainBean.Level();
    private String label = "";

    public DailyVisualFatigue(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public BrainBean.Level getFirstCategory() {
        return first;
    }

    public BrainBean.Level getSecondCategory() {
        return second;
    }

    public BrainBean.Level getThirdCategory() {
        return third;
    }

    public BrainBean.Level getFourthCategory() {
        return fourth;
    }

    public BrainBean.Level getLevel1() {
        return first;
    }

    public BrainBean.Level getLevel2() {
        return second;
    }

    public BrainBean.Level getLevel3() {
        return third;
    }

    /** Level 0 is a reading without fatigue: the fourth category. */
    public BrainBean.Level getLevel0() {
        return fourth;
    }

    public BrainBean.Level getNormal() {
        return fourth;
    }

    public BrainBean.Level getLight() {
        return first;
    }

    public BrainBean.Level getDeep() {
        return second;
    }

    public BrainBean.Level getStaying() {
        return third;
    }

    public BrainBean.Level getBanNight() {
        return fourth;
    }

    public BrainBean.Level morning() {
        return first;
    }

    public BrainBean.Level afternoon() {
        return second;
    }

    public BrainBean.Level evening() {
        return third;
    }

    public BrainBean.Level night() {
        return fourth;
    }

    public int getTotalMinutes() {
        return first.getValue() + second.getValue() + third.getValue() + fourth.getValue();
    }

    /**
     * Builds the label (date and total minutes) that the screens log for the chosen day.
     */
    public void prepare(Context context) {
        label = date + " " + getTotalMinutes() + context.getString(R.string.minutes);
    }

    public String getLabel() {
        return label;
    }
}
