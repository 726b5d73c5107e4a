// Stand-in for the Baidu map SDK (com.baidu.mapapi): one walking route a search found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteLine {
    private final List<WalkingStep> steps = new ArrayList<>();
    private RouteNode starting;
    private RouteNode terminal;
    private int distance;
    private int duration;

    /** The straight way from one point to the other, at the given speed (metres a second). */
    WalkingRouteLine(LatLng from, LatLng to, double speed) {
        WalkingStep step = new WalkingStep();
        step.wayPoints.add(from);
        step.wayPoints.add(to);
        distance = step.distance = (int) Math.round(com.baidu.mapapi.utils.DistanceUtil.getDistance(from, to));
        duration = (int) Math.round(distance / speed);
        steps.add(step);
    }

    public List<WalkingStep> getAllStep() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public static class WalkingStep {
        private final List<LatLng> wayPoints = new ArrayList<>();
        private int distance;

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }

        public int getDistance() {
            return distance;
        }
    }
}
