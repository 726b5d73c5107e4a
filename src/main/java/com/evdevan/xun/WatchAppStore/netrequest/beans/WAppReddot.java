/*
 * Wraps an int RC and a ReddotInfo PL, whose single int field hasupdate is read and written
 * through plain accessors.
 */
package com.evdevan.xun.WatchAppStore.netrequest.beans;

public class WAppReddot {
    int RC;


    public int getRC() {
        return RC;
    }

    public void setRC(int RC) {
        this.RC = RC;
    }

    public WAppReddot.ReddotInfo getPL() {
        return PL;
    }

    public void setPL(WAppReddot.ReddotInfo PL) {
        this.PL = PL;
    }

    ReddotInfo PL;


    /**
     * Inner, non-static class, so an instance can only be constructed through an enclosing
     * WAppReddot.
     */
    public class ReddotInfo {


        public int getHasupdate() {
            return hasupdate;
        }

        public void setHasupdate(int hasupdate) {
            this.hasupdate = hasupdate;
        }

        int hasupdate;


    }

}
