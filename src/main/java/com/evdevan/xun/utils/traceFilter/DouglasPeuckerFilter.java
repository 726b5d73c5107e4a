/*
 * Reduces a track of PointInfoBaidu points with the Douglas-Peucker method, measuring deviation as
 * great-circle distance in metres on a sphere of radius 6371000. simplifyTrajectory seeds the
 * result with the first point, lets the recursive simplify add each kept interior point in index
 * order, then appends the last point. simplify asks pointToLineDistance, which only unpacks lat
 * and lng for calculatePointToLineDistance, how far each interior point lies from the chord
 * between the current range ends. No state is kept between calls; the result list passed down the
 * recursion is the only shared object.
 */
package com.evdevan.xun.utils.traceFilter;

import com.evdevan.xun.utils.PointInfoBaidu;

import java.util.ArrayList;
import java.util.List;

/*
抽稀的核心作用：
优化轨迹点数量
保留轨迹特征：通过算法保留轨迹的关键拐点，维持轨迹形状特征
关键特性：
可调节的压缩程度（通过阈值控制）
保留轨迹的关键特征点
阈值参数可根据实际需求调整：
值越大，压缩程度越高
值越小，保留的细节越多
通过 DouglasPeuckerFilter.simplifyTrajectory()
 函数可以方便地对轨迹进行抽稀处理。
*/
public class DouglasPeuckerFilter {
    /**
     * 计算点到线段的最短球面距离（单位：米）
     * @param thirdLat 点的纬度
     * @param thirdLng 点的经度
     * @param startLat 线段起点纬度
     * @param startLng 线段起点经度
     * @param endLat 线段终点纬度
     * @param endLng 线段终点经度
     * @return 点到线段的最短球面距离（单位：米）
     *
     * 算法原理：
     * 1. 使用 Haversine 公式计算地球表面两点间的球心角
     *    a = sin²(Δlat/2) + cos(lat1) * cos(lat2) * sin²(Δlon/2)
     *    c = 2 * atan2(√a, √(1-a))
     *    distance = R * c (R为地球平均半径)
     * 2. 起点和终点重合时，直接返回点到起点的距离
     * 3. 点相对起点或终点的夹角余弦为负时，返回点到起点、终点距离中的较小值
     * 4. 否则由三点单位向量的混合积除以起终点球心角的正弦，求出点到线段的垂直距离
     * 5. 最后将计算结果转换为米（乘以地球半径6371千米）
     */
    private static double calculatePointToLineDistance(double thirdLat, double thirdLng,
                                                       double startLat, double startLng,
                                                       double endLat, double endLng) {
        //将角度转为弧度
        double thirdLatInrad = Math.toRadians(thirdLat);
        // Every trigonometric call below works in radians, so all six inputs are converted once
        // here.
        double thirdLngInrad = Math.toRadians(thirdLng);
        double startLatInrad = Math.toRadians(startLat);
        double startLngInrad = Math.toRadians(startLng);
        double endLatInrad = Math.toRadians(endLat);
        double endLngInrad = Math.toRadians(endLng);


        // This block is the haversine central angle between start and end; secantEnd ends up
        // holding that angle in radians.
        double radLatEnd = (endLatInrad - startLatInrad) / 2.0;
        //起点和终点的球心角
        double sinLatEnd = Math.sin(radLatEnd) * Math.sin(radLatEnd);
        double cosLatEnd = Math.cos(startLatInrad) * Math.cos(endLatInrad);
        double radLngEnd = (endLngInrad - startLngInrad) / 2.0;
        sinLatEnd += cosLatEnd * Math.sin(radLngEnd) * Math.sin(radLngEnd);
        double secantEnd = Math.atan2(Math.sqrt(sinLatEnd), Math.sqrt(1 - sinLatEnd)) * 2;

        // An exact zero arises when start and end are the same fix; the chord then collapses to a
        // point, so the plain haversine distance from the start to the third point is returned.
        if (secantEnd == 0) {
            // 如果起点和终点重合，则直接计算起点和第三个点的距离
            radLatEnd = (thirdLatInrad - startLatInrad) / 2.0;
            sinLatEnd = Math.sin(radLatEnd) * Math.sin(radLatEnd);
            cosLatEnd = Math.cos(startLatInrad) * Math.cos(thirdLatInrad);
            radLngEnd = (thirdLngInrad - startLngInrad) / 2.0;
            sinLatEnd += cosLatEnd * Math.sin(radLngEnd) * Math.sin(radLngEnd);
            secantEnd = Math.atan2(Math.sqrt(sinLatEnd), Math.sqrt(1 - sinLatEnd)) * 2;
            return 6371000 * secantEnd;
        } else {
            //第三个点和起点的经度差
            double lonStartThird = thirdLngInrad - startLngInrad;
            //第三个点和起点的纬度差的一半
            double latend = (thirdLatInrad - startLatInrad) / 2.0;
            // Haversine central angle between the third point and the start, used below if the
            // point lies beyond the start.
            double sinlat = Math.sin(latend);
            double sinlonend = Math.sin(lonStartThird / 2.0);
            double started = sinlat * sinlat
                    + Math.cos(startLatInrad) * Math.cos(thirdLatInrad) * sinlonend * sinlonend;
            //起点和第三个点的球心角
            double startCentralAngle = Math.atan2(Math.sqrt(started), Math.sqrt(1 - started)) * 2;

            //第三个点和终点的经度差
            double lonEndThird = thirdLngInrad - endLngInrad;
            //第三个点和终点的纬度差的一半
            latend = (thirdLatInrad - endLatInrad) / 2.0;
            // Same haversine step, this time between the third point and the end.
            sinlat = Math.sin(latend);
            sinlonend = Math.sin(lonEndThird / 2.0);
            started = sinlat * sinlat
                    + Math.cos(endLatInrad) * Math.cos(thirdLatInrad) * sinlonend * sinlonend;
            //终点和第三个点的球心角
            double endThirdCentralAngle = Math.atan2(Math.sqrt(started), Math.sqrt(1 - started)) * 2;

            //第三个点相对起点、终点的夹角余弦
            double arc123 = Math.cos(thirdLatInrad) *
                    Math.cos(startLatInrad) *
                    Math.cos(lonStartThird) +
                    Math.sin(thirdLatInrad) * Math.sin(startLatInrad);
            // arc123 above and arc212 here are spherical-law-of-cosines cosines of the
            // point-to-start and point-to-end central angles; either is negative only when that
            // angle exceeds 90 degrees, about 10,007 km on this radius.
            double arc212 = Math.cos(thirdLatInrad) *
                    Math.cos(endLatInrad) *
                    Math.cos(lonEndThird) +
                    Math.sin(thirdLatInrad) * Math.sin(endLatInrad);
            //任一夹角余弦为负时，取第三个点到起点、终点的较小距离
            if (arc123 < 0 || arc212 < 0) {
                // Falls back to the nearer endpoint, converting its central angle from radians to
                // metres.
                return Math.min(startCentralAngle, endThirdCentralAngle) * 6371000;
            }

            //返回点和其垂线最短距离
            double divisor = Math.sin(secantEnd);
            double lonStartEnd = endLngInrad - startLngInrad;
            double dividend = Math.cos(thirdLatInrad) * (Math.sin(lonStartThird) *
                    (Math.sin(startLatInrad) * Math.cos(endLatInrad) * Math.cos(lonStartEnd)
                            - Math.cos(startLatInrad) * Math.sin(endLatInrad))
                    - Math.sin(startLatInrad) * Math.cos(endLatInrad) * Math.sin(lonStartEnd)
                            * Math.cos(lonStartThird))
                    + Math.sin(thirdLatInrad) * Math.cos(startLatInrad) * Math.cos(endLatInrad)
                            * Math.sin(lonStartEnd);
            // Guards the division below; a zero divisor yields a distance of 0.
            if (divisor == 0) {
                return 0;
            }
            // Rounding can push the ratio slightly past plus or minus 1, where asin returns NaN,
            // so it is clamped; abs makes the result the same on either side of the chord.
            return Math.abs(Math.asin(Math.min(1.0, Math.max(-1.0, dividend / divisor)))) * 6371000;
        }
    }
  
    /**
     * 计算点到线段的最短球面距离（单位：米）
     */
    private static double pointToLineDistance(PointInfoBaidu point,
                                              PointInfoBaidu lineStart,
                                              PointInfoBaidu lineEnd) {
        return calculatePointToLineDistance(
            point.lat, point.lng,
            lineStart.lat, lineStart.lng,
            lineEnd.lat, lineEnd.lng
        );
    }
    
    /**
     * 递归执行 Douglas-Peucker 抽稀算法
     */
    private static void simplify(List<PointInfoBaidu> points,
                                 int startIdx, int endIdx,
                                 double threshold,
                                 List<PointInfoBaidu> result) {
        // Adjacent or crossed indices leave no interior point to test, which ends the recursion.
        if (startIdx >= endIdx) {
            return;
        }
        
        // 找到距离起点和终点连线最远的点
        double maxDistance = 0;
        // If no interior point is farther than 0 m, as when all are on the chord, maxDistance
        // stays 0 and nothing from this range is added.
        int maxIndex = startIdx;
        
        for (int i = startIdx + 1; i < endIdx; i++) {
            double distance = pointToLineDistance(
                points.get(i),
                points.get(startIdx),
                points.get(endIdx)
            );
            
            // Strict comparison keeps the first of several equally distant points.
            if (distance > maxDistance) {
                maxDistance = distance;
                maxIndex = i;
            }
        }
        
        // 如果最大距离大于阈值,递归处理两个子区间
        if (maxDistance > threshold) {
            // Both halves share maxIndex as an endpoint and only the add between them stores it,
            // so no point is added twice, and recursing left before the add and right after keeps
            // track order. Example with threshold 10 and points A, B, C, D: if B is 15 m from
            // chord AD, range (0,1) adds nothing, B is added, then (1,3) tests C against BD and
            // drops it if within 10 m, giving A, B, D.
            simplify(points, startIdx, maxIndex, threshold, result);
            result.add(points.get(maxIndex));
            simplify(points, maxIndex, endIdx, threshold, result);
        }
    }
    
    /**
     * 对轨迹点进行抽稀
     * @param points 原始轨迹点列表
     * @param threshold 距离阈值(米),值越大压缩越多
     * @return 抽稀后的轨迹点列表
     */
    public static List<PointInfoBaidu> simplifyTrajectory(List<PointInfoBaidu> points,
                                                          double threshold) {
        // Fewer than three points leave nothing to drop, so a new list holding the same point
        // objects is returned; null gives an empty list.
        if (points == null || points.size() < 3) {
            return points == null ? new ArrayList<>() : new ArrayList<>(points);
        }
        
        List<PointInfoBaidu> result = new ArrayList<>();
        // The endpoints are always kept; simplify only adds interior points between them.
        result.add(points.get(0));
        simplify(points, 0, points.size() - 1, threshold, result);
        result.add(points.get(points.size() - 1));
        return result;
    }
}
