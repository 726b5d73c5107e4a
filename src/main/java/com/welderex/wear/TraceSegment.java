package com.welderex.wear;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.ConfigData;
import com.evdevan.xun.utils.PointInfoBaidu;

import java.util.ArrayList;

/**
 * A run of a day's trace points with one motion state (active_status: 2 riding, 3/4 walking, 9 in a
 * vehicle, 11 on the subway), and the route drawn for it instead of the raw points once one is
 * known (a subway line through its stations, or the track matched to roads).
 */
public class TraceSegment {
    private int index = -1;
    private int activeStatus;
    private ArrayList<PointInfoBaidu> points = new ArrayList<>();
    private ArrayList<PointInfoBaidu> routePoints;
    private RoutePath routePath;
    private boolean routeReady;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }

    public ArrayList<PointInfoBaidu> getPoints() {
        return points;
    }

    public void setPoints(ArrayList<PointInfoBaidu> points) {
        this.points = points;
    }

    public ArrayList<PointInfoBaidu> getRoutePoints() {
        return routePoints;
    }

    public void setRoutePoints(ArrayList<PointInfoBaidu> routePoints) {
        this.routePoints = routePoints;
    }

    public RoutePath getRoutePath() {
        return routePath;
    }

    public void setRoutePath(RoutePath routePath) {
        this.routePath = routePath;
    }

    public boolean isRouteReady() {
        return routeReady;
    }

    /** The route points take the segment's motion state, so the screen draws them as this ride. */
    public void onRouteReady() {
        if (routePoints != null) {
            for (PointInfoBaidu point : routePoints) {
                point.active_status = activeStatus;
            }
        }
        routeReady = true;
    }

    private static ConfigData config(BralalorApp app, WatchData watch) {
        return app.getConfigFormDeviceType(watch.getDeviceType(), watch.getVerCur(), watch.getMachSn());
    }

    /** Whether the watch's model draws subway rides along the line. */
    public boolean isSublineSupported(BralalorApp app, WatchData watch) {
        return config(app, watch).getSupport_subline_trace();
    }

    /** Whether the watch's model matches this kind of ride to the roads. */
    public boolean isAlongRoadSupported(BralalorApp app, WatchData watch) {
        ConfigData config = config(app, watch);
        if (!config.getSwitch_his_trace_alongroad()) {
            return false;
        }
        switch (activeStatus) {
            case 9:
                return config.getSupport_alongroad_drive();
            case 2:
                return config.getSupport_alongroad_ride();
            case 3:
            case 4:
                return config.getSupport_alongroad_walk();
            default:
                return false;
        }
    }
}
