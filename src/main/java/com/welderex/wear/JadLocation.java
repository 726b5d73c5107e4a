/*
 * Holds a latitude, longitude and radius, using -1.0 in all three as the empty value. fromJson and
 * toJson convert to and from JSON objects with the keys lat, lon and radius. toArray gives the
 * same three values in that order.
 */
package com.welderex.wear;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class JadLocation {

    /**
     * All three start at -1.0 from the no-argument constructor, and hasValue treats that exact
     * triple as empty.
     */
    private double lat;
    private double lon;
    private double radius;

    public JadLocation() {
        lat = -1.0d;
        lon = -1.0d;
        radius = -1.0d;
    }

    public JadLocation(double lat, double lon, double radius) {
        this.lat = lat;
        this.lon = lon;
        this.radius = radius;
    }
    /**
     * Null yields the sentinel location. Missing keys default to -1.0, so hasValue reports false
     * for them.
     */
    public static JadLocation fromJson(JSONObject obj) {
        if (obj == null) return new JadLocation();
        JadLocation location = new JadLocation();
        location.setLat(obj.optDouble("lat", -1.0d));
        location.setLon(obj.optDouble("lon", -1.0d));
        location.setRadius(obj.optDouble("radius", -1.0d));
        return location;
    }

    public boolean hasValue() {
        // Double.compare counts NaN as different from -1.0, so a NaN field makes this true. One
        // non-sentinel field is enough: lat -1, lon -1, radius 30 returns true.
        return Double.compare(lat, -1.0) != 0 || Double.compare(lon, -1.0) != 0
                || Double.compare(radius, -1.0) != 0;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    @NonNull
    public double[] toArray() {
        // A new array on every call, so callers may change it without touching this object.
        return new double[]{lat, lon, radius};
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        // A NaN or infinite field is left out; the other keys are still written.
        try {
            obj.putOpt("lat", finiteOrNull(lat));
            obj.putOpt("lon", finiteOrNull(lon));
            obj.putOpt("radius", finiteOrNull(radius));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private static Double finiteOrNull(double v) {
        // Returning null makes putOpt skip the key, because JSONObject would otherwise throw
        // JSONException for these numbers.
        return Double.isNaN(v) || Double.isInfinite(v) ? null : v;
    }

    @Override
    public String toString() {
        final StringBuilder sb = StringBuilderUtil.newStringBuilder("JADLocation{");
        sb.append("lat=").append(lat);
        sb.append(", lon=").append(lon);
        sb.append(", radius=").append(radius);
        sb.append('}');
        return sb.toString();
    }
}
