package com.evdevan.xun.beans;

/**
 * One point of a watch's navigation route: where it was and when (the route's time key).
 */
public class NavigationPoint {
    private double latitude;
    private double longitude;
    private String time;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
