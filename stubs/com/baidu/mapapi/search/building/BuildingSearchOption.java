// Stand-in for the Baidu map SDK (com.baidu.mapapi): the point a building search asks about.
package com.baidu.mapapi.search.building;

import com.baidu.mapapi.model.LatLng;

public class BuildingSearchOption {
    LatLng latLng;

    public BuildingSearchOption setLatLng(LatLng latLng) {
        this.latLng = latLng;
        return this;
    }
}
