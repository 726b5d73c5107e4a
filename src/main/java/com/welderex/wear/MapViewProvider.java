package com.welderex.wear;

import android.content.Context;
import android.view.View;

/**
 * A map view for a screen to put in its layout, with the map behind it handed over as a
 * MapManager once it is ready; the screen forwards its lifecycle to it.
 */
public interface MapViewProvider {
    View getMapView(Context context);

    void getMapAsync(MapReadyCallback callback);

    default View createMapView(Context context) {
        return getMapView(context);
    }

    default void setMapReadyCallback(MapReadyCallback callback) {
        getMapAsync(callback);
    }

    void onResume();

    void onPause();

    void onDestroy();

    interface MapReadyCallback {
        void onMapReady(MapManager manager);
    }
}
