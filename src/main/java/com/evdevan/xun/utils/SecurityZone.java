/*
 * A plain zone record kept in public fields: name, center and coordinate strings, a switch flag, a
 * radius starting at 0, and two center latitude and longitude pairs starting at 0.0.
 */
package com.evdevan.xun.utils;

public class SecurityZone {
    public String sName;
    public String timestamp;
    public String sCenter;
    public String sCoordinate;
    public String onOff;//开启与否
    public int sRadius = 0;
    public String keyEFID;
    public String preview;
    public String desc;
    public String info;
    //坐标转换,加字段存储
    public String sCenterBD;
    public Double sCenter_lat = 0.0 ;
    public Double sCenter_lng = 0.0 ;
    public Double sCenter_lat_baidu = 0.0 ;
    public Double sCenter_lng_baidu = 0.0 ;
}
