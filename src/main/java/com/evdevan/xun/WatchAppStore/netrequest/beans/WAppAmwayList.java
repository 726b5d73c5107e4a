/*
 * Groups a PL array of WAppAmwayComment entries with an int RC and a page count; PL is null until
 * set, and nothing here checks pages against the array length.
 */
package com.evdevan.xun.WatchAppStore.netrequest.beans;

public class WAppAmwayList {
    WAppAmwayComment[] PL;
    int RC;
    int pages;

    public WAppAmwayComment[] getPL() {
        return PL;
    }

    public void setPL(WAppAmwayComment[] PL) {
        this.PL = PL;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getRC() {
        return RC;
    }

    public void setRC(int RC) {
        this.RC = RC;
    }
}
