package com.welderex.wear;

import com.evdevan.mapadapter.bean.XunLatLng;

/**
 * The distance in metres between two positions, as one map service measures it.
 */
public interface DistanceCalculator {
    double calculateDistance(XunLatLng from, XunLatLng to);
}
