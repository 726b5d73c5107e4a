/*
 * Holds a sign-in record: a week number, a date-time string and a sign data string, each readable
 * and replaceable through getters and setters.
 */
package com.evdevan.xun.beans;

public class XunScoreSignin {
    int mWeekNum;
    String mDataTime;
    String mSignData;

    /**
     * No parsing happens here; mDataTime and mSignData are kept exactly as passed.
     */
    public XunScoreSignin(int mWeekNum, String mDataTime, String mSignData) {
        this.mWeekNum = mWeekNum;
        this.mDataTime = mDataTime;
        this.mSignData = mSignData;
    }

    public String getmDataTime() {
        return mDataTime;
    }

    public String getmSignData() {
        return mSignData;
    }

    public int getmWeekNum() {
        return mWeekNum;
    }

    public void setmDataTime(String mDataTime) {
        this.mDataTime = mDataTime;
    }

    public void setmSignData(String mSignData) {
        this.mSignData = mSignData;
    }

    public void setmWeekNum(int mWeekNum) {
        this.mWeekNum = mWeekNum;
    }
}
