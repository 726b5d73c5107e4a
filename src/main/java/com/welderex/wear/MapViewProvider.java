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

    default View createView(Context context) {
        return getMapView(context);
    }

    default void setMapReadyCallback(MapReadyCallback callback) {
        getMapAsync(callback);
    }

    void onResume();

    void onPause();

    void onDestroy();

    /**
     * Screens take the ready map either as a MapManager or as a MapAdapterApi: each overrides one
     * of the two; the provider calls the MapManager one, which hands an adapter on to the other.
     */
    interface MapReadyCallback {
        default void onMapReady(MapManager manager) {
            if (manager instanceof MapAdapterApi) {
                onMapReady((MapAdapterApi) manager);
            }
        }

        default void onMapReady(MapAdapterApi adapter) {
        }
    }
}
