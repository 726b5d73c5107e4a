package com.evdevan.mapadapter.bean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义折线覆盖物: the points, colour, width and z order of a line on the map, and the map SDK's
 * own line once it is drawn.
 */
public class XunPolyline {
    private Context context;

    /**
     * Typed as Object so this bean is not tied to one SDK's line type. Whoever reads it must cast
     * to the type that was stored.
     */
    public Object mapPolyline;
    public List<XunLatLng> xunLatLngList = new ArrayList<>();
    public int colorId;
    public float width;
    public int zIndex = 0;

    public XunPolyline(Context pContext) {
        context = pContext;
    }

    /** The points are copied into this line's own list. */
    public XunPolyline setXunLatLngList(List<XunLatLng> latLngs) {
        xunLatLngList = new ArrayList<>();
        if (latLngs != null) {
            xunLatLngList.addAll(latLngs);
        }
        return this;
    }

    public XunPolyline setColorId(int color) {
        this.colorId = color;
        return this;
    }

    public XunPolyline setWidth(float width) {
        this.width = width;
        return this;
    }

    public XunPolyline setZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
