/*
 * Groups the four R$attr ids into one array for the download progress view. The index constants
 * give each attribute's slot in that array.
 */
package com.amap.api.map3d;

public final class R$styleable {
    /**
     * Slots follow ascending attr id, not name order. Slot 0 holds 2130771968 (progressText) and
     * slot 2 holds 2130771970 (progressColor). The array and the indexes must change together, or
     * an index would read another attribute's value.
     */
    public static final int[] amap_map3d_DownloadProgressView = { 2130771968, 2130771969, 2130771970, 2130771971 };
    public static final int amap_map3d_DownloadProgressView_amap_map3d_progressColor = 2;
    public static final int amap_map3d_DownloadProgressView_amap_map3d_progressText = 0;
    public static final int amap_map3d_DownloadProgressView_amap_map3d_progressTextColor = 3;
    public static final int amap_map3d_DownloadProgressView_amap_map3d_progressTextSize = 1;
}
