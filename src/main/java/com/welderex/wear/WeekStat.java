package com.welderex.wear;

/**
 * One day of the emotion week chart, from a "yyyyMMdd,v1,v2,v3,v4" record: the day and its four
 * emotion shares (-1 for no data). The bar view reads them from the bottom of the bar up
 * (bottom, lower, upper, top), the day card as first to fourth; the emotion key is the 1-based
 * place of the largest share (the first one on a tie), the day's main emotion.
 */
public class WeekStat {
    private final String date;
    private final int first;
    private final int second;
    private final int third;
    private final int fourth;

    public WeekStat(String date, int first, int second, int third, int fourth) {
        this.date = date;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public String getDate() {
        return date;
    }

    public int getFirstEmotionValue() {
        return first;
    }

    public int getSecondEmotionValue() {
        return second;
    }

    public int getThirdEmotionValue() {
        return third;
    }

    public int getFourthEmotionValue() {
        return fourth;
    }

    public int getBottomPercent() {
        return first;
    }

    public int getLowerPercent() {
        return second;
    }

    public int getUpperPercent() {
        return third;
    }

    public int getTopPercent() {
        return fourth;
    }

    public int getEmotionKey() {
        int[] values = {first, second, third, fourth};
        int key = 1;
        for (int i = 1; i < values.length; i++) {
            if (values[i] > values[key - 1]) {
                key = i + 1;
            }
        }
        return key;
    }
}
