// Stand-in for the Baidu map SDK (com.baidu.mapapi): a change of the camera, applied to the current one.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    interface Change {
        MapStatus apply(MapStatus current, int width, int height);
    }

    private final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }

    MapStatus applyTo(MapStatus current, int width, int height) {
        return change.apply(current, width, height);
    }
}
