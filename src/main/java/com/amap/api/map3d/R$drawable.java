/*
 * Maps each drawable resource name to its int id. The ids rise by one per line in listing order,
 * from collapse at 2130837504 to title_back at 2130837518. That is 15 entries with no gap, so an
 * entry's id is 2130837504 plus its zero-based position.
 */
package com.amap.api.map3d;

public final class R$drawable {
    public static final int amap_map3d_collapse = 2130837504;
    public static final int amap_map3d_divider_vertical_bright_opaque = 2130837505;
    public static final int amap_map3d_down = 2130837506;
    public static final int amap_map3d_downarrow = 2130837507;
    public static final int amap_map3d_expand = 2130837508;
    public static final int amap_map3d_group_collapse = 2130837509;
    public static final int amap_map3d_group_expand = 2130837510;
    public static final int amap_map3d_offline_common_bar_bg = 2130837511;
    public static final int amap_map3d_offlinearrow_start = 2130837512;
    public static final int amap_map3d_offlinearrow_stop = 2130837513;
    public static final int amap_map3d_rightarrow = 2130837514;
    public static final int amap_map3d_route_history_close = 2130837515;
    public static final int amap_map3d_shape = 2130837516;
    public static final int amap_map3d_sousuo = 2130837517;
    /**
     * The last of the 15 entries: 2130837504 + 14 = 2130837518.
     */
    public static final int amap_map3d_title_back = 2130837518;
}
