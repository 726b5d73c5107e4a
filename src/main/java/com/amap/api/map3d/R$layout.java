/*
 * Maps the five layout names to int ids that rise by one in listing order, from expand_header at
 * 2130903040 to service_offlinemap_layout at 2130903044.
 */
package com.amap.api.map3d;

public final class R$layout {
    public static final int amap_map3d_expand_header = 2130903040;
    public static final int amap_map3d_mapdialog_layout = 2130903041;
    public static final int amap_map3d_offlinemap_child = 2130903042;
    public static final int amap_map3d_offlinemap_group = 2130903043;
    public static final int amap_map3d_service_offlinemap_layout = 2130903044;
}
