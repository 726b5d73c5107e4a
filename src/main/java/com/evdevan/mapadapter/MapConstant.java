package com.evdevan.mapadapter;

/**
 * Names shared by the map adapters: which map service draws the map, which layer it shows, and in
 * which coordinate system a position is given.
 */
public class MapConstant {

    /**
     * 地图服务提供方
     *
     */
    public enum MapProvider {
        /**
         * Each constant's ordinal follows declaration order, so reordering changes ordinal values.
         */
        AMAP,
        BDMAP
    }

    public enum MapType {
        MAP_TYPE_NORMAL,
        MAP_TYPE_SATELLITE
    }

    public enum CoordinateType {
        COORDINATE_WGS84,
        COORDINATE_GCJ02,
        COORDINATE_BD09
    }
}
