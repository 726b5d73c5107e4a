package com.evdevan.mapadapter;

/**
 * 地图服务提供方
 *
 */
public enum MapConstant$MapProvider {
    /**
     * Each constant's ordinal follows declaration order, so reordering changes ordinal values.
     */
    AMAP,
    BDMAP
}
