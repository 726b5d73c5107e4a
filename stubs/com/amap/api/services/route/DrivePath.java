// Stand-in for the AMap search SDK (com.amap.api.services): one drive route a search found.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DrivePath {
    private final List<DriveStep> steps = new ArrayList<>();
    private float distance;
    private long duration;

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
