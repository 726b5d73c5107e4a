// Stand-in for the Baidu map SDK (com.baidu.mapapi): options for a map view made in code.
package com.baidu.mapapi.map;

public final class BaiduMapOptions {
    boolean zoomControlsEnabled = true;
    boolean scaleControlEnabled = true;

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        scaleControlEnabled = enabled;
        return this;
    }
}
