// Stand-in for the Baidu map SDK (com.baidu.mapapi): a highlighted building, kept in memory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.search.core.BuildingInfo;

public final class Building extends Prism {
    private static int nextId;

    private final int id = ++nextId;
    BuildingInfo info;

    public int getBuildingId() {
        return id;
    }
}
