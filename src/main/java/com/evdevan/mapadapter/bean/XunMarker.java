package com.evdevan.mapadapter.bean;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A marker to put on the map whatever map service draws it: its position, picture, anchor point
 * within the picture, stacking order and title. The setters return the marker so calls chain.
 */
public class XunMarker {
    public Context context;
    public XunLatLng xunLatLng;
    public XunLatLng originalLatLng;
    public Bitmap bitmap;
    public float anchorU = 0.5f;
    public float anchorV = 1.0f;
    public float zIndex;
    public boolean isFlat;
    public String title;
    public float rotateAngle;
    public Object tag;
    /** The marker (and its circle, if any) the map service drew for this one, and its id; set when it is added. */
    public Object mapMarker;
    public Object mapCircleMarker;
    public String mapMarkerId;
    public int period;

    public XunMarker(Context context) {
        this.context = context;
    }

    public XunMarker setXunLatLng(XunLatLng latLng) {
        this.xunLatLng = latLng;
        return this;
    }

    public XunLatLng getLatLng() {
        return xunLatLng;
    }

    public XunMarker setOriginalLatLng(XunLatLng latLng) {
        this.originalLatLng = latLng;
        return this;
    }

    public XunMarker setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public XunMarker setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public XunMarker setzIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public XunMarker setIsFlat(boolean flat) {
        this.isFlat = flat;
        return this;
    }

    public XunMarker setTitle(String title) {
        this.title = title;
        return this;
    }

    public XunMarker setRotateAngle(float angle) {
        this.rotateAngle = angle;
        return this;
    }

    public XunMarker setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return tag == null ? null : String.valueOf(tag);
    }

    public XunMarker setPeriod(int period) {
        this.period = period;
        return this;
    }
}
