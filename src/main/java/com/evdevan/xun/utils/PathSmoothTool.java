package com.evdevan.xun.utils;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Smooths a track for drawing: a Kalman filter over latitude and longitude takes out the jitter,
 * then points closer than MIN_STEP_M to the last kept point are dropped.
 */
public class PathSmoothTool {
    private static final double PROCESS_NOISE = 1e-10;
    private static final double MEASURE_NOISE = 4e-10;
    private static final double MIN_STEP_M = 3;
    private static final double EARTH_RADIUS_M = 6371000;

    public static List<LatLng> pathOptimize(List<LatLng> line) {
        List<LatLng> out = new ArrayList<>();
        if (line == null || line.isEmpty()) {
            return out;
        }
        double lat = line.get(0).latitude;
        double lng = line.get(0).longitude;
        double error = MEASURE_NOISE;
        out.add(line.get(0));
        for (int i = 1; i < line.size(); i++) {
            LatLng point = line.get(i);
            error += PROCESS_NOISE;
            double gain = error / (error + MEASURE_NOISE);
            lat += gain * (point.latitude - lat);
            lng += gain * (point.longitude - lng);
            error *= 1 - gain;
            LatLng last = out.get(out.size() - 1);
            if (distance(last.latitude, last.longitude, lat, lng) >= MIN_STEP_M) {
                out.add(new LatLng(lat, lng));
            }
        }
        return out;
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }
}
