/*
 * Decides whether the user is riding from a bounded history of location fixes. On its first call,
 * update reads two limits from ConfigManager2 and keeps them. Each call appends a fix only if it
 * lies more than minDistance from the last kept one. It then scans windows of four consecutive
 * kept fixes from the last ten minutes for steady outward motion. isRiding returns the flag set by
 * the latest update, and reset clears both the flag and the history.
 */
package com.welderex.wear;

import com.amap.location.support.bean.location.AmapLocation;

import java.util.LinkedList;

public class RideLocationFilter implements LocationFilter {
    private boolean riding;
    private boolean configLoaded;
    private final LinkedList<AmapLocation> recentLocations = new LinkedList<>();
    private int maxHistory = 10;
    private int minDistance = 76;

    @Override
    public synchronized void update(AmapLocation location) {
        if (!configLoaded) {
            maxHistory = ConfigManager2.getInstance().getInt("osdsize", maxHistory);
            minDistance = ConfigManager2.getInstance().getInt("osdmindis", minDistance);
            configLoaded  = true;
        }
        // The oldest fix is dropped before the new one is added, so with the default of 10 the
        // list can reach 11 entries.
        if (recentLocations.size() > maxHistory) {
            recentLocations.poll();
        }
        AmapLocation last = recentLocations.peekLast();
        if (last == null || location.distanceTo(last) > minDistance) {
            recentLocations.add(location);
        }
        // 60 * 10 * 1000 is ten minutes in milliseconds; windows that start with an older fix are
        // skipped.
        long minTime = ServiceLocator.getInstance().getCurrentTime() - 60 * 10 * 1000;
        boolean isRide = false;
        // With fewer than four kept fixes there is no full window, so riding stays false.
        if (recentLocations.size() > 3) {
            for (int i = 0; i < recentLocations.size() - 3; ++i) {
                if (recentLocations.get(i).getLocationUtcTime() < minTime) {
                    continue;
                }
                // Four consecutive points moving steadily away from the first one count as a ride
                double front = recentLocations.get(i + 3).distanceTo(recentLocations.get(i + 2));
                double total1 = recentLocations.get(i + 3).distanceTo(recentLocations.get(i));
                double mid = recentLocations.get(i + 2).distanceTo(recentLocations.get(i + 1));
                double total2 = recentLocations.get(i + 1).distanceTo(recentLocations.get(i));
                double ride = recentLocations.get(i + 2).distanceTo(recentLocations.get(i));
                if ((ride > total2) && (ride > mid) && (total1 > ride) && (total1 > front)) {
                    isRide = true;
                    break;
                }
            }
            riding = isRide;
        } else {
            riding = false;
        }

        if (ServiceLocator.debug) {
            Log.d("osdForRide", "res:" + riding);
        }
    }

    @Override
    public boolean isRiding() {
        return riding;
    }

    @Override
    public synchronized void reset() {
        riding = false;
        recentLocations.clear();
    }
}
