/*
 * Plain mutable holder for a device's type, version and EID strings; Request keeps a list of
 * these, and no field is checked or defaulted, so unset values stay null.
 */
package com.evdevan.xun.NoticeManage.message.system.bean;

public class Device {
    private String deviceType;
    private String EID;
    private String deviceVer;

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceVer() {
        return deviceVer;
    }

    public String getEID() {
        return EID;
    }


    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceVer(String deviceVer) {
        this.deviceVer = deviceVer;
    }

    public void setEID(String EID) {
        this.EID = EID;
    }
}
