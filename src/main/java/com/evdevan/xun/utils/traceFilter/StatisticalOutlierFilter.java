/*
 * Drops points from a location trace whose jump from the previous point is unusually long.
 * removeOutliers measures the great-circle gap between each pair of neighbours, then takes the
 * mean and sample standard deviation of those gaps. A point is kept when the gap leading to it is
 * within mean + alpha × deviation, or when it is a GPS point or a status-11 point. Gaps follow the
 * input order, so dropping a point does not change the gap judged for the next one.
 */
package com.evdevan.xun.utils.traceFilter;

import com.evdevan.xun.utils.PointInfoBaidu;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 统计离群点过滤
 */
public class StatisticalOutlierFilter {

    // 计算两点之间的Haversine距离
    private static double calculateDistance(PointInfoBaidu p1, PointInfoBaidu p2) {
        // Haversine: a is the squared half-chord, c the central angle in radians, and radius × c
        // gives metres; lat and lng are read as degrees.
        final int R = 6371000; // 地球平均半径，单位为米
        double latDistance = Math.toRadians(p2.lat - p1.lat);
        double lonDistance = Math.toRadians(p2.lng - p1.lng);
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(Math.toRadians(p1.lat)) * Math.cos(Math.toRadians(p2.lat))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return R * c; // 距离
    }

    // 计算平均距离
    private static double calculateMean(List<Double> distances) {
        if (distances.isEmpty()) return 0;
        double sum = 0;
        for (double distance : distances) {
            sum += distance;
        }
        return sum / distances.size();
    }

    // 计算距离的标准差
    private static double calculateStandardDeviation(List<Double> distances, double mean) {
        // The sample deviation divides by n − 1, so zero or one gap returns 0 rather than dividing
        // by zero.
        if (distances.size() <= 1) return 0;
        double sumSquaredDifferences = 0;
        for (double distance : distances) {
            sumSquaredDifferences += ((distance - mean) * (distance - mean));
        }
        return Math.sqrt(sumSquaredDifferences / (distances.size() - 1));
    }

    public static List<PointInfoBaidu> removeOutliers(List<PointInfoBaidu> points, double alpha) {
        // With two or fewer points there is at most one gap and nothing to compare it with, so the
        // input comes back as a copy, or an empty list for null.
        if (points == null || points.size() <= 2) {
            return points == null ? new ArrayList<PointInfoBaidu>() : new ArrayList<PointInfoBaidu>(points);
        }
        List<Double> distances = new ArrayList<Double>();
        for (int i = 0; i < points.size() - 1; i++) {
            PointInfoBaidu pointCurrent = points.get(i);
            PointInfoBaidu pointNext = points.get(i + 1);
            distances.add(calculateDistance(pointCurrent, pointNext));
        }
        double mean = calculateMean(distances);
        double standardDeviation = calculateStandardDeviation(distances, mean);
        List<PointInfoBaidu> filteredPoints = new ArrayList<PointInfoBaidu>();
        filteredPoints.add(points.get(0)); // 添加第一个点，它不会被移除
        for (int i = 0; i < distances.size(); i++) {
            // Example: gaps of 10, 10 and 100 m give a mean of 40 and a deviation of about 52;
            // with alpha 1 the limit is about 92 m, so the fourth point fails this test.
            if (distances.get(i) <= (mean + alpha * standardDeviation)) {
                filteredPoints.add(points.get(i + 1));
            } else {
                String pointType = points.get(i + 1).type;
                int pointActStauts = points.get(i + 1).active_status;
                //GPS点和拍了照的位置点即使在统计认为是离群点也先不移除
                if (pointType != null && (pointType.equals("G") || pointActStauts == 11)) {
                    filteredPoints.add(points.get(i + 1));
                }
            }
        }
        return filteredPoints;
    }
}
