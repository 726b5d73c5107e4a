/*
 * Pairs a PL array of WAppBannerBean entries with an int RC; the setter stores the given array
 * reference without copying it.
 */
package com.evdevan.xun.WatchAppStore.netrequest.beans;

public class WAppBannerList {
    WAppBannerBean[] PL;
    int RC;

    public WAppBannerBean[] getPL() {
        return this.PL;
    }

    public int getRC() {
        return this.RC;
    }

    public void setPL(WAppBannerBean[] beans) {
        this.PL = beans;
    }

    public void setRC(int rc) {
        this.RC = rc;
    }
}
