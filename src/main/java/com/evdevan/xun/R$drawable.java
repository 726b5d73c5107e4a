/*
 * Maps drawable names to fixed int resource identifiers, one public static final field per
 * drawable, with no methods and no state that changes at run time. Each value follows the Android
 * resource id layout 0xPPTTEEEE: package byte 0x7f, type byte 0x08 and a 16-bit entry index, so
 * abc_ab_share_pack_mtrl_alpha at 0x7f0800f2 is entry 0x00f2, which is 242. Every field is a
 * compile-time constant, so the compiler copies its number into any class that reads it, and a
 * changed value reaches callers only after they are rebuilt. Nothing here loads, checks or
 * resolves a drawable; a lookup is just a field read that yields a number.
 */
package com.evdevan.xun;

/**
 * The class is final, so no subclass can add or hide entries. It declares no constructor, so Java
 * supplies a public no-argument one, but no instance is ever needed because every member is
 * static. The dollar sign is an ordinary identifier character in Java, so
 * com.evdevan.xun.R$drawable is the full name a source file writes to reach these fields, either
 * through an import or in qualified form such as R$drawable.add.
 */
public final class R$drawable {

    /**
     * First field in the class. Its value 0x7f0800f2 is 2131230962 in decimal: 0x7f080000 is
     * 2131230720, and 0xf2 adds 242. The top byte 0x7f leaves the sign bit clear, so every id in
     * this class is a positive int and orders the same whether compared as signed or unsigned. The
     * platform uses zero as its null resource id, and no field here is zero, so 0 can stand for
     * "no drawable" without clashing with any entry.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f0800f2;
    /**
     * The value is the previous field's plus one: 0x7f0800f2 + 1 = 0x7f0800f3. Nothing in the
     * class enforces that spacing. Code that derives one id from another by adding an offset
     * depends on this exact numbering, and would silently pick the wrong drawable if entries were
     * inserted or removed between the two fields.
     */
    public static final int abc_action_bar_item_background_material = 0x7f0800f3;
    public static final int abc_btn_borderless_material = 0x7f0800f4;
    public static final int abc_btn_check_material = 0x7f0800f5;
    public static final int abc_btn_check_material_anim = 0x7f0800f6;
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
     * The entry index rolls over from 0x00ff (255) on the previous field to 0x0100 (256) here.
     * That is plain carrying in the low 16 bits and leaves the type byte 0x08 untouched. The entry
     * could spill into the type byte only after 0xffff (65535), and the highest entry in this
     * class is 0x0a9c (2716).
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
    /**
     * Masking isolates the parts of an id. 0x7f080131 & 0xffff = 0x0131, which is the entry 305,
     * and (0x7f080131 >>> 16) & 0xff = 0x08 is the type byte. Because the value is positive, >>
     * and >>> give the same result for it, and a shift by 24 yields 0x7f (127) for the package
     * byte.
     */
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
    /**
     * A static final int initialised with a literal is a constant variable in Java's sense. It can
     * therefore serve as a case label in a switch over an int id, which a plain int field could
     * not. If two fields used as labels in one switch ever held the same number, the compiler
     * would reject the duplicate label, so such a clash would show up at build time rather than at
     * run time.
     */
    public static final int add = 0x7f080146;
    /**
     * add2 (0x7f080147) falls between add (0x7f080146) and add_area (0x7f080148), matching a
     * character-by-character comparison of the names. After the shared prefix "add", the shorter
     * name comes first, and '2' (code 0x32) sorts before '_' (code 0x5f). The same comparison
     * explains where several digit-suffixed names are placed further down.
     */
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
     * add_to_0 and add_to_1 are adjacent, so add_to_0 + 1 happens to equal add_to_1 (0x7f080157).
     * Choosing between the two by arithmetic holds only while they stay adjacent. Choosing by
     * field name, for example state == 0 ? add_to_0 : add_to_1, gives the right id whatever the
     * numbering.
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
     * The digits inside this field name are part of the identifier only; the value 0x7f08015f
     * takes nothing from them. The same trailing text appears in corners_15_color_7f000000 and
     * jd_corners_15_color_7f000000, which have their own distinct ids 0x7f080576 and 0x7f0809ba,
     * so an == test on ids tells the three apart.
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
    /**
     * Keying a HashMap by these ids boxes them to Integer. Two boxed copies of 0x7f080184
     * (2131231108) must be compared with equals, not ==. == compares references, and values this
     * large lie outside the -128 to 127 range that Integer.valueOf is required to cache, so two
     * boxes of the same id may be different objects.
     */
    public static final int angle_0 = 0x7f080183;
    public static final int angle_1 = 0x7f080184;
    public static final int anim_nfc_loading = 0x7f080185;
    /**
     * animation_1 to animation_4 take 0x7f080186 to 0x7f080189, so in this table animation_N
     * equals 0x7f080185 + N for N from 1 to 4; for example, N = 3 gives 0x7f080188. N = 0 would
     * land on 0x7f080185, which is anim_nfc_loading, a name unrelated to the series.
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
     * The three numbered left variants sort by their digits as text: 306, then 705, then 730.
     * animation_square_left_press (0x7f080195) follows them because any digit sorts before 'p'.
     * animation_square_press at 0x7f080197 sits between the left and right groups because 'p'
     * precedes 'r', so the ids do not follow screen position.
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
    /**
     * app_detail_0 to app_detail_2 take 0x7f0801a2 to 0x7f0801a4, so here app_detail_n equals
     * 0x7f0801a2 + n for n from 0 to 2. An index of 3 added to that base lands on app_free_box
     * (0x7f0801a5), and -1 lands on app_about_logo (0x7f0801a1), neighbours that are unrelated by
     * name.
     */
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
    /**
     * off comes before on because 'f' precedes 'n'. A boolean picks between them by naming the
     * field, for example enabled ? app_setting_switch_on : app_setting_switch_off, which yields
     * 0x7f0801b7 for true and 0x7f0801b6 for false.
     */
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
    public static final int area_map_draw_danager = 0x7f0801c0;
    public static final int area_map_draw_normal = 0x7f0801c1;
    public static final int area_phone_icon = 0x7f0801c2;
    public static final int area_phone_icon_2 = 0x7f0801c3;
    public static final int area_watch_icon = 0x7f0801c4;
    public static final int area_watch_icon_2 = 0x7f0801c5;
    /**
     * The seven arrow_ fields run from 0x7f0801c6 to 0x7f0801cc in name order (bottom, down, grey,
     * left, orange, right, top). The ids therefore carry no direction-based order, and mapping a
     * direction to an icon needs an explicit switch or table rather than an offset from
     * arrow_bottom.
     */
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
    /**
     * Eighteen battery_ fields follow, from 0x7f0801df to 0x7f0801f0 (0x1f0 - 0x1df = 17 steps,
     * plus the first). Names such as battery_blue_bg and battery_blue_bg2 differ only by a
     * trailing digit and sit one apart, 0x7f0801e2 and 0x7f0801e3.
     */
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
    /**
     * From here the names carry the bd_ prefix through bd_rsp_small_red_heart: 99 fields from
     * 0x7f0801f1 to 0x7f080253 (0x253 - 0x1f1 = 0x62 = 98 steps, plus the first). A prefix is only
     * part of the name; the ids give no way to test membership except by listing the range
     * endpoints, and that test holds only for this exact numbering.
     */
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
    /**
     * The entry index reaches 0x01ff (511) on this field, and the next field, bd_ic_black_cross,
     * starts at 0x0200 (512). This is another carry in the low 16 bits, with the package and type
     * bytes unchanged.
     */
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
     * The speed suffixes are zero-padded to three digits, so sorting the names as text (075, 100,
     * 125, 150, 175, 200) agrees with sorting them as numbers, and the ids 0x7f080240 to
     * 0x7f080245 rise in that order. In this table speedXYZ sits at 0x7f080240 + (XYZ - 75) / 25;
     * for example, 150 gives 0x7f080243 and 200 gives 0x7f080245.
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
    /**
     * Twenty-five behavior_attar_ fields follow, in five groups of five: create, endurance, power,
     * vitality, wisdom. Each group has the suffixes big_disable, big_enable, disable, enable and
     * small_enable. Group k, counting from 0, starts at 0x7f080254 + 5k, so wisdom (k = 4) starts
     * at 0x7f080268. There is no small_disable, so the suffix set is not a full big/normal/small
     * by enable/disable grid.
     */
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
     * big comes before small in this pair (0x7f08026d, 0x7f08026e), and the same holds for
     * behavior_hot_big and behavior_hot_small further on (0x7f080276, 0x7f080277). In both pairs
     * the small id is the big id plus one.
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
    /**
     * behavior_join_task_0 and behavior_join_task_1 sit at 0x7f080278 and 0x7f080279, with
     * behavior_last_week_like_bg immediately after at 0x7f08027a. An index of 2 added to the _0 id
     * would reach that unrelated name rather than fail.
     */
    public static final int behavior_join_task_0 = 0x7f080278;
    public static final int behavior_join_task_1 = 0x7f080279;
    public static final int behavior_last_week_like_bg = 0x7f08027a;
    public static final int behavior_last_week_love_bg = 0x7f08027b;
    /**
     * This field's entry 0x027c is 636. Counting from the class's first entry, 0x00f2 (242), that
     * is 394 steps, one for each field declared after the first one up to this point, so this
     * stretch has no unused entry numbers.
     */
    public static final int behavior_manager_icon = 0x7f08027c;

        /**
         * Printed with Integer.toString, this id appears as 2131231754 (0x7f080000 = 2131230720,
         * plus 0x040a = 1034), while Integer.toHexString gives 7f08040a. A log that shows one form
         * has to be converted before it can be matched against the hex literals in this source.
         */
        public static final int btn_message_mode_voice_sel = 0x7f08040a;
        public static final int btn_message_mode_voice_selector = 0x7f08040b;
        public static final int btn_more_function_selector = 0x7f08040c;
        public static final int btn_msg_takephoto_selector = 0x7f08040d;
        public static final int btn_my_location_selector_1 = 0x7f08040e;
        public static final int btn_my_location_selector_2 = 0x7f08040f;
        public static final int btn_netdisk_authorization = 0x7f080410;
        public static final int btn_netdisk_authorized = 0x7f080411;
        public static final int btn_netdisk_download_selector = 0x7f080412;
        public static final int btn_netdisk_unbind_selector = 0x7f080413;
        public static final int btn_next_selector = 0x7f080414;
        public static final int btn_nfc_default_card_sel = 0x7f080415;
        /**
         * btn_no_select_all_0 and _1 (0x7f080416, 0x7f080417) are followed by
         * btn_no_select_all_selector at 0x7f080418, two above _0. The same shape recurs in
         * btn_select_all_0, _1 and _selector, but btn_select_all_icon (0x7f080435) sits between
         * them there, so that selector is 0x7f080436, three above its _0. The offset from a state
         * image to its selector therefore differs between the two groups.
         */
        public static final int btn_no_select_all_0 = 0x7f080416;
        public static final int btn_no_select_all_1 = 0x7f080417;
        public static final int btn_no_select_all_selector = 0x7f080418;
        public static final int btn_normal_disable = 0x7f080419;
        public static final int btn_normal_gray_selector = 0x7f08041a;
        public static final int btn_normal_orange_selector = 0x7f08041b;
        public static final int btn_opinion_selector = 0x7f08041c;
        public static final int btn_orange_long_select = 0x7f08041d;
        public static final int btn_orange_stroke_selector = 0x7f08041e;
        public static final int btn_pause_selector = 0x7f08041f;
        public static final int btn_pay_normal = 0x7f080420;
        public static final int btn_pay_npoint = 0x7f080421;
        public static final int btn_pick_contact_selector = 0x7f080422;
        public static final int btn_play_selector = 0x7f080423;
        public static final int btn_primary = 0x7f080424;
        public static final int btn_primary_bg = 0x7f080425;
        public static final int btn_primary_bg_click_dark = 0x7f080426;
        public static final int btn_primary_bg_unclick = 0x7f080427;
        public static final int btn_pwd_unvisiable_selector = 0x7f080428;
        /**
         * btn_radio_off_mtrl (0x7f080429) and btn_radio_on_mtrl (0x7f08042b) are two apart because
         * btn_radio_off_to_on_mtrl_animation takes the id between them. The reverse animation
         * follows at 0x7f08042c, so the two transition ids do not sit symmetrically around the two
         * static states.
         */
        public static final int btn_radio_off_mtrl = 0x7f080429;
        public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08042a;
        public static final int btn_radio_on_mtrl = 0x7f08042b;
        public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08042c;
        public static final int btn_recording_selector = 0x7f08042d;
        public static final int btn_search_city_selector = 0x7f08042e;
        public static final int btn_security_next_selector = 0x7f08042f;
        public static final int btn_security_zone_setting = 0x7f080430;
        public static final int btn_security_zone_setting_old = 0x7f080431;
        public static final int btn_select_alipay_back = 0x7f080432;
        public static final int btn_select_all_0 = 0x7f080433;
        public static final int btn_select_all_1 = 0x7f080434;
        public static final int btn_select_all_icon = 0x7f080435;
        public static final int btn_select_all_selector = 0x7f080436;
        public static final int btn_select_flag_0 = 0x7f080437;
        public static final int btn_select_flag_1 = 0x7f080438;
        public static final int btn_select_guide = 0x7f080439;
        public static final int btn_select_mult_selector = 0x7f08043a;
        public static final int btn_select_oval_orange = 0x7f08043b;
        public static final int btn_selected = 0x7f08043c;
        public static final int btn_sendcode = 0x7f08043d;
        public static final int btn_sendcode_res = 0x7f08043e;
        public static final int btn_sendcode_selector = 0x7f08043f;
        public static final int btn_setting_store_selector = 0x7f080440;
        public static final int btn_share_selector = 0x7f080441;
        public static final int btn_short_nor = 0x7f080442;
        public static final int btn_short_pressed = 0x7f080443;
        public static final int btn_short_selector = 0x7f080444;
        public static final int btn_small_download_selector = 0x7f080445;
        public static final int btn_small_enable = 0x7f080446;
        public static final int btn_small_mapupdate_selector = 0x7f080447;
        public static final int btn_small_normal = 0x7f080448;
        public static final int btn_small_orange = 0x7f080449;
        public static final int btn_small_press = 0x7f08044a;
        public static final int btn_small_selector = 0x7f08044b;
        public static final int btn_small_stop_selector = 0x7f08044c;
        public static final int btn_small_white = 0x7f08044d;
        public static final int btn_sort_selector = 0x7f08044e;
        public static final int btn_sos_landmark_selector = 0x7f08044f;
        public static final int btn_sos_left_selector = 0x7f080450;
        public static final int btn_sos_right_selector = 0x7f080451;
        public static final int btn_spam_sms_selector = 0x7f080452;
        public static final int btn_steps_finish_selector = 0x7f080453;
        public static final int btn_steps_setting_selector = 0x7f080454;
        public static final int btn_steps_share = 0x7f080455;
        public static final int btn_steps_update = 0x7f080456;
        public static final int btn_store_selector = 0x7f080457;
        public static final int btn_submit_normal = 0x7f080458;
        public static final int btn_submit_pressed = 0x7f080459;
        public static final int btn_submit_selector = 0x7f08045a;
        public static final int btn_switch_local_camera_selecter = 0x7f08045b;
        public static final int btn_switch_watch_camera_selecter = 0x7f08045c;
        /**
         * btn_sync, btn_sync_press, btn_synced and btn_syncing hold 0x7f08045d to 0x7f080460. The
         * underscore form sorts ahead of the longer names because '_' (0x5f) precedes 'e' (0x65)
         * and 'i' (0x69), so the idle, done and in-progress images do not appear in the order the
         * words suggest.
         */
        public static final int btn_sync = 0x7f08045d;
        public static final int btn_sync_press = 0x7f08045e;
        public static final int btn_synced = 0x7f08045f;
        public static final int btn_syncing = 0x7f080460;
        /**
         * btn_system_update_0 to _2 run from 0x7f080461 to 0x7f080463, and
         * btn_system_update_selector follows at 0x7f080464. A frame index n from 0 to 2 maps to
         * 0x7f080461 + n; n = 3 would return the selector rather than a fourth frame.
         */
        public static final int btn_system_update_0 = 0x7f080461;
        public static final int btn_system_update_1 = 0x7f080462;
        public static final int btn_system_update_2 = 0x7f080463;
        public static final int btn_system_update_selector = 0x7f080464;
        public static final int btn_takephoto_selector = 0x7f080465;
        public static final int btn_text_send_selector = 0x7f080466;
        public static final int btn_tingting_selector = 0x7f080467;
        public static final int btn_title_back_selector = 0x7f080468;
        public static final int btn_title_setting_old_selector = 0x7f080469;
        public static final int btn_title_text_selector = 0x7f08046a;
        public static final int btn_trace_last = 0x7f08046b;
        public static final int btn_trace_list_selector = 0x7f08046c;
        public static final int btn_trace_next = 0x7f08046d;
        public static final int btn_trace_retry_0 = 0x7f08046e;
        public static final int btn_trace_retry_1 = 0x7f08046f;
        public static final int btn_trace_retry_selector = 0x7f080470;
        public static final int btn_track_close_selector = 0x7f080471;
        public static final int btn_track_open_selector = 0x7f080472;
        public static final int btn_trans_selector = 0x7f080473;
        public static final int btn_tucao_selector = 0x7f080474;
        public static final int btn_unbind_selector = 0x7f080475;
        public static final int btn_unbind_watch_selector = 0x7f080476;
        public static final int btn_uninstall_dark = 0x7f080477;
        public static final int btn_uninstall_light = 0x7f080478;
        public static final int btn_unselected = 0x7f080479;
        public static final int btn_unselected2 = 0x7f08047a;
        public static final int btn_update = 0x7f08047b;
        public static final int btn_upgrade_bg = 0x7f08047c;
        public static final int btn_user_selector = 0x7f08047d;
        public static final int btn_verificationcode_selecter = 0x7f08047e;
        public static final int btn_video_call_selector = 0x7f08047f;
        public static final int btn_videocall_selector = 0x7f080480;
        public static final int btn_videocall_switch_on = 0x7f080481;
        public static final int btn_wake_up_selector = 0x7f080482;
        public static final int btn_wakeup_bg_down = 0x7f080483;
        public static final int btn_wakeup_bg_up = 0x7f080484;
        public static final int btn_watch_location = 0x7f080485;
        public static final int btn_watch_new = 0x7f080486;
        public static final int btn_watch_track_list_selector = 0x7f080487;
        public static final int btn_web_close_selector = 0x7f080488;
        public static final int btn_wechat_selector = 0x7f080489;
        public static final int btn_welcome_login_selector = 0x7f08048a;
        public static final int btn_white_back = 0x7f08048b;
        public static final int btn_xiaomi_netdisk_auth_selector = 0x7f08048c;
        public static final int btn_ximalaya_search_word_selector = 0x7f08048d;
        public static final int btn_xunscore_selector = 0x7f08048e;
        public static final int btn_zhankai_nor = 0x7f08048f;
        public static final int building_3d_intro_bubble = 0x7f080490;
        public static final int building_3d_intro_building = 0x7f080491;
        public static final int building_3d_intro_circle = 0x7f080492;
        public static final int building_3d_intro_info = 0x7f080493;
        public static final int building_side_small_img6 = 0x7f080494;
        /**
         * button_0 and button_2 are adjacent ids (0x7f080495, 0x7f080496) even though their
         * suffixes skip 1. The ids encode only the position of the names, not the digits inside
         * them, so button_0 + 2 gives button_bg_white (0x7f080497), not button_2.
         */
        public static final int button_0 = 0x7f080495;
        public static final int button_2 = 0x7f080496;
        public static final int button_bg_white = 0x7f080497;
        public static final int button_dis = 0x7f080498;
        public static final int button_location_icon = 0x7f080499;
        public static final int button_login_0 = 0x7f08049a;
        public static final int button_login_1 = 0x7f08049b;
        public static final int button_phone_icon = 0x7f08049c;
        public static final int button_trans_0 = 0x7f08049d;
        public static final int button_trans_1 = 0x7f08049e;
        /**
         * Each highlighted form sits one above its plain form: cal_next_highlight 0x7f0804a0 over
         * cal_next 0x7f08049f, and cal_pre_highlight 0x7f0804a2 over cal_pre 0x7f0804a1. next
         * comes before pre because 'n' precedes 'p'.
         */
        public static final int cal_next = 0x7f08049f;
        public static final int cal_next_highlight = 0x7f0804a0;
        public static final int cal_pre = 0x7f0804a1;
        public static final int cal_pre_highlight = 0x7f0804a2;
        public static final int calendar_btn_today = 0x7f0804a3;
        public static final int calendar_custom = 0x7f0804a4;
        public static final int calendar_guide = 0x7f0804a5;
        public static final int calendar_guide_evdevan = 0x7f0804a6;
        public static final int calendar_icon_contact_nor = 0x7f0804a7;
        public static final int calendar_icon_getup_nor = 0x7f0804a8;
        public static final int calendar_icon_gohome_nor = 0x7f0804a9;
        public static final int calendar_icon_gotoschool_nor = 0x7f0804aa;
        public static final int calendar_icon_sleep_nor = 0x7f0804ab;
        public static final int calendar_icon_timetable_nor = 0x7f0804ac;
        public static final int calendar_icon_userdefined_nor = 0x7f0804ad;
        public static final int calendar_icon_watch_nor = 0x7f0804ae;
        public static final int calendar_leave = 0x7f0804af;
        public static final int calendar_schedule = 0x7f0804b0;
        public static final int calendar_school = 0x7f0804b1;
        public static final int calendar_school_add = 0x7f0804b2;
        public static final int calendar_sleep = 0x7f0804b3;
        public static final int calendar_table_icon = 0x7f0804b4;
        public static final int calendar_week_selector = 0x7f0804b5;
        public static final int calender_btn_add = 0x7f0804b6;
        /**
         * The call_ ids follow name order. call_back_0 and call_back_1 (0x7f0804b8, 0x7f0804b9)
         * precede call_backing_1 to _3, whose numbering starts at 1 rather than 0, so a zero-based
         * frame index n maps to 0x7f0804ba + n and an index of 3 would reach call_in_0 at
         * 0x7f0804bd.
         */
        public static final int call_0 = 0x7f0804b7;
        public static final int call_back_0 = 0x7f0804b8;
        public static final int call_back_1 = 0x7f0804b9;
        public static final int call_backing_1 = 0x7f0804ba;
        public static final int call_backing_2 = 0x7f0804bb;
        public static final int call_backing_3 = 0x7f0804bc;
        public static final int call_in_0 = 0x7f0804bd;
        public static final int call_log_in = 0x7f0804be;
        public static final int call_log_in_red = 0x7f0804bf;
        public static final int call_log_out = 0x7f0804c0;
        public static final int call_member_0 = 0x7f0804c1;
        public static final int call_member_head = 0x7f0804c2;
        public static final int call_normal = 0x7f0804c3;
        public static final int call_out_0 = 0x7f0804c4;
        public static final int call_pressed = 0x7f0804c5;
        public static final int callback_normal = 0x7f0804c6;
        public static final int callback_pressed = 0x7f0804c7;
        public static final int camera_normal = 0x7f0804c8;
        public static final int camera_pressed = 0x7f0804c9;
        public static final int camera_tips_bg = 0x7f0804ca;
        /**
         * cancel_0 and cancel_2 are adjacent (0x7f0804cb, 0x7f0804cc), as are confirm_0 and
         * confirm_2 further on (0x7f08052f, 0x7f080530). In both pairs the second id is the first
         * plus one, not plus two, whatever the suffix digits say.
         */
        public static final int cancel_0 = 0x7f0804cb;
        public static final int cancel_2 = 0x7f0804cc;
        public static final int cancel_box_0 = 0x7f0804cd;
        public static final int cancel_box_1 = 0x7f0804ce;
        public static final int card_manage_city = 0x7f0804cf;
        public static final int card_manage_guid = 0x7f0804d0;
        public static final int card_manage_qa = 0x7f0804d1;
        public static final int card_manager_add_bg = 0x7f0804d2;
        public static final int card_name_edit = 0x7f0804d3;
        /**
         * The cardface ids alternate between full and small forms. cardface_N is 0x7f0804d4 + 2(N
         * - 1) and its _small partner is one higher, so N = 3 gives 0x7f0804d8 and 0x7f0804d9.
         * These formulas fit the fields shown for N from 1 to 4 only; N = 5 lands on
         * cardface_cb_sel at 0x7f0804dc.
         */
        public static final int cardface_1 = 0x7f0804d4;
        public static final int cardface_1_small = 0x7f0804d5;
        public static final int cardface_2 = 0x7f0804d6;
        public static final int cardface_2_small = 0x7f0804d7;
        public static final int cardface_3 = 0x7f0804d8;
        public static final int cardface_3_small = 0x7f0804d9;
        public static final int cardface_4 = 0x7f0804da;
        public static final int cardface_4_small = 0x7f0804db;
        public static final int cardface_cb_sel = 0x7f0804dc;
        public static final int cardface_cb_unsel = 0x7f0804dd;
        public static final int cardface_checkbox = 0x7f0804de;
        public static final int category_free = 0x7f0804df;
        public static final int category_friend = 0x7f0804e0;
        public static final int category_music = 0x7f0804e1;
        public static final int category_study = 0x7f0804e2;
        public static final int category_system = 0x7f0804e3;
        public static final int category_widom = 0x7f0804e4;
        public static final int change_map_icon = 0x7f0804e5;
        public static final int chat_send_progessbar = 0x7f0804e6;
        public static final int check_icon_xiaomi_selector = 0x7f0804e7;
        public static final int check_mark_0 = 0x7f0804e8;
        public static final int check_mark_1 = 0x7f0804e9;
        public static final int check_more_orange = 0x7f0804ea;
        public static final int check_more_white = 0x7f0804eb;
        public static final int check_password = 0x7f0804ec;
        public static final int checkbox_check = 0x7f0804ed;
        public static final int checkbox_disable = 0x7f0804ee;
        public static final int checkbox_normal = 0x7f0804ef;
        public static final int checkbox_pressed = 0x7f0804f0;
        public static final int checkbox_selector = 0x7f0804f1;
        public static final int checkbox_selector_nfc = 0x7f0804f2;
        public static final int checkbox_single_select = 0x7f0804f3;
        public static final int checkbox_single_style = 0x7f0804f4;
        public static final int checkbox_single_unselect = 0x7f0804f5;
        public static final int checkbox_style = 0x7f0804f6;
        public static final int checkbox_style2 = 0x7f0804f7;
        public static final int checkbox_uncheck = 0x7f0804f8;
        /**
         * child_voice_mov_0 to _2 hold 0x7f0804fa to 0x7f0804fc, so frame n maps to 0x7f0804fa + n
         * for n from 0 to 2. Looping a counter through these needs a modulo of 3, since 0x7f0804fd
         * is choice_0.
         */
        public static final int child_coordinates_0 = 0x7f0804f9;
        public static final int child_voice_mov_0 = 0x7f0804fa;
        public static final int child_voice_mov_1 = 0x7f0804fb;
        public static final int child_voice_mov_2 = 0x7f0804fc;
        public static final int choice_0 = 0x7f0804fd;
        public static final int choice_1 = 0x7f0804fe;
        /**
         * The entry index moves from 0x04ff (1279) here to 0x0500 (1280) on choice_off, a plain
         * carry into the next hex digit. The choice_ fields themselves are ordered 0, 1, down,
         * off, on by name.
         */
        public static final int choice_down = 0x7f0804ff;
        public static final int choice_off = 0x7f080500;
        public static final int choice_on = 0x7f080501;
        public static final int choose = 0x7f080502;
        public static final int circle_bg = 0x7f080503;
        public static final int circle_bottom_bg = 0x7f080504;
        public static final int circle_dialog_bg = 0x7f080505;
        public static final int circle_shape_share_grey = 0x7f080506;
        public static final int city_state_0 = 0x7f080507;
        public static final int city_state_1 = 0x7f080508;
        public static final int city_state_2 = 0x7f080509;
        public static final int clean_ad_info = 0x7f08050a;
        public static final int clean_text = 0x7f08050b;
        public static final int clean_text_new = 0x7f08050c;
        public static final int clear_number_icon = 0x7f08050d;
        public static final int click_screen_off = 0x7f08050e;
        public static final int click_screen_on = 0x7f08050f;
        /**
         * The clip ids come as two pairs: clip_1bi1_no and clip_1bi1_yes (0x7f080510, 0x7f080511),
         * then clip_2bi3_no and clip_2bi3_yes (0x7f080512, 0x7f080513). no comes first because 'n'
         * precedes 'y', so the yes id is the no id plus one for the fields shown.
         */
        public static final int clip_1bi1_no = 0x7f080510;
        public static final int clip_1bi1_yes = 0x7f080511;
        public static final int clip_2bi3_no = 0x7f080512;
        public static final int clip_2bi3_yes = 0x7f080513;
        public static final int clip_pic_back = 0x7f080514;
        public static final int clip_pic_tran = 0x7f080515;
        public static final int clipe_icon = 0x7f080516;
        public static final int close = 0x7f080517;
        public static final int close_0 = 0x7f080518;
        public static final int close_1 = 0x7f080519;
        public static final int close_white = 0x7f08051a;
        public static final int close_white_msg = 0x7f08051b;
        public static final int cloud_space = 0x7f08051c;
        /**
         * cloud_task_rank_1 to _3 take 0x7f08051d to 0x7f08051f, so rank r maps to 0x7f08051c + r
         * for r from 1 to 3. A rank of 0 would give 0x7f08051c, which is cloud_space, and 4 would
         * give cluster_left_arrow, so ranks outside 1 to 3 have no drawable of their own here.
         */
        public static final int cloud_task_rank_1 = 0x7f08051d;
        public static final int cloud_task_rank_2 = 0x7f08051e;
        public static final int cloud_task_rank_3 = 0x7f08051f;
        public static final int cluster_left_arrow = 0x7f080520;
        public static final int cluster_mask = 0x7f080521;
        public static final int cluster_right_arrow = 0x7f080522;
        public static final int cmcc_main_ad = 0x7f080523;
        public static final int code = 0x7f080524;
        /**
         * comment_star_empty, comment_star_full and comment_star_half hold 0x7f080525 to
         * 0x7f080527 in name order, so half comes last rather than between empty and full, and a
         * fill level cannot be turned into an id by adding 0, 1 or 2 to the empty id in ascending
         * order.
         */
        public static final int comment_star_empty = 0x7f080525;
        public static final int comment_star_full = 0x7f080526;
        public static final int comment_star_half = 0x7f080527;
        public static final int common_area_arrow = 0x7f080528;
        public static final int common_area_delete = 0x7f080529;
        public static final int common_area_delete_2 = 0x7f08052a;
        public static final int common_button_0 = 0x7f08052b;
        public static final int common_button_1 = 0x7f08052c;
        public static final int community_collect = 0x7f08052d;
        public static final int community_expend = 0x7f08052e;
        public static final int confirm_0 = 0x7f08052f;
        public static final int confirm_2 = 0x7f080530;
        public static final int confirm_box_0 = 0x7f080531;
        public static final int confirm_box_1 = 0x7f080532;
        public static final int confirm_use = 0x7f080533;
        public static final int confirm_use_press = 0x7f080534;
        public static final int contact_call = 0x7f080535;
        public static final int contact_entry = 0x7f080536;
        /**
         * Twenty-five contacts_icon_big_ fields run from 0x7f080537 to 0x7f08054f, one for each
         * relation name, in name order from baibai to yima.
         */
        public static final int contacts_icon_big_baibai = 0x7f080537;
        public static final int contacts_icon_big_bomu = 0x7f080538;
        public static final int contacts_icon_big_dad = 0x7f080539;
        public static final int contacts_icon_big_didi = 0x7f08053a;
        public static final int contacts_icon_big_ganba = 0x7f08053b;
        public static final int contacts_icon_big_ganma = 0x7f08053c;
        public static final int contacts_icon_big_gege = 0x7f08053d;
        public static final int contacts_icon_big_gufu = 0x7f08053e;
        public static final int contacts_icon_big_guma = 0x7f08053f;
        public static final int contacts_icon_big_jiejie = 0x7f080540;
        public static final int contacts_icon_big_jiujiu = 0x7f080541;
        public static final int contacts_icon_big_jiuma = 0x7f080542;
        public static final int contacts_icon_big_laolao = 0x7f080543;
        public static final int contacts_icon_big_laoye = 0x7f080544;
        public static final int contacts_icon_big_meimei = 0x7f080545;
        public static final int contacts_icon_big_mom = 0x7f080546;
        /**
         * contacts_icon_big_moshenren has no contacts_icon_biger_ counterpart among the fields
         * shown, which is why the big series has 25 entries and the biger series 24.
         */
        public static final int contacts_icon_big_moshenren = 0x7f080547;
        public static final int contacts_icon_big_nainai = 0x7f080548;
        public static final int contacts_icon_big_shenshen = 0x7f080549;
        public static final int contacts_icon_big_shushu = 0x7f08054a;
        public static final int contacts_icon_big_waigong = 0x7f08054b;
        public static final int contacts_icon_big_waipo = 0x7f08054c;
        public static final int contacts_icon_big_yeye = 0x7f08054d;
        public static final int contacts_icon_big_yifu = 0x7f08054e;
        public static final int contacts_icon_big_yima = 0x7f08054f;
        /**
         * Twenty-four contacts_icon_biger_ fields run from 0x7f080550 to 0x7f080567. No single
         * offset maps a big id to its biger partner: for names before moshenren the gap is 0x19
         * (mom 0x7f080546 to 0x7f08055f), and after it the gap is 0x18 (nainai 0x7f080548 to
         * 0x7f080560). Any pairing has to go by name.
         */
        public static final int contacts_icon_biger_baibai = 0x7f080550;
        public static final int contacts_icon_biger_bomu = 0x7f080551;
        public static final int contacts_icon_biger_dad = 0x7f080552;
        public static final int contacts_icon_biger_didi = 0x7f080553;
        public static final int contacts_icon_biger_ganba = 0x7f080554;
        public static final int contacts_icon_biger_ganma = 0x7f080555;
        public static final int contacts_icon_biger_gege = 0x7f080556;
        public static final int contacts_icon_biger_gufu = 0x7f080557;
        public static final int contacts_icon_biger_guma = 0x7f080558;
        public static final int contacts_icon_biger_jiejie = 0x7f080559;
        public static final int contacts_icon_biger_jiujiu = 0x7f08055a;
        public static final int contacts_icon_biger_jiuma = 0x7f08055b;
        public static final int contacts_icon_biger_laolao = 0x7f08055c;
        public static final int contacts_icon_biger_laoye = 0x7f08055d;
        public static final int contacts_icon_biger_meimei = 0x7f08055e;
        public static final int contacts_icon_biger_mom = 0x7f08055f;
        public static final int contacts_icon_biger_nainai = 0x7f080560;
        public static final int contacts_icon_biger_shenshen = 0x7f080561;
        public static final int contacts_icon_biger_shushu = 0x7f080562;
        public static final int contacts_icon_biger_waigong = 0x7f080563;
        public static final int contacts_icon_biger_waipo = 0x7f080564;
        public static final int contacts_icon_biger_yeye = 0x7f080565;
        public static final int contacts_icon_biger_yifu = 0x7f080566;
        public static final int contacts_icon_biger_yima = 0x7f080567;
        public static final int control_status_false = 0x7f080568;
        public static final int control_status_true = 0x7f080569;
        /**
         * The coordinate_ suffixes are not zero-padded, so text order puts coordinate_80
         * (0x7f08056f) and coordinate_90 (0x7f080570) after coordinate_120 (0x7f08056e). Picking
         * the id for a numeric size by ranking its value would miss; in ascending id order the
         * suffixes read 0, 1, 100, 110, 120, 80, 90.
         */
        public static final int coordinate_0 = 0x7f08056a;
        public static final int coordinate_1 = 0x7f08056b;
        public static final int coordinate_100 = 0x7f08056c;
        public static final int coordinate_110 = 0x7f08056d;
        public static final int coordinate_120 = 0x7f08056e;
        public static final int coordinate_80 = 0x7f08056f;
        public static final int coordinate_90 = 0x7f080570;
        public static final int coordinate_small_icon = 0x7f080571;
        public static final int corner = 0x7f080572;
        public static final int corner_mark_choosed = 0x7f080573;
        public static final int corner_mark_delete = 0x7f080574;
        public static final int corner_mark_no_choose = 0x7f080575;
        public static final int corners_15_color_7f000000 = 0x7f080576;
        public static final int corners_close_bg = 0x7f080577;
        public static final int correction_bg_checkbox_selector = 0x7f080578;
        public static final int correction_edit = 0x7f080579;
        public static final int correction_edit_disable = 0x7f08057a;
        public static final int count_down_bg = 0x7f08057b;
        public static final int count_step = 0x7f08057c;
        public static final int count_step_new = 0x7f08057d;
        public static final int countdown_button_0 = 0x7f08057e;
        /**
         * The four crop ratios 1bi1, 3bi2, 4bi3 and 9bi16 take 0x7f08057f to 0x7f080582 in text
         * order, which here also happens to be the order of their leading digit. crop_pic_back_no
         * follows at 0x7f080583.
         */
        public static final int crop_pic_1bi1 = 0x7f08057f;
        public static final int crop_pic_3bi2 = 0x7f080580;
        public static final int crop_pic_4bi3 = 0x7f080581;
        public static final int crop_pic_9bi16 = 0x7f080582;
        public static final int crop_pic_back_no = 0x7f080583;
        public static final int cry = 0x7f080584;
        public static final int cursor_search = 0x7f080585;
        public static final int customizel_2 = 0x7f080586;
        public static final int cv_bg_material = 0x7f080587;
        public static final int danger_area = 0x7f080588;
        public static final int danger_icon = 0x7f080589;
        public static final int data_sharing_state_close = 0x7f08058a;
        public static final int data_sharing_state_open = 0x7f08058b;
        public static final int day_select = 0x7f08058c;
        public static final int dec_position_0 = 0x7f08058d;
        public static final int dec_position_1 = 0x7f08058e;
        public static final int default_app_icon = 0x7f08058f;
        public static final int default_app_icon_new = 0x7f080590;
        public static final int default_card_sign = 0x7f080591;
        public static final int default_head = 0x7f080592;
        public static final int default_head_round = 0x7f080593;
        public static final int default_pager_dot = 0x7f080594;
        /**
         * The four default_scroll_handle_ fields go bottom, left, right, top (0x7f080595 to
         * 0x7f080598), which is text order rather than clockwise or any layout order.
         */
        public static final int default_scroll_handle_bottom = 0x7f080595;
        public static final int default_scroll_handle_left = 0x7f080596;
        public static final int default_scroll_handle_right = 0x7f080597;
        public static final int default_scroll_handle_top = 0x7f080598;
        public static final int default_select_item = 0x7f080599;
        /**
         * default_user_head and default_user_head_biger (0x7f08059a, 0x7f08059b) are followed by
         * default_watch_head and default_watch_head_biger (0x7f08059c, 0x7f08059d). In both pairs
         * the biger form is the base plus one, and the watch pair is the user pair plus two.
         */
        public static final int default_user_head = 0x7f08059a;
        public static final int default_user_head_biger = 0x7f08059b;
        public static final int default_watch_head = 0x7f08059c;
        public static final int default_watch_head_biger = 0x7f08059d;
        public static final int delete_edit = 0x7f08059e;
        public static final int delete_keyword = 0x7f08059f;
        public static final int delete_poi_keyword = 0x7f0805a0;
        public static final int delete_security = 0x7f0805a1;
        public static final int deletebtn = 0x7f0805a2;
        public static final int deletebtn_down = 0x7f0805a3;
        public static final int design_fab_background = 0x7f0805a4;
        public static final int design_ic_visibility = 0x7f0805a5;
        public static final int design_ic_visibility_off = 0x7f0805a6;
        public static final int design_password_eye = 0x7f0805a7;
        public static final int design_snackbar_background = 0x7f0805a8;
        public static final int deviation_icon = 0x7f0805a9;
        public static final int device_info_edit_0 = 0x7f0805aa;
        public static final int device_info_edit_1 = 0x7f0805ab;
        public static final int device_list_indicator = 0x7f0805ac;
        public static final int dial_bg_checkbox_selector = 0x7f0805ad;
        public static final int dial_bg_item_btn_bg_normal = 0x7f0805ae;
        public static final int dial_bg_item_btn_bg_pressed = 0x7f0805af;
        public static final int dial_bg_status_selected = 0x7f0805b0;
        public static final int dial_bg_status_selector = 0x7f0805b1;
        public static final int dialog_bg = 0x7f0805b2;
        /**
         * dialog_box2_0 (0x7f0805b3) sorts ahead of dialog_box_0 (0x7f0805b5) because '2' (0x32)
         * precedes '_' (0x5f). The series therefore reads box2_0, box2_1, box_0, box_1, box_sos_0,
         * and a suffix digit does not map to a fixed offset from dialog_box_0.
         */
        public static final int dialog_box2_0 = 0x7f0805b3;
        public static final int dialog_box2_1 = 0x7f0805b4;
        public static final int dialog_box_0 = 0x7f0805b5;
        public static final int dialog_box_1 = 0x7f0805b6;
        public static final int dialog_box_sos_0 = 0x7f0805b7;
        public static final int dialog_btn_bg = 0x7f0805b8;

        /**
         * dialog_close at 0x7f0805b9 is one above dialog_btn_bg at 0x7f0805b8, so the numbering
         * carries straight on here. The spacing of the literals changes from this field onward,
         * which has no effect on their values.
         */
        public static final int dialog_close=0x7f0805b9;
        public static final int dialog_close_top=0x7f0805ba;
        public static final int dialog_input_selected_bg_normal=0x7f0805bb;
        public static final int dialog_input_selected_bg_selected=0x7f0805bc;
        public static final int dialog_loading=0x7f0805bd;
        public static final int dialog_money=0x7f0805be;
        public static final int dialog_remake_bg=0x7f0805bf;
        public static final int dialog_sel_item_shape=0x7f0805c0;
        public static final int dialog_select_pay_bg=0x7f0805c1;
        public static final int dialog_signin_rule=0x7f0805c2;
        public static final int dialog_time=0x7f0805c3;
        public static final int dialog_time_779=0x7f0805c4;
        public static final int dialog_un_sel_item_shape=0x7f0805c5;
        public static final int disagree_background=0x7f0805c6;
        /**
         * discount1 to discount9 hold 0x7f0805c7 to 0x7f0805cf, so discountN equals 0x7f0805c6 + N
         * for N from 1 to 9. N = 0 lands on disagree_background (0x7f0805c6), and N = 10 on
         * discount_normal (0x7f0805d0), so any computed N outside 1 to 9 picks an unrelated image.
         */
        public static final int discount1=0x7f0805c7;
        public static final int discount2=0x7f0805c8;
        public static final int discount3=0x7f0805c9;
        public static final int discount4=0x7f0805ca;
        public static final int discount5=0x7f0805cb;
        public static final int discount6=0x7f0805cc;
        public static final int discount7=0x7f0805cd;
        public static final int discount8=0x7f0805ce;
        public static final int discount9=0x7f0805cf;
        public static final int discount_normal=0x7f0805d0;
        public static final int distance_0=0x7f0805d1;
        public static final int distance_1=0x7f0805d2;
        public static final int dog_head_portrait=0x7f0805d3;
        public static final int door_card_checkbox=0x7f0805d4;
        public static final int doorcard_arrow=0x7f0805d5;
        public static final int doorcard_blank_icon=0x7f0805d6;
        public static final int doorcard_blank_issue_bg=0x7f0805d7;
        public static final int doorcard_cb_sel=0x7f0805d8;
        public static final int doorcard_cb_unclickable=0x7f0805d9;
        public static final int doorcard_cb_unsel=0x7f0805da;
        public static final int doorcard_delete=0x7f0805db;
        public static final int doorcard_intelligent_icon=0x7f0805dc;
        public static final int doorcard_issue_bg=0x7f0805dd;
        public static final int doorcard_issue_enable_btn_bg=0x7f0805de;
        public static final int doorcard_list_img_shadow=0x7f0805df;
        public static final int doorcard_mi_issue_bg=0x7f0805e0;
        public static final int doorcard_simulate_icon=0x7f0805e1;
        public static final int doorcard_tips_img=0x7f0805e2;
        public static final int doorcards_bg_corner=0x7f0805e3;
        /**
         * "id=" + R$drawable.dot is a constant expression, so the compiler stores the finished
         * string "id=2131232228" (0x7f080000 = 2131230720, plus 0x05e4 = 1508) in the caller. This
         * is one more place where the number is fixed at build time rather than read from this
         * class at run time.
         */
        public static final int dot=0x7f0805e4;
        public static final int dot_green=0x7f0805e5;
        public static final int dot_red=0x7f0805e6;
        public static final int dot_selector=0x7f0805e7;
        public static final int dot_yellow=0x7f0805e8;
        public static final int dotted_line=0x7f0805e9;
        /**
         * The 29 down_floor_ frames run from 00000 to 00028, at 0x7f0805ea to 0x7f080606. Frame n
         * sits at 0x7f0805ea + n, so n = 16 gives 0x7f0805fa. The five-digit zero padding keeps
         * text order equal to frame order, and n = 29 would reach download at 0x7f080607 rather
         * than a frame.
         */
        public static final int down_floor_00000=0x7f0805ea;
        public static final int down_floor_00001=0x7f0805eb;
        public static final int down_floor_00002=0x7f0805ec;
        public static final int down_floor_00003=0x7f0805ed;
        public static final int down_floor_00004=0x7f0805ee;
        public static final int down_floor_00005=0x7f0805ef;
        public static final int down_floor_00006=0x7f0805f0;
        public static final int down_floor_00007=0x7f0805f1;
        public static final int down_floor_00008=0x7f0805f2;
        public static final int down_floor_00009=0x7f0805f3;
        public static final int down_floor_00010=0x7f0805f4;
        public static final int down_floor_00011=0x7f0805f5;
        public static final int down_floor_00012=0x7f0805f6;
        public static final int down_floor_00013=0x7f0805f7;
        public static final int down_floor_00014=0x7f0805f8;
        public static final int down_floor_00015=0x7f0805f9;
        public static final int down_floor_00016=0x7f0805fa;
        public static final int down_floor_00017=0x7f0805fb;
        public static final int down_floor_00018=0x7f0805fc;
        public static final int down_floor_00019=0x7f0805fd;
        public static final int down_floor_00020=0x7f0805fe;
        /**
         * The entry index passes from 0x05ff (1535) on down_floor_00021 to 0x0600 (1536) on
         * down_floor_00022. The frame formula still holds across the carry: 0x7f0805ea + 22 =
         * 0x7f080600.
         */
        public static final int down_floor_00021=0x7f0805ff;
        public static final int down_floor_00022=0x7f080600;
        public static final int down_floor_00023=0x7f080601;
        public static final int down_floor_00024=0x7f080602;
        public static final int down_floor_00025=0x7f080603;
        public static final int down_floor_00026=0x7f080604;
        public static final int down_floor_00027=0x7f080605;
        public static final int down_floor_00028=0x7f080606;
        public static final int download=0x7f080607;
        public static final int download_blue=0x7f080608;
        public static final int download_blue_all=0x7f080609;
        public static final int download_confirm_background_confirm=0x7f08060a;
        public static final int download_confirm_background_landscape=0x7f08060b;
        public static final int download_confirm_background_portrait=0x7f08060c;
        public static final int download_download_radius_bg=0x7f08060d;
        public static final int download_icon=0x7f08060e;
        public static final int download_icon_radius_bg=0x7f08060f;
        public static final int download_introduce_radius_bg=0x7f080610;
        public static final int download_radius_bg=0x7f080611;
        public static final int download_sub_radius_bg=0x7f080612;
        public static final int download_to_watch_normal=0x7f080613;
        public static final int download_to_watch_pressed=0x7f080614;
        public static final int downloaded_to_watch=0x7f080615;
        public static final int downloading_to_watch=0x7f080616;
        public static final int draw_area_danger_tip=0x7f080617;
        public static final int draw_area_safe_tip=0x7f080618;
        public static final int drawable_shape_redius_bg_report_best=0x7f080619;
        public static final int drawable_shape_redius_bg_tab=0x7f08061a;
        public static final int drawable_shape_redius_familiar_word=0x7f08061b;
        public static final int drawable_shape_title_left_gradient_icon=0x7f08061c;
        public static final int drive_icon=0x7f08061d;
        public static final int drop_down=0x7f08061e;
        public static final int drop_down_0=0x7f08061f;
        public static final int drop_down_menu=0x7f080620;
        public static final int edit_0=0x7f080621;
        public static final int edit_6=0x7f080622;
        public static final int edit_bg=0x7f080623;
        public static final int edit_close=0x7f080624;
        public static final int edit_delete_icon=0x7f080625;
        /**
         * electricity_1 to electricity_5 hold 0x7f080626 to 0x7f08062a, so electricity_N equals
         * 0x7f080625 + N for N from 1 to 5. N = 0 gives edit_delete_icon and N = 6 gives
         * electricity_notice, so a level outside 1 to 5 needs clamping before any such arithmetic.
         */
        public static final int electricity_1=0x7f080626;
        public static final int electricity_2=0x7f080627;
        public static final int electricity_3=0x7f080628;
        public static final int electricity_4=0x7f080629;
        public static final int electricity_5=0x7f08062a;
        public static final int electricity_notice=0x7f08062b;
        public static final int emoji=0x7f08062c;
        public static final int emoji_pressed=0x7f08062d;
        public static final int end_point=0x7f08062e;
        public static final int entry_app_list=0x7f08062f;
        public static final int entry_app_list_773=0x7f080630;
        public static final int error_not_network=0x7f080631;
        public static final int error_promp_shape=0x7f080632;
        public static final int erweima=0x7f080633;
        public static final int evaluate_bg=0x7f080634;
        public static final int exclamation_mark_1=0x7f080635;
        /**
         * From here to exo_styled_controls_vr, the names carry the exo_ prefix: 79 fields from
         * 0x7f080636 to 0x7f080684 (0x684 - 0x636 = 0x4e = 78 steps, plus the first). Similar
         * actions appear under several prefixes, such as exo_controls_play, exo_icon_play,
         * exo_notification_play and exo_styled_controls_play, each with its own id.
         */
        public static final int exo_controls_fastforward=0x7f080636;
        public static final int exo_controls_fullscreen_enter=0x7f080637;
        public static final int exo_controls_fullscreen_exit=0x7f080638;
        public static final int exo_controls_next=0x7f080639;
        public static final int exo_controls_pause=0x7f08063a;
        public static final int exo_controls_play=0x7f08063b;
        public static final int exo_controls_previous=0x7f08063c;
        public static final int exo_controls_repeat_all=0x7f08063d;
        public static final int exo_controls_repeat_off=0x7f08063e;
        public static final int exo_controls_repeat_one=0x7f08063f;
        public static final int exo_controls_rewind=0x7f080640;
        public static final int exo_controls_shuffle_off=0x7f080641;
        public static final int exo_controls_shuffle_on=0x7f080642;
        public static final int exo_controls_vr=0x7f080643;
        public static final int exo_edit_mode_logo=0x7f080644;
        public static final int exo_ic_audiotrack=0x7f080645;
        public static final int exo_ic_check=0x7f080646;
        public static final int exo_ic_chevron_left=0x7f080647;
        public static final int exo_ic_chevron_right=0x7f080648;
        public static final int exo_ic_default_album_image=0x7f080649;
        public static final int exo_ic_forward=0x7f08064a;
        public static final int exo_ic_fullscreen_enter=0x7f08064b;
        public static final int exo_ic_fullscreen_exit=0x7f08064c;
        public static final int exo_ic_pause_circle_filled=0x7f08064d;
        public static final int exo_ic_play_circle_filled=0x7f08064e;
        public static final int exo_ic_rewind=0x7f08064f;
        public static final int exo_ic_settings=0x7f080650;
        public static final int exo_ic_skip_next=0x7f080651;
        public static final int exo_ic_skip_previous=0x7f080652;
        public static final int exo_ic_speed=0x7f080653;
        public static final int exo_ic_subtitle_off=0x7f080654;
        public static final int exo_ic_subtitle_on=0x7f080655;
        public static final int exo_icon_circular_play=0x7f080656;
        public static final int exo_icon_fastforward=0x7f080657;
        public static final int exo_icon_fullscreen_enter=0x7f080658;
        public static final int exo_icon_fullscreen_exit=0x7f080659;
        public static final int exo_icon_next=0x7f08065a;
        public static final int exo_icon_pause=0x7f08065b;
        public static final int exo_icon_play=0x7f08065c;
        public static final int exo_icon_previous=0x7f08065d;
        public static final int exo_icon_repeat_all=0x7f08065e;
        public static final int exo_icon_repeat_off=0x7f08065f;
        public static final int exo_icon_repeat_one=0x7f080660;
        public static final int exo_icon_rewind=0x7f080661;
        public static final int exo_icon_shuffle_off=0x7f080662;
        public static final int exo_icon_shuffle_on=0x7f080663;
        public static final int exo_icon_stop=0x7f080664;
        public static final int exo_icon_vr=0x7f080665;
        public static final int exo_notification_fastforward=0x7f080666;
        public static final int exo_notification_next=0x7f080667;
        public static final int exo_notification_pause=0x7f080668;
        public static final int exo_notification_play=0x7f080669;
        public static final int exo_notification_previous=0x7f08066a;
        public static final int exo_notification_rewind=0x7f08066b;
        public static final int exo_notification_small_icon=0x7f08066c;
        public static final int exo_notification_stop=0x7f08066d;
        public static final int exo_rounded_rectangle=0x7f08066e;
        public static final int exo_styled_controls_audiotrack=0x7f08066f;
        public static final int exo_styled_controls_check=0x7f080670;
        public static final int exo_styled_controls_fastforward=0x7f080671;
        public static final int exo_styled_controls_fullscreen_enter=0x7f080672;
        public static final int exo_styled_controls_fullscreen_exit=0x7f080673;
        public static final int exo_styled_controls_next=0x7f080674;
        public static final int exo_styled_controls_overflow_hide=0x7f080675;
        public static final int exo_styled_controls_overflow_show=0x7f080676;
        public static final int exo_styled_controls_pause=0x7f080677;
        public static final int exo_styled_controls_play=0x7f080678;
        public static final int exo_styled_controls_previous=0x7f080679;
        public static final int exo_styled_controls_repeat_all=0x7f08067a;
        public static final int exo_styled_controls_repeat_off=0x7f08067b;
        public static final int exo_styled_controls_repeat_one=0x7f08067c;
        public static final int exo_styled_controls_rewind=0x7f08067d;
        public static final int exo_styled_controls_settings=0x7f08067e;
        public static final int exo_styled_controls_shuffle_off=0x7f08067f;
        public static final int exo_styled_controls_shuffle_on=0x7f080680;
        public static final int exo_styled_controls_speed=0x7f080681;
        public static final int exo_styled_controls_subtitle_off=0x7f080682;
        public static final int exo_styled_controls_subtitle_on=0x7f080683;
        public static final int exo_styled_controls_vr=0x7f080684;
        public static final int expression_0=0x7f080685;
        public static final int expression_1=0x7f080686;
        public static final int fade_linechart_orange=0x7f080687;
        public static final int fade_linechart_red=0x7f080688;
        public static final int fail_icon=0x7f080689;
        public static final int failed=0x7f08068a;
        public static final int failure_2=0x7f08068b;
        public static final int family_member_add_click=0x7f08068c;
        public static final int family_member_add_normal=0x7f08068d;
        public static final int family_member_setting_icon=0x7f08068e;
        public static final int fanxu_0=0x7f08068f;
        public static final int fanxu_1=0x7f080690;
        public static final int fb_img=0x7f080691;
        public static final int feedback=0x7f080692;
        public static final int feedback_photo_cancel=0x7f080693;
        public static final int feedback_photo_take=0x7f080694;
        public static final int feedback_success=0x7f080695;
        public static final int find_watch=0x7f080696;
        public static final int find_watch_pressed=0x7f080697;
        public static final int floating_icon_bg=0x7f080698;
        public static final int floating_icon_long_bg=0x7f080699;
        public static final int floor_arrow=0x7f08069a;
        public static final int floor_marker=0x7f08069b;
        public static final int floor_marker_608=0x7f08069c;
        public static final int flow_border=0x7f08069d;
        public static final int flow_setting_btn=0x7f08069e;
        public static final int flow_statitics_icon=0x7f08069f;
        public static final int flower=0x7f0806a0;
        public static final int focus_focus_failed=0x7f0806a1;
        public static final int focus_focused=0x7f0806a2;
        public static final int focus_focusing=0x7f0806a3;
        public static final int focustime_add=0x7f0806a4;
        public static final int focustime_bg=0x7f0806a5;
        public static final int focustime_contact_watch_friend=0x7f0806a6;
        public static final int focustime_intro=0x7f0806a7;
        public static final int focustime_smart_bg=0x7f0806a8;
        public static final int focustime_time_setting_shape=0x7f0806a9;
        /**
         * fragment_category_bg_0 to _3 hold 0x7f0806aa to 0x7f0806ad, so background n maps to
         * 0x7f0806aa + n for n from 0 to 3. n = 4 would reach frame at 0x7f0806ae.
         */
        public static final int fragment_category_bg_0=0x7f0806aa;
        public static final int fragment_category_bg_1=0x7f0806ab;
        public static final int fragment_category_bg_2=0x7f0806ac;
        public static final int fragment_category_bg_3=0x7f0806ad;
        public static final int frame=0x7f0806ae;
        public static final int friend_circle_icon=0x7f0806af;
        public static final int gallery_item_choose_selector=0x7f0806b0;
        public static final int gdt_ic_express_pause=0x7f0806b1;
        public static final int gdt_ic_express_play=0x7f0806b2;
        public static final int get_it=0x7f0806b3;
        public static final int get_it_press=0x7f0806b4;
        public static final int gif_background_1=0x7f0806b5;
        public static final int gif_background_2=0x7f0806b6;
        public static final int gradient_blue=0x7f0806b7;
        public static final int gradient_green=0x7f0806b8;
        public static final int gradient_yellow=0x7f0806b9;
        public static final int gray_pin_to_top=0x7f0806ba;
        public static final int gray_radius=0x7f0806bb;
        public static final int green_home_0=0x7f0806bc;
        public static final int green_point_0=0x7f0806bd;
        public static final int green_point_1=0x7f0806be;
        public static final int group_0=0x7f0806bf;
        public static final int group_1=0x7f0806c0;
        public static final int group_chat_add_member=0x7f0806c1;
        public static final int group_chat_del_member=0x7f0806c2;
        public static final int group_chatmember_del=0x7f0806c3;
        public static final int group_members_0=0x7f0806c4;
        public static final int group_message_mask=0x7f0806c5;
        public static final int group_set_arrow=0x7f0806c6;
        /**
         * Three numbered growth_ series sit back to back: index 0 to 3 at 0x7f0806c7 to
         * 0x7f0806ca, recomm 0 to 4 at 0x7f0806cb to 0x7f0806cf, and setting 0 to 5 at 0x7f0806d0
         * to 0x7f0806d5. Because they touch, growth_index_0 + 4 lands on growth_recomm_0 with no
         * gap to signal the overrun.
         */
        public static final int growth_index_0=0x7f0806c7;
        public static final int growth_index_1=0x7f0806c8;
        public static final int growth_index_2=0x7f0806c9;
        public static final int growth_index_3=0x7f0806ca;
        public static final int growth_recomm_0=0x7f0806cb;
        public static final int growth_recomm_1=0x7f0806cc;
        public static final int growth_recomm_2=0x7f0806cd;
        public static final int growth_recomm_3=0x7f0806ce;
        public static final int growth_recomm_4=0x7f0806cf;
        public static final int growth_setting_0=0x7f0806d0;
        public static final int growth_setting_1=0x7f0806d1;
        public static final int growth_setting_2=0x7f0806d2;
        public static final int growth_setting_3=0x7f0806d3;
        public static final int growth_setting_4=0x7f0806d4;
        public static final int growth_setting_5=0x7f0806d5;
        public static final int guard_area_ble_item_icon=0x7f0806d6;
        public static final int guard_area_ble_refresh=0x7f0806d7;
        public static final int guard_arrow=0x7f0806d8;
        public static final int guard_arrow_xiaomi=0x7f0806d9;
        public static final int guard_current=0x7f0806da;
        public static final int guard_efence=0x7f0806db;
        public static final int guard_end_home_icon=0x7f0806dc;
        public static final int guard_end_icon=0x7f0806dd;
        public static final int guard_entry_danger=0x7f0806de;
        public static final int guard_home_marker=0x7f0806df;
        public static final int guard_leave_danger=0x7f0806e0;
        public static final int guard_marker_deviation=0x7f0806e1;
        public static final int guard_marker_leave_arrive=0x7f0806e2;
        public static final int guard_marker_stay=0x7f0806e3;
        public static final int guard_marker_stay_danger=0x7f0806e4;
        public static final int guard_me_marker=0x7f0806e5;
        public static final int guard_normal=0x7f0806e6;
        public static final int guard_report_empty_img=0x7f0806e7;
        public static final int guard_report_welcome=0x7f0806e8;
        public static final int guard_school=0x7f0806e9;
        public static final int guard_school_marker=0x7f0806ea;
        public static final int guard_setting_main=0x7f0806eb;
        public static final int guard_start_icon=0x7f0806ec;
        public static final int guard_start_school_icon=0x7f0806ed;
        public static final int guard_title_back_shape=0x7f0806ee;
        public static final int guard_warn=0x7f0806ef;
        public static final int guard_water_notice_img=0x7f0806f0;
        public static final int guardian_ear=0x7f0806f1;
        public static final int guide_1=0x7f0806f2;
        public static final int guide_2=0x7f0806f3;
        public static final int guide_process4_enable_launch=0x7f0806f4;
        public static final int guideht=0x7f0806f5;
        public static final int hcy_ad_show=0x7f0806f6;
        public static final int hcy_fail_hint=0x7f0806f7;
        public static final int hcy_success_hint=0x7f0806f8;
        /**
         * head_N and head_N_corner alternate. head_N is 0x7f0806f9 + 2N and its corner form is one
         * higher, so head_2 is 0x7f0806fd and head_2_corner 0x7f0806fe. N = 3 would give head_bg
         * (0x7f0806ff), not another head.
         */
        public static final int head_0=0x7f0806f9;
        public static final int head_0_corner=0x7f0806fa;
        public static final int head_1=0x7f0806fb;
        public static final int head_1_corner=0x7f0806fc;
        public static final int head_2=0x7f0806fd;
        public static final int head_2_corner=0x7f0806fe;
        /**
         * The entry index reaches 0x06ff (1791) on head_bg and moves to 0x0700 (1792) on
         * health_brain_tip_bg, another carry inside the 16-bit entry field.
         */
        public static final int head_bg=0x7f0806ff;
        public static final int health_brain_tip_bg=0x7f080700;
        public static final int health_emotion_tip_bg=0x7f080701;
        public static final int health_execise_i=0x7f080702;
        public static final int health_fatigue_monitor_tip=0x7f080703;
        public static final int health_fatigue_motitor_check=0x7f080704;
        public static final int health_heart_tip_bg=0x7f080705;
        public static final int health_icon_brain_nor=0x7f080706;
        public static final int health_icon_heart=0x7f080707;
        public static final int health_icon_huwairizhao_nor=0x7f080708;
        public static final int health_icon_mood=0x7f080709;
        public static final int health_icon_sight=0x7f08070a;
        public static final int health_icon_sight_nor=0x7f08070b;
        public static final int health_icon_step=0x7f08070c;
        public static final int health_icon_xinlv_nor=0x7f08070d;
        public static final int health_icon_xueyang=0x7f08070e;
        public static final int health_icon_xueyang_nor=0x7f08070f;
        public static final int health_monitor_bg=0x7f080710;
        public static final int health_monitor_help=0x7f080711;
        public static final int health_no_data=0x7f080712;
        public static final int health_no_data_img=0x7f080713;
        public static final int health_oxy_tip_bg=0x7f080714;
        public static final int health_pressure_tip_bg=0x7f080715;
        public static final int health_pressure_tips=0x7f080716;
        public static final int health_rate_monitor_into=0x7f080717;
        public static final int health_rate_monitor_tip=0x7f080718;
        public static final int health_ring_motion=0x7f080719;
        public static final int health_ring_motion_new=0x7f08071a;
        public static final int health_ring_sport_record=0x7f08071b;
        public static final int health_ring_sport_report=0x7f08071c;
        public static final int health_ring_train=0x7f08071d;
        public static final int health_ring_train_info=0x7f08071e;
        public static final int health_ring_train_new=0x7f08071f;
        public static final int health_ring_walk=0x7f080720;
        public static final int health_ring_walk_new=0x7f080721;
        public static final int health_sight_tip_bg=0x7f080722;
        public static final int health_steps=0x7f080723;
        public static final int health_summary_figure_boy=0x7f080724;
        public static final int health_summary_figure_girl=0x7f080725;
        public static final int health_summary_figure_switch=0x7f080726;
        public static final int health_time_next=0x7f080727;
        public static final int health_time_pre=0x7f080728;
        public static final int health_tips=0x7f080729;
        public static final int heart_monitor_add=0x7f08072a;
        public static final int heart_rate_setting=0x7f08072b;
        public static final int heart_rate_summary_title_icon=0x7f08072c;
        public static final int hecaiyun_close=0x7f08072d;
        public static final int hecaiyun_notice=0x7f08072e;
        public static final int hidden_icon=0x7f08072f;
        public static final int hide_password=0x7f080730;
        public static final int highest=0x7f080731;
        public static final int history_coordinate_0=0x7f080732;
        public static final int history_footmark=0x7f080733;
        public static final int history_location=0x7f080734;
        public static final int history_setting_bg=0x7f080735;
        public static final int history_trace_days=0x7f080736;
        public static final int holiday_safe=0x7f080737;
        public static final int holiday_safe_img=0x7f080738;
        public static final int holiday_wifi=0x7f080739;
        public static final int home_work_picture=0x7f08073a;
        public static final int home_work_video=0x7f08073b;
        public static final int home_work_voice=0x7f08073c;
        public static final int home_work_word_write=0x7f08073d;
        public static final int horizontal_progress_power=0x7f08073e;
        public static final int huangguan=0x7f08073f;
        /**
         * Direct reads of these fields are copied into callers at compile time, so rebuilding this
         * class alone changes only what reflection sees.
         * Class.forName("com.evdevan.xun.R$drawable").getField("ic_add").getInt(null) reads
         * 0x7f080740 from this class at run time, while code compiled against an earlier copy
         * keeps the number it was built with.
         */
        public static final int ic_add=0x7f080740;
        public static final int ic_album_default=0x7f080741;
        public static final int ic_alipay_auth=0x7f080742;
        public static final int ic_arrow_back_black_24=0x7f080743;
        public static final int ic_arrow_down_24dp=0x7f080744;
        public static final int ic_arrow_left_gray=0x7f080745;
        public static final int ic_arrow_right_gray=0x7f080746;
        public static final int ic_audio_route=0x7f080747;
        public static final int ic_audio_route_bluetooth=0x7f080748;
        public static final int ic_audio_route_bluetooth_selected=0x7f080749;
        public static final int ic_audio_route_bottom_arrow=0x7f08074a;
        public static final int ic_audio_route_earpiece=0x7f08074b;
        public static final int ic_audio_route_earpiece_selected=0x7f08074c;
        public static final int ic_audio_route_headset=0x7f08074d;
        public static final int ic_audio_route_headset_selected=0x7f08074e;
        public static final int ic_audio_route_selected=0x7f08074f;
        public static final int ic_audio_route_speaker=0x7f080750;
        public static final int ic_audio_route_speaker_selected=0x7f080751;
        public static final int ic_bind_success=0x7f080752;
        /**
         * The ic_bmi_ fields interleave by name: blue, green, icon_blue, icon_green, icon_red,
         * icon_yellow, red, yellow, from 0x7f080753 to 0x7f08075a. The icon form of blue or green
         * is the plain id plus 2, but for red or yellow it is the plain id minus 2, because
         * "icon_" sorts between "green" and "red".
         */
        public static final int ic_bmi_blue=0x7f080753;
        public static final int ic_bmi_green=0x7f080754;
        public static final int ic_bmi_icon_blue=0x7f080755;
        public static final int ic_bmi_icon_green=0x7f080756;
        public static final int ic_bmi_icon_red=0x7f080757;
        public static final int ic_bmi_icon_yellow=0x7f080758;
        public static final int ic_bmi_red=0x7f080759;
        public static final int ic_bmi_yellow=0x7f08075a;
        public static final int ic_btn_buy=0x7f08075b;
        public static final int ic_btn_close=0x7f08075c;
        public static final int ic_btn_download=0x7f08075d;
        public static final int ic_btn_install=0x7f08075e;
        public static final int ic_btn_send=0x7f08075f;
        /**
         * Each ic_call_ icon is followed by its _low variant one id higher: answer 0x7f080760 and
         * 0x7f080761, answer_video 0x7f080762 and 0x7f080763, decline 0x7f080764 and 0x7f080765.
         * For the three pairs shown, the low id is the base id plus one.
         */
        public static final int ic_call_answer=0x7f080760;
        public static final int ic_call_answer_low=0x7f080761;
        public static final int ic_call_answer_video=0x7f080762;
        public static final int ic_call_answer_video_low=0x7f080763;
        public static final int ic_call_decline=0x7f080764;
        public static final int ic_call_decline_low=0x7f080765;
        public static final int ic_camera=0x7f080766;
        public static final int ic_card_return_reason_select=0x7f080767;
        public static final int ic_card_return_reason_unselect=0x7f080768;
        public static final int ic_checkbox_checked=0x7f080769;
        public static final int ic_checkbox_selected=0x7f08076a;

    /**
     * This field's value 0x7f08091d is 2131233053 in decimal (0x7f080000 = 2131230720, plus 0x091d
     * = 2333). From here to the end of the class, each value is the one before it plus one.
     */
    public static final int icon_table_tennis_new = 0x7f08091d;
    public static final int icon_takewondo = 0x7f08091e;
    public static final int icon_takewondo_new = 0x7f08091f;
    public static final int icon_temp = 0x7f080920;
    public static final int icon_temp_trip = 0x7f080921;
    public static final int icon_text_divider = 0x7f080922;
    public static final int icon_time_manager = 0x7f080923;
    public static final int icon_title_back = 0x7f080924;
    public static final int icon_track = 0x7f080925;
    public static final int icon_tracking = 0x7f080926;
    public static final int icon_traffic = 0x7f080927;
    public static final int icon_transaction_record = 0x7f080928;
    public static final int icon_trip_report = 0x7f080929;
    public static final int icon_unselect_all = 0x7f08092a;
    public static final int icon_unselected = 0x7f08092b;
    public static final int icon_unselected_round = 0x7f08092c;
    public static final int icon_updata = 0x7f08092d;
    public static final int icon_user_default = 0x7f08092e;
    public static final int icon_videocall_location = 0x7f08092f;
    public static final int icon_walk = 0x7f080930;
    public static final int icon_walk_new = 0x7f080931;
    public static final int icon_warning_red = 0x7f080932;
    public static final int icon_warning_wifi = 0x7f080933;
    public static final int icon_warning_yellow = 0x7f080934;
    public static final int icon_watch = 0x7f080935;
    public static final int icon_watch_change = 0x7f080936;
    public static final int icon_watch_change_appstore = 0x7f080937;
    public static final int icon_watch_change_cloud = 0x7f080938;
    public static final int icon_watch_change_contact = 0x7f080939;
    public static final int icon_watch_change_notice = 0x7f08093a;
    public static final int icon_watch_change_photo = 0x7f08093b;
    public static final int icon_watch_change_setting = 0x7f08093c;
    public static final int icon_watch_change_v2 = 0x7f08093d;
    public static final int icon_watch_control = 0x7f08093e;
    public static final int icon_watch_power_max = 0x7f08093f;
    public static final int icon_watch_silence = 0x7f080940;
    public static final int icon_watch_sleep = 0x7f080941;
    public static final int icon_watch_state = 0x7f080942;
    public static final int icon_watch_usage = 0x7f080943;
    public static final int icon_wechat_group = 0x7f080944;
    public static final int icon_word_book_print = 0x7f080945;
    public static final int icon_word_book_qq = 0x7f080946;
    public static final int icon_word_book_save = 0x7f080947;
    public static final int icon_wordbook = 0x7f080948;
    public static final int icon_wordbook_back = 0x7f080949;
    public static final int icon_wordbook_edit = 0x7f08094a;
    public static final int icon_wordbook_shaixuan = 0x7f08094b;
    public static final int icon_wordbook_share = 0x7f08094c;
    public static final int icon_work_book_wechat = 0x7f08094d;
    public static final int icon_xiaoai = 0x7f08094e;
    public static final int icon_xiaomi_netdisk = 0x7f08094f;
    public static final int icon_xiaomi_normal = 0x7f080950;
    public static final int icon_xiaomi_select = 0x7f080951;
    /**
     * These two fields break the name order around them. Their ids, 0x7f080952 and 0x7f080953,
     * continue straight on from the previous field's 0x7f080951, even though their names would
     * sort much earlier among the icon_ entries. An id's size therefore says nothing reliable
     * about where its name falls alphabetically.
     */
    public static final int icon_pribebex_dial_market = 0x7f080952;
    public static final int icon_evdevan_cloud_album = 0x7f080953;
    public static final int icon_xp = 0x7f080954;
    public static final int icon_xunscore_normal = 0x7f080955;
    public static final int icon_xunscore_press = 0x7f080956;
    public static final int image_deleted = 0x7f080957;
    public static final int image_rectify_location = 0x7f080958;
    public static final int img = 0x7f080959;
    /**
     * img, img_1 and img_2 hold 0x7f080959 to 0x7f08095b, so the unsuffixed name takes the slot a
     * zero suffix would have; a number n from 1 to 2 maps to 0x7f080959 + n.
     */
    public static final int img_1 = 0x7f08095a;
    public static final int img_2 = 0x7f08095b;
    public static final int img_all_watch = 0x7f08095c;
    public static final int img_all_watch_sel = 0x7f08095d;
    public static final int img_bind_watch = 0x7f08095e;
    public static final int img_dialog_loading = 0x7f08095f;
    public static final int img_dialog_loading_fail = 0x7f080960;
    public static final int img_dialog_loading_success = 0x7f080961;
    public static final int img_loading = 0x7f080962;
    public static final int img_map_type_normal = 0x7f080963;
    public static final int img_map_type_satelite = 0x7f080964;
    public static final int img_mefragment_default = 0x7f080965;
    public static final int img_more_func = 0x7f080966;
    public static final int img_more_func_sel = 0x7f080967;
    public static final int img_no_permission = 0x7f080968;
    public static final int img_noticeico_setting = 0x7f080969;
    public static final int img_pick_contact_selector = 0x7f08096a;
    public static final int img_sport_lesson = 0x7f08096b;
    public static final int img_upgrade = 0x7f08096c;
    public static final int img_watch_sel = 0x7f08096d;
    public static final int img_watch_unsel = 0x7f08096e;
    public static final int indeterminate_static = 0x7f08096f;
    public static final int indicator = 0x7f080970;
    public static final int indoor_down_arrow = 0x7f080971;
    public static final int indoor_up_arrow = 0x7f080972;
    public static final int input_box = 0x7f080973;
    public static final int inputbox_whitenum = 0x7f080974;
    public static final int insafearea = 0x7f080975;
    /**
     * insert_sim is followed by insert_sim_1 to _3 at 0x7f080977 to 0x7f080979, so step n from 1
     * to 3 maps to 0x7f080976 + n and n = 0 gives the unsuffixed image. n = 4 would reach
     * inter_v2_fill_bg.
     */
    public static final int insert_sim = 0x7f080976;
    public static final int insert_sim_1 = 0x7f080977;
    public static final int insert_sim_2 = 0x7f080978;
    public static final int insert_sim_3 = 0x7f080979;
    public static final int inter_v2_fill_bg = 0x7f08097a;
    public static final int inter_v3_bg = 0x7f08097b;
    public static final int ipc_next_to = 0x7f08097c;
    public static final int issue_doorcard_img = 0x7f08097d;
    public static final int item_btn_bg_status_selected = 0x7f08097e;
    public static final int item_btn_bg_status_selector = 0x7f08097f;
    public static final int item_checkbox_selector = 0x7f080980;
    public static final int item_checkbox_single_selectior = 0x7f080981;
    public static final int item_watch_head = 0x7f080982;
    public static final int iv_alipay_details = 0x7f080983;
    public static final int iv_camera = 0x7f080984;
    public static final int iv_card = 0x7f080985;
    public static final int iv_cardview_arrow = 0x7f080986;
    public static final int iv_dot = 0x7f080987;
    public static final int iv_focustime_back = 0x7f080988;
    public static final int iv_guide2 = 0x7f080989;
    public static final int iv_health_loading = 0x7f08098a;
    public static final int iv_home = 0x7f08098b;
    public static final int iv_home_sel = 0x7f08098c;
    public static final int iv_note = 0x7f08098d;
    public static final int iv_phone_number = 0x7f08098e;
    public static final int iv_phone_number_res = 0x7f08098f;
    public static final int iv_pwd_invisable = 0x7f080990;
    public static final int iv_pwd_visable = 0x7f080991;
    public static final int iv_right = 0x7f080992;
    public static final int iv_select_updateoff = 0x7f080993;
    public static final int iv_select_updateon = 0x7f080994;
    public static final int iv_selected = 0x7f080995;
    public static final int iv_sport_record_arrow = 0x7f080996;
    /**
     * iv_switchoff and iv_switchon are adjacent (0x7f080997, 0x7f080998), off first because 'f'
     * precedes 'n', the same order as app_setting_switch_off and app_setting_switch_on earlier in
     * the class.
     */
    public static final int iv_switchoff = 0x7f080997;
    public static final int iv_switchon = 0x7f080998;
    public static final int iv_title_delete = 0x7f080999;
    public static final int iv_unselected = 0x7f08099a;
    /**
     * iv_updateoff, iv_updateoff_res, iv_updateon and iv_updateon_res take 0x7f08099b to
     * 0x7f08099e. Each _res partner is its base plus one, and the on pair starts two above the off
     * pair. The iv_phone_number and iv_verification_code pairs nearby follow the same base plus
     * one rule.
     */
    public static final int iv_updateoff = 0x7f08099b;
    public static final int iv_updateoff_res = 0x7f08099c;
    public static final int iv_updateon = 0x7f08099d;
    public static final int iv_updateon_res = 0x7f08099e;
    public static final int iv_verification_code = 0x7f08099f;
    public static final int iv_verification_code_res = 0x7f0809a0;
    public static final int iv_warning = 0x7f0809a1;
    public static final int iv_xun_clear = 0x7f0809a2;
    public static final int iv_xun_search = 0x7f0809a3;
    /**
     * Twenty-two fields with the jad_ prefix run from 0x7f0809a4 to 0x7f0809b9.
     * jd_corners_15_color_7f000000 follows at 0x7f0809ba under a different prefix, so a range test
     * on the jad_ ids has to stop at 0x7f0809b9.
     */
    public static final int jad_back_close = 0x7f0809a4;
    public static final int jad_back_ic = 0x7f0809a5;
    public static final int jad_banner_logo_default = 0x7f0809a6;
    public static final int jad_btn_skip_background = 0x7f0809a7;
    public static final int jad_feed_border_download_btn = 0x7f0809a8;
    public static final int jad_feed_border_view = 0x7f0809a9;
    public static final int jad_feed_group_image_ad_bg = 0x7f0809aa;
    public static final int jad_feed_group_image_close_bg = 0x7f0809ab;
    public static final int jad_feed_logo_default = 0x7f0809ac;
    public static final int jad_interstitial_close_view = 0x7f0809ad;
    public static final int jad_interstitial_logo_default = 0x7f0809ae;
    public static final int jad_logo = 0x7f0809af;
    public static final int jad_logo_no_ic = 0x7f0809b0;
    public static final int jad_logo_normal = 0x7f0809b1;
    public static final int jad_shake_background = 0x7f0809b2;
    public static final int jad_shake_template = 0x7f0809b3;
    public static final int jad_splash_click_area_arrow = 0x7f0809b4;
    public static final int jad_splash_logo_default = 0x7f0809b5;
    public static final int jad_swipe = 0x7f0809b6;
    public static final int jad_swipe_background = 0x7f0809b7;
    public static final int jad_video_btn_skip_background = 0x7f0809b8;
    public static final int jad_video_logo_default = 0x7f0809b9;
    public static final int jd_corners_15_color_7f000000 = 0x7f0809ba;
    public static final int jiantou = 0x7f0809bb;
    public static final int keyboard = 0x7f0809bc;
    public static final int keyboard_sel = 0x7f0809bd;
    /**
     * From here to the end of the class, the names carry the ksad_ prefix: 223 fields from
     * 0x7f0809be to 0x7f080a9c (0xa9c - 0x9be = 0xde = 222 steps, plus the first).
     * ksad_ksad_reward_btn_blue_bg and the two fields after it repeat the prefix in their names;
     * that is part of the identifiers and changes nothing in their values.
     */
    public static final int ksad_ad_dislike_bottom = 0x7f0809be;
    public static final int ksad_ad_dislike_gray = 0x7f0809bf;
    public static final int ksad_ad_hand = 0x7f0809c0;
    public static final int ksad_ad_icon = 0x7f0809c1;
    public static final int ksad_ad_live_end = 0x7f0809c2;
    public static final int ksad_api_default_app_icon = 0x7f0809c3;
    public static final int ksad_arrow_left = 0x7f0809c4;
    public static final int ksad_author_circle = 0x7f0809c5;
    public static final int ksad_author_icon_bg = 0x7f0809c6;
    public static final int ksad_button_bg = 0x7f0809c7;
    public static final int ksad_click_wave_bg = 0x7f0809c8;
    public static final int ksad_close_bg = 0x7f0809c9;
    public static final int ksad_compliance_view_bg = 0x7f0809ca;
    public static final int ksad_compliance_white_bg = 0x7f0809cb;
    public static final int ksad_coupon_dialog_action_btn_bg = 0x7f0809cc;
    public static final int ksad_coupon_dialog_bg = 0x7f0809cd;
    public static final int ksad_default_app_icon = 0x7f0809ce;
    public static final int ksad_download_progress_mask_bg = 0x7f0809cf;
    public static final int ksad_draw_bottom_bg = 0x7f0809d0;
    public static final int ksad_draw_card_close = 0x7f0809d1;
    public static final int ksad_draw_card_white_bg = 0x7f0809d2;
    public static final int ksad_draw_concert_light_bg = 0x7f0809d3;
    public static final int ksad_draw_convert_light_press = 0x7f0809d4;
    public static final int ksad_draw_convert_light_unpress = 0x7f0809d5;
    public static final int ksad_draw_convert_normal_bg = 0x7f0809d6;
    public static final int ksad_draw_download_progress = 0x7f0809d7;
    public static final int ksad_draw_follow_arrow_down = 0x7f0809d8;
    public static final int ksad_draw_follow_btn_bg = 0x7f0809d9;
    public static final int ksad_draw_live_actionbar_shop_bg = 0x7f0809da;
    public static final int ksad_draw_live_bottom_base_bg = 0x7f0809db;
    public static final int ksad_draw_live_button_bg = 0x7f0809dc;
    public static final int ksad_feed_actionbar_before_bg = 0x7f0809dd;
    public static final int ksad_feed_actionbar_cover_bg = 0x7f0809de;
    public static final int ksad_feed_actionbar_cover_normal = 0x7f0809df;
    public static final int ksad_feed_actionbar_cover_pressed = 0x7f0809e0;
    public static final int ksad_feed_actionbar_h5_cover = 0x7f0809e1;
    public static final int ksad_feed_app_download_before_bg = 0x7f0809e2;
    public static final int ksad_feed_app_h5_before_bg = 0x7f0809e3;
    public static final int ksad_feed_biserial_bg = 0x7f0809e4;
    public static final int ksad_feed_download_progress = 0x7f0809e5;
    public static final int ksad_feed_download_progress_novel = 0x7f0809e6;
    public static final int ksad_feed_immerse_image_bg = 0x7f0809e7;
    public static final int ksad_feed_immerse_video_bg = 0x7f0809e8;
    public static final int ksad_feed_novel_bg = 0x7f0809e9;
    public static final int ksad_feed_novel_bottom_bg = 0x7f0809ea;
    public static final int ksad_feed_shake_bg = 0x7f0809eb;
    public static final int ksad_feed_webview_bg = 0x7f0809ec;
    public static final int ksad_ic_arrow_right = 0x7f0809ed;
    public static final int ksad_ic_arrow_right_main_color = 0x7f0809ee;
    public static final int ksad_ic_clock = 0x7f0809ef;
    public static final int ksad_ic_clock_grey = 0x7f0809f0;
    public static final int ksad_ic_default_user_avatar = 0x7f0809f1;
    public static final int ksad_ic_fire = 0x7f0809f2;
    public static final int ksad_ic_reflux_recommend = 0x7f0809f3;
    public static final int ksad_ic_rotate_line = 0x7f0809f4;
    public static final int ksad_ic_rotate_phone = 0x7f0809f5;
    public static final int ksad_ic_shake_combo_hand = 0x7f0809f6;
    public static final int ksad_ic_shake_hand = 0x7f0809f7;
    public static final int ksad_ic_shake_phone = 0x7f0809f8;
    public static final int ksad_icon_auto_close = 0x7f0809f9;
    public static final int ksad_image_player_sweep1 = 0x7f0809fa;
    public static final int ksad_image_player_sweep2 = 0x7f0809fb;
    public static final int ksad_install_dialog_bg = 0x7f0809fc;
    public static final int ksad_install_tips_bg = 0x7f0809fd;
    public static final int ksad_install_tips_bottom_bg = 0x7f0809fe;
    public static final int ksad_install_tips_btn_install_bg = 0x7f0809ff;
    /**
     * The entry index passes from 0x09ff (2559) on ksad_install_tips_btn_install_bg to 0x0a00
     * (2560) here, the last carry into a new hex digit before the end of the class.
     */
    public static final int ksad_install_tips_btn_install_bottom_bg = 0x7f080a00;
    public static final int ksad_install_tips_ic_close = 0x7f080a01;
    public static final int ksad_interstitial_actionbar_app_progress = 0x7f080a02;
    public static final int ksad_interstitial_btn_bg = 0x7f080a03;
    public static final int ksad_interstitial_btn_voice = 0x7f080a04;
    public static final int ksad_interstitial_btn_watch_continue_bg = 0x7f080a05;
    public static final int ksad_interstitial_close = 0x7f080a06;
    public static final int ksad_interstitial_intercept_dialog_bg = 0x7f080a07;
    public static final int ksad_interstitial_left_arrow = 0x7f080a08;
    public static final int ksad_interstitial_left_slide_bg = 0x7f080a09;
    public static final int ksad_interstitial_mute = 0x7f080a0a;
    public static final int ksad_interstitial_playable_timer_bg = 0x7f080a0b;
    public static final int ksad_interstitial_right_arrow = 0x7f080a0c;
    public static final int ksad_interstitial_right_slide_bg = 0x7f080a0d;
    public static final int ksad_interstitial_toast_bg = 0x7f080a0e;
    public static final int ksad_interstitial_toast_logo = 0x7f080a0f;
    public static final int ksad_interstitial_unmute = 0x7f080a10;
    public static final int ksad_interstitial_video_play = 0x7f080a11;
    public static final int ksad_jinniu_light_sweep = 0x7f080a12;
    public static final int ksad_ksad_reward_btn_blue_bg = 0x7f080a13;
    public static final int ksad_ksad_reward_follow_btn_follow_bg = 0x7f080a14;
    public static final int ksad_ksad_reward_follow_btn_follow_unchecked_bg = 0x7f080a15;
    public static final int ksad_live_comment_bg = 0x7f080a16;
    public static final int ksad_live_comment_cursor = 0x7f080a17;
    public static final int ksad_live_comment_double_line_bg = 0x7f080a18;
    public static final int ksad_live_comment_edit_bg = 0x7f080a19;
    public static final int ksad_live_comment_edit_send_btn_bg = 0x7f080a1a;
    public static final int ksad_live_comment_single_line_bg = 0x7f080a1b;
    public static final int ksad_live_detail_danmu_cursor = 0x7f080a1c;
    public static final int ksad_live_icon_corner_badge_bg = 0x7f080a1d;
    public static final int ksad_live_top_back = 0x7f080a1e;
    public static final int ksad_logo_bg_big_radius = 0x7f080a1f;
    public static final int ksad_logo_gray = 0x7f080a20;
    public static final int ksad_logo_white = 0x7f080a21;
    public static final int ksad_main_color_card_bg = 0x7f080a22;
    public static final int ksad_message_toast_2_bg = 0x7f080a23;
    public static final int ksad_message_toast_bg = 0x7f080a24;
    public static final int ksad_native_rotate_alpha_phone = 0x7f080a25;
    public static final int ksad_native_rotate_circle = 0x7f080a26;
    public static final int ksad_native_rotate_line = 0x7f080a27;
    public static final int ksad_native_rotate_phone = 0x7f080a28;
    public static final int ksad_native_video_duration_bg = 0x7f080a29;
    public static final int ksad_navi_back_selector = 0x7f080a2a;
    public static final int ksad_navi_close_selector = 0x7f080a2b;
    public static final int ksad_navigation_back = 0x7f080a2c;
    public static final int ksad_navigation_back_pressed = 0x7f080a2d;
    public static final int ksad_navigation_close = 0x7f080a2e;
    public static final int ksad_navigation_close_pressed = 0x7f080a2f;
    /**
     * checked precedes unchecked here (0x7f080a30, 0x7f080a31) because 'c' precedes 'u'. The order
     * flips for the reward step icons further on, where icon_bg_unchecked sorts ahead of
     * icon_checked.
     */
    public static final int ksad_notification_control_btn_bg_checked = 0x7f080a30;
    public static final int ksad_notification_control_btn_bg_unchecked = 0x7f080a31;
    public static final int ksad_notification_default_icon = 0x7f080a32;
    public static final int ksad_notification_install_bg = 0x7f080a33;
    public static final int ksad_notification_progress = 0x7f080a34;
    public static final int ksad_notification_small_icon = 0x7f080a35;
    public static final int ksad_page_close = 0x7f080a36;
    public static final int ksad_photo_detail_top_mask_bg = 0x7f080a37;
    public static final int ksad_photo_video_play_icon_2 = 0x7f080a38;
    public static final int ksad_play_again_dialog_img = 0x7f080a39;
    public static final int ksad_play_again_dialog_img_bg = 0x7f080a3a;
    public static final int ksad_playable_pre_tips_bg = 0x7f080a3b;
    public static final int ksad_reward_apk_stars_divider = 0x7f080a3c;
    public static final int ksad_reward_apk_tags_divider = 0x7f080a3d;
    public static final int ksad_reward_call_bg = 0x7f080a3e;
    public static final int ksad_reward_card_bg = 0x7f080a3f;
    public static final int ksad_reward_card_close = 0x7f080a40;
    public static final int ksad_reward_card_tag_bg = 0x7f080a41;
    public static final int ksad_reward_card_tag_white_bg = 0x7f080a42;
    public static final int ksad_reward_deep_task_icon_bg = 0x7f080a43;
    public static final int ksad_reward_deep_task_view_bg = 0x7f080a44;
    public static final int ksad_reward_follow_add = 0x7f080a45;
    public static final int ksad_reward_follow_arrow_down = 0x7f080a46;
    public static final int ksad_reward_gift = 0x7f080a47;
    public static final int ksad_reward_install_btn_bg = 0x7f080a48;
    public static final int ksad_reward_jinniu_close = 0x7f080a49;
    public static final int ksad_reward_live_action_bottom_bg = 0x7f080a4a;
    public static final int ksad_reward_live_app_download_bg = 0x7f080a4b;
    public static final int ksad_reward_live_download_progress = 0x7f080a4c;
    public static final int ksad_reward_live_end_bottom_action_btn_bg = 0x7f080a4d;
    public static final int ksad_reward_live_end_bottom_bg = 0x7f080a4e;
    public static final int ksad_reward_live_end_bottom_des_btn_bg = 0x7f080a4f;
    public static final int ksad_reward_open_land_page_time_bg = 0x7f080a50;
    public static final int ksad_reward_order_card_coupon_divider = 0x7f080a51;
    public static final int ksad_reward_origrin_live_actionbar_bg = 0x7f080a52;
    public static final int ksad_reward_origrin_live_button_bg = 0x7f080a53;
    public static final int ksad_reward_preview_bottom_bg = 0x7f080a54;
    public static final int ksad_reward_preview_close = 0x7f080a55;
    public static final int ksad_reward_preview_top_gift = 0x7f080a56;
    public static final int ksad_reward_preview_topbar_progress = 0x7f080a57;
    public static final int ksad_reward_red_right_arrow = 0x7f080a58;
    public static final int ksad_reward_reflux_recommand = 0x7f080a59;
    public static final int ksad_reward_reflux_title_close = 0x7f080a5a;
    /**
     * ksad_reward_step_icon_bg_unchecked (0x7f080a5c) comes before ksad_reward_step_icon_checked
     * (0x7f080a5d) because "bg" sorts ahead of "checked". A rule such as "the checked id is the
     * unchecked id plus one" holds for this pair but not for the notification control pair, so the
     * two states need to be chosen by name.
     */
    public static final int ksad_reward_step_big_icon_forground = 0x7f080a5b;
    public static final int ksad_reward_step_icon_bg_unchecked = 0x7f080a5c;
    public static final int ksad_reward_step_icon_checked = 0x7f080a5d;
    public static final int ksad_reward_task_dialog_bg = 0x7f080a5e;
    public static final int ksad_sdk_logo = 0x7f080a5f;
    public static final int ksad_seconed_confirm_bg = 0x7f080a60;
    public static final int ksad_seekbar_btn_slider = 0x7f080a61;
    public static final int ksad_seekbar_btn_slider_gray = 0x7f080a62;
    public static final int ksad_shake_center_bg = 0x7f080a63;
    public static final int ksad_shake_layout_bg = 0x7f080a64;
    public static final int ksad_shake_tips_bg = 0x7f080a65;
    public static final int ksad_shake_tips_icon_bg = 0x7f080a66;
    public static final int ksad_skip_view_bg = 0x7f080a67;
    public static final int ksad_slide_hand = 0x7f080a68;
    public static final int ksad_slide_hand_bg = 0x7f080a69;
    public static final int ksad_slide_square_bg_shape = 0x7f080a6a;
    public static final int ksad_splash_actionbar_bg = 0x7f080a6b;
    public static final int ksad_splash_base_arrows = 0x7f080a6c;
    public static final int ksad_splash_bg_slide = 0x7f080a6d;
    public static final int ksad_splash_default_bgimg = 0x7f080a6e;
    public static final int ksad_splash_default_icon = 0x7f080a6f;
    public static final int ksad_splash_down_highlight_arrow = 0x7f080a70;
    public static final int ksad_splash_endcard_btn_bg = 0x7f080a71;
    public static final int ksad_splash_endcard_close = 0x7f080a72;
    public static final int ksad_splash_endcard_close_bg = 0x7f080a73;
    public static final int ksad_splash_endcard_giftbox = 0x7f080a74;
    public static final int ksad_splash_endcard_title = 0x7f080a75;
    public static final int ksad_splash_float_white_bg = 0x7f080a76;
    /**
     * ksad_splash_hand and its four corner variants lb, lt, rb and rt run from 0x7f080a77 to
     * 0x7f080a7b. The suffix order is plain text order, so the two bottom variants are not
     * adjacent; lb is base plus 1 and rb is base plus 3.
     */
    public static final int ksad_splash_hand = 0x7f080a77;
    public static final int ksad_splash_hand_lb = 0x7f080a78;
    public static final int ksad_splash_hand_lt = 0x7f080a79;
    public static final int ksad_splash_hand_rb = 0x7f080a7a;
    public static final int ksad_splash_hand_rt = 0x7f080a7b;
    public static final int ksad_splash_left_highlight_arrow = 0x7f080a7c;
    public static final int ksad_splash_logo = 0x7f080a7d;
    public static final int ksad_splash_logo_bg = 0x7f080a7e;
    /**
     * ksad_splash_mute and ksad_splash_mute_pressed are adjacent (0x7f080a7f, 0x7f080a80), as are
     * ksad_splash_unmute and ksad_splash_unmute_pressed (0x7f080a8f, 0x7f080a90). In both pairs,
     * the pressed id is the plain id plus one.
     */
    public static final int ksad_splash_mute = 0x7f080a7f;
    public static final int ksad_splash_mute_pressed = 0x7f080a80;
    public static final int ksad_splash_right_highlight_arrow = 0x7f080a81;
    public static final int ksad_splash_rotate_combo_left_arrow = 0x7f080a82;
    public static final int ksad_splash_rotate_combo_phone = 0x7f080a83;
    public static final int ksad_splash_rotate_combo_right_arrow = 0x7f080a84;
    public static final int ksad_splash_rotate_type_two = 0x7f080a85;
    public static final int ksad_splash_shake_combo_border = 0x7f080a86;
    public static final int ksad_splash_shake_combo_button = 0x7f080a87;
    public static final int ksad_splash_side_bg = 0x7f080a88;
    public static final int ksad_splash_slide_animation_hand = 0x7f080a89;
    public static final int ksad_splash_slide_round_bg = 0x7f080a8a;
    public static final int ksad_splash_slide_round_white_bg = 0x7f080a8b;
    public static final int ksad_splash_slide_square_bg = 0x7f080a8c;
    public static final int ksad_splash_slide_tag = 0x7f080a8d;
    public static final int ksad_splash_sound_selector = 0x7f080a8e;
    public static final int ksad_splash_unmute = 0x7f080a8f;
    public static final int ksad_splash_unmute_pressed = 0x7f080a90;
    public static final int ksad_splash_up_highlight_arrow = 0x7f080a91;
    public static final int ksad_splash_vplus_close = 0x7f080a92;
    public static final int ksad_split_mini_video_close_btn = 0x7f080a93;
    /**
     * ksad_star_checked, ksad_star_half and ksad_star_unchecked hold 0x7f080a94 to 0x7f080a96. The
     * ids carry no fill level, and half sits between the full and empty forms only because of its
     * name, so a rating view has to choose among the three fields by its own rule.
     */
    public static final int ksad_star_checked = 0x7f080a94;
    public static final int ksad_star_half = 0x7f080a95;
    public static final int ksad_star_unchecked = 0x7f080a96;
    public static final int ksad_tips_card_bg = 0x7f080a97;
    public static final int ksad_toast_corner_bg = 0x7f080a98;
    public static final int ksad_toast_success = 0x7f080a99;
    public static final int ksad_toast_text = 0x7f080a9a;
    public static final int ksad_video_actionbar_app_progress = 0x7f080a9b;
    /**
     * Last field in the class. 0x7f080a9c is 2131233436 in decimal, which leaves 16250211 before
     * Integer.MAX_VALUE (2147483647), and its entry, 0x7f080a9c & 0xffff, is 0x0a9c (2716). The
     * package and type bytes are still 0x7f and 0x08, the same as on the first field.
     */
    public static final int ksad_video_actionbar_cover_bg = 0x7f080a9c;
}
