package com.welderex.wear;

import android.content.Context;
import android.os.Bundle;

import com.amap.api.maps.MapsInitializer;
import com.baidu.mapapi.SDKInitializer;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;

/**
 * Hands out the parts that depend on the map service in use; a distance is measured in the
 * coordinates that service draws in (BD-09 for BDMAP, GCJ-02 for AMAP).
 */
public class LocationManagerFactory {
    private static final LocationManagerFactory INSTANCE = new LocationManagerFactory();

    public static LocationManagerFactory getInstance() {
        return INSTANCE;
    }

    public DistanceCalculator getCalculator(MapConstant.MapProvider provider) {
        if (provider == MapConstant.MapProvider.BDMAP) {
            return (a, b) -> (float) XunLatLng.calculateDistanceByLatlng(a.latitudeBD09, a.longitudeBD09, b.latitudeBD09, b.longitudeBD09);
        }
        return (a, b) -> (float) XunLatLng.calculateDistanceByLatlng(a.latitudeGCJ02, a.longitudeGCJ02, b.latitudeGCJ02, b.longitudeGCJ02);
    }

    public DistanceCalculator getDistanceCalculator(MapConstant.MapProvider provider) {
        return getCalculator(provider);
    }

    public DistanceCalculator getMapApi(MapConstant.MapProvider provider) {
        return getCalculator(provider);
    }

    /**
     * Starts the SDK of the map service a screen is about to show; key is its app key, or null
     * for the one the SDK reads from the manifest.
     */
    public void init(Context context, String key, MapConstant.MapProvider provider) {
        if (provider == MapConstant.MapProvider.BDMAP) {
            SDKInitializer.initialize(key, context.getApplicationContext());
        } else {
            MapsInitializer.updatePrivacyShow(context, true, true);
            MapsInitializer.updatePrivacyAgree(context, true);
            MapsInitializer.initialize(context);
        }
    }

    public void init(Context context, MapConstant.MapProvider provider) {
        init(context, null, provider);
    }

    /** The same start, as the screens that hand over their saved state call it (the state isn't needed). */
    public void initialize(Context context, Bundle savedState, MapConstant.MapProvider provider) {
        init(context, null, provider);
    }

    public void initProvider(Context context, Bundle savedState, MapConstant.MapProvider provider) {
        init(context, null, provider);
    }

    public MapViewProvider getMapViewProvider(MapConstant.MapProvider provider) {
        return new MapViewProviderImpl();
    }

    public MapViewProvider createMapViewProvider(MapConstant.MapProvider provider) {
        return getMapViewProvider(provider);
    }

    public MapViewProvider getProvider(MapConstant.MapProvider provider) {
        return getMapViewProvider(provider);
    }

    /** A map in a fragment, for screens that put the map in as a child fragment. */
    public MapFactory getMapFactory(MapConstant.MapProvider provider) {
        return new MapFactory(getMapViewProvider(provider));
    }

    public DistanceCalculator getPositionCalculator(MapConstant.MapProvider provider) {
        return getCalculator(provider);
    }

    /** The phone's own position (PhoneLocationProvider, whichever map is shown). */
    public LocationManager createLocationManager(MapConstant.MapProvider provider) {
        return new PhoneLocationProvider();
    }

    public LocationProvider getLocationProvider(MapConstant.MapProvider provider) {
        return createLocationManager(provider);
    }

    public LocationProvider createLocationProvider(MapConstant.MapProvider provider) {
        return createLocationManager(provider);
    }
}
