// Stand-in for the AMap map SDK (com.amap.api.maps): the indoor map in focus (the stand-in map has none).
package com.amap.api.maps.model;

public class IndoorBuildingInfo {
    public int activeFloorIndex;
    public String activeFloorName;
    public int[] floor_indexs;
    public String[] floor_names;
    public String poiid;
}
