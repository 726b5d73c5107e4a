// Stand-in for the Baidu map SDK (com.baidu.mapapi): a building a building search found.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class BuildingInfo {
    private final String structId;
    private final LatLng center;
    private final float height;

    public BuildingInfo(String structId, LatLng center, float height) {
        this.structId = structId;
        this.center = center;
        this.height = height;
    }

    public String getStructID() {
        return structId;
    }

    public LatLng getCenter() {
        return center;
    }

    public float getHeight() {
        return height;
    }
}
