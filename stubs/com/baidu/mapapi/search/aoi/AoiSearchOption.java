// Stand-in for the Baidu map SDK (com.baidu.mapapi): the points an area-of-interest search asks about.
package com.baidu.mapapi.search.aoi;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public class AoiSearchOption {
    ArrayList<LatLng> points;

    public AoiSearchOption setLatLngList(ArrayList<LatLng> points) {
        this.points = points;
        return this;
    }
}
