package com.welderex.wear;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A subway ride as the trace gives it: where it was boarded and left (station and line names from
 * the points' subLineStation/subLine) and the stations passed on the way, in order.
 */
public class RoutePath {
    private final String startStation;
    private final String startLine;
    private final String endStation;
    private final String endLine;
    private final List<LatLng> stops = new ArrayList<>();
    private final List<String> stopNames = new ArrayList<>();

    public RoutePath(String startStation, String startLine, String endStation, String endLine) {
        this.startStation = startStation;
        this.startLine = startLine;
        this.endStation = endStation;
        this.endLine = endLine;
    }

    public void addStop(LatLng position, String name) {
        stops.add(position);
        stopNames.add(name);
    }

    public String getStartStation() {
        return startStation;
    }

    public String getStartLine() {
        return startLine;
    }

    public String getEndStation() {
        return endStation;
    }

    public String getEndLine() {
        return endLine;
    }

    public List<LatLng> getStops() {
        return stops;
    }

    public List<String> getStopNames() {
        return stopNames;
    }
}
