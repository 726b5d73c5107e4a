// Stand-in for the Baidu map SDK (com.baidu.mapapi): the description of a highlighted building.
package com.baidu.mapapi.map;

import com.baidu.mapapi.search.core.BuildingInfo;

public final class BuildingOptions extends OverlayOptions {
    private BuildingInfo info;
    private float floorHeight;
    private int topFaceColor;
    private int sideFaceColor;
    private int floorColor;
    private int showLevel;
    private boolean animation;
    private boolean roundedCorner;

    public BuildingOptions setBuildingInfo(BuildingInfo info) {
        this.info = info;
        return this;
    }

    public BuildingOptions setFloorHeight(float height) {
        floorHeight = height;
        return this;
    }

    public BuildingOptions setTopFaceColor(int color) {
        topFaceColor = color;
        return this;
    }

    public BuildingOptions setSideFaceColor(int color) {
        sideFaceColor = color;
        return this;
    }

    public BuildingOptions setFloorColor(int color) {
        floorColor = color;
        return this;
    }

    public BuildingOptions setShowLevel(int level) {
        showLevel = level;
        return this;
    }

    public BuildingOptions setAnimation(boolean animation) {
        this.animation = animation;
        return this;
    }

    public BuildingOptions setRoundedCornerEnable(boolean enable) {
        roundedCorner = enable;
        return this;
    }

    public BuildingOptions customSideImage(BitmapDescriptor image) {
        return this;
    }

    public BuildingOptions setBuildingFloorAnimateType(Prism.AnimateType type) {
        return this;
    }

    @Override
    Overlay createOverlay() {
        Building building = new Building();
        building.info = info;
        return building;
    }
}
