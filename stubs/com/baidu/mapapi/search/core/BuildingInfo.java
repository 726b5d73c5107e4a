// Stand-in for the Baidu map SDK (com.baidu.mapapi): a building a building search found.
package com.baidu.mapapi.search.core;

public class BuildingInfo {
    private final String structId;
    private final String center;
    private final float height;

    public BuildingInfo(String structId, String center, float height) {
        this.structId = structId;
        this.center = center;
        this.height = height;
    }

    public String getStructID() {
        return structId;
    }

    public String getCenter() {
        return center;
    }

    public float getHeight() {
        return height;
    }
}
