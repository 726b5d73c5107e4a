/*
 * Holds one area's data: type, id, draw type, marker position and point list, plus a name and
 * radius that are set only through setters. The point list is copied in the constructor. setPoints
 * then refills that same list instance, so a list taken from getPoints stays attached to the bean
 * and shows later setPoints changes.
 */
package com.evdevan.xun.allDayGuard.GuardMap.bean;

import com.evdevan.mapadapter.bean.XunLatLng;

import java.util.ArrayList;

public class AreaBean {
    /**
     * 围栏实体类
     */
    private ArrayList<XunLatLng> points;
    private int type;//围栏类型
    /**
     * The constructor never sets this or areaName, so they start as 0 and null.
     */
    private int raduis;
    private String areaName;
    private String id;
    private int drawType;
    private XunLatLng areaMarkerPos;

    public AreaBean(int type,String id, int drawType,XunLatLng areaMarkerPos,ArrayList<XunLatLng> points){
        this.type = type;
        this.id = id;
        this.drawType = drawType;
        this.areaMarkerPos = areaMarkerPos;
        // Copying means later changes to the caller's list do not reach the bean; passing a null
        // list throws here.
        this.points = new ArrayList<>(points);
    }

    public XunLatLng getAreaMarkerPos() {
        return areaMarkerPos;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getDrawType() {
        return drawType;
    }

    public String getId() {
        return id;
    }

    public ArrayList<XunLatLng> getPoints() {
        return points;
    }

    public int getRaduis() {
        return raduis;
    }

    public int getType() {
        return type;
    }

    public void setAreaMarkerPos(XunLatLng areaMarkerPos) {
        this.areaMarkerPos = areaMarkerPos;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Keeps the same list instance and replaces its contents. Passing the list from getPoints
     * keeps its contents, because they are copied before clearing.
     */
    public void setPoints(ArrayList<XunLatLng> points) {
        ArrayList<XunLatLng> copy = new ArrayList<>(points);
        this.points.clear();
        this.points.addAll(copy);
    }

    public void setRaduis(int raduis) {
        this.raduis = raduis;
    }

    public void setType(int type) {
        this.type = type;
    }
}
