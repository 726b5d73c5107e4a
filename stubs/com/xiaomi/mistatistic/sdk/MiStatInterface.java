// Stand-in for the Xiaomi statistics SDK (com.xiaomi.mistatistic): events go nowhere (no statistics service here).
package com.xiaomi.mistatistic.sdk;

public final class MiStatInterface {
    private MiStatInterface() {
    }

    public static void recordCountEvent(String category, String key) {
    }

    public static void recordCalculateEvent(String category, String key, long value) {
    }
}
