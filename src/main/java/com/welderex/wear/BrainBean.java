package com.welderex.wear;

import android.content.Context;

import com.evdevan.xun.R;

/**
 * One day (or a merged week or month) of brain fatigue readings: the date (yyyyMMdd) and the
 * minutes spent in each of the four levels, in the order the server lists them (the day view's
 * types 0 to 3). The screens name the same four levels hp/mp/ap/sp, emotion/brain/heart/body,
 * first to fourth stage and level0 to level3.
 */
public class BrainBean {

    /**
     * The minutes spent in one level. Each reading adds its minutes; a merged period adds the
     * days' totals.
     */
    public static class Level {
        private int minutes;

        public int getValue() {
            return minutes;
        }

        public int getMinutes() {
            return getValue();
        }

        public int getDuration() {
            return getValue();
        }

        public void setValue(int minutes) {
            this.minutes = minutes;
        }

        public void add(int minutes) {
            this.minutes += minutes;
        }

        public void addValue(int minutes) {
            add(minutes);
        }
    }

    private final String date;
    private final Level first = new Level();
    private final Level second = new Level();
    private final Level third = new Level();
    private final Level fourth = new Level();
    private String summary = "";

    public BrainBean(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public Level getFirstStage() {
        return first;
    }

    public Level getSecondStage() {
        return second;
    }

    public Level getThirdStage() {
        return third;
    }

    public Level getFourthStage() {
        return fourth;
    }

    public Level getHp() {
        return first;
    }

    public Level getMp() {
        return second;
    }

    public Level getAp() {
        return third;
    }

    public Level getSp() {
        return fourth;
    }

    public Level getEmotion() {
        return first;
    }

    public Level getBrain() {
        return second;
    }

    public Level getHeart() {
        return third;
    }

    public Level getBody() {
        return fourth;
    }

    public Level getLevel0() {
        return first;
    }

    public Level getLevel1() {
        return second;
    }

    public Level getLevel2() {
        return third;
    }

    public Level getLevel3() {
        return fourth;
    }

    public int getTotalMinutes() {
        return first.getValue() + second.getValue() + third.getValue() + fourth.getValue();
    }

    /**
     * Builds the one-line summary (date and total minutes) that the screens log and show for the
     * chosen day.
     */
    public void prepare(Context context) {
        summary = date + " " + getTotalMinutes() + context.getString(R.string.minutes);
    }

    public String getSummary() {
        return summary;
    }

    public String getDetail() {
        return getSummary();
    }
}
