/*
 * Mutable holder for three strings, iccid, sid and endDate, which only passes them through and
 * never parses or checks the end date.
 */
package com.evdevan.xun.beans;

public class PayInfo {
    private String iccid;
    private String sid;
    private String endDate;

    public String getEndDate() {
        return this.endDate;
    }

    public String getIccid() {
        return this.iccid;
    }

    public String getSid() {
        return this.sid;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
