package com.welderex.wear;

import net.minidev.json.JSONObject;

/**
 * How a sport report's time (or count) splits over the sports: the total and running, walking,
 * cycling, rope skipping and sit-ups.
 */
public class SportSummary {
    private int totalTime;
    private int runTime;
    private int walkTime;
    private int rideTime;
    private int ropeTime;
    private int situpTime;

    /** The split of a report's JSON object (keys total, run, walk, ride, rope, situp). */
    public static SportSummary fromJson(JSONObject json) {
        SportSummary summary = new SportSummary();
        summary.runTime = number(json.get("run"));
        summary.walkTime = number(json.get("walk"));
        summary.rideTime = number(json.get("ride"));
        summary.ropeTime = number(json.get("rope"));
        summary.situpTime = number(json.get("situp"));
        summary.totalTime = json.get("total") != null ? number(json.get("total"))
                : summary.runTime + summary.walkTime + summary.rideTime + summary.ropeTime + summary.situpTime;
        return summary;
    }

    private static int number(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return o == null ? 0 : (int) Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getRunTime() {
        return runTime;
    }

    public int getWalkTime() {
        return walkTime;
    }

    public int getRideTime() {
        return rideTime;
    }

    public int getRopeTime() {
        return ropeTime;
    }

    public int getSitupTime() {
        return situpTime;
    }
}
