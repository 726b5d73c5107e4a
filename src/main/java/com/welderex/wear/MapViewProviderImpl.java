package com.welderex.wear;

import android.content.Context;
import android.view.View;

import com.baidu.mapapi.map.MapView;

/**
 * MapViewProvider over a Baidu MapView driven by BaiduMapAdapter, the MapManager the tree holds. The
 * view is made on the first getMapView; getMapAsync answers at once when the view exists, or
 * when the view is made.
 */
public class MapViewProviderImpl implements MapViewProvider {
    private MapView mapView;
    private MapManager manager;
    private MapReadyCallback pending;

    @Override
    public View getMapView(Context context) {
        if (mapView == null) {
            mapView = new MapView(context);
            mapView.onCreate(context, null);
            if (pending != null) {
                MapReadyCallback callback = pending;
                pending = null;
                getMapAsync(callback);
            }
        }
        return mapView;
    }

    @Override
    public void getMapAsync(MapReadyCallback callback) {
        if (mapView == null) {
            pending = callback;
            return;
        }
        if (manager != null) {
            callback.onMapReady(manager);
            return;
        }
        new BaiduMapAdapter().attachMapView(mapView, mapManager -> {
            manager = mapManager;
            callback.onMapReady(mapManager);
        });
    }

    @Override
    public void onResume() {
        if (mapView != null) mapView.onResume();
    }

    @Override
    public void onPause() {
        if (mapView != null) mapView.onPause();
    }

    @Override
    public void onDestroy() {
        if (manager != null) manager.destroy();
        if (mapView != null) mapView.onDestroy();
        manager = null;
        mapView = null;
    }
}
