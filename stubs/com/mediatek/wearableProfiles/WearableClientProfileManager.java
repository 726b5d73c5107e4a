// Stand-in for the MediaTek wearable SDK's profile registry: keeps the registered profiles; no GATT link ever calls them.
package com.mediatek.wearableProfiles;

import java.util.concurrent.CopyOnWriteArrayList;

public class WearableClientProfileManager {
    private static final WearableClientProfileManager INSTANCE = new WearableClientProfileManager();
    private final CopyOnWriteArrayList<WearableClientProfile> profiles = new CopyOnWriteArrayList<>();

    public static WearableClientProfileManager getWearableClientProfileManager() {
        return INSTANCE;
    }

    public void registerWearableClientProfile(WearableClientProfile profile, Object device) {
        profiles.addIfAbsent(profile);
    }

    public void unregisterWearableClientProfile(WearableClientProfile profile) {
        profiles.remove(profile);
    }
}
