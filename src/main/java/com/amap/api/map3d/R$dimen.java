/*
 * Maps each dimension resource name to the int id that a resource lookup takes, covering the text
 * sizes, margins, offsets and padding named below. The 26 ids fill 2130968576 through 2130968601
 * with no gap. The listing is sorted by name, not by id, so neighbouring lines often hold
 * unrelated values. To find one entry's id, read its own line; an id can't be worked out from its
 * position.
 */
package com.amap.api.map3d;

public final class R$dimen {
    public static final int amap_map3d_city_name_size = 2130968577;
    public static final int amap_map3d_city_progress_size = 2130968579;
    public static final int amap_map3d_city_size_size = 2130968578;
    /**
     * Names compare character by character, so font_160 and font_170 come before font_22. The ids
     * follow neither that order nor the size in the name: font_58 = 2130968581 is the lowest font
     * id and font_22 = 2130968591 the highest.
     */
    public static final int amap_map3d_font_160 = 2130968582;
    public static final int amap_map3d_font_170 = 2130968583;
    public static final int amap_map3d_font_22 = 2130968591;
    public static final int amap_map3d_font_24 = 2130968586;
    public static final int amap_map3d_font_26 = 2130968584;
    public static final int amap_map3d_font_28 = 2130968590;
    public static final int amap_map3d_font_30 = 2130968587;
    public static final int amap_map3d_font_32 = 2130968588;
    public static final int amap_map3d_font_34 = 2130968589;
    public static final int amap_map3d_font_58 = 2130968581;
    public static final int amap_map3d_margin_left = 2130968594;
    public static final int amap_map3d_margin_padding = 2130968599;
    public static final int amap_map3d_margin_right = 2130968595;
    public static final int amap_map3d_normal_margin = 2130968580;
    public static final int amap_map3d_offline_down_title_hight = 2130968585;
    public static final int amap_map3d_offset_title = 2130968596;
    public static final int amap_map3d_offset_title_left = 2130968598;
    public static final int amap_map3d_poi_field_size = 2130968593;
    public static final int amap_map3d_poi_title_size = 2130968592;
    /**
     * title_text_size holds 2130968576, the lowest id in the block.
     */
    public static final int amap_map3d_title_text_size = 2130968576;
    /**
     * trace_spinner_padding holds 2130968601, the highest id in the block, 25 above
     * title_text_size.
     */
    public static final int amap_map3d_trace_spinner_padding = 2130968601;
    public static final int amap_map3d_width_title_leftImg = 2130968597;
    public static final int amap_map3d_zero = 2130968600;
}
