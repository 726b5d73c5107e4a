/*
 * Pairs a PL array of WAppInfoSnapShot entries with an int RC through plain getters and setters;
 * PL is null until set.
 */
package com.evdevan.xun.WatchAppStore.netrequest.beans;

public class WAppClassifyList {
    WAppInfoSnapShot[] PL;
    int RC;

    public WAppInfoSnapShot[] getPL() {
        return PL;
    }

    public void setPL(WAppInfoSnapShot[] PL) {
        this.PL = PL;
    }

    public int getRC() {
        return RC;
    }

    public void setRC(int RC) {
        this.RC = RC;
    }
}
