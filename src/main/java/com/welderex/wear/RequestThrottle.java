/*
 * Records, per key, the server time at which the key was first seen, until disable() clears the
 * map and stops further recording.
 */
package com.welderex.wear;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestThrottle {
    private static final RequestThrottle INSTANCE = new RequestThrottle();

    public static RequestThrottle getInstance() {
        return INSTANCE;
    }

    private volatile boolean disabled;
    private Map<String, Long> timestamps = new ConcurrentHashMap<>();

    public void disable() {
        try {
            timestamps.clear();
        } catch (Exception e) {
            Logger2.error(e);
        }
        disabled = true;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void recordTime(String uniqueFlag) {
        if (!disabled) {
            try {
                Long requestTime = timestamps.get(uniqueFlag);
                if (requestTime == null) {
                    // putIfAbsent keeps the first time even if two threads pass the null check
                    // together. Later calls for the same key change nothing.
                    timestamps.putIfAbsent(uniqueFlag, ServiceLocator.serverTime().now());
                }
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
    }
}
