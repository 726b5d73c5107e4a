package com.evdevan.mapadapter.bean;

import android.content.Context;
import android.os.Bundle;

/**
 * 自定义圆形覆盖物
 */

public class XunCircle {
    private Context context;

    /**
     * Typed as Object so this bean is not tied to one SDK's circle type. Whoever reads it must
     * cast to the type that was stored.
     */
    public Object mapCircle;
    //圆心位置
    public XunLatLng xunLatLng;
    //半径
    public int radius;
    //边框颜色
    public int strokeColorId;
    //圆形区域填充颜色
    public int fillColorId;
    //边框宽度
    public float strokeWidth;
    //虚线
    public boolean dottedStroke;
    //额外信息
    public Bundle extraInf;
    //z轴
    public int zIndex = 0;


    /**
     * The context is only stored. Fields left unset keep Java defaults: 0, false or null. zIndex
     * is explicitly 0.
     */
    public XunCircle(Context pContext) {
        context = pContext;
    }

    /**
     * 设置圆心位置
     *
     * @param latLng
     * @return
     */
    public XunCircle setPosition(XunLatLng latLng) {
        // Keeps the reference, so later changes to that XunLatLng are seen here.
        this.xunLatLng = latLng;
        return this;
    }

    /**
     * 设置半径
     *
     * @param radius
     * @return
     */
    public XunCircle setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * 设置边框颜色
     *
     * @param color
     * @return
     */
    public XunCircle setStrokeColor(int color) {
        // Stored unchanged. Nothing here checks whether the value is a color or a resource ID.
        this.strokeColorId = color;
        return this;
    }

    /**
     * 设置圆形区域填充颜色
     *
     * @param color
     * @return
     */
    public XunCircle setFillColor(int color) {
        this.fillColorId = color;
        return this;
    }

    /**
     * 设置边框宽度
     *
     * @param width
     * @return
     */
    public XunCircle setStrokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    /**
     * 设置边框是否虚线
     *
     * @param isDotted
     * @return
     */
    public XunCircle setDottedStroke(boolean isDotted) {
        this.dottedStroke = isDotted;
        return this;
    }

    /**
     * 设置额外的信息
     *
     * @param bundle
     * @return
     */
    public XunCircle setExtraInf(Bundle bundle) {
        // Keeps the caller's Bundle itself, not a copy.
        this.extraInf = bundle;
        return this;
    }

    /**
     * 设置z轴位置
     *
     * @param zIndex
     * @return
     */
    public XunCircle setZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

}
