package com.evdevan.xun.testdemand.tracefilter;

import com.evdevan.xun.utils.PointInfoBaidu;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Drops points the watch reported twice: a point with the same time stamp as an earlier one (a
 * real-time fix sent again with the day's batch) is left out; the order is kept.
 */
public class TraceDedupFilter {
    public static List<PointInfoBaidu> filterPoints(List<PointInfoBaidu> points) {
        List<PointInfoBaidu> kept = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (PointInfoBaidu point : points) {
            if (point.mTimeStamp == null || seen.add(point.mTimeStamp)) {
                kept.add(point);
            }
        }
        return kept;
    }
}
