/*
 * Plain mutable holder for the fields of one request: app package, version, message type, app EID,
 * last request time, type and a list of Device entries.
 */
package com.evdevan.xun.NoticeManage.message.system.bean;

import java.util.ArrayList;

public class Request {
    private String appPackage;
    private String version;
    private String msgType;
    private String appEID;
    /**
     * Kept as a String; no time format is parsed or checked here.
     */
    private String lastReqTime;
    private String type;
    private ArrayList<Device> devices;

    public String getAppEID() {
        return appEID;
    }

    public String getAppPackage() {
        return appPackage;
    }

    /**
     * Returns the stored list itself, so adding or removing devices through it changes this
     * request; it is null until setDevices is called.
     */
    public ArrayList<Device> getDevices() {
        return devices;
    }

    public String getLastReqTime() {
        return lastReqTime;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setAppEID(String appEID) {
        this.appEID = appEID;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    /**
     * Stores the given list reference as is, with no copy.
     */
    public void setDevices(ArrayList<Device> devices) {
        this.devices = devices;
    }

    public void setLastReqTime(String lastReqTime) {
        this.lastReqTime = lastReqTime;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
