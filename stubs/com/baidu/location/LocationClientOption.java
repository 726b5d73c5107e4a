// Stand-in for the Baidu location SDK (com.baidu.location): what a location client is asked for.
package com.baidu.location;

public class LocationClientOption {
    public String coorType = "gcj02";
    int scanSpan;
    public boolean openGps;
    boolean needAddress;
    boolean needLocationDescribe;
    boolean ignoreKillProcess = true;
    boolean autoNotify;
    LocationMode mode = LocationMode.Hight_Accuracy;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        ignoreKillProcess = ignore;
    }

    public void setOpenAutoNotifyMode() {
        autoNotify = true;
    }

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public LocationMode getLocationMode() {
        return mode;
    }

    public enum LocationMode {
        Hight_Accuracy
    }
}
