/*
 * Thins a trace in two passes: filter first drops isolated cell-located points ("C"), then drops
 * "W" or "H" points that sit between two GPS points. In each pass the first and last points are
 * always kept and only interior points are tested. Each point's type must be non-null for these
 * string tests.
 */
package com.evdevan.xun.utils.traceFilter;

import com.evdevan.xun.utils.PointInfoBaidu;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 组合过滤策略
 */
public class StrategyFilter {
    public static List<PointInfoBaidu> filter(List<PointInfoBaidu> points){
        points = filterCellBase(points);  //先把小区定位过滤
        //再把WiFi点过滤
        return filterWifi(points);
    }

    public static List<PointInfoBaidu> filterCellBase(List<PointInfoBaidu> points){
        if(points.size() < 2){
            return new ArrayList<>(points);
        } else {
            List<PointInfoBaidu> filterPoints = new ArrayList<>();
            filterPoints.add(points.get(0));
            for (int i=1; i < points.size()-1; i++){
                PointInfoBaidu cur = points.get(i);
                // Example: G, C, G drops the C; G, C, C, G keeps both C points, since each has a C
                // neighbour.
                if(cur.type.equals("C")){  //小区定位点
                    if(points.get(i).active_status == 11){ //拍照点
                        filterPoints.add(cur);
                    } else if(!points.get(i-1).type.equals("C") && !points.get(i+1).type.equals("C")){
                        continue;
                    }else{
                        filterPoints.add(cur);
                    }
                }else {
                    filterPoints.add(cur);
                }
            }
            filterPoints.add(points.get(points.size()-1));
            return filterPoints;
        }
    }

    public static List<PointInfoBaidu> filterWifi(List<PointInfoBaidu> points){
        if(points.size() < 2){
            return new ArrayList<>(points);
        } else {
            List<PointInfoBaidu> filterPoints = new ArrayList<>();
            filterPoints.add(points.get(0));
            for (int i=1; i < points.size()-1; i++){
                PointInfoBaidu cur = points.get(i);
                // Example: G, W, G drops the W, but G, W, C keeps it.
                if((cur.type.equals("W") || cur.type.equals("H")) && points.get(i-1).type.equals("G") && points.get(i+1).type.equals("G")){
                    continue;   //WiFi前后点都是GPS是则过滤
                }else {
                    filterPoints.add(cur);
                }
            }
            filterPoints.add(points.get(points.size()-1));
            return filterPoints;
        }
    }

}
