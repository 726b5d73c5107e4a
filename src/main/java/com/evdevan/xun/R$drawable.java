package com.evdevan.xun;

/**
 * Drawable resource IDs, one public static final int per drawable. Each value packs three fields:
 * the top byte is the package (0x7f), the next byte is the resource type (0x08 for every entry
 * here), and the low 16 bits are the entry index. Because these are compile-time constants, Java
 * copies the number into every class that reads it. A changed value only reaches code compiled
 * against the new one, so mixing old and new classes can load the wrong image without any error.
 * No value here is 0, which Android reserves to mean no resource. With a top byte of 0x7f every
 * value is also positive, so sorting or comparing them as signed ints keeps table order.
 */
public final class R$drawable {

    /**
     * Worked example: 0x7f0800f2 splits into package 0x7f, type 0x08 and entry 0x00f2, which is
     * 242. From here on each value is exactly one more than the line before, and the names run in
     * ascending alphabetical order. No two constants share a value, so an ID maps back to exactly
     * one name in this class.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f0800f2;
    public static final int abc_action_bar_item_background_material = 0x7f0800f3;
    public static final int abc_btn_borderless_material = 0x7f0800f4;
    public static final int abc_btn_check_material = 0x7f0800f5;
    public static final int abc_btn_check_material_anim = 0x7f0800f6;
    /**
     * The suffixes 000 and 015 are zero padded, so alphabetical order matches numeric order. An
     * unpadded 15 would still sort after 000, but a 100 would sort before 15.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f0800f7;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f0800f8;
    public static final int abc_btn_colored_material = 0x7f0800f9;
    public static final int abc_btn_default_mtrl_shape = 0x7f0800fa;
    public static final int abc_btn_radio_material = 0x7f0800fb;
    public static final int abc_btn_radio_material_anim = 0x7f0800fc;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f0800fd;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f0800fe;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f0800ff;
    /**
     * The entry index carries past one byte here: 0x00ff (255) on the line above becomes 0x0100
     * (256), while the type byte stays 0x08. Code that pulls the entry out of an ID must take the
     * full low 16 bits, not just the lowest byte.
     */
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080100;
    public static final int abc_cab_background_internal_bg = 0x7f080101;
    public static final int abc_cab_background_top_material = 0x7f080102;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080103;
    public static final int abc_control_background_material = 0x7f080104;
    public static final int abc_dialog_material_background = 0x7f080105;
    public static final int abc_edit_text_material = 0x7f080106;
    public static final int abc_ic_ab_back_material = 0x7f080107;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080108;
    public static final int abc_ic_clear_material = 0x7f080109;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08010a;
    public static final int abc_ic_go_search_api_material = 0x7f08010b;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08010c;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08010d;
    public static final int abc_ic_menu_overflow_material = 0x7f08010e;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08010f;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080110;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080111;
    public static final int abc_ic_search_api_material = 0x7f080112;
    public static final int abc_ic_voice_search_api_material = 0x7f080113;
    public static final int abc_item_background_holo_dark = 0x7f080114;
    public static final int abc_item_background_holo_light = 0x7f080115;
    public static final int abc_list_divider_material = 0x7f080116;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080117;
    public static final int abc_list_focused_holo = 0x7f080118;
    public static final int abc_list_longpressed_holo = 0x7f080119;
    public static final int abc_list_pressed_holo_dark = 0x7f08011a;
    public static final int abc_list_pressed_holo_light = 0x7f08011b;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f08011c;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f08011d;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f08011e;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08011f;
    public static final int abc_list_selector_holo_dark = 0x7f080120;
    public static final int abc_list_selector_holo_light = 0x7f080121;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080122;
    public static final int abc_popup_background_mtrl_mult = 0x7f080123;
    public static final int abc_ratingbar_indicator_material = 0x7f080124;
    public static final int abc_ratingbar_material = 0x7f080125;
    public static final int abc_ratingbar_small_material = 0x7f080126;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080127;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080128;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080129;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08012a;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f08012b;
    public static final int abc_seekbar_thumb_material = 0x7f08012c;
    public static final int abc_seekbar_tick_mark_material = 0x7f08012d;
    public static final int abc_seekbar_track_material = 0x7f08012e;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08012f;
    public static final int abc_spinner_textfield_background_material = 0x7f080130;
    public static final int abc_star_black_48dp = 0x7f080131;
    public static final int abc_star_half_black_48dp = 0x7f080132;
    public static final int abc_switch_thumb_material = 0x7f080133;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080134;
    public static final int abc_tab_indicator_material = 0x7f080135;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080136;
    public static final int abc_text_cursor_material = 0x7f080137;
    public static final int abc_text_select_handle_left_mtrl = 0x7f080138;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f080139;
    public static final int abc_text_select_handle_right_mtrl = 0x7f08013a;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f08013b;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f08013c;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08013d;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08013e;
    public static final int abc_textfield_search_material = 0x7f08013f;
    public static final int abc_vector_test = 0x7f080140;
    public static final int about_watch_default_img = 0x7f080141;
    public static final int account_delete_success = 0x7f080142;
    public static final int action_bottom_bg = 0x7f080143;
    public static final int ad_logo_bg = 0x7f080144;
    public static final int ad_logo_transparent_bg = 0x7f080145;
    public static final int add = 0x7f080146;
    public static final int add2 = 0x7f080147;
    public static final int add_area = 0x7f080148;
    public static final int add_call_member = 0x7f080149;
    public static final int add_click = 0x7f08014a;
    public static final int add_default = 0x7f08014b;
    public static final int add_disable = 0x7f08014c;
    public static final int add_door = 0x7f08014d;
    public static final int add_friend_phonenum = 0x7f08014e;
    public static final int add_friend_qrcode = 0x7f08014f;
    public static final int add_friend_text = 0x7f080150;
    public static final int add_friend_text_sel = 0x7f080151;
    public static final int add_friend_text_selector = 0x7f080152;
    public static final int add_group_member = 0x7f080153;
    public static final int add_member = 0x7f080154;
    public static final int add_member_arr_gray_icon = 0x7f080155;
    /**
     * add_to_0 and add_to_1 are separate drawables with distinct IDs, 0x7f080156 and 0x7f080157.
     * Code choosing between them should name each one rather than compute one from the other.
     */
    public static final int add_to_0 = 0x7f080156;
    public static final int add_to_1 = 0x7f080157;
    public static final int add_trans = 0x7f080158;
    public static final int add_transparent_0 = 0x7f080159;
    public static final int add_transparent_1 = 0x7f08015a;
    public static final int add_watch_friend = 0x7f08015b;
    public static final int add_watch_hint = 0x7f08015c;
    public static final int add_whitelist = 0x7f08015d;
    public static final int administrators_0 = 0x7f08015e;
    /**
     * The hex-like digits inside this name are only part of the identifier. The constant's value
     * is its own resource ID, 0x7f08015f, and has no numeric link to those digits.
     */
    public static final int adx_corners_13_color_7f000000 = 0x7f08015f;
    public static final int adx_corners_15_color_white = 0x7f080160;
    public static final int after_sale = 0x7f080161;
    public static final int agree_authority = 0x7f080162;
    public static final int agree_background = 0x7f080163;
    public static final int agreed_authority = 0x7f080164;
    public static final int agreement_and_privacy_background = 0x7f080165;
    public static final int ai_game_back = 0x7f080166;
    public static final int ai_game_settlement_element1 = 0x7f080167;
    public static final int ai_game_settlement_land_bg = 0x7f080168;
    public static final int ai_game_settlement_por_bg = 0x7f080169;
    public static final int ai_service = 0x7f08016a;
    public static final int ai_voice_skill = 0x7f08016b;
    public static final int album_add = 0x7f08016c;
    public static final int album_arrow = 0x7f08016d;
    public static final int album_close = 0x7f08016e;
    public static final int album_default = 0x7f08016f;
    public static final int album_list_frame = 0x7f080170;
    public static final int album_list_time = 0x7f080171;
    public static final int album_list_time_779 = 0x7f080172;
    public static final int album_nopermission = 0x7f080173;
    public static final int album_normal = 0x7f080174;
    public static final int album_pressed = 0x7f080175;
    public static final int album_scroll_icon = 0x7f080176;
    public static final int album_scroll_thumb = 0x7f080177;
    public static final int album_select = 0x7f080178;
    public static final int album_take_photo = 0x7f080179;
    public static final int album_unselect = 0x7f08017a;
    public static final int albumdial = 0x7f08017b;
    public static final int alipay_login = 0x7f08017c;
    public static final int alipay_login_normal = 0x7f08017d;
    public static final int alipay_login_select = 0x7f08017e;
    public static final int all_day_guard_loc_icon = 0x7f08017f;
    public static final int all_day_guard_seekbar_thumb = 0x7f080180;
    public static final int allday_add_icon = 0x7f080181;
    public static final int am_arrrive_icon = 0x7f080182;
    public static final int angle_0 = 0x7f080183;
    public static final int angle_1 = 0x7f080184;
    public static final int anim_nfc_loading = 0x7f080185;
    /**
     * animation_1 through animation_4 hold consecutive values, 0x7f080186 to 0x7f080189, only
     * because no other name sorts between them. Stepping from animation_1 by adding 1, 2 or 3
     * works for this table but breaks as soon as a name such as animation_10 lands in that range.
     * Looking each one up by name does not depend on the order.
     */
    public static final int animation_1 = 0x7f080186;
    public static final int animation_2 = 0x7f080187;
    public static final int animation_3 = 0x7f080188;
    public static final int animation_4 = 0x7f080189;
    public static final int animation_btn_req_location = 0x7f08018a;
    public static final int animation_call_back_ing = 0x7f08018b;
    public static final int animation_chat_left = 0x7f08018c;
    public static final int animation_chat_right = 0x7f08018d;
    public static final int animation_chat_sending = 0x7f08018e;
    public static final int animation_force_record = 0x7f08018f;
    public static final int animation_listen_monitor_ing = 0x7f080190;
    public static final int animation_press = 0x7f080191;
    /**
     * These press variants differ only by the digits in their names. Each has its own ID, so code
     * that picks one by a numeric code must map that code to the matching constant explicitly.
     */
    public static final int animation_square_left_306_press = 0x7f080192;
    public static final int animation_square_left_705_press = 0x7f080193;
    public static final int animation_square_left_730_press = 0x7f080194;
    public static final int animation_square_left_press = 0x7f080195;
    public static final int animation_square_left_press_nomic = 0x7f080196;
    public static final int animation_square_press = 0x7f080197;
    public static final int animation_square_right_607_press = 0x7f080198;
    public static final int animation_square_right_960_press = 0x7f080199;
    public static final int animation_square_right_press = 0x7f08019a;
    public static final int animation_square_right_press_nocamera = 0x7f08019b;
    public static final int animation_square_right_top_press = 0x7f08019c;
    public static final int animation_square_top_206_press = 0x7f08019d;
    public static final int animation_wifi_loading = 0x7f08019e;
    public static final int aoi_first_into_show = 0x7f08019f;
    public static final int aoi_first_point = 0x7f0801a0;
    public static final int app_about_logo = 0x7f0801a1;
    public static final int app_detail_0 = 0x7f0801a2;
    public static final int app_detail_1 = 0x7f0801a3;
    public static final int app_detail_2 = 0x7f0801a4;
    public static final int app_free_box = 0x7f0801a5;
    public static final int app_icon_chat = 0x7f0801a6;
    public static final int app_icon_free = 0x7f0801a7;
    public static final int app_icon_game = 0x7f0801a8;
    public static final int app_icon_music = 0x7f0801a9;
    public static final int app_icon_study = 0x7f0801aa;
    public static final int app_icon_system = 0x7f0801ab;
    public static final int app_install_icon = 0x7f0801ac;
    public static final int app_limit = 0x7f0801ad;
    public static final int app_manage_delete = 0x7f0801ae;
    public static final int app_pay = 0x7f0801af;
    public static final int app_score_background = 0x7f0801b0;
    public static final int app_score_battery = 0x7f0801b1;
    public static final int app_score_chat = 0x7f0801b2;
    public static final int app_score_close = 0x7f0801b3;
    public static final int app_score_location = 0x7f0801b4;
    public static final int app_score_others = 0x7f0801b5;
    public static final int app_setting_switch_off = 0x7f0801b6;
    public static final int app_setting_switch_on = 0x7f0801b7;
    public static final int app_version_update = 0x7f0801b8;
    public static final int app_whitelist = 0x7f0801b9;
    public static final int app_whitelist_title = 0x7f0801ba;
    public static final int area_error_default = 0x7f0801bb;
    public static final int area_guard_home = 0x7f0801bc;
    public static final int area_guard_location_state = 0x7f0801bd;
    public static final int area_guard_other = 0x7f0801be;
    public static final int area_guard_school = 0x7f0801bf;
    /**
     * The name is spelled exactly as declared. Any code or XML that refers to this drawable has to
     * use the same spelling or the reference will not resolve.
     */
    public static final int area_map_draw_danager = 0x7f0801c0;
    public static final int area_map_draw_normal = 0x7f0801c1;
    public static final int area_phone_icon = 0x7f0801c2;
    public static final int area_phone_icon_2 = 0x7f0801c3;
    public static final int area_watch_icon = 0x7f0801c4;
    public static final int area_watch_icon_2 = 0x7f0801c5;
    public static final int arrow_bottom = 0x7f0801c6;
    public static final int arrow_down = 0x7f0801c7;
    public static final int arrow_grey = 0x7f0801c8;
    public static final int arrow_left = 0x7f0801c9;
    public static final int arrow_orange = 0x7f0801ca;
    public static final int arrow_right = 0x7f0801cb;
    public static final int arrow_top = 0x7f0801cc;
    public static final int asterisk = 0x7f0801cd;
    public static final int auth_color_underline = 0x7f0801ce;
    public static final int auth_manager_type = 0x7f0801cf;
    public static final int auth_next_to = 0x7f0801d0;
    public static final int auth_nodata = 0x7f0801d1;
    public static final int avatar_bottom_2 = 0x7f0801d2;
    public static final int avd_hide_password = 0x7f0801d3;
    public static final int avd_show_password = 0x7f0801d4;
    public static final int back = 0x7f0801d5;
    public static final int back_b_0 = 0x7f0801d6;
    public static final int back_b_1 = 0x7f0801d7;
    public static final int back_b_white = 0x7f0801d8;
    public static final int back_icon = 0x7f0801d9;
    public static final int baimingdan_icon_lanjie = 0x7f0801da;
    public static final int banner_index_select = 0x7f0801db;
    public static final int banner_index_unselect = 0x7f0801dc;
    public static final int bar = 0x7f0801dd;
    public static final int basketball = 0x7f0801de;
    public static final int battery_1 = 0x7f0801df;
    public static final int battery_2 = 0x7f0801e0;
    public static final int battery_blue = 0x7f0801e1;
    public static final int battery_blue_bg = 0x7f0801e2;
    public static final int battery_blue_bg2 = 0x7f0801e3;
    public static final int battery_charge_on = 0x7f0801e4;
    public static final int battery_grey = 0x7f0801e5;
    public static final int battery_grey_bg = 0x7f0801e6;
    public static final int battery_icon_hardware = 0x7f0801e7;
    public static final int battery_icon_holder = 0x7f0801e8;
    public static final int battery_icon_warn = 0x7f0801e9;
    public static final int battery_icon_weekly = 0x7f0801ea;
    public static final int battery_no_data = 0x7f0801eb;
    public static final int battery_red = 0x7f0801ec;
    public static final int battery_red_bg = 0x7f0801ed;
    public static final int battery_sel_bg = 0x7f0801ee;
    public static final int battery_singnal_bg = 0x7f0801ef;
    public static final int battery_unsel_bg = 0x7f0801f0;
    public static final int bd_bg_app_icon = 0x7f0801f1;
    public static final int bd_bg_black_round_rectangle = 0x7f0801f2;
    public static final int bd_bg_blur_white = 0x7f0801f3;
    public static final int bd_bg_hot_recommendation = 0x7f0801f4;
    public static final int bd_bg_magnetic_sticker_middle = 0x7f0801f5;
    public static final int bd_bg_magnetic_sticker_right = 0x7f0801f6;
    public static final int bd_bg_red_circle = 0x7f0801f7;
    public static final int bd_bg_red_rect = 0x7f0801f8;
    public static final int bd_bg_red_ribbon_circle = 0x7f0801f9;
    public static final int bd_bg_red_ribbon_rect = 0x7f0801fa;
    public static final int bd_bg_round_corner_blue = 0x7f0801fb;
    public static final int bd_bg_splash_noti_bg = 0x7f0801fc;
    public static final int bd_bg_square_round_corner_blue = 0x7f0801fd;
    public static final int bd_ic_arrow_up = 0x7f0801fe;
    public static final int bd_ic_black_arrow_left = 0x7f0801ff;
    public static final int bd_ic_black_cross = 0x7f080200;
    public static final int bd_ic_black_three_points = 0x7f080201;
    public static final int bd_ic_blue_no_ad = 0x7f080202;
    public static final int bd_ic_fallback = 0x7f080203;
    public static final int bd_ic_fallback_gray = 0x7f080204;
    public static final int bd_ic_gift_box = 0x7f080205;
    public static final int bd_ic_gift_ribbon = 0x7f080206;
    public static final int bd_ic_gold_star = 0x7f080207;
    public static final int bd_ic_gray_ad = 0x7f080208;
    public static final int bd_ic_gray_ad_logo = 0x7f080209;
    public static final int bd_ic_gray_bqt_logo = 0x7f08020a;
    public static final int bd_ic_gray_complaints = 0x7f08020b;
    public static final int bd_ic_gray_cross = 0x7f08020c;
    public static final int bd_ic_gray_cross_black_round = 0x7f08020d;
    public static final int bd_ic_gray_cross_white_oval = 0x7f08020e;
    public static final int bd_ic_gray_left_quot = 0x7f08020f;
    public static final int bd_ic_gray_logo = 0x7f080210;
    public static final int bd_ic_gray_low_quality = 0x7f080211;
    public static final int bd_ic_gray_repeat = 0x7f080212;
    public static final int bd_ic_gray_right_quot = 0x7f080213;
    public static final int bd_ic_gray_star = 0x7f080214;
    public static final int bd_ic_gray_unlike = 0x7f080215;
    public static final int bd_ic_guide_circle = 0x7f080216;
    public static final int bd_ic_guide_finger = 0x7f080217;
    public static final int bd_ic_half_gold_star = 0x7f080218;
    public static final int bd_ic_light_gray_cross = 0x7f080219;
    public static final int bd_ic_live = 0x7f08021a;
    public static final int bd_ic_orange_cross = 0x7f08021b;
    public static final int bd_ic_slide_arrow_duplicate = 0x7f08021c;
    public static final int bd_ic_slide_arrow_point = 0x7f08021d;
    public static final int bd_ic_splash_guide_arrow = 0x7f08021e;
    public static final int bd_ic_splash_guide_default_icon = 0x7f08021f;
    public static final int bd_ic_stars = 0x7f080220;
    public static final int bd_ic_twist_phone = 0x7f080221;
    public static final int bd_ic_video_play = 0x7f080222;
    public static final int bd_ic_white_ad_gray_bg = 0x7f080223;
    public static final int bd_ic_white_ad_logo = 0x7f080224;
    public static final int bd_ic_white_ad_logo_gray_bg = 0x7f080225;
    public static final int bd_ic_white_answer_error = 0x7f080226;
    public static final int bd_ic_white_answer_right = 0x7f080227;
    public static final int bd_ic_white_apo = 0x7f080228;
    public static final int bd_ic_white_arrow_left = 0x7f080229;
    public static final int bd_ic_white_arrow_right = 0x7f08022a;
    public static final int bd_ic_white_bqt_gray_bg = 0x7f08022b;
    public static final int bd_ic_white_bqt_logo = 0x7f08022c;
    public static final int bd_ic_white_bqt_logo_gray_bg = 0x7f08022d;
    public static final int bd_ic_white_comments = 0x7f08022e;
    public static final int bd_ic_white_cross = 0x7f08022f;
    public static final int bd_ic_white_cross_circle_shadow = 0x7f080230;
    public static final int bd_ic_white_cross_dark_round = 0x7f080231;
    public static final int bd_ic_white_cross_in_circle = 0x7f080232;
    public static final int bd_ic_white_dl = 0x7f080233;
    public static final int bd_ic_white_finger_shadow = 0x7f080234;
    public static final int bd_ic_white_fullscreen_shrink = 0x7f080235;
    public static final int bd_ic_white_fullscreen_stretch = 0x7f080236;
    public static final int bd_ic_white_link = 0x7f080237;
    public static final int bd_ic_white_logo = 0x7f080238;
    public static final int bd_ic_white_logo_gray_bg = 0x7f080239;
    public static final int bd_ic_white_pause = 0x7f08023a;
    public static final int bd_ic_white_pause_gray_round = 0x7f08023b;
    public static final int bd_ic_white_play = 0x7f08023c;
    public static final int bd_ic_white_replay = 0x7f08023d;
    public static final int bd_ic_white_replay_gray_round = 0x7f08023e;
    public static final int bd_ic_white_shake_gesture = 0x7f08023f;
    /**
     * The speed suffixes are padded to three digits (075, 100 ... 200), which keeps them in rising
     * order both by name and by value, from 0x7f080240 to 0x7f080245. Without the padding, 75
     * would sort after 200 and would no longer be the lowest of the six values.
     */
    public static final int bd_ic_white_speed075 = 0x7f080240;
    public static final int bd_ic_white_speed100 = 0x7f080241;
    public static final int bd_ic_white_speed125 = 0x7f080242;
    public static final int bd_ic_white_speed150 = 0x7f080243;
    public static final int bd_ic_white_speed175 = 0x7f080244;
    public static final int bd_ic_white_speed200 = 0x7f080245;
    public static final int bd_ic_white_three_points = 0x7f080246;
    public static final int bd_ic_white_voice = 0x7f080247;
    public static final int bd_ic_white_voice_mute = 0x7f080248;
    public static final int bd_ic_yellow_dl_black_bg = 0x7f080249;
    public static final int bd_ic_yellow_lp_black_bg = 0x7f08024a;
    public static final int bd_mob_ad_bookmark_line = 0x7f08024b;
    public static final int bd_mob_tpl_discount_bg = 0x7f08024c;
    public static final int bd_oauth_sdk_btn_back = 0x7f08024d;
    public static final int bd_oauth_sdk_btn_blue = 0x7f08024e;
    public static final int bd_oauth_sdk_icon_connection_failed = 0x7f08024f;
    public static final int bd_oauth_sdk_icon_network_unavailable = 0x7f080250;
    public static final int bd_progress_bar_horizontal_blue = 0x7f080251;
    public static final int bd_rsp_big_red_heart = 0x7f080252;
    public static final int bd_rsp_small_red_heart = 0x7f080253;
    public static final int behavior_attar_create_big_disable = 0x7f080254;
    public static final int behavior_attar_create_big_enable = 0x7f080255;
    public static final int behavior_attar_create_disable = 0x7f080256;
    public static final int behavior_attar_create_enable = 0x7f080257;
    public static final int behavior_attar_create_small_enable = 0x7f080258;
    public static final int behavior_attar_endurance_big_disable = 0x7f080259;
    public static final int behavior_attar_endurance_big_enable = 0x7f08025a;
    public static final int behavior_attar_endurance_disable = 0x7f08025b;
    public static final int behavior_attar_endurance_enable = 0x7f08025c;
    public static final int behavior_attar_endurance_small_enable = 0x7f08025d;
    public static final int behavior_attar_power_big_disable = 0x7f08025e;
    public static final int behavior_attar_power_big_enable = 0x7f08025f;
    public static final int behavior_attar_power_disable = 0x7f080260;
    public static final int behavior_attar_power_enable = 0x7f080261;
    public static final int behavior_attar_power_small_enable = 0x7f080262;
    public static final int behavior_attar_vitality_big_disable = 0x7f080263;
    public static final int behavior_attar_vitality_big_enable = 0x7f080264;
    public static final int behavior_attar_vitality_disable = 0x7f080265;
    public static final int behavior_attar_vitality_enable = 0x7f080266;
    public static final int behavior_attar_vitality_small_enable = 0x7f080267;
    public static final int behavior_attar_wisdom_big_disable = 0x7f080268;
    public static final int behavior_attar_wisdom_big_enable = 0x7f080269;
    public static final int behavior_attar_wisdom_disable = 0x7f08026a;
    public static final int behavior_attar_wisdom_enable = 0x7f08026b;
    public static final int behavior_attar_wisdom_small_enable = 0x7f08026c;
    /**
     * The behavior_attar_ entries above come in groups of five per attribute (big_disable,
     * big_enable, disable, enable, small_enable), and each group takes five consecutive values.
     * Only the create group from 0x7f080254 to 0x7f080258 and the endurance group starting at
     * 0x7f080259 are shown as examples. Offsets inside a group follow name order, not the state
     * they appear to describe.
     */
    public static final int behavior_behavior_big = 0x7f08026d;
    public static final int behavior_behavior_small = 0x7f08026e;
    public static final int behavior_click = 0x7f08026f;
    public static final int behavior_cloud_task_disable = 0x7f080270;
    public static final int behavior_cloud_task_enable = 0x7f080271;
    public static final int behavior_create_seekbar_style = 0x7f080272;
    public static final int behavior_group_num = 0x7f080273;
    public static final int behavior_hall_add = 0x7f080274;
    public static final int behavior_hall_screen = 0x7f080275;
    public static final int behavior_hot_big = 0x7f080276;
    public static final int behavior_hot_small = 0x7f080277;
    public static final int behavior_join_task_0 = 0x7f080278;
    public static final int behavior_join_task_1 = 0x7f080279;
    public static final int behavior_last_week_like_bg = 0x7f08027a;
    public static final int behavior_last_week_love_bg = 0x7f08027b;
    public static final int behavior_manager_icon = 0x7f08027c;
}
