/*
 * Holds the ids of four custom attributes; R$styleable's DownloadProgressView array lists these
 * same values in ascending order.
 */
package com.amap.api.map3d;

public final class R$attr {
    public static final int amap_map3d_progressColor = 2130771970;
    public static final int amap_map3d_progressText = 2130771968;
    public static final int amap_map3d_progressTextColor = 2130771971;
    public static final int amap_map3d_progressTextSize = 2130771969;
}
