// Stand-in for the Baidu map SDK (com.baidu.mapapi): hears when a building's floor animation ends.
package com.baidu.mapapi.map;

public interface Building3DListener {
    void onBuildingFloorAnimationStop(Building building);
}
