/*
 * Cleans a point trace in a fixed order on the list that copyPointList returns. The steps are
 * duplicate removal, nearby-point filtering, a dedup pass whose result replaces the list contents,
 * and finally collapsing runs of consecutive stop points.
 */
package com.welderex.wear;

import android.text.TextUtils;

import com.evdevan.xun.historyTrace.TraceMainBaiduViewModel;
import com.evdevan.xun.testdemand.tracefilter.TraceDedupFilter;
import com.evdevan.xun.testdemand.tracefilter.TracePointFilter;
import com.evdevan.xun.utils.PointInfoBaidu;

import java.util.ArrayList;
import java.util.List;

public final class TraceFilter {


    /**
     * Merge consecutive stop points, keeping only the last.
     */
    private static void mergeStopPoints(ArrayList<PointInfoBaidu> points) {
        boolean lastWasStop = false;
        for (int i = 0; i < points.size(); i++) {
            PointInfoBaidu pt = points.get(i);
            boolean isStop = !TextUtils.isEmpty(pt.stopTime) || pt.stopTimeMills > 0;

            if (isStop) {
                // A point is a stop when stopTime is non-empty or stopTimeMills is positive. Each
                // further stop in a run removes the previous one and steps i back, so only the
                // run's last stop remains. For example, [A, S1, S2, S3, B] becomes [A, S3, B].
                if (lastWasStop) {
                    points.remove(i - 1);
                    i--;
                } else {
                    lastWasStop = true;
                }
            } else {
                lastWasStop = false;
            }
        }
    }

    /**
     * Filter pipeline: copies the points, filters them and merges consecutive stop points.
     */
    public static ArrayList<PointInfoBaidu> filterTrace(ArrayList<PointInfoBaidu> original) {
        ArrayList<PointInfoBaidu> corrected = TraceMainBaiduViewModel.copyPointList(original);
        // An empty list is returned at once, skipping every filter.
        if (corrected.isEmpty()) return corrected;

        TracePointFilter.removeDuplicatePoints(corrected);

        TracePointFilter.filterNearbyPoints(corrected);

        List<PointInfoBaidu> filtered = TraceDedupFilter.filterPoints(corrected);

        // 用过滤结果替换纠正列表内容
        corrected.clear();
        // The list is cleared and refilled with the dedup result, so the list returned is the same
        // object that copyPointList produced.
        corrected.addAll(filtered);

        // 停留点合并
        mergeStopPoints(corrected);

        return corrected;
    }
}
