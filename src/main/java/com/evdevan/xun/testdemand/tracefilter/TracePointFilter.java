/*
 * Static helpers that thin a trace list in place by dropping points too close to a kept neighbour.
 * Only points whose active_status is 1 or 10 count as usable and can be dropped; all other points
 * are kept.
 */
package com.evdevan.xun.testdemand.tracefilter;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.evdevan.xun.utils.PointInfoBaidu;

import java.util.ArrayList;

public final class TracePointFilter {

    public static void filterNearbyPoints(ArrayList<PointInfoBaidu> points) {
        if (points == null || points.size() < 2) {
            return;
        }
        ArrayList<PointInfoBaidu> filtered = new ArrayList<>();
        // Each point is compared with the last kept point, not its raw predecessor. Example:
        // points at 0, 10 and 20 m keep 0 and 20, since 10 is under 15 m from 0.
        filtered.add(points.get(0));
        for (int i = 1; i < points.size(); i++) {
            PointInfoBaidu current = points.get(i);
            PointInfoBaidu last = filtered.get(filtered.size() - 1);
            if (isUsablePoint(current) && isUsablePoint(last) && distanceBetween(last, current) < 15d) {
                continue;
            }
            filtered.add(current);
        }
        points.clear();
        points.addAll(filtered);
    }

    public static void removeDuplicatePoints(ArrayList<PointInfoBaidu> points) {
        if (points == null || points.size() < 2) {
            return;
        }
        for (int i = 0; i < points.size() - 1; i++) {
            PointInfoBaidu left = points.get(i);
            PointInfoBaidu right = points.get(i + 1);
            if (!isUsablePoint(left) || !isUsablePoint(right)) {
                continue;
            }
            if (left.mLatlng == null || right.mLatlng == null) {
                continue;
            }
            if (left.active_status == 99 || right.active_status == 99) {
                continue;
            }
            if (distanceBetween(left, right) < 1d) {
                points.remove(i + 1);
                // Stepping back re-checks the same left point against its new neighbour, so a run
                // of points each within 1 m of the first collapses onto it.
                i--;
            }
        }
    }

    private static double distanceBetween(PointInfoBaidu left, PointInfoBaidu right) {
        LatLng leftLatLng = left.mLatlng;
        LatLng rightLatLng = right.mLatlng;
        if (leftLatLng == null || rightLatLng == null) {
            // Missing coordinates count as infinitely far, so such points are never treated as
            // near.
            return Double.MAX_VALUE;
        }
        return DistanceUtil.getDistance(leftLatLng, rightLatLng);
    }

    static boolean isUsablePoint(PointInfoBaidu point) {
        if (point == null) {
            return false;
        }
        return point.active_status == 1 || point.active_status == 10;
    }
}
