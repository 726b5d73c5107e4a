/*
 * Shortens a trace by replacing each run of nearby consecutive non-GPS-started points with one
 * averaged point that carries its stop duration. mergeStayPoints walks the list: a GPS point
 * passes through, while any other point starts a greedy cluster from findMaxCluster that keeps
 * taking following points while each lies within STAY_RADIUS of every member and is not an
 * enhanced point. A cluster of two or more becomes one point from createMergedPoint, and the walk
 * skips past all its members. Pairwise distances go through a static cache shared by every call,
 * which mergeStayPoints clears on entry.
 */
package com.evdevan.xun.utils.traceFilter;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PointInfoBaidu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @Description: 停留点聚合, 对轨迹预处理
 * <p>
 * 将连续的、彼此距离都在停留半径内的非GPS点合并为一个停留点,
 * 合并点取平均坐标, 并记录停留时长
 */
public class StopAggregation {
    /**
     * Created lazily by getInstance; volatile so the double-checked read sees a fully built
     * object.
     */
    private static volatile StopAggregation instance;
    // 缓存距离计算结果
    private static final Map<String, Double> distanceCache = new HashMap<>();
    // 设定停留点维持半径（米）
    private static final double STAY_RADIUS = 100;

    private StopAggregation() {}

    private static double calculateDistanceWithCache(PointInfoBaidu p1, PointInfoBaidu p2) {
        // The two hash codes are ordered, so (a, b) and (b, a) share one cache entry.
        String key = (p1.hashCode() < p2.hashCode()) ? p1.hashCode() + "_" + p2.hashCode() : p2.hashCode() + "_" + p1.hashCode();
        if (distanceCache.containsKey(key)) {
            return distanceCache.get(key);
        }
        double distance = DistanceUtil.getDistance(p1.mLatlng, p2.mLatlng);
        distanceCache.put(key, distance);
        return distance;
    }

    /**
     * Averages the coordinates and takes the address and timestamp of the last member; e.g.
     * members at (30.000, 120.000) and (30.002, 120.002) give (30.001, 120.001). stopTimeMills is
     * the span from the earliest to the latest parsed timestamp.
     */
    private PointInfoBaidu createMergedPoint(List<PointInfoBaidu> points) {
        if (points.isEmpty()) return null;
        // A single point is returned as the same object, with no new stop time.
        if (points.size() == 1) return points.get(0);

        double avgLatitude = 0;
        double avgLongitude = 0;
        for (PointInfoBaidu point : points) {
            avgLatitude += point.mLatlng.latitude;
            avgLongitude += point.mLatlng.longitude;
        }
        avgLatitude /= points.size();
        avgLongitude /= points.size();

        PointInfoBaidu mergedPoint = new PointInfoBaidu();
        mergedPoint.lat = avgLatitude;
        mergedPoint.lng = avgLongitude;
        mergedPoint.mLatlng = new LatLng(avgLatitude, avgLongitude);
        mergedPoint.mAddressDesc = points.get(points.size() - 1).mAddressDesc;
        mergedPoint.mTimeStamp = points.get(points.size() - 1).mTimeStamp;
        if (points.size() > 1) {
            long earliestTimestamp = getEarliestTimestamp(points);
            long latestTimestamp = getLatestTimestamp(points);
            long stopTimeMills = latestTimestamp - earliestTimestamp;
            mergedPoint.stopTimeMills = stopTimeMills;
        }
        return mergedPoint;
    }

    private List<PointInfoBaidu> findMaxCluster(List<PointInfoBaidu> points, int startIndex) {
        List<PointInfoBaidu> cluster = new ArrayList<>();
        // A start at the last index cannot form a pair, so an empty cluster is returned and the
        // caller keeps that point unchanged.
        if (startIndex >= points.size() - 1) return cluster;

        PointInfoBaidu currentPoint = points.get(startIndex);
        cluster.add(currentPoint);

        // 使用贪心策略，尽可能多地将点加入聚类
        for (int i = startIndex + 1; i < points.size(); i++) {
            PointInfoBaidu nextPoint = points.get(i);
            // Every member must stay within the radius, so the whole cluster spans at most 100 m;
            // the loop does not test whether a following point is GPS.
            if (!isValidClusterWithNewPoint(cluster, nextPoint)) {
                break;
            }
            if (isEnhancedPoint(nextPoint)) {
                break;
            }
            cluster.add(nextPoint);
        }
        // An empty list tells the caller that no merge took place.
        if (cluster.size() < 2) return new ArrayList<>();
        return cluster;
    }

    private static long getEarliestTimestamp(List<PointInfoBaidu> points) {
        // Timestamps that fail to parse count as 0 here, which can make the computed stop span
        // very large.
        long earliest = Long.MAX_VALUE;
        for (PointInfoBaidu point : points) {
            long timestamp = getPointTimestampMills(point);
            if (timestamp < earliest) {
                earliest = timestamp;
            }
        }
        return earliest;
    }

    public static StopAggregation getInstance() {
        if (instance == null) {
            synchronized (StopAggregation.class) {
                if (instance == null) {
                    instance = new StopAggregation();
                }
            }
        }
        return instance;
    }

    private static long getLatestTimestamp(List<PointInfoBaidu> points) {
        long latest = Long.MIN_VALUE;
        for (PointInfoBaidu point : points) {
            long timestamp = getPointTimestampMills(point);
            if (timestamp > latest) {
                latest = timestamp;
            }
        }
        return latest;
    }

    private static long getPointTimestampMills(PointInfoBaidu point) {
        String timeStamp = point.mTimeStamp;
        // The timestamp must match yyyyMMddHHmmssSSS; a new formatter is built on every call, and
        // a parse failure is logged and yields 0.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        Date date = null;
        try {
            date = formatter.parse(timeStamp);
        } catch (ParseException e) {
            LogUtil.e("DateFormat err.");
        }
        return (date != null) ? date.getTime() : 0;
    }

    /**
     * An enhanced point ends a cluster when it follows the start, but it can still start a cluster
     * of its own, because only the points after the start are tested.
     */
    private static boolean isEnhancedPoint(PointInfoBaidu point) {
        int status = point.active_status;
        return status == 11
                || status == 2
                || status == 3
                || status == 4
                || status == 9
                || !TextUtils.isEmpty(point.subLine);
    }

    private static boolean isGPSPoint(PointInfoBaidu point) {
        String pointType = point.type;
        return (pointType != null && pointType.equals("G"));
    }

    private boolean isValidClusterWithNewPoint(List<PointInfoBaidu> cluster, PointInfoBaidu newPoint) {
        for (PointInfoBaidu point : cluster) {
            if (calculateDistanceWithCache(point, newPoint) > STAY_RADIUS) {
                return false;
            }
        }
        return true;
    }

    public List<PointInfoBaidu> mergeStayPoints(List<PointInfoBaidu> points) {
        // Clearing first keeps distances cached by an earlier call from being reused for this
        // trace.
        releaseCache();
        if (points == null || points.isEmpty()) return new ArrayList<>();
        List<PointInfoBaidu> mergedPoints = new ArrayList<>();
        int currentIndex = 0;

        while (currentIndex < points.size()) {
            PointInfoBaidu currentPoint = points.get(currentIndex);
            if(isGPSPoint(currentPoint)) {
                mergedPoints.add(currentPoint);
                currentIndex++;
                continue;
            }

            List<PointInfoBaidu> cluster = findMaxCluster(points, currentIndex);
            if (!cluster.isEmpty()) {
                PointInfoBaidu mergedPoint = createMergedPoint(cluster);
                mergedPoints.add(mergedPoint);
                // Skips every member of the cluster, so no point is both merged and emitted on its
                // own.
                currentIndex += cluster.size();
            } else {
                mergedPoints.add(currentPoint);
                currentIndex++;
            }
        }
        return mergedPoints;
    }

    // 清除缓存，建议在每次使用前调用
    public void releaseCache() {
        distanceCache.clear();
    }

}
