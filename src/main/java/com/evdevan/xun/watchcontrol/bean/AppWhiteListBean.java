/*
 * Pairs an app id with an integer status, set either through the two-argument constructor or
 * through the setters. Both fields are plain String and int values, so the class serializes
 * directly.
 */
package com.evdevan.xun.watchcontrol.bean;

import java.io.Serializable;

public class AppWhiteListBean implements Serializable {
    private  String app_id;
    private int appStatus;

    public int getAppStatus() {
        return appStatus;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    /**
     * Leaves app_id null and appStatus 0 until a setter is called.
     */
    public AppWhiteListBean() {
    }

    public AppWhiteListBean(String app_id, int appStatus) {
        this.app_id = app_id;
        this.appStatus = appStatus;
    }

}
