/*
 * Pairs an int RC with an array PL of WClassifySnapshot groups, each exposed through a plain
 * getter and setter.
 */
package com.evdevan.xun.WatchAppStore.netrequest.beans;

public class WAppListSnapShot {
    int RC;
    WClassifySnapshot[] PL;

    public int getRC() {
        return RC;
    }

    public void setRC(int RC) {
        this.RC = RC;
    }

    public WClassifySnapshot[] getPL() {
        return PL;
    }

    public void setPL(WClassifySnapshot[] PL) {
        this.PL = PL;
    }
}
