package com.evdevan.mapadapter.bean;

/**
 * 自定义定位数据类
 */
public class XunLocation {

    //定位类型
    public int locationType;
    //纬度
    public double latitude;
    //经度
    public double longitude;
    //精度
    public float accuracy;
    //海拔高度
    public double altitude;

}
