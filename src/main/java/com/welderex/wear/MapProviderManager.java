package com.welderex.wear;

/**
 * LocationManagerFactory under the name the main map, the guard and the trip screens use: it
 * hands out the same single factory.
 */
public final class MapProviderManager {
    private MapProviderManager() {
    }

    public static LocationManagerFactory getInstance() {
        return LocationManagerFactory.getInstance();
    }
}
