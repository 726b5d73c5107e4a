/*
 * Holds a building's info and 3D styling values, with the live map overlay kept in `building` as a
 * plain Object. Setters assign one field each and return the same instance, so calls can be
 * chained. The getters and removal cast `building` to the Baidu Building type and fall back to
 * null, -1 or doing nothing when no overlay is set. The center point is taken from `info` and
 * tagged as BD09 coordinates together with the stored context.
 */
package com.evdevan.mapadapter.bean;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.mapapi.map.Building;
import com.baidu.mapapi.search.core.BuildingInfo;
import com.evdevan.mapadapter.MapConstant;

public class XunBuilding {
    private Context context;
    /**
     * Kept as Object but always cast to Building by the methods below, so storing any other type
     * makes them throw ClassCastException.
     */
    public Object building;
    //楼体信息
    public BuildingInfo info;
    //楼体高度
    public float floorHeight;
    //楼体颜色
    public int floorColor;
    //楼体侧面材质
    public Bitmap floorSideTextureImg;
    //侧面颜色
    public int sideFaceColor;
    //顶面颜色
    public int topFaceColor;
    //动画类型
    public int animateType;

    public XunBuilding(Context context) {
        this.context = context;
    }

    /**
     * 获取楼块中心点
     *
     * @return
     */
    public XunLatLng getBuildingCenter() {
        // Returns null until setBuildingInfo has been given a non-null value.
        if (info != null) {
            double lat = info.getCenter().latitude;
            double lon = info.getCenter().longitude;
            // The center is tagged as BD09 rather than converted, so the latitude and longitude
            // are passed through unchanged.
            return new XunLatLng(context, lat, lon, MapConstant.CoordinateType.COORDINATE_BD09);
        } else {
            return null;
        }
    }

    /**
     * 获取楼块ID
     *
     * @return
     */
    public int getBuildingID() {
        // Returns -1 when no overlay has been attached, so callers can tell that case from a real
        // ID.
        if (building != null) {
            return ((Building) building).getBuildingId();
        } else {
            return -1;
        }
    }

    /**
     * 移除楼块
     */
    public void removeBuilding() {
        // Calling this with no overlay set does nothing, and the reference is not cleared
        // afterwards.
        if (building != null) {
            ((Building) building).remove();
        }
    }

    /**
     * 设置楼体信息
     *
     * @param info
     * @return
     */
    public XunBuilding setBuildingInfo(BuildingInfo info) {
        this.info = info;
        return this;
    }

    /**
     * 设置楼体高度
     *
     * @param floorHeight
     * @return
     */
    public XunBuilding setBuildingFloorHeight(float floorHeight) {
        this.floorHeight = floorHeight;
        return this;
    }

    /**
     * 设置楼体颜色
     *
     * @param floorColor
     * @return
     */
    public XunBuilding setFloorColor(int floorColor) {
        this.floorColor = floorColor;
        return this;
    }

    /**
     * 设置楼体侧面材质
     *
     * @param floorSideTextureImg
     * @return
     */
    public XunBuilding setFloorSideTextureImg(Bitmap floorSideTextureImg) {
        this.floorSideTextureImg = floorSideTextureImg;
        return this;
    }

    /**
     * 设置侧面颜色
     *
     * @param sideFaceColor
     * @return
     */
    public XunBuilding setSideFaceColor(int sideFaceColor) {
        this.sideFaceColor = sideFaceColor;
        return this;
    }

    /**
     * 设置顶面颜色
     *
     * @param topFaceColor
     * @return
     */
    public XunBuilding setTopFaceColor(int topFaceColor) {
        this.topFaceColor = topFaceColor;
        return this;
    }

    /**
     * 设置动画类型
     *
     * @param animateType
     * @return
     */
    public XunBuilding setAnimateType(int animateType) {
        this.animateType = animateType;
        return this;
    }

}
