/*
 * Maps each view id name to the int that views in the layouts carry and that lookups by id take.
 * The 32 values fill 2147479552 through 2147479583 without a gap. The listing is alphabetical, but
 * ids that belong to one screen part usually sit next to each other by value, as the notes below
 * trace.
 */
package com.amap.api.map3d;

public final class R$id {
    /**
     * City header ids run container 2147479559, text 2147479560, image 2147479561, so the text id
     * sits between the other two even though it is listed last.
     */
    public static final int amap_map3d_city_header = 2147479559;
    public static final int amap_map3d_city_header_image = 2147479561;
    public static final int amap_map3d_city_header_text = 2147479560;
    /**
     * city_listview = 2147479582 is one below search_listview's 2147479583, the highest id in the
     * class.
     */
    public static final int amap_map3d_city_listview = 2147479582;
    /**
     * The dialog ids rise title 2147479562, status 2147479563, delete 2147479564, cancle
     * 2147479565, the reverse of their listing order.
     */
    public static final int amap_map3d_dialog_cancle = 2147479565;
    public static final int amap_map3d_dialog_delete = 2147479564;
    public static final int amap_map3d_dialog_status = 2147479563;
    public static final int amap_map3d_dialog_title = 2147479562;
    /**
     * divider1 = 2147479558 falls between the download header block, which ends at 2147479557, and
     * the city header block, which starts at 2147479559.
     */
    public static final int amap_map3d_divider1 = 2147479558;
    /**
     * download_header 2147479554, its text 2147479555, its image 2147479556 and download_listview
     * 2147479557 form one consecutive run.
     */
    public static final int amap_map3d_download_header = 2147479554;
    public static final int amap_map3d_download_header_image = 2147479556;
    public static final int amap_map3d_download_header_text = 2147479555;
    public static final int amap_map3d_download_listview = 2147479557;
    /**
     * The status ids run layout 2147479567, progress_status 2147479568, status_image 2147479569.
     */
    public static final int amap_map3d_download_progress_status = 2147479568;
    public static final int amap_map3d_download_status_image = 2147479569;
    public static final int amap_map3d_download_status_layout = 2147479567;
    public static final int amap_map3d_download_title_back = 2147479576;
    /**
     * The title ids run layout 2147479575, back 2147479576, text 2147479577.
     */
    public static final int amap_map3d_download_title_layout = 2147479575;
    public static final int amap_map3d_download_title_text = 2147479577;
    /**
     * footer = 2147479581 sits between the search block, which ends at 2147479580, and
     * city_listview at 2147479582.
     */
    public static final int amap_map3d_footer = 2147479581;
    public static final int amap_map3d_group_image = 2147479573;
    public static final int amap_map3d_group_text = 2147479572;
    public static final int amap_map3d_header = 2147479574;
    /**
     * name = 2147479566 is followed by the status layout ids (2147479567–2147479569), then
     * name_size at 2147479570 and progress at 2147479571.
     */
    public static final int amap_map3d_name = 2147479566;
    public static final int amap_map3d_name_size = 2147479570;
    public static final int amap_map3d_progress = 2147479571;
    /**
     * The search ids run searchimg 2147479578, input 2147479579, clean 2147479580.
     */
    public static final int amap_map3d_search_input = 2147479579;
    public static final int amap_map3d_search_input_clean = 2147479580;
    public static final int amap_map3d_search_input_searchimg = 2147479578;
    public static final int amap_map3d_search_listview = 2147479583;
    /**
     * The two map3d_sdk names sort last because "m" follows "a", yet they hold the two lowest ids:
     * map3d_sdk2 = 2147479552, then map3d_sdk1 = 2147479553.
     */
    public static final int map3d_sdk1 = 2147479553;
    public static final int map3d_sdk2 = 2147479552;
}
