// Stand-in for the AMap trace SDK (com.amap.api.trace): one point of a trace to correct.
package com.amap.api.trace;

public class TraceLocation {
    private double latitude;
    private double longitude;
    private float speed;
    private float bearing;
    private long time;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude + "," + speed + "," + bearing + "," + time;
    }
}
