// Stand-in for the Baidu map SDK (com.baidu.mapapi): the points an area-of-interest search asks about.
package com.baidu.mapapi.search.aoi;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class AoiSearchOption {
    List<LatLng> points;

    public AoiSearchOption setLatLngList(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public List<LatLng> getLatLngList() {
        return points;
    }
}
