package com.evdevan.xun.utils;

import com.amap.api.maps.model.LatLng;

/**
 * One point of a watch's trace on the AMap history screen (HistoryTraceActivity), the AMap
 * counterpart of PointInfoBaidu: the position (mLatlng, and lat/lng), its time, how it was
 * located (type, loctype), the place (address, fence, floor, indoor/outdoor) and what the trace
 * filters work out (angle, speed, interval, drop).
 */
public class PointInfo {
    public LatLng mLatlng;
    public double lat;
    public double lng;
    public String mTimeStamp;
    public String type;
    public int loctype;
    public int radius;
    public String mAddressDesc;
    public int iSosType;
    public int iEFIDType;
    public String efenceName;
    /** " " outside any safe area, as the trace screens read it. */
    public String in_zone = " ";
    public SecurityZone secInf;
    public int region;
    public String map_type;
    public int outdoor;
    public String floor;
    public String poi;
    public double building_height;
    public double angle;
    public double speed;
    public double direction;
    /** Seconds stayed; -1: none to show. */
    public int inteval = -1;
    /** -1000: a point of the trace, not a drop point. */
    public int drop = -1000;
    public boolean visible = true;
}
