/*
 * Measures how spread out a set of latitude/longitude points is. calculateDistanceStdDev gets a
 * centroid from calculateCentroid, takes the haversine distance in metres from it to every point
 * with calculateDistance, and returns the population standard deviation of those distances. main
 * runs this on four fixed coordinates and prints the result.
 */
package com.evdevan.xun.utils.traceFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GeoDistanceStdDev {
    // 地球半径（单位：米）
    private static final double EARTH_RADIUS = 6371000;
    
    // 定义坐标点类
    public static class Coordinate {
        public double latitude;   // 纬度
        public double longitude;  // 经度
        
        public Coordinate(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
    
    /**
     * 计算两点之间的大圆距离（单位：米）
     */
    public static double calculateDistance(double lat1, double lon1,
                                           double lat2, double lon2) {
        // 将经纬度转换为弧度
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        
        // Haversine 公式
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
            Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // c is the central angle in radians; multiplying by EARTH_RADIUS gives metres, so one
        // degree of latitude is about 111,195 m.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        
        return EARTH_RADIUS * c;
    }
    
    /**
     * 计算地理坐标点的质心
     */
    public static Coordinate calculateCentroid(List<Coordinate> coordinates) {
        // Throws on an empty list; calculateDistanceStdDev never reaches this, since it returns
        // early for sizes 0 and 1.
        if (coordinates.isEmpty()) {
            throw new IllegalArgumentException("Coordinates list cannot be empty");
        }
        
        // Latitude and longitude are averaged separately as plain numbers, so latSum and lonSum
        // hold means; orElse(0) only applies to an empty stream, which the check above excludes.
        double latSum = coordinates.stream()
            .mapToDouble(c -> c.latitude)
            .average()
            .orElse(0);
        
        double lonSum = coordinates.stream()
            .mapToDouble(c -> c.longitude)
            .average()
            .orElse(0);
        
        return new Coordinate(latSum, lonSum);
    }
    
    /**
     * 计算到质心的距离标准差
     */
    public static double calculateDistanceStdDev(List<Coordinate> coordinates) {
        // Zero or one point has no spread, so 0 is returned.
        if (coordinates.size() <= 1) {
            return 0;
        }
        
        // 计算质心
        Coordinate centroid = calculateCentroid(coordinates);
        
        // 计算每个点到质心的距离
        List<Double> distances = new ArrayList<>();
        // Example: (30, 120) and (31, 120) give centroid (30.5, 120), both about 55,597 m away, so
        // the mean is 55,597 m and the deviation 0.
        for (Coordinate coord : coordinates) {
            double distance = calculateDistance(
                centroid.latitude, centroid.longitude,
                coord.latitude, coord.longitude
            );
            // The variance below divides by the number of points, not by one less, giving the
            // population standard deviation.
            distances.add(distance);
        }
        
        // 计算平均距离
        double avgDistance = distances.stream()
            .mapToDouble(Double::doubleValue)
            .average()
            .orElse(0);
        
        // 计算方差
        double variance = distances.stream()
            .mapToDouble(distance -> Math.pow(distance - avgDistance, 2))
            .average()
            .orElse(0);
        
        // 返回标准差
        return Math.sqrt(variance);
    }
    
    public static void main(String[] args) {
        List<Coordinate> coordinates = Arrays.asList(
            new Coordinate(39.9042, 116.4074),  // 北京
            new Coordinate(31.2304, 121.4737),  // 上海
            new Coordinate(23.1291, 113.2644),  // 广州
            new Coordinate(30.5728, 104.0668)   // 成都
        );
        
        double stdDev = calculateDistanceStdDev(coordinates);
        System.out.println("距离标准差: " + stdDev + " 米");
    }
}
