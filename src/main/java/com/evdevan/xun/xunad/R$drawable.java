/*
 * Holds one int identifier per drawable name as a compile-time constant, for code that asks for a
 * drawable by ID rather than by name. Each value follows the platform's packed resource ID layout.
 * The high byte is 0x7f, the next byte is 0x08 in every field here, and the low 16 bits are an
 * entry index. The class has no methods and no mutable state, so callers only read fields and no
 * call order applies. Because each field is a constant variable set by a literal, javac copies the
 * number into every class that reads it, and reading one does not initialize this class.
 */
package com.evdevan.xun.xunad;

/**
 * The class is final and has only a private constructor, so it can be neither subclassed nor
 * instantiated from outside; it serves purely as a namespace for the fields below. The dollar sign
 * is an ordinary identifier character in Java source, so callers spell the class name exactly as
 * declared, with the dollar sign in place.
 */
public final class R$drawable {

    /**
     * Worked decode of this value: 0x7f0800f2 splits into high byte 0x7f, type byte 0x08 and entry
     * 0x00f2, which is 242. In decimal the whole ID is 2130706432 + 524288 + 242 = 2131230962.
     * Because the high byte 0x7f is below 0x80, the sign bit is clear and the int is positive. The
     * same holds for every field in this class.
     */
    public static final int abc_ab_share_pack_mtrl_alpha=0x7f0800f2;
    /**
     * These fields are constant variables, so a changed value here reaches other classes only when
     * they are recompiled. Any class compiled against the old number keeps using the old number,
     * with no error at run time. Change a value only together with a full rebuild of everything
     * that reads it.
     */
    public static final int abc_action_bar_item_background_material=0x7f0800f3;
    public static final int abc_btn_borderless_material=0x7f0800f4;
    /**
     * Throughout the class the values rise in step with the field names in character order. Here
     * abc_btn_check_material is 0x7f0800f5 and the longer name abc_btn_check_material_anim is
     * 0x7f0800f6. They differ by one only because the shorter name sorts first, not because any
     * code relates them. Do not derive one ID from another by adding an offset.
     */
    public static final int abc_btn_check_material=0x7f0800f5;
    public static final int abc_btn_check_material_anim=0x7f0800f6;
    /**
     * The digit runs at the ends of these names, such as _000 and _015, are part of the
     * identifiers and play no part in the values. Here the values 0x7f0800f7 and 0x7f0800f8 are
     * simply consecutive entries in sorted order. Any reference must spell the digits exactly as
     * written.
     */
    public static final int abc_btn_check_to_on_mtrl_000=0x7f0800f7;
    public static final int abc_btn_check_to_on_mtrl_015=0x7f0800f8;
    public static final int abc_btn_colored_material=0x7f0800f9;
    public static final int abc_btn_default_mtrl_shape=0x7f0800fa;
    public static final int abc_btn_radio_material=0x7f0800fb;
    public static final int abc_btn_radio_material_anim=0x7f0800fc;
    public static final int abc_btn_radio_to_on_mtrl_000=0x7f0800fd;
    public static final int abc_btn_radio_to_on_mtrl_015=0x7f0800fe;
    /**
     * The next two values show the entry index crossing a byte boundary. 0x7f0800ff holds entry
     * 255, and the following field, 0x7f080100, holds entry 256. The carry lands in the low 16
     * bits and leaves the type byte at 0x08. This shows that the entry index is 16 bits wide, not
     * 8. Code that masks IDs must therefore use 0xffff for the entry, not 0xff.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001=0x7f0800ff;
    public static final int abc_btn_switch_to_on_mtrl_00012=0x7f080100;
    public static final int abc_cab_background_internal_bg=0x7f080101;
    public static final int abc_cab_background_top_material=0x7f080102;
    public static final int abc_cab_background_top_mtrl_alpha=0x7f080103;
    public static final int abc_control_background_material=0x7f080104;
    public static final int abc_dialog_material_background=0x7f080105;
    public static final int abc_edit_text_material=0x7f080106;
    /**
     * Entries 0x7f0800f2 through 0x7f080140 run without gaps. That is 0x140 - 0xf2 + 1 = 79 fields
     * on consecutive lines. A new name inserted inside this range would have no free value between
     * its neighbours, so it could not keep the ascending order without renumbering fields that
     * other classes have already inlined.
     */
    public static final int abc_ic_ab_back_material=0x7f080107;
    public static final int abc_ic_arrow_drop_right_black_24dp=0x7f080108;
    public static final int abc_ic_clear_material=0x7f080109;
    public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f08010a;
    public static final int abc_ic_go_search_api_material=0x7f08010b;
    public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f08010c;
    public static final int abc_ic_menu_cut_mtrl_alpha=0x7f08010d;
    public static final int abc_ic_menu_overflow_material=0x7f08010e;
    public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f08010f;
    public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f080110;
    public static final int abc_ic_menu_share_mtrl_alpha=0x7f080111;
    public static final int abc_ic_search_api_material=0x7f080112;
    public static final int abc_ic_voice_search_api_material=0x7f080113;
    public static final int abc_item_background_holo_dark=0x7f080114;
    public static final int abc_item_background_holo_light=0x7f080115;
    public static final int abc_list_divider_material=0x7f080116;
    public static final int abc_list_divider_mtrl_alpha=0x7f080117;
    public static final int abc_list_focused_holo=0x7f080118;
    public static final int abc_list_longpressed_holo=0x7f080119;
    public static final int abc_list_pressed_holo_dark=0x7f08011a;
    public static final int abc_list_pressed_holo_light=0x7f08011b;
    public static final int abc_list_selector_background_transition_holo_dark=0x7f08011c;
    public static final int abc_list_selector_background_transition_holo_light=0x7f08011d;
    public static final int abc_list_selector_disabled_holo_dark=0x7f08011e;
    public static final int abc_list_selector_disabled_holo_light=0x7f08011f;
    public static final int abc_list_selector_holo_dark=0x7f080120;
    public static final int abc_list_selector_holo_light=0x7f080121;
    public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f080122;
    public static final int abc_popup_background_mtrl_mult=0x7f080123;
    public static final int abc_ratingbar_indicator_material=0x7f080124;
    public static final int abc_ratingbar_material=0x7f080125;
    public static final int abc_ratingbar_small_material=0x7f080126;
    public static final int abc_scrubber_control_off_mtrl_alpha=0x7f080127;
    public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f080128;
    public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f080129;
    public static final int abc_scrubber_primary_mtrl_alpha=0x7f08012a;
    public static final int abc_scrubber_track_mtrl_alpha=0x7f08012b;
    public static final int abc_seekbar_thumb_material=0x7f08012c;
    public static final int abc_seekbar_tick_mark_material=0x7f08012d;
    public static final int abc_seekbar_track_material=0x7f08012e;
    public static final int abc_spinner_mtrl_am_alpha=0x7f08012f;
    public static final int abc_spinner_textfield_background_material=0x7f080130;
    public static final int abc_star_black_48dp=0x7f080131;
    public static final int abc_star_half_black_48dp=0x7f080132;
    public static final int abc_switch_thumb_material=0x7f080133;
    public static final int abc_switch_track_mtrl_alpha=0x7f080134;
    public static final int abc_tab_indicator_material=0x7f080135;
    public static final int abc_tab_indicator_mtrl_alpha=0x7f080136;
    public static final int abc_text_cursor_material=0x7f080137;
    public static final int abc_text_select_handle_left_mtrl=0x7f080138;
    public static final int abc_text_select_handle_middle_mtrl=0x7f080139;
    public static final int abc_text_select_handle_right_mtrl=0x7f08013a;
    public static final int abc_textfield_activated_mtrl_alpha=0x7f08013b;
    public static final int abc_textfield_default_mtrl_alpha=0x7f08013c;
    public static final int abc_textfield_search_activated_mtrl_alpha=0x7f08013d;
    public static final int abc_textfield_search_default_mtrl_alpha=0x7f08013e;
    public static final int abc_textfield_search_material=0x7f08013f;
    /**
     * The values skip here. abc_vector_test is 0x7f080140 and the next field, action_bottom_bg, is
     * 0x7f080143, so 0x141 and 0x142 belong to no field of this class. Adding 1 to one ID
     * therefore does not give the next name's ID. A table indexed by the entry would hold unused
     * slots.
     */
    public static final int abc_vector_test=0x7f080140;
    public static final int action_bottom_bg=0x7f080143;
    public static final int ad_logo_bg=0x7f080144;
    public static final int ad_logo_transparent_bg=0x7f080145;
    /**
     * The digits and hex-like text in this name are only characters of the identifier. The field's
     * value is 0x7f08015f, and nothing derives it from the name. Renaming the field would leave
     * the ID unchanged but break every source reference that spells the old name.
     */
    public static final int adx_corners_13_color_7f000000=0x7f08015f;
    public static final int adx_corners_15_color_white=0x7f080160;
    /**
     * Between the previous field at 0x7f080160 and this one at 0x7f0801d3 the entry index jumps by
     * 0x73, which is 115. IDs here are sparse, so a lookup keyed by entry index fits a map better
     * than a dense array sized by the highest index.
     */
    public static final int avd_hide_password=0x7f0801d3;
    public static final int avd_show_password=0x7f0801d4;
    /**
     * The bd_ fields from here through bd_rsp_small_red_heart run without gaps from 0x7f0801f1 to
     * 0x7f080253. That is 0x253 - 0x1f1 + 1 = 99 consecutive values on 99 consecutive lines. Their
     * order follows the full names in character order, so bd_bg_ entries come before bd_ic_
     * entries because 'b' sorts before 'i'.
     */
    public static final int bd_bg_app_icon=0x7f0801f1;
    public static final int bd_bg_black_round_rectangle=0x7f0801f2;
    public static final int bd_bg_blur_white=0x7f0801f3;
    public static final int bd_bg_hot_recommendation=0x7f0801f4;
    public static final int bd_bg_magnetic_sticker_middle=0x7f0801f5;
    public static final int bd_bg_magnetic_sticker_right=0x7f0801f6;
    public static final int bd_bg_red_circle=0x7f0801f7;
    public static final int bd_bg_red_rect=0x7f0801f8;
    public static final int bd_bg_red_ribbon_circle=0x7f0801f9;
    public static final int bd_bg_red_ribbon_rect=0x7f0801fa;
    public static final int bd_bg_round_corner_blue=0x7f0801fb;
    public static final int bd_bg_splash_noti_bg=0x7f0801fc;
    public static final int bd_bg_square_round_corner_blue=0x7f0801fd;
    /**
     * bd_ic_arrow_up at 0x7f0801fe follows bd_bg_square_round_corner_blue at 0x7f0801fd. This step
     * from one name family to the next uses no gap or reserved value: the numbering is one flat
     * sequence over all names, not a separate range per prefix.
     */
    public static final int bd_ic_arrow_up=0x7f0801fe;
    public static final int bd_ic_black_arrow_left=0x7f0801ff;
    public static final int bd_ic_black_cross=0x7f080200;
    public static final int bd_ic_black_three_points=0x7f080201;
    public static final int bd_ic_blue_no_ad=0x7f080202;
    public static final int bd_ic_fallback=0x7f080203;
    public static final int bd_ic_fallback_gray=0x7f080204;
    public static final int bd_ic_gift_box=0x7f080205;
    public static final int bd_ic_gift_ribbon=0x7f080206;
    public static final int bd_ic_gold_star=0x7f080207;
    public static final int bd_ic_gray_ad=0x7f080208;
    public static final int bd_ic_gray_ad_logo=0x7f080209;
    public static final int bd_ic_gray_bqt_logo=0x7f08020a;
    public static final int bd_ic_gray_complaints=0x7f08020b;
    public static final int bd_ic_gray_cross=0x7f08020c;
    public static final int bd_ic_gray_cross_black_round=0x7f08020d;
    public static final int bd_ic_gray_cross_white_oval=0x7f08020e;
    public static final int bd_ic_gray_left_quot=0x7f08020f;
    public static final int bd_ic_gray_logo=0x7f080210;
    public static final int bd_ic_gray_low_quality=0x7f080211;
    public static final int bd_ic_gray_repeat=0x7f080212;
    public static final int bd_ic_gray_right_quot=0x7f080213;
    public static final int bd_ic_gray_star=0x7f080214;
    public static final int bd_ic_gray_unlike=0x7f080215;
    public static final int bd_ic_guide_circle=0x7f080216;
    public static final int bd_ic_guide_finger=0x7f080217;
    public static final int bd_ic_half_gold_star=0x7f080218;
    public static final int bd_ic_light_gray_cross=0x7f080219;
    public static final int bd_ic_live=0x7f08021a;
    public static final int bd_ic_orange_cross=0x7f08021b;
    public static final int bd_ic_slide_arrow_duplicate=0x7f08021c;
    public static final int bd_ic_slide_arrow_point=0x7f08021d;
    public static final int bd_ic_splash_guide_arrow=0x7f08021e;
    public static final int bd_ic_splash_guide_default_icon=0x7f08021f;
    public static final int bd_ic_stars=0x7f080220;
    public static final int bd_ic_twist_phone=0x7f080221;
    public static final int bd_ic_video_play=0x7f080222;
    public static final int bd_ic_white_ad_gray_bg=0x7f080223;
    public static final int bd_ic_white_ad_logo=0x7f080224;
    public static final int bd_ic_white_ad_logo_gray_bg=0x7f080225;
    public static final int bd_ic_white_answer_error=0x7f080226;
    public static final int bd_ic_white_answer_right=0x7f080227;
    public static final int bd_ic_white_apo=0x7f080228;
    public static final int bd_ic_white_arrow_left=0x7f080229;
    public static final int bd_ic_white_arrow_right=0x7f08022a;
    public static final int bd_ic_white_bqt_gray_bg=0x7f08022b;
    public static final int bd_ic_white_bqt_logo=0x7f08022c;
    public static final int bd_ic_white_bqt_logo_gray_bg=0x7f08022d;
    public static final int bd_ic_white_comments=0x7f08022e;
    public static final int bd_ic_white_cross=0x7f08022f;
    public static final int bd_ic_white_cross_circle_shadow=0x7f080230;
    public static final int bd_ic_white_cross_dark_round=0x7f080231;
    public static final int bd_ic_white_cross_in_circle=0x7f080232;
    public static final int bd_ic_white_dl=0x7f080233;
    public static final int bd_ic_white_finger_shadow=0x7f080234;
    public static final int bd_ic_white_fullscreen_shrink=0x7f080235;
    public static final int bd_ic_white_fullscreen_stretch=0x7f080236;
    public static final int bd_ic_white_link=0x7f080237;
    public static final int bd_ic_white_logo=0x7f080238;
    public static final int bd_ic_white_logo_gray_bg=0x7f080239;
    public static final int bd_ic_white_pause=0x7f08023a;
    public static final int bd_ic_white_pause_gray_round=0x7f08023b;
    public static final int bd_ic_white_play=0x7f08023c;
    public static final int bd_ic_white_replay=0x7f08023d;
    public static final int bd_ic_white_replay_gray_round=0x7f08023e;
    public static final int bd_ic_white_shake_gesture=0x7f08023f;
    /**
     * The speed names differ only in their trailing digits, and they sort as 075, 100, 125, 150,
     * 175, 200, taking consecutive values 0x7f080240 to 0x7f080245. The digits are text in the
     * name. Comparing them as numbers would require parsing the name, not reading the value.
     */
    public static final int bd_ic_white_speed075=0x7f080240;
    public static final int bd_ic_white_speed100=0x7f080241;
    public static final int bd_ic_white_speed125=0x7f080242;
    public static final int bd_ic_white_speed150=0x7f080243;
    public static final int bd_ic_white_speed175=0x7f080244;
    public static final int bd_ic_white_speed200=0x7f080245;
    public static final int bd_ic_white_three_points=0x7f080246;
    public static final int bd_ic_white_voice=0x7f080247;
    public static final int bd_ic_white_voice_mute=0x7f080248;
    public static final int bd_ic_yellow_dl_black_bg=0x7f080249;
    public static final int bd_ic_yellow_lp_black_bg=0x7f08024a;
    /**
     * bd_mob_ sorts after every bd_ic_ name because 'm' comes after 'i'. That is why it takes
     * 0x7f08024b, right after bd_ic_yellow_lp_black_bg at 0x7f08024a, and why the bd_oauth_
     * entries follow it.
     */
    public static final int bd_mob_ad_bookmark_line=0x7f08024b;
    public static final int bd_mob_tpl_discount_bg=0x7f08024c;
    public static final int bd_oauth_sdk_btn_back=0x7f08024d;
    public static final int bd_oauth_sdk_btn_blue=0x7f08024e;
    public static final int bd_oauth_sdk_icon_connection_failed=0x7f08024f;
    public static final int bd_oauth_sdk_icon_network_unavailable=0x7f080250;
    public static final int bd_progress_bar_horizontal_blue=0x7f080251;
    public static final int bd_rsp_big_red_heart=0x7f080252;
    public static final int bd_rsp_small_red_heart=0x7f080253;
    /**
     * After 0x7f080253 the values resume at 0x7f0803d0, a jump of 0x17d, which is 381 entries. The
     * four btn_checkbox_ fields then take 0x3d0 to 0x3d3 in a row, and the btn_radio_ fields below
     * start again after another jump, at 0x429.
     */
    public static final int btn_checkbox_checked_mtrl=0x7f0803d0;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f0803d1;
    public static final int btn_checkbox_unchecked_mtrl=0x7f0803d2;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f0803d3;
    public static final int btn_radio_off_mtrl=0x7f080429;
    public static final int btn_radio_off_to_on_mtrl_animation=0x7f08042a;
    public static final int btn_radio_on_mtrl=0x7f08042b;
    public static final int btn_radio_on_to_off_mtrl_animation=0x7f08042c;
    /**
     * The three circle_ fields are consecutive, 0x503 to 0x505. The corners_ pair that follows
     * begins at 0x576. Neighbouring lines in this class can therefore differ by anything from 1 to
     * hundreds of entries, and no spacing is fixed.
     */
    public static final int circle_bg=0x7f080503;
    public static final int circle_bottom_bg=0x7f080504;
    public static final int circle_dialog_bg=0x7f080505;
    public static final int corners_15_color_7f000000=0x7f080576;
    public static final int corners_close_bg=0x7f080577;
    public static final int count_down_bg=0x7f08057b;
    /**
     * The five design_ fields take 0x7f0805a4 to 0x7f0805a8 in a row. design_ic_visibility sorts
     * before design_ic_visibility_off because the shorter name is a prefix of the longer one. That
     * prefix rule places every base name directly ahead of its suffixed forms throughout the
     * class.
     */
    public static final int design_fab_background=0x7f0805a4;
    public static final int design_ic_visibility=0x7f0805a5;
    public static final int design_ic_visibility_off=0x7f0805a6;
    public static final int design_password_eye=0x7f0805a7;
    public static final int design_snackbar_background=0x7f0805a8;
    /**
     * download is a one-word name with value 0x7f080607, which is entry 1543. Java names are
     * case-sensitive, so a reference must match this lowercase spelling. The download_ names that
     * follow sort after it because it is their prefix.
     */
    public static final int download=0x7f080607;
    public static final int download_blue=0x7f080608;
    public static final int download_blue_all=0x7f080609;
    /**
     * The values skip 0x60a to 0x60c after download_blue_all and skip 0x60e between this field and
     * download_icon_radius_bg. Even fields sharing a prefix are not guaranteed consecutive IDs.
     */
    public static final int download_download_radius_bg=0x7f08060d;
    public static final int download_icon_radius_bg=0x7f08060f;
    public static final int download_introduce_radius_bg=0x7f080610;
    public static final int download_radius_bg=0x7f080611;
    public static final int download_sub_radius_bg=0x7f080612;
    public static final int fb_img=0x7f080691;
    public static final int floating_icon_bg=0x7f080698;
    public static final int floating_icon_long_bg=0x7f080699;
    /**
     * The two gdt_ fields differ only in pause and play. 'a' sorts before 'l', so pause takes the
     * lower value, 0x7f0806b1, and play takes 0x7f0806b2.
     */
    public static final int gdt_ic_express_pause=0x7f0806b1;
    public static final int gdt_ic_express_play=0x7f0806b2;
    public static final int highest=0x7f080731;
    /**
     * The ic_ fields are widely spaced: 0x743, then 0x76d and 0x76e, 0x789, 0x78b to 0x78d, 0x792
     * to 0x795, 0x7c5 and 0x7d9. The trailing _24 and _24dp are identifier text only.
     */
    public static final int ic_arrow_back_black_24=0x7f080743;
    public static final int ic_clear_black_24=0x7f08076d;
    public static final int ic_clock_black_24dp=0x7f08076e;
    public static final int ic_keyboard_black_24dp=0x7f080789;
    public static final int ic_m3_chip_check=0x7f08078b;
    public static final int ic_m3_chip_checked_circle=0x7f08078c;
    public static final int ic_m3_chip_close=0x7f08078d;
    public static final int ic_mtrl_checked_circle=0x7f080792;
    public static final int ic_mtrl_chip_checked_black=0x7f080793;
    public static final int ic_mtrl_chip_checked_circle=0x7f080794;
    public static final int ic_mtrl_chip_close_circle=0x7f080795;
    public static final int ic_search_black_24=0x7f0807c5;
    public static final int ic_stat_bd_notif_download=0x7f0807d9;
    public static final int inter_v2_fill_bg=0x7f08097a;
    public static final int inter_v3_bg=0x7f08097b;
    /**
     * The jad_ fields run from 0x7f0809a4 to 0x7f0809b9 without gaps, 0x9b9 - 0x9a4 + 1 = 22
     * values on 22 lines. The jd_ field right after continues at 0x9ba. Consecutive numbering
     * crosses prefix boundaries whenever no value lies between the sorted names.
     */
    public static final int jad_back_close=0x7f0809a4;
    public static final int jad_back_ic=0x7f0809a5;
    public static final int jad_banner_logo_default=0x7f0809a6;
    public static final int jad_btn_skip_background=0x7f0809a7;
    public static final int jad_feed_border_download_btn=0x7f0809a8;
    public static final int jad_feed_border_view=0x7f0809a9;
    public static final int jad_feed_group_image_ad_bg=0x7f0809aa;
    public static final int jad_feed_group_image_close_bg=0x7f0809ab;
    public static final int jad_feed_logo_default=0x7f0809ac;
    public static final int jad_interstitial_close_view=0x7f0809ad;
    public static final int jad_interstitial_logo_default=0x7f0809ae;
    public static final int jad_logo=0x7f0809af;
    public static final int jad_logo_no_ic=0x7f0809b0;
    public static final int jad_logo_normal=0x7f0809b1;
    public static final int jad_shake_background=0x7f0809b2;
    public static final int jad_shake_template=0x7f0809b3;
    public static final int jad_splash_click_area_arrow=0x7f0809b4;
    public static final int jad_splash_logo_default=0x7f0809b5;
    public static final int jad_swipe=0x7f0809b6;
    public static final int jad_swipe_background=0x7f0809b7;
    public static final int jad_video_btn_skip_background=0x7f0809b8;
    public static final int jad_video_logo_default=0x7f0809b9;
    public static final int jd_corners_15_color_7f000000=0x7f0809ba;
    /**
     * The ksad_ fields from here through ksad_web_tip_bar_close_button span 0x7f0809be to
     * 0x7f080abb. That is 0xabb - 0x9be + 1 = 254 values on 254 consecutive lines, so this family
     * has no gaps. It is the longest unbroken run in the class.
     */
    public static final int ksad_ad_dislike_bottom=0x7f0809be;
    public static final int ksad_ad_dislike_gray=0x7f0809bf;
    public static final int ksad_ad_hand=0x7f0809c0;
    public static final int ksad_ad_icon=0x7f0809c1;
    public static final int ksad_ad_live_end=0x7f0809c2;
    public static final int ksad_api_default_app_icon=0x7f0809c3;
    public static final int ksad_arrow_left=0x7f0809c4;
    public static final int ksad_author_circle=0x7f0809c5;
    public static final int ksad_author_icon_bg=0x7f0809c6;
    public static final int ksad_button_bg=0x7f0809c7;
    public static final int ksad_click_wave_bg=0x7f0809c8;
    public static final int ksad_close_bg=0x7f0809c9;
    public static final int ksad_compliance_view_bg=0x7f0809ca;
    public static final int ksad_compliance_white_bg=0x7f0809cb;
    public static final int ksad_coupon_dialog_action_btn_bg=0x7f0809cc;
    public static final int ksad_coupon_dialog_bg=0x7f0809cd;
    public static final int ksad_default_app_icon=0x7f0809ce;
    public static final int ksad_download_progress_mask_bg=0x7f0809cf;
    public static final int ksad_draw_bottom_bg=0x7f0809d0;
    public static final int ksad_draw_card_close=0x7f0809d1;
    public static final int ksad_draw_card_white_bg=0x7f0809d2;
    public static final int ksad_draw_concert_light_bg=0x7f0809d3;
    public static final int ksad_draw_convert_light_press=0x7f0809d4;
    public static final int ksad_draw_convert_light_unpress=0x7f0809d5;
    public static final int ksad_draw_convert_normal_bg=0x7f0809d6;
    public static final int ksad_draw_download_progress=0x7f0809d7;
    public static final int ksad_draw_follow_arrow_down=0x7f0809d8;
    public static final int ksad_draw_follow_btn_bg=0x7f0809d9;
    public static final int ksad_draw_live_actionbar_shop_bg=0x7f0809da;
    public static final int ksad_draw_live_bottom_base_bg=0x7f0809db;
    public static final int ksad_draw_live_button_bg=0x7f0809dc;
    public static final int ksad_feed_actionbar_before_bg=0x7f0809dd;
    public static final int ksad_feed_actionbar_cover_bg=0x7f0809de;
    public static final int ksad_feed_actionbar_cover_normal=0x7f0809df;
    public static final int ksad_feed_actionbar_cover_pressed=0x7f0809e0;
    public static final int ksad_feed_actionbar_h5_cover=0x7f0809e1;
    public static final int ksad_feed_app_download_before_bg=0x7f0809e2;
    public static final int ksad_feed_app_h5_before_bg=0x7f0809e3;
    public static final int ksad_feed_biserial_bg=0x7f0809e4;
    public static final int ksad_feed_download_progress=0x7f0809e5;
    public static final int ksad_feed_download_progress_novel=0x7f0809e6;
    public static final int ksad_feed_immerse_image_bg=0x7f0809e7;
    public static final int ksad_feed_immerse_video_bg=0x7f0809e8;
    public static final int ksad_feed_novel_bg=0x7f0809e9;
    public static final int ksad_feed_novel_bottom_bg=0x7f0809ea;
    public static final int ksad_feed_shake_bg=0x7f0809eb;
    public static final int ksad_feed_webview_bg=0x7f0809ec;
    public static final int ksad_ic_arrow_right=0x7f0809ed;
    public static final int ksad_ic_arrow_right_main_color=0x7f0809ee;
    public static final int ksad_ic_clock=0x7f0809ef;
    public static final int ksad_ic_clock_grey=0x7f0809f0;
    public static final int ksad_ic_default_user_avatar=0x7f0809f1;
    public static final int ksad_ic_fire=0x7f0809f2;
    public static final int ksad_ic_reflux_recommend=0x7f0809f3;
    public static final int ksad_ic_rotate_line=0x7f0809f4;
    public static final int ksad_ic_rotate_phone=0x7f0809f5;
    public static final int ksad_ic_shake_combo_hand=0x7f0809f6;
    public static final int ksad_ic_shake_hand=0x7f0809f7;
    public static final int ksad_ic_shake_phone=0x7f0809f8;
    public static final int ksad_icon_auto_close=0x7f0809f9;
    /**
     * The sweep1 and sweep2 names end in digits that only order them, 1 before 2, giving
     * 0x7f0809fa and 0x7f0809fb. The entry index here passes 0x9ff into 0xa00 a few lines below,
     * with the carry again staying inside the low 16 bits.
     */
    public static final int ksad_image_player_sweep1=0x7f0809fa;
    public static final int ksad_image_player_sweep2=0x7f0809fb;
    public static final int ksad_install_dialog_bg=0x7f0809fc;
    public static final int ksad_install_tips_bg=0x7f0809fd;
    public static final int ksad_install_tips_bottom_bg=0x7f0809fe;
    public static final int ksad_install_tips_btn_install_bg=0x7f0809ff;
    public static final int ksad_install_tips_btn_install_bottom_bg=0x7f080a00;
    public static final int ksad_install_tips_ic_close=0x7f080a01;
    public static final int ksad_interstitial_actionbar_app_progress=0x7f080a02;
    public static final int ksad_interstitial_btn_bg=0x7f080a03;
    public static final int ksad_interstitial_btn_voice=0x7f080a04;
    public static final int ksad_interstitial_btn_watch_continue_bg=0x7f080a05;
    public static final int ksad_interstitial_close=0x7f080a06;
    public static final int ksad_interstitial_intercept_dialog_bg=0x7f080a07;
    public static final int ksad_interstitial_left_arrow=0x7f080a08;
    public static final int ksad_interstitial_left_slide_bg=0x7f080a09;
    public static final int ksad_interstitial_mute=0x7f080a0a;
    public static final int ksad_interstitial_playable_timer_bg=0x7f080a0b;
    public static final int ksad_interstitial_right_arrow=0x7f080a0c;
    public static final int ksad_interstitial_right_slide_bg=0x7f080a0d;
    public static final int ksad_interstitial_toast_bg=0x7f080a0e;
    public static final int ksad_interstitial_toast_logo=0x7f080a0f;
    public static final int ksad_interstitial_unmute=0x7f080a10;
    public static final int ksad_interstitial_video_play=0x7f080a11;
    public static final int ksad_jinniu_light_sweep=0x7f080a12;
    /**
     * These names begin with the ksad_ prefix written twice. That is their exact spelling as
     * declared, and references must repeat it. They sort after ksad_jinniu_light_sweep at
     * 0x7f080a12 because "ksad_k" follows "ksad_j", which gives them 0xa13 to 0xa15.
     */
    public static final int ksad_ksad_reward_btn_blue_bg=0x7f080a13;
    public static final int ksad_ksad_reward_follow_btn_follow_bg=0x7f080a14;
    public static final int ksad_ksad_reward_follow_btn_follow_unchecked_bg=0x7f080a15;
    public static final int ksad_live_comment_bg=0x7f080a16;
    public static final int ksad_live_comment_cursor=0x7f080a17;
    public static final int ksad_live_comment_double_line_bg=0x7f080a18;
    public static final int ksad_live_comment_edit_bg=0x7f080a19;
    public static final int ksad_live_comment_edit_send_btn_bg=0x7f080a1a;
    public static final int ksad_live_comment_single_line_bg=0x7f080a1b;
    public static final int ksad_live_detail_danmu_cursor=0x7f080a1c;
    public static final int ksad_live_icon_corner_badge_bg=0x7f080a1d;
    public static final int ksad_live_top_back=0x7f080a1e;
    public static final int ksad_logo_bg_big_radius=0x7f080a1f;
    public static final int ksad_logo_gray=0x7f080a20;
    public static final int ksad_logo_white=0x7f080a21;
    public static final int ksad_main_color_card_bg=0x7f080a22;
    public static final int ksad_message_toast_2_bg=0x7f080a23;
    public static final int ksad_message_toast_bg=0x7f080a24;
    public static final int ksad_native_rotate_alpha_phone=0x7f080a25;
    public static final int ksad_native_rotate_circle=0x7f080a26;
    public static final int ksad_native_rotate_line=0x7f080a27;
    public static final int ksad_native_rotate_phone=0x7f080a28;
    public static final int ksad_native_video_duration_bg=0x7f080a29;
    public static final int ksad_navi_back_selector=0x7f080a2a;
    public static final int ksad_navi_close_selector=0x7f080a2b;
    public static final int ksad_navigation_back=0x7f080a2c;
    public static final int ksad_navigation_back_pressed=0x7f080a2d;
    public static final int ksad_navigation_close=0x7f080a2e;
    public static final int ksad_navigation_close_pressed=0x7f080a2f;
    public static final int ksad_notification_control_btn_bg_checked=0x7f080a30;
    public static final int ksad_notification_control_btn_bg_unchecked=0x7f080a31;
    public static final int ksad_notification_default_icon=0x7f080a32;
    public static final int ksad_notification_install_bg=0x7f080a33;
    public static final int ksad_notification_progress=0x7f080a34;
    public static final int ksad_notification_small_icon=0x7f080a35;
    public static final int ksad_page_close=0x7f080a36;
    public static final int ksad_photo_detail_top_mask_bg=0x7f080a37;
    public static final int ksad_photo_video_play_icon_2=0x7f080a38;
    public static final int ksad_play_again_dialog_img=0x7f080a39;
    public static final int ksad_play_again_dialog_img_bg=0x7f080a3a;
    public static final int ksad_playable_pre_tips_bg=0x7f080a3b;
    public static final int ksad_reward_apk_stars_divider=0x7f080a3c;
    public static final int ksad_reward_apk_tags_divider=0x7f080a3d;
    public static final int ksad_reward_call_bg=0x7f080a3e;
    public static final int ksad_reward_card_bg=0x7f080a3f;
    public static final int ksad_reward_card_close=0x7f080a40;
    public static final int ksad_reward_card_tag_bg=0x7f080a41;
    public static final int ksad_reward_card_tag_white_bg=0x7f080a42;
    public static final int ksad_reward_deep_task_icon_bg=0x7f080a43;
    public static final int ksad_reward_deep_task_view_bg=0x7f080a44;
    public static final int ksad_reward_follow_add=0x7f080a45;
    public static final int ksad_reward_follow_arrow_down=0x7f080a46;
    public static final int ksad_reward_gift=0x7f080a47;
    public static final int ksad_reward_install_btn_bg=0x7f080a48;
    public static final int ksad_reward_jinniu_close=0x7f080a49;
    public static final int ksad_reward_live_action_bottom_bg=0x7f080a4a;
    public static final int ksad_reward_live_app_download_bg=0x7f080a4b;
    public static final int ksad_reward_live_download_progress=0x7f080a4c;
    public static final int ksad_reward_live_end_bottom_action_btn_bg=0x7f080a4d;
    public static final int ksad_reward_live_end_bottom_bg=0x7f080a4e;
    public static final int ksad_reward_live_end_bottom_des_btn_bg=0x7f080a4f;
    public static final int ksad_reward_open_land_page_time_bg=0x7f080a50;
    public static final int ksad_reward_order_card_coupon_divider=0x7f080a51;
    public static final int ksad_reward_origrin_live_actionbar_bg=0x7f080a52;
    public static final int ksad_reward_origrin_live_button_bg=0x7f080a53;
    public static final int ksad_reward_preview_bottom_bg=0x7f080a54;
    public static final int ksad_reward_preview_close=0x7f080a55;
    public static final int ksad_reward_preview_top_gift=0x7f080a56;
    public static final int ksad_reward_preview_topbar_progress=0x7f080a57;
    public static final int ksad_reward_red_right_arrow=0x7f080a58;
    public static final int ksad_reward_reflux_recommand=0x7f080a59;
    public static final int ksad_reward_reflux_title_close=0x7f080a5a;
    public static final int ksad_reward_step_big_icon_forground=0x7f080a5b;
    public static final int ksad_reward_step_icon_bg_unchecked=0x7f080a5c;
    public static final int ksad_reward_step_icon_checked=0x7f080a5d;
    public static final int ksad_reward_task_dialog_bg=0x7f080a5e;
    public static final int ksad_sdk_logo=0x7f080a5f;
    public static final int ksad_seconed_confirm_bg=0x7f080a60;
    public static final int ksad_seekbar_btn_slider=0x7f080a61;
    public static final int ksad_seekbar_btn_slider_gray=0x7f080a62;
    public static final int ksad_shake_center_bg=0x7f080a63;
    public static final int ksad_shake_layout_bg=0x7f080a64;
    public static final int ksad_shake_tips_bg=0x7f080a65;
    public static final int ksad_shake_tips_icon_bg=0x7f080a66;
    public static final int ksad_skip_view_bg=0x7f080a67;
    public static final int ksad_slide_hand=0x7f080a68;
    public static final int ksad_slide_hand_bg=0x7f080a69;
    public static final int ksad_slide_square_bg_shape=0x7f080a6a;
    public static final int ksad_splash_actionbar_bg=0x7f080a6b;
    public static final int ksad_splash_base_arrows=0x7f080a6c;
    public static final int ksad_splash_bg_slide=0x7f080a6d;
    public static final int ksad_splash_default_bgimg=0x7f080a6e;
    public static final int ksad_splash_default_icon=0x7f080a6f;
    public static final int ksad_splash_down_highlight_arrow=0x7f080a70;
    public static final int ksad_splash_endcard_btn_bg=0x7f080a71;
    public static final int ksad_splash_endcard_close=0x7f080a72;
    public static final int ksad_splash_endcard_close_bg=0x7f080a73;
    public static final int ksad_splash_endcard_giftbox=0x7f080a74;
    public static final int ksad_splash_endcard_title=0x7f080a75;
    public static final int ksad_splash_float_white_bg=0x7f080a76;
    public static final int ksad_splash_hand=0x7f080a77;
    public static final int ksad_splash_hand_lb=0x7f080a78;
    public static final int ksad_splash_hand_lt=0x7f080a79;
    public static final int ksad_splash_hand_rb=0x7f080a7a;
    public static final int ksad_splash_hand_rt=0x7f080a7b;
    public static final int ksad_splash_left_highlight_arrow=0x7f080a7c;
    public static final int ksad_splash_logo=0x7f080a7d;
    public static final int ksad_splash_logo_bg=0x7f080a7e;
    public static final int ksad_splash_mute=0x7f080a7f;
    public static final int ksad_splash_mute_pressed=0x7f080a80;
    public static final int ksad_splash_right_highlight_arrow=0x7f080a81;
    public static final int ksad_splash_rotate_combo_left_arrow=0x7f080a82;
    public static final int ksad_splash_rotate_combo_phone=0x7f080a83;
    public static final int ksad_splash_rotate_combo_right_arrow=0x7f080a84;
    public static final int ksad_splash_rotate_type_two=0x7f080a85;
    public static final int ksad_splash_shake_combo_border=0x7f080a86;
    public static final int ksad_splash_shake_combo_button=0x7f080a87;
    public static final int ksad_splash_side_bg=0x7f080a88;
    public static final int ksad_splash_slide_animation_hand=0x7f080a89;
    public static final int ksad_splash_slide_round_bg=0x7f080a8a;
    public static final int ksad_splash_slide_round_white_bg=0x7f080a8b;
    public static final int ksad_splash_slide_square_bg=0x7f080a8c;
    public static final int ksad_splash_slide_tag=0x7f080a8d;
    public static final int ksad_splash_sound_selector=0x7f080a8e;
    public static final int ksad_splash_unmute=0x7f080a8f;
    public static final int ksad_splash_unmute_pressed=0x7f080a90;
    public static final int ksad_splash_up_highlight_arrow=0x7f080a91;
    public static final int ksad_splash_vplus_close=0x7f080a92;
    public static final int ksad_split_mini_video_close_btn=0x7f080a93;
    public static final int ksad_star_checked=0x7f080a94;
    public static final int ksad_star_half=0x7f080a95;
    public static final int ksad_star_unchecked=0x7f080a96;
    public static final int ksad_tips_card_bg=0x7f080a97;
    public static final int ksad_toast_corner_bg=0x7f080a98;
    public static final int ksad_toast_success=0x7f080a99;
    public static final int ksad_toast_text=0x7f080a9a;
    public static final int ksad_video_actionbar_app_progress=0x7f080a9b;
    public static final int ksad_video_actionbar_cover_bg=0x7f080a9c;
    public static final int ksad_video_actionbar_cover_normal=0x7f080a9d;
    public static final int ksad_video_actionbar_cover_pressed=0x7f080a9e;
    public static final int ksad_video_actionbar_h5_bg=0x7f080a9f;
    public static final int ksad_video_app_12_bg=0x7f080aa0;
    public static final int ksad_video_app_16_bg=0x7f080aa1;
    public static final int ksad_video_app_20_bg=0x7f080aa2;
    public static final int ksad_video_btn_bg=0x7f080aa3;
    public static final int ksad_video_closedialog_bg=0x7f080aa4;
    public static final int ksad_video_install_bg=0x7f080aa5;
    /**
     * The trailing 165 and 176 are part of the names, not sizes read by code here. They take
     * 0x7f080aa6 and 0x7f080aa7, in order of the digit characters.
     */
    public static final int ksad_video_play_165=0x7f080aa6;
    public static final int ksad_video_play_176=0x7f080aa7;
    public static final int ksad_video_player_back_btn=0x7f080aa8;
    public static final int ksad_video_player_exit_fullscreen_btn=0x7f080aa9;
    public static final int ksad_video_player_fullscreen_btn=0x7f080aaa;
    public static final int ksad_video_player_pause_btn=0x7f080aab;
    public static final int ksad_video_player_pause_center=0x7f080aac;
    public static final int ksad_video_player_play_btn=0x7f080aad;
    public static final int ksad_video_progress=0x7f080aae;
    public static final int ksad_video_progress_normal=0x7f080aaf;
    public static final int ksad_video_reward_deep_task_icon=0x7f080ab0;
    public static final int ksad_video_reward_icon=0x7f080ab1;
    public static final int ksad_video_skip_icon=0x7f080ab2;
    public static final int ksad_video_sound_close=0x7f080ab3;
    public static final int ksad_video_sound_open=0x7f080ab4;
    public static final int ksad_video_sound_selector=0x7f080ab5;
    public static final int ksad_web_exit_intercept_dialog_bg=0x7f080ab6;
    public static final int ksad_web_exit_intercept_negative_btn_bg=0x7f080ab7;
    public static final int ksad_web_exit_intercept_positive_btn_bg=0x7f080ab8;
    public static final int ksad_web_reward_task_img=0x7f080ab9;
    public static final int ksad_web_reward_task_text_bg=0x7f080aba;
    public static final int ksad_web_tip_bar_close_button=0x7f080abb;
    /**
     * After the ksad_ run ends at 0x7f080abb, the values skip to 0x7f080ac4 for
     * layer_list_progressbar, leaving eight entry indices, 0xabc through 0xac3, unused by this
     * class.
     */
    public static final int layer_list_progressbar=0x7f080ac4;
    /**
     * The m3_ fields take 0xb24 and 0xb25, skip 0xb26, and continue from 0xb27 to 0xb2e. An index
     * computed as "first m3_ value plus position in this list" would be off by one from
     * m3_password_eye onward.
     */
    public static final int m3_avd_hide_password=0x7f080b24;
    public static final int m3_avd_show_password=0x7f080b25;
    public static final int m3_password_eye=0x7f080b27;
    public static final int m3_popupmenu_background_overlay=0x7f080b28;
    public static final int m3_radiobutton_ripple=0x7f080b29;
    public static final int m3_selection_control_ripple=0x7f080b2a;
    public static final int m3_tabs_background=0x7f080b2b;
    public static final int m3_tabs_line_indicator=0x7f080b2c;
    public static final int m3_tabs_rounded_line_indicator=0x7f080b2d;
    public static final int m3_tabs_transparent_background=0x7f080b2e;
    /**
     * The ten material_ fields run without gaps from 0x7f080b5c to 0x7f080b65. The _black_24dp
     * endings, like other digit runs in names, carry no numeric meaning for the values.
     */
    public static final int material_cursor_drawable=0x7f080b5c;
    public static final int material_ic_calendar_black_24dp=0x7f080b5d;
    public static final int material_ic_clear_black_24dp=0x7f080b5e;
    public static final int material_ic_edit_black_24dp=0x7f080b5f;
    public static final int material_ic_keyboard_arrow_left_black_24dp=0x7f080b60;
    public static final int material_ic_keyboard_arrow_next_black_24dp=0x7f080b61;
    public static final int material_ic_keyboard_arrow_previous_black_24dp=0x7f080b62;
    public static final int material_ic_keyboard_arrow_right_black_24dp=0x7f080b63;
    public static final int material_ic_menu_arrow_down_black_24dp=0x7f080b64;
    public static final int material_ic_menu_arrow_up_black_24dp=0x7f080b65;
    public static final int mob_native_ad_close=0x7f080b99;
    /**
     * The mtrl_ fields run without gaps from 0x7f080c18 to 0x7f080c3c, 0xc3c - 0xc18 + 1 = 37
     * values on 37 lines. The mtrl_switch_thumb_ variants sort by each following word, so checked
     * comes before pressed and pressed before unchecked.
     */
    public static final int mtrl_bottomsheet_drag_handle=0x7f080c18;
    public static final int mtrl_checkbox_button=0x7f080c19;
    public static final int mtrl_checkbox_button_checked_unchecked=0x7f080c1a;
    public static final int mtrl_checkbox_button_icon=0x7f080c1b;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate=0x7f080c1c;
    public static final int mtrl_checkbox_button_icon_checked_unchecked=0x7f080c1d;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked=0x7f080c1e;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked=0x7f080c1f;
    public static final int mtrl_checkbox_button_icon_unchecked_checked=0x7f080c20;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate=0x7f080c21;
    public static final int mtrl_checkbox_button_unchecked_checked=0x7f080c22;
    public static final int mtrl_dialog_background=0x7f080c23;
    public static final int mtrl_dropdown_arrow=0x7f080c24;
    public static final int mtrl_ic_arrow_drop_down=0x7f080c25;
    public static final int mtrl_ic_arrow_drop_up=0x7f080c26;
    public static final int mtrl_ic_cancel=0x7f080c27;
    public static final int mtrl_ic_check_mark=0x7f080c28;
    public static final int mtrl_ic_checkbox_checked=0x7f080c29;
    public static final int mtrl_ic_checkbox_unchecked=0x7f080c2a;
    public static final int mtrl_ic_error=0x7f080c2b;
    public static final int mtrl_ic_indeterminate=0x7f080c2c;
    public static final int mtrl_navigation_bar_item_background=0x7f080c2d;
    public static final int mtrl_popupmenu_background=0x7f080c2e;
    public static final int mtrl_popupmenu_background_overlay=0x7f080c2f;
    public static final int mtrl_switch_thumb=0x7f080c30;
    public static final int mtrl_switch_thumb_checked=0x7f080c31;
    public static final int mtrl_switch_thumb_checked_pressed=0x7f080c32;
    public static final int mtrl_switch_thumb_checked_unchecked=0x7f080c33;
    public static final int mtrl_switch_thumb_pressed=0x7f080c34;
    public static final int mtrl_switch_thumb_pressed_checked=0x7f080c35;
    public static final int mtrl_switch_thumb_pressed_unchecked=0x7f080c36;
    public static final int mtrl_switch_thumb_unchecked=0x7f080c37;
    public static final int mtrl_switch_thumb_unchecked_checked=0x7f080c38;
    public static final int mtrl_switch_thumb_unchecked_pressed=0x7f080c39;
    public static final int mtrl_switch_track=0x7f080c3a;
    public static final int mtrl_switch_track_decoration=0x7f080c3b;
    public static final int mtrl_tabs_default_indicator=0x7f080c3c;
    public static final int native_video_bt=0x7f080c3f;
    public static final int navigation_empty_icon=0x7f080c47;
    /**
     * The notification_ fields are almost consecutive but skip 0xc9e, after
     * notification_bg_normal_pressed, and 0xca0, after notification_icon_background. Callers
     * should still name each field and never step through the range numerically.
     */
    public static final int notification_action_background=0x7f080c97;
    public static final int notification_bg=0x7f080c98;
    public static final int notification_bg_low=0x7f080c99;
    public static final int notification_bg_low_normal=0x7f080c9a;
    public static final int notification_bg_low_pressed=0x7f080c9b;
    public static final int notification_bg_normal=0x7f080c9c;
    public static final int notification_bg_normal_pressed=0x7f080c9d;
    public static final int notification_icon_background=0x7f080c9f;
    public static final int notification_template_icon_bg=0x7f080ca1;
    public static final int notification_template_icon_low_bg=0x7f080ca2;
    public static final int notification_tile_bg=0x7f080ca3;
    public static final int notify_panel_notification_icon_bg=0x7f080ca8;
    /**
     * The opos_ fields run without gaps from 0x7f080cb2 to 0x7f080d1b, 0xd1b - 0xcb2 + 1 = 106
     * values on 106 lines. The opos_mob_ names come before the opos_mobad_ names because '_'
     * (0x5f) sorts before 'a' (0x61).
     */
    public static final int opos_mob_drawable_close=0x7f080cb2;
    public static final int opos_mob_drawable_download_barcolor=0x7f080cb3;
    public static final int opos_mob_drawable_download_btn=0x7f080cb4;
    public static final int opos_mob_drawable_download_icon=0x7f080cb5;
    public static final int opos_mob_drawable_light_close=0x7f080cb6;
    public static final int opos_mob_drawable_loading=0x7f080cb7;
    public static final int opos_mob_drawable_loading_img=0x7f080cb8;
    public static final int opos_mob_drawable_sound_off=0x7f080cb9;
    public static final int opos_mob_drawable_sound_on=0x7f080cba;
    public static final int opos_mob_drawable_video_btn_background=0x7f080cbb;
    /**
     * The first opos_mobad_ name takes 0x7f080cbc, right after the last opos_mob_drawable_ name at
     * 0x7f080cbb. The change of family inserts no gap.
     */
    public static final int opos_mobad_bg_banner_icon_new_img=0x7f080cbc;
    public static final int opos_mobad_bg_circle_light=0x7f080cbd;
    public static final int opos_mobad_bg_cricle_black=0x7f080cbe;
    public static final int opos_mobad_bg_splash=0x7f080cbf;
    public static final int opos_mobad_bg_split_shadow=0x7f080cc0;
    public static final int opos_mobad_bn_black_vector=0x7f080cc1;
    public static final int opos_mobad_bn_white_vector=0x7f080cc2;
    public static final int opos_mobad_bottom_img_block_close=0x7f080cc3;
    public static final int opos_mobad_btn_bg_black=0x7f080cc4;
    public static final int opos_mobad_btn_bg_blue=0x7f080cc5;
    public static final int opos_mobad_btn_fading=0x7f080cc6;
    public static final int opos_mobad_btn_splash=0x7f080cc7;
    public static final int opos_mobad_btn_splash_2=0x7f080cc8;
    public static final int opos_mobad_close=0x7f080cc9;
    public static final int opos_mobad_close_bn=0x7f080cca;
    public static final int opos_mobad_continue_bn=0x7f080ccb;
    public static final int opos_mobad_coupons_v_line=0x7f080ccc;
    public static final int opos_mobad_coupons_v_line2=0x7f080ccd;
    public static final int opos_mobad_dialog_close=0x7f080cce;
    public static final int opos_mobad_dialog_close_new=0x7f080ccf;
    public static final int opos_mobad_download_vector=0x7f080cd0;
    public static final int opos_mobad_download_vector_dark=0x7f080cd1;
    public static final int opos_mobad_download_vector_light=0x7f080cd2;
    public static final int opos_mobad_drawable_block_close=0x7f080cd3;
    public static final int opos_mobad_drawable_block_close_native=0x7f080cd4;
    public static final int opos_mobad_drawable_block_close_native_no_bg=0x7f080cd5;
    public static final int opos_mobad_drawable_block_close_with_bg=0x7f080cd6;
    public static final int opos_mobad_drawable_block_icon_stroke=0x7f080cd7;
    public static final int opos_mobad_drawable_block_icon_stroke2=0x7f080cd8;
    public static final int opos_mobad_drawable_block_small_close=0x7f080cd9;
    public static final int opos_mobad_drawable_block_sound_off=0x7f080cda;
    public static final int opos_mobad_drawable_block_sound_on=0x7f080cdb;
    public static final int opos_mobad_drawable_block_t30_close=0x7f080cdc;
    public static final int opos_mobad_drawable_block_tips_close_inter=0x7f080cdd;
    /**
     * The names opos_mobad_drawable_choose and opos_mobad_drawable_no_choose differ only by a
     * leading no_ word, so they do not sit next to each other. They take 0x7f080cde and
     * 0x7f080ceb, thirteen entries apart, because the sort puts other words between them.
     */
    public static final int opos_mobad_drawable_choose=0x7f080cde;
    public static final int opos_mobad_drawable_circlr_block_ad_txt=0x7f080cdf;
    public static final int opos_mobad_drawable_circlr_block_btn=0x7f080ce0;
    public static final int opos_mobad_drawable_circlr_block_click_btn=0x7f080ce1;
    public static final int opos_mobad_drawable_circlr_block_click_white_btn=0x7f080ce2;
    public static final int opos_mobad_drawable_circlr_btn=0x7f080ce3;
    public static final int opos_mobad_drawable_click_bn_normal_red_bg_img=0x7f080ce4;
    public static final int opos_mobad_drawable_click_bn_pressed_red_bg_img=0x7f080ce5;
    public static final int opos_mobad_drawable_close=0x7f080ce6;
    public static final int opos_mobad_drawable_interstitial_button_big_circle=0x7f080ce7;
    public static final int opos_mobad_drawable_interstitial_button_small_circle=0x7f080ce8;
    public static final int opos_mobad_drawable_loading=0x7f080ce9;
    public static final int opos_mobad_drawable_loading_img=0x7f080cea;
    public static final int opos_mobad_drawable_no_choose=0x7f080ceb;
    public static final int opos_mobad_drawable_rectangle_btn_background=0x7f080cec;
    public static final int opos_mobad_drawable_reward_block_click_btn=0x7f080ced;
    public static final int opos_mobad_drawable_reward_block_click_btn2=0x7f080cee;
    public static final int opos_mobad_drawable_reward_bottom_bg=0x7f080cef;
    public static final int opos_mobad_drawable_reward_dialog_bg=0x7f080cf0;
    public static final int opos_mobad_drawable_reward_endclick_btn=0x7f080cf1;
    public static final int opos_mobad_drawable_reward_label_bg=0x7f080cf2;
    public static final int opos_mobad_drawable_reward_no_radius_bottom_bg=0x7f080cf3;
    public static final int opos_mobad_drawable_reward_title_bg=0x7f080cf4;
    public static final int opos_mobad_drawable_reward_video_click_bn_normal_img=0x7f080cf5;
    public static final int opos_mobad_drawable_reward_video_click_bn_pressed_img=0x7f080cf6;
    public static final int opos_mobad_drawable_shape_gradient=0x7f080cf7;
    public static final int opos_mobad_drawable_shape_gradient_top=0x7f080cf8;
    public static final int opos_mobad_drawable_sound_off=0x7f080cf9;
    public static final int opos_mobad_drawable_sound_on=0x7f080cfa;
    public static final int opos_mobad_drawable_splash_click=0x7f080cfb;
    public static final int opos_mobad_drawable_txt_tips_bg=0x7f080cfc;
    public static final int opos_mobad_drawable_video_btn_background=0x7f080cfd;
    public static final int opos_mobad_drawable_view_pager_selector=0x7f080cfe;
    public static final int opos_mobad_feedback_close=0x7f080cff;
    public static final int opos_mobad_feedback_down=0x7f080d00;
    public static final int opos_mobad_feedback_down_arrow=0x7f080d01;
    public static final int opos_mobad_feedback_down_vector=0x7f080d02;
    public static final int opos_mobad_four_arrows=0x7f080d03;
    public static final int opos_mobad_full_btn_splash=0x7f080d04;
    public static final int opos_mobad_full_button_shading=0x7f080d05;
    public static final int opos_mobad_half_background=0x7f080d06;
    public static final int opos_mobad_icon_button_finger=0x7f080d07;
    public static final int opos_mobad_icon_hand=0x7f080d08;
    public static final int opos_mobad_icon_hand_nt=0x7f080d09;
    public static final int opos_mobad_icon_hand_nt_btn=0x7f080d0a;
    public static final int opos_mobad_phone=0x7f080d0b;
    public static final int opos_mobad_phone_nt=0x7f080d0c;
    public static final int opos_mobad_shadow_a=0x7f080d0d;
    public static final int opos_mobad_shadow_b=0x7f080d0e;
    public static final int opos_mobad_slide_up=0x7f080d0f;
    public static final int opos_mobad_splash_land_two_circles=0x7f080d10;
    public static final int opos_mobad_splash_right_side_arrow=0x7f080d11;
    public static final int opos_mobad_splash_right_side_arrow2=0x7f080d12;
    public static final int opos_mobad_splash_slide_arrow_ring=0x7f080d13;
    public static final int opos_mobad_splash_slide_dot=0x7f080d14;
    public static final int opos_mobad_splash_two_circles=0x7f080d15;
    public static final int opos_mobad_template_phone=0x7f080d16;
    public static final int opos_mobad_tips_bn=0x7f080d17;
    public static final int opos_mobad_triangle_1=0x7f080d18;
    public static final int opos_mobad_triangle_2=0x7f080d19;
    public static final int opos_mobad_triangle_bottom=0x7f080d1a;
    public static final int opos_mobad_triangle_top=0x7f080d1b;
    /**
     * After the opos_ run ends at 0x7f080d1b, the values jump to 0x7f080e2d for rmb, entry 3629.
     * The sample_footer_ pair that follows takes 0xe46 and 0xe47.
     */
    public static final int rmb=0x7f080e2d;
    public static final int sample_footer_loading=0x7f080e46;
    public static final int sample_footer_loading_progress=0x7f080e47;
    /**
     * This value, 0x7f081101, pushes the entry index past 0x1000 to 4353. It still fits in the
     * 16-bit entry field, whose maximum is 0xffff, or 65535, so the type byte remains 0x08.
     */
    public static final int test_level_drawable=0x7f081101;
    public static final int tooltip_frame_dark=0x7f08112a;
    public static final int tooltip_frame_light=0x7f08112b;
    public static final int tp_notification_background=0x7f08112f;
    /**
     * The tt_ fields take eight consecutive values from 0x7f081145 to 0x7f08114c. Both tt_adl_ and
     * tt_baidu_ begin with tt_ followed by a different letter, and 'a' before 'b' places the
     * tt_adl_ entries first.
     */
    public static final int tt_adl_action_bg=0x7f081145;
    public static final int tt_adl_action_new_bg=0x7f081146;
    public static final int tt_adl_download_progress_bar_horizontal=0x7f081147;
    public static final int tt_adl_download_progress_bar_horizontal_new=0x7f081148;
    public static final int tt_adl_install_action_bg=0x7f081149;
    public static final int tt_baidu_logo=0x7f08114a;
    public static final int tt_gdt_logo=0x7f08114b;
    public static final int tt_ks_logo=0x7f08114c;
    /**
     * This is the largest value in the class, 0x7f0812e0, which is 2130706432 + 524288 + 4832 =
     * 2131235552 in decimal. It lies below Integer.MAX_VALUE, 2147483647, so every ID here
     * compares correctly as a signed int.
     */
    public static final int yf_circle_bg=0x7f0812e0;

    /**
     * Declaring this private constructor stops the compiler from adding the implicit public
     * no-argument one. With no other constructor declared, no code outside this class can create
     * an instance.
     */
    private R$drawable() {}
}
