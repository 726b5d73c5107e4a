/*
 * Describes a polygon overlay: its point list, stroke, fill, dash style, z order and an extra
 * Bundle. The drawn overlay is kept in `polygon` as an untyped Object. Each setter assigns one
 * field and returns this, so calls can be chained. Fields are public and can also be set directly.
 */
package com.evdevan.mapadapter.bean;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

public class XunPolygon {
    private Context context;

    /**
     * Untyped, so any caller using it must cast it to the overlay type it expects.
     */
    public Object polygon;
    //多边形点的集合
    public List<XunLatLng> xunLatLngList;
    //边框宽度
    public float strokeWidth;
    //z轴
    public int zIndex;
    //填充颜色
    public int fillColorId;
    //边框颜色
    public int strokeColorId;
    //虚线
    public boolean dotted;
    //额外信息
    public Bundle extraInf;

    public XunPolygon(Context pContext) {
        context = pContext;
    }

    /**
     * 地图坐标集合
     *
     * @return
     */
    public List<XunLatLng> getXunLatLngList() {
        // Returns the stored reference itself, so changes made through it alter this polygon's
        // points.
        return xunLatLngList;
    }

    /**
     * 地图坐标集合
     *
     * @param xunLatLngList
     * @return
     */
    public XunPolygon setXunLatLngList(List<XunLatLng> xunLatLngList) {
        // The caller's list is kept, not copied, so later edits to it show up here.
        this.xunLatLngList = xunLatLngList;
        return this;
    }

    /**
     * 设置边框宽度
     *
     * @param strokeWidth
     * @return
     */
    public XunPolygon setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /**
     * 设置z轴位置
     *
     * @param zIndex
     * @return
     */
    public XunPolygon setZIndex(int zIndex) {
        // zIndex is 0 unless set, by the int default.
        this.zIndex = zIndex;
        return this;
    }

    /**
     * 设置填充颜色
     *
     * @param fillColorId
     * @return
     */
    public XunPolygon setFillColorId(int fillColorId) {
        this.fillColorId = fillColorId;
        return this;
    }

    /**
     * 设置边框颜色
     *
     * @param strokeColorId
     * @return
     */
    public XunPolygon setStrokeColorId(int strokeColorId) {
        this.strokeColorId = strokeColorId;
        return this;
    }

    /**
     * 设置边框是否虚线
     *
     * @param dotted
     * @return
     */
    public XunPolygon setDottedStroke(boolean dotted) {
        this.dotted = dotted;
        return this;
    }

    /**
     * 设置额外信息
     *
     * @param extraInf
     * @return
     */
    public XunPolygon setExtraInf(Bundle extraInf) {
        this.extraInf = extraInf;
        return this;
    }

}
