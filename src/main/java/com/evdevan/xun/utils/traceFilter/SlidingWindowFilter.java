/*
 * Smooths a track by replacing each point's lat and lng with the mean of the original points in a
 * centred window, while every other field comes from that point via copyPoint. smoothTrajectory
 * only reads the input list, so each mean uses unsmoothed neighbours, and it returns a new list of
 * new point objects of the same length.
 */
package com.evdevan.xun.utils.traceFilter;

import com.baidu.mapapi.model.LatLng;
import com.evdevan.xun.utils.PointInfoBaidu;

import java.util.ArrayList;
import java.util.List;

public class SlidingWindowFilter {
    // 复制轨迹点的所有字段
    private static PointInfoBaidu copyPoint(PointInfoBaidu source) {
        // Assigns each listed field one by one; any PointInfoBaidu field not listed here keeps its
        // default value in the copy.
        PointInfoBaidu target = new PointInfoBaidu();
        // 复制坐标与时间戳
        target.lat = source.lat;
        target.lng = source.lng;
        target.mLatlng = source.mLatlng;
        target.mTimeStamp = source.mTimeStamp;
        // 复制其他字段
        target.poi = source.poi;
        target.angle = source.angle;
        target.building_height = source.building_height;
        target.direction = source.direction;
        target.drop = source.drop;
        target.floor = source.floor;
        target.in_zone = source.in_zone;
        target.inteval = source.inteval;
        target.is_pt_wgs = source.is_pt_wgs;
        target.loctype = source.loctype;
        target.map_type = source.map_type;
        target.mAddressDesc = source.mAddressDesc;
        target.outdoor = source.outdoor;
        target.radius = source.radius;
        target.secInf = source.secInf;
        target.speed = source.speed;
        target.type = source.type;
        target.visible = source.visible;
        target.efenceName = source.efenceName;
        target.iEFIDType = source.iEFIDType;
        target.iSosType = source.iSosType;
        return target;
    }
   
    /**
     * 对轨迹点进行移动平均滤波平滑
     * @param points 原始轨迹点列表
     * @param windowSize 滑动窗口大小,建议使用奇数如3,5,7等
     * @return 平滑后的轨迹点列表
     */
    public static List<PointInfoBaidu> smoothTrajectory(List<PointInfoBaidu> points, int windowSize) {
        // Empty or single-point input is returned as a new list of the same objects; null becomes
        // an empty list.
        if (points == null || points.size() <= 1) {
            return points == null ? new ArrayList<>() : new ArrayList<>(points);
        }
        // 确保窗口大小为奇数
        int actualWindowSize = windowSize % 2 == 0 ? windowSize + 1 : windowSize;
        List<PointInfoBaidu> smoothedPoints = new ArrayList<>();
        // Even sizes are first rounded up, so windowSize 4 becomes 5 and halfWindow 2; 0 becomes
        // 1, giving halfWindow 0 and unchanged positions.
        int halfWindow = actualWindowSize / 2;
        for (int i = 0; i < points.size(); i++) {
            // Windows shrink at the ends instead of padding: with halfWindow 2, point 0 averages
            // indices 0 to 2 and point 1 averages indices 0 to 3.
            int start = Math.max(0, i - halfWindow);
            int end = Math.min(points.size() - 1, i + halfWindow);
            double sumLat = 0;
            double sumLng = 0;
            int count = 0;
            for (int j = start; j <= end; j++) {
                sumLat += points.get(j).lat;
                sumLng += points.get(j).lng;
                count++;
            }
            // count is 0 only when the window is empty, as with a negative odd windowSize such as
            // -3 (halfWindow -1, so start is after end); the point is then copied unchanged.
            if (count > 0) {
                // 创建新点，复制原始点的所有属性，只替换经纬度
                PointInfoBaidu sourcePoint = points.get(i);
                PointInfoBaidu smoothedPoint = copyPoint(sourcePoint);
                smoothedPoint.lat = sumLat / count;
                smoothedPoint.lng = sumLng / count;
                // 更新mLatlng
                smoothedPoint.mLatlng = new LatLng(sumLat / count, sumLng / count);
                smoothedPoints.add(smoothedPoint);
            } else {
                smoothedPoints.add(copyPoint(points.get(i)));
            }
        }
        return smoothedPoints;
    }
}
