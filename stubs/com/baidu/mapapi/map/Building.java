// Stand-in for the Baidu map SDK (com.baidu.mapapi): a highlighted building, kept in memory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.search.core.BuildingInfo;

public final class Building extends Prism {
    BuildingInfo info;

    public String getBuildingId() {
        return info == null ? null : info.getStructID();
    }
}
