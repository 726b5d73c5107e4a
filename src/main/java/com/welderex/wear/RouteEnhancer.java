package com.welderex.wear;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.PointInfoBaidu;
import com.evdevan.xun.utils.TimeUtil;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Draws a subway ride (active_status 11) of the trace screen along its line: the route runs from
 * the boarding station through the stations the watch reported on the way to the station it left
 * at; the route is worked out on the screen's pool and handed over as a JSON array of stops
 * ({"lat", "lng", "station"}), which parseRouteResponse turns into the points drawn.
 */
public class RouteEnhancer {

    public static RoutePath buildRoutePath(List<PointInfoBaidu> points) {
        PointInfoBaidu first = points.get(0);
        PointInfoBaidu last = points.get(points.size() - 1);
        RoutePath path = new RoutePath(first.subLineStation, first.subLine, last.subLineStation, last.subLine);
        for (int i = 0; i < points.size(); i++) {
            PointInfoBaidu point = points.get(i);
            // The ends always count; on the way only the points reported at a station do.
            if (point.mLatlng != null && (i == 0 || i == points.size() - 1 || point.isStation == 1)) {
                path.addStop(point.mLatlng, point.subLineStation);
            }
        }
        return path;
    }

    public static Future<String> requestRouteAsync(BralalorApp app, final RoutePath path, ExecutorService executor) {
        return executor.submit(() -> {
            JSONArray stops = new JSONArray();
            for (int i = 0; i < path.getStops().size(); i++) {
                JSONObject stop = new JSONObject();
                stop.put("lat", path.getStops().get(i).latitude);
                stop.put("lng", path.getStops().get(i).longitude);
                stop.put("station", path.getStopNames().get(i));
                stops.add(stop);
            }
            return stops.toJSONString();
        });
    }

    /**
     * The stops as points of the ride, their times spread evenly between the ride's first and last
     * point; a stop without a name is the boarding station until another is named.
     */
    public static ArrayList<PointInfoBaidu> parseRouteResponse(JSONArray array, TraceSegment segment) {
        ArrayList<PointInfoBaidu> route = new ArrayList<>();
        List<PointInfoBaidu> points = segment.getPoints();
        if (array == null || array.isEmpty() || points == null || points.isEmpty()) {
            return route;
        }
        String start = points.get(0).mTimeStamp;
        long step = array.size() > 1
                ? TimeUtil.getDurationFromTwoStamp(start, points.get(points.size() - 1).mTimeStamp) / (array.size() - 1) : 0;
        String line = points.get(0).subLine;
        String station = points.get(0).subLineStation;
        for (int i = 0; i < array.size(); i++) {
            JSONObject stop = (JSONObject) array.get(i);
            double lat = ((Number) stop.get("lat")).doubleValue();
            double lng = ((Number) stop.get("lng")).doubleValue();
            PointInfoBaidu point = new PointInfoBaidu();
            point.mLatlng = new LatLng(lat, lng);
            point.lat = lat;
            point.lng = lng;
            point.mTimeStamp = TimeUtil.getTimestampByDuration(start, step * i);
            String name = (String) stop.get("station");
            if (!TextUtils.isEmpty(name)) {
                station = name;
            }
            point.subLineStation = station;
            point.subLine = line;
            point.isStation = 1;
            point.active_status = segment.getActiveStatus();
            route.add(point);
        }
        return route;
    }

    /** Without line support the ride is drawn through its own points. */
    public static void applyFallbackRoute(TraceSegment segment) {
        segment.setRoutePoints(new ArrayList<>(segment.getPoints()));
    }
}
