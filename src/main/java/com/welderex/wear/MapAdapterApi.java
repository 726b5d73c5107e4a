package com.welderex.wear;

import android.content.Context;

import com.evdevan.mapadapter.bean.XunBuilding;
import com.evdevan.mapadapter.bean.XunMarker;

/**
 * What the app asks of a map whatever service draws it (BaiduMapAdapter draws with the Baidu map):
 * the MapManager operations, under the name the Baidu screens use.
 */
public interface MapAdapterApi extends MapManager {
    void highlightBuilding(XunBuilding building);

    void removeMarker(XunMarker marker);

    String getMarkerSnippet(Context context, XunMarker marker);
}
