/*
 * Holds two independent lists of WAppInfoSnapShot, resultapps and otherapps, each stored and
 * returned by reference through its getter and setter; both stay null until set.
 */
package com.evdevan.xun.WatchAppStore.netrequest.beans;

import java.util.List;

public class WAppSearchList {
    private List<WAppInfoSnapShot> resultapps;

    public List<WAppInfoSnapShot> getOtherapps() {
        return otherapps;
    }

    public void setOtherapps(List<WAppInfoSnapShot> otherapps) {
        this.otherapps = otherapps;
    }

    private List<WAppInfoSnapShot> otherapps;

    public List<WAppInfoSnapShot> getResultapps() {
        return resultapps;
    }

    public void setResultapps(List<WAppInfoSnapShot> resultapps) {
        this.resultapps = resultapps;
    }
}
