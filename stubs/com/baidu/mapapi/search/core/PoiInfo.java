// Stand-in for the Baidu map SDK (com.baidu.mapapi): a place a search found.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
    public int distance;
}
