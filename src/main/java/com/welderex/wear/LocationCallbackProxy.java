/*
 * Holds location request settings and forwards location events to at most one listener. Each
 * notify method reads the listener once and does nothing when none is set. notifyLocationDetail
 * uses the extra-detail callback when the listener is a DetailedLocationListener and the plain one
 * otherwise. Settings are plain fields with defaults and no range checks.
 */
package com.welderex.wear;

import com.amap.location.support.bean.location.AmapLocation;

public class LocationCallbackProxy {
    /**
     * setListener replaces any earlier listener, and null silences every notify method.
     */
    private LocationListener2 listener;
    private float distanceFilter = 0.0f;
    /**
     * Defaults until set: interval 30000, timeout 2000, retryCount 0, mode 1 and count 1.
     */
    private long interval = 30000L;
    private long timeout = 2000L;
    private int retryCount = 0;
    private boolean onceLocation = false;
    private boolean cacheEnabled = false;
    /**
     * needAddress is the only flag that starts true.
     */
    private boolean needAddress = true;
    private int mode = 1;
    private int count = 1;

    public float getDistanceFilter() {
        return this.distanceFilter;
    }

    public void setDistanceFilter(float distanceFilter) {
        this.distanceFilter = distanceFilter;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    public boolean isNeedAddress() {
        return this.needAddress;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public boolean isOnceLocation() {
        return this.onceLocation;
    }

    public long getInterval() {
        return this.interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public long getTimeout() {
        return this.timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setListener(LocationListener2 listener) {
        this.listener = listener;
    }

    public void notifyLocation(AmapLocation amapLocation) {
        // Reading the field into a local means the null check and the call see the same listener
        // even if setListener runs in between.
        LocationListener2 locationListener2 = this.listener;
        if (locationListener2 != null) {
            locationListener2.onLocation(amapLocation);
        }
    }

    public void notifyLocationDetail(AmapLocation loc, long starttime, String type, String errorInfo) {
        LocationListener2 l = this.listener;
        if (l != null) {
            // Only a DetailedLocationListener receives starttime, type and errorInfo; other
            // listeners get the location alone. The return stops onLocationDetail from also
            // firing.
            if (l instanceof DetailedLocationListener) {
                DetailedLocationListener sl = (DetailedLocationListener) l;
                sl.onLocationExtra(loc, starttime, type, errorInfo);
                return;
            }
            l.onLocationDetail(loc);
        }
    }

    public void notifyText(String text) {
        LocationListener2 locationListener2 = this.listener;
        if (locationListener2 != null) {
            locationListener2.onText(text);
        }
    }

    public void notifyMessage(String errorMessage) {
        LocationListener2 locationListener2 = this.listener;
        if (locationListener2 != null) {
            locationListener2.onMessage(errorMessage);
        }
    }

    /**
     * Status text and code are passed through unchanged.
     */
    public void notifyStatus(String s, int errorCode) {
        LocationListener2 locationListener2 = this.listener;
        if (locationListener2 != null) {
            locationListener2.onStatus(s, errorCode);
        }
    }
}
