// Stand-in for the Baidu map SDK (com.baidu.mapapi): hears offline-map download progress.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
