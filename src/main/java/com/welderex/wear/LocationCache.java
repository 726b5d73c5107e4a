package com.welderex.wear;

import android.content.Context;

import com.evdevan.xun.beans.LocationData;

import java.util.HashMap;

/**
 * The last location each watch reported, by eid, for as long as the app runs; a reply that can't
 * be read falls back to it.
 */
public class LocationCache {
    private static LocationCache instance;
    private final HashMap<String, LocationData> locations = new HashMap<>();

    public static synchronized LocationCache getInstance(Context context) {
        if (instance == null) {
            instance = new LocationCache();
        }
        return instance;
    }

    public synchronized void saveLocation(String eid, LocationData location) {
        if (eid != null && location != null) {
            locations.put(eid, location);
        }
    }

    public synchronized void putLocation(String eid, LocationData location) {
        saveLocation(eid, location);
    }

    public synchronized LocationData getLocationData(String eid) {
        return locations.get(eid);
    }
}
