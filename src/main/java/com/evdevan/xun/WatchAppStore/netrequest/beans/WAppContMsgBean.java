/*
 * Carries an int type and a string payload; WAppScoreFragment receives it on the event bus and
 * refreshes only when the type is 1.
 */
package com.evdevan.xun.WatchAppStore.netrequest.beans;

public class WAppContMsgBean {
    int mContType;
    String mContData;

    public String getmContData() {
        return mContData;
    }

    public int getmContType() {
        return mContType;
    }

    public void setmContData(String mContData) {
        this.mContData = mContData;
    }

    public void setmContType(int mContType) {
        this.mContType = mContType;
    }
}
