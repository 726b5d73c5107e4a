// Stand-in for the AMap search SDK (com.amap.api.services): one step of a drive route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DriveStep {
    private final List<LatLonPoint> polyline = new ArrayList<>();

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
