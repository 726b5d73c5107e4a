package com.evdevan.xun.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * One point of a watch's trace on the Baidu map, as the trace reply and the trace filters hold
 * it: the position (mLatlng, and lat/lng), its time, how it was located (type N/G/W/H/C/O/GO,
 * loctype, active_status), the place (address, fence, floor, indoor/outdoor), and what the
 * filters work out (angle, speed, stop time).
 */
public class PointInfoBaidu {
    public LatLng mLatlng;
    public double lat;
    public double lng;
    public boolean is_pt_wgs;
    public String mTimeStamp;
    public String type;
    public int loctype;
    public int active_status;
    public int radius;
    public String mAddressDesc;
    public int iSosType;
    public int iEFIDType;
    public String efenceName;
    public String in_zone;
    public SecurityZone secInf;
    public int region;
    public String map_type;
    public String indoor;
    public int outdoor;
    public String floor;
    public String poi;
    public double building_height;
    public String subLine;
    public String subLineStation;
    public int isStation;
    public String geekData;
    public String stopTime;
    public long stopTimeMills;
    public double angle;
    public double speed;
    public double direction;
    public int inteval;
    public int drop;
    public boolean visible = true;
    public int pt_sn;
    public int pt_realtime_tag;
}
