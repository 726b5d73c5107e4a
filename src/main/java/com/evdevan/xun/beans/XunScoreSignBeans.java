/*
 * Describes one day's sign-in entry: its sign state, the coins earned, a week label and a numeric
 * day of the week. The three constants give the known state values.
 */
package com.evdevan.xun.beans;

public class XunScoreSignBeans {

    /**
     * mSignState is a free string; neither the constructor nor the setter checks it against these
     * constants.
     */
    public static final String SIGN_STATE_SUCCESS = "sign_success";
    public static final String SIGN_STATE_FAIL = "sign_fail";
    public static final String SIGN_STATE_NO = "sign_no";

    private int mCoin;
    private String mSignState;
    private String week;
    private int mWeekNum;

    /**
     * Arguments come in the order state, coin, week label, week number, which differs from the
     * field order above.
     */
    public XunScoreSignBeans(String mSignState, int mCoin, String week, int mWeekNum) {
        this.mSignState = mSignState;
        this.mCoin = mCoin;
        this.week = week;
        this.mWeekNum = mWeekNum;
    }

    public String getWeek() {
        return week;
    }

    public int getmCoin() {
        return mCoin;
    }

    public String getmSignState() {
        return mSignState;
    }

    public int getmWeekNum() {
        return mWeekNum;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setmCoin(int mCoin) {
        this.mCoin = mCoin;
    }

    public void setmSignState(String mSignState) {
        this.mSignState = mSignState;
    }

    public void setmWeekNum(int mWeekNum) {
        this.mWeekNum = mWeekNum;
    }
}
