// Stand-in for the Baidu map SDK (com.baidu.mapapi): the indoor map in focus (the stand-in map has none).
package com.baidu.mapapi.map;

import java.util.ArrayList;

public final class MapBaseIndoorMapInfo {
    private final String id;
    private final String curFloor;
    private final ArrayList<String> floors;

    MapBaseIndoorMapInfo(String id, String curFloor, ArrayList<String> floors) {
        this.id = id;
        this.curFloor = curFloor;
        this.floors = floors;
    }

    public String getID() {
        return id;
    }

    public String getCurFloor() {
        return curFloor;
    }

    public ArrayList<String> getFloors() {
        return floors;
    }
}
