// Stand-in for the Baidu map SDK (com.baidu.mapapi): a switch for the overlay drawing mode (nothing is drawn).
package com.baidu.mapapi.map;

public final class OverlayUtil {
    private static boolean overlayUpgrade;

    private OverlayUtil() {
    }

    public static void setOverlayUpgrade(boolean upgrade) {
        overlayUpgrade = upgrade;
    }

    public static boolean isOverlayUpgrade() {
        return overlayUpgrade;
    }
}
