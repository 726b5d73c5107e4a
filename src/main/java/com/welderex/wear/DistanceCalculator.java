package com.welderex.wear;

import com.evdevan.mapadapter.bean.XunLatLng;

/**
 * The distance in metres between two positions, as one map service measures it.
 */
public interface DistanceCalculator {
    float calculateDistance(XunLatLng from, XunLatLng to);

    default float distance(XunLatLng from, XunLatLng to) {
        return calculateDistance(from, to);
    }

    default double getDistance(XunLatLng from, XunLatLng to) {
        return calculateDistance(from, to);
    }
}
