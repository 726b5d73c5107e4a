package com.evdevan.mapadapter.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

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
    /** Frames of an animated icon (the watch moving); more than one animates the marker. */
    public Bitmap[] bitmapArray;
    /** 0 plain, 3 the flat marker with a floor label. */
    public int markerAnimationType;
    /** The watch's motion state ("9" riding, "11" subway turn the icon to the heading). */
    public String motionStatus;
    /** Floor height and building height in metres; with shouldApply3DTransform the marker is lifted on a tilted map. */
    public double buildingHeight;
    public double buildingTotalHeight;
    public boolean shouldApply3DTransform;
    /** The AOI outline drawn with the marker, as the map service returns it. */
    public Object mapAoiPolygonMarker;
    /** The bubble over the marker: its lines (null or false when absent) and what a tap on each does. */
    public Boolean hasAlert;
    public Boolean hasMovement;
    public Boolean hasNormal;
    public Boolean hasHealth;
    public String alertText;
    public String movementText;
    public String normalText;
    public String healthText;
    public String subwayLineName;
    public String subwayStationName;
    public String alertIconType;
    public Boolean allowCollapsedClick;
    public Object bubbleContent;
    public boolean isBubbleExpandedByUser;
    public View.OnClickListener alertClickListener;
    public View.OnClickListener movementClickListener;
    public View.OnClickListener normalClickListener;
    public View.OnClickListener healthClickListener;
    /** What the bubble showed last and where, so an unchanged bubble is not drawn again. */
    public String lastInfoWindowSignature;
    public double lastInfoWindowLat;
    public double lastInfoWindowLng;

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

    public XunMarker setBitmapArray(Bitmap[] bitmaps) {
        this.bitmapArray = bitmaps;
        return this;
    }

    public XunMarker setMarkerAnimationType(int type) {
        this.markerAnimationType = type;
        return this;
    }

    public XunMarker setMotionStatus(String motionStatus) {
        this.motionStatus = motionStatus;
        return this;
    }

    /** Only riding ("9") and the subway ("11") turn the icon to the heading. */
    public boolean shouldRotate() {
        return "9".equals(motionStatus) || "11".equals(motionStatus);
    }

    public Object getBubbleContent() {
        return bubbleContent;
    }

    public String getAlertIconType() {
        return alertIconType;
    }

    /** Whether the bubble has lines to show when expanded. */
    public boolean hasExpandableContent() {
        return Boolean.TRUE.equals(hasAlert) || Boolean.TRUE.equals(hasMovement)
                || Boolean.TRUE.equals(hasNormal) || Boolean.TRUE.equals(hasHealth);
    }
}
