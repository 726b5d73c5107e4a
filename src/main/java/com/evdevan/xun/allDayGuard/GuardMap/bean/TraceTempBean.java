/*
 * Keeps a trace point's raw timestamp and data strings in public fields, which are null until
 * assigned.
 */
package com.evdevan.xun.allDayGuard.GuardMap.bean;

public class TraceTempBean {
    //轨迹点临时数据类
    public  String timeStamp;
    public  String plData;
    public TraceTempBean() {

    }
}
