// Stand-in for the AMap location SDK (com.amap.api.location): what a location client is asked for.
package com.amap.api.location;

public class AMapLocationClientOption {
    long interval = 2000;
    boolean onceLocation;
    boolean gpsFirst;
    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;

    public static String getAPIKEY() {
        return "";
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
