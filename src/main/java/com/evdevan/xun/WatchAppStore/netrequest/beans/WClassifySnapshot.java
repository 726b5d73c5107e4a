/*
 * Groups an array of WAppInfoSnapShot under a classify code, name and icon string, all held as
 * plain fields with accessors. Nothing here checks that the apps in list carry this group's
 * classifyCode.
 */
package com.evdevan.xun.WatchAppStore.netrequest.beans;

public class WClassifySnapshot {

    String classifyCode;
    String classifyName;
    String classifyIcon;
    WAppInfoSnapShot[] list;

    public String getClassifyCode() {
        return classifyCode;
    }

    public void setClassifyCode(String classifyCode) {
        this.classifyCode = classifyCode;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getClassifyIcon() {
        return classifyIcon;
    }

    public void setClassifyIcon(String classifyIcon) {
        this.classifyIcon = classifyIcon;
    }

    /**
     * Returns the stored array itself, so element changes show through this object; it is null
     * until setList is called.
     */
    public WAppInfoSnapShot[] getList() {
        return list;
    }

    public void setList(WAppInfoSnapShot[] list) {
        this.list = list;
    }
}
