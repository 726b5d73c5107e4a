package com.evdevan.xun;

/**
 * Generated resource identifier constants for views.
 */
public final class R$id {

        /**
         * Each value packs three fields: the top byte is the package (0x7f), the next byte is the
         * resource type shared by every constant in this class (0x0a), and the low 16 bits are the
         * entry index. For 0x7f0a090e that gives package 0x7f, type 0x0a and entry 0x090e, which
         * is 2318.
         */
        public static final int iv_emoji_naughty = 0x7f0a090e;
        public static final int iv_emoji_nose_1 = 0x7f0a090f;
        public static final int iv_emoji_nose_2 = 0x7f0a0910;
        public static final int iv_emoji_nose_3 = 0x7f0a0911;
        public static final int iv_emoji_smile = 0x7f0a0912;
        public static final int iv_emoji_snot = 0x7f0a0913;
        public static final int iv_end = 0x7f0a0914;
        public static final int iv_end_arrow = 0x7f0a0915;
        public static final int iv_end_icon = 0x7f0a0916;
        public static final int iv_end_time_arrow = 0x7f0a0917;
        public static final int iv_error_icon = 0x7f0a0918;
        public static final int iv_error_prompt_cancel = 0x7f0a0919;
        public static final int iv_error_prompt_close = 0x7f0a091a;
        public static final int iv_exce_no_chart_data = 0x7f0a091b;
        public static final int iv_execise_i = 0x7f0a091c;
        public static final int iv_ext_set_repeat_icon = 0x7f0a091d;
        public static final int iv_ext_set_time_icon = 0x7f0a091e;
        public static final int iv_fail_icon = 0x7f0a091f;
        /**
         * Names are used exactly as spelled. A field reference must match the spelling here
         * character for character, or it does not compile.
         */
        public static final int iv_faimliy_head = 0x7f0a0920;
        public static final int iv_family = 0x7f0a0921;
        public static final int iv_family_onoff = 0x7f0a0922;
        public static final int iv_figure = 0x7f0a0923;
        public static final int iv_figure_switch = 0x7f0a0924;
        public static final int iv_file_thumb = 0x7f0a0925;
        public static final int iv_find = 0x7f0a0926;
        public static final int iv_find_watch = 0x7f0a0927;
        public static final int iv_floating_watch_head = 0x7f0a0928;
        public static final int iv_floor_hint_icon = 0x7f0a0929;
        public static final int iv_footprint_icon = 0x7f0a092a;
        public static final int iv_fun_buttion = 0x7f0a092b;
        public static final int iv_function_icon = 0x7f0a092c;
        public static final int iv_gif = 0x7f0a092d;
        public static final int iv_go_school_next = 0x7f0a092e;
        public static final int iv_goto_weixin = 0x7f0a092f;
        public static final int iv_grade_arrow = 0x7f0a0930;
        public static final int iv_guard_end = 0x7f0a0931;
        public static final int iv_guard_school_arrow = 0x7f0a0932;
        public static final int iv_guard_start = 0x7f0a0933;
        public static final int iv_guard_status = 0x7f0a0934;
        public static final int iv_guide1_content = 0x7f0a0935;
        /**
         * Names are sorted by character code, not as a person would read them. '1' (0x31) is lower
         * than '_' (0x5f), so iv_guide1_content (0x7f0a0935) comes just before iv_guide_0
         * (0x7f0a0936).
         */
        public static final int iv_guide_0 = 0x7f0a0936;
        public static final int iv_guide_1_title = 0x7f0a0937;
        public static final int iv_guide_bg = 0x7f0a0938;
        public static final int iv_guide_image = 0x7f0a0939;
        public static final int iv_happy = 0x7f0a093a;
        public static final int iv_has_clock = 0x7f0a093b;
        public static final int iv_head = 0x7f0a093c;
        public static final int iv_head_aver = 0x7f0a093d;
        public static final int iv_head_baby = 0x7f0a093e;
        public static final int iv_head_eidt_hint = 0x7f0a093f;
        public static final int iv_head_icon = 0x7f0a0940;
        public static final int iv_head_image = 0x7f0a0941;
        public static final int iv_head_round_icon = 0x7f0a0942;
        public static final int iv_health = 0x7f0a0943;
        public static final int iv_health_code = 0x7f0a0944;
        public static final int iv_health_setting = 0x7f0a0945;
        public static final int iv_heart = 0x7f0a0946;
        public static final int iv_heart_monitor = 0x7f0a0947;
        public static final int iv_heartrate = 0x7f0a0948;
        public static final int iv_height_bg = 0x7f0a0949;
        public static final int iv_height_icon = 0x7f0a094a;
        public static final int iv_height_tip = 0x7f0a094b;
        public static final int iv_help = 0x7f0a094c;
        public static final int iv_hidden_onoff = 0x7f0a094d;
        public static final int iv_high = 0x7f0a094e;
        public static final int iv_high_limit_arrow = 0x7f0a094f;
        public static final int iv_high_set = 0x7f0a0950;
        public static final int iv_hint = 0x7f0a0951;
        public static final int iv_holiday_onoff = 0x7f0a0952;
        public static final int iv_icon = 0x7f0a0953;
        public static final int iv_icon_1 = 0x7f0a0954;
        public static final int iv_icon_2 = 0x7f0a0955;
        public static final int iv_icon_3 = 0x7f0a0956;
        public static final int iv_icon_4 = 0x7f0a0957;
        public static final int iv_icon_mask = 0x7f0a0958;
        public static final int iv_icon_no_data = 0x7f0a0959;
        public static final int iv_icon_view = 0x7f0a095a;
        public static final int iv_image = 0x7f0a095b;
        public static final int iv_image_thumbnail = 0x7f0a095c;
        public static final int iv_img = 0x7f0a095d;
        public static final int iv_index_0 = 0x7f0a095e;
        public static final int iv_index_1 = 0x7f0a095f;
        public static final int iv_index_2 = 0x7f0a0960;
        public static final int iv_index_3 = 0x7f0a0961;
        /**
         * Digits sort before letters. iv_index_3 (0x7f0a0961) therefore precedes iv_index_left
         * (0x7f0a0962), iv_index_mid and iv_index_right.
         */
        public static final int iv_index_left = 0x7f0a0962;
        public static final int iv_index_mid = 0x7f0a0963;
        public static final int iv_index_right = 0x7f0a0964;
        public static final int iv_indicator = 0x7f0a0965;
        public static final int iv_info = 0x7f0a0966;
        public static final int iv_inputnumber = 0x7f0a0967;
        public static final int iv_insert_mode = 0x7f0a0968;
        public static final int iv_intelligence = 0x7f0a0969;
        public static final int iv_intelligent = 0x7f0a096a;
        public static final int iv_intelligent_arrow = 0x7f0a096b;
        public static final int iv_intro = 0x7f0a096c;
        public static final int iv_is_select_1 = 0x7f0a096d;
        public static final int iv_is_select_2 = 0x7f0a096e;
        public static final int iv_is_select_3 = 0x7f0a096f;
        public static final int iv_is_select_4 = 0x7f0a0970;
        public static final int iv_is_select_5 = 0x7f0a0971;
        public static final int iv_is_select_6 = 0x7f0a0972;
        public static final int iv_is_select_7 = 0x7f0a0973;
        public static final int iv_is_set_icon = 0x7f0a0974;
        public static final int iv_is_set_tail_icon = 0x7f0a0975;
        public static final int iv_item_callinfo = 0x7f0a0976;
        public static final int iv_item_select = 0x7f0a0977;
        /**
         * The iv_last_used_* ids are six consecutive values, 0x7f0a0978 through 0x7f0a097d.
         * Because the numbers follow sort order, a new name inserted among them moves all six and
         * everything after them.
         */
        public static final int iv_last_used_alipay = 0x7f0a0978;
        public static final int iv_last_used_mi = 0x7f0a0979;
        public static final int iv_last_used_qq = 0x7f0a097a;
        public static final int iv_last_used_wx = 0x7f0a097b;
        public static final int iv_last_used_xiaomi = 0x7f0a097c;
        public static final int iv_last_used_xun = 0x7f0a097d;
        public static final int iv_latest_time_next = 0x7f0a097e;
        public static final int iv_leave_next = 0x7f0a097f;
        public static final int iv_leave_school_bg = 0x7f0a0980;
        public static final int iv_leave_time_next = 0x7f0a0981;
        public static final int iv_left_image_content = 0x7f0a0982;
        public static final int iv_left_image_play = 0x7f0a0983;
        public static final int iv_light = 0x7f0a0984;
        public static final int iv_line = 0x7f0a0985;
        public static final int iv_listen = 0x7f0a0986;
        public static final int iv_loading = 0x7f0a0987;
        public static final int iv_location_icon = 0x7f0a0988;
        public static final int iv_location_nearby = 0x7f0a0989;
        public static final int iv_location_onoff = 0x7f0a098a;
        public static final int iv_location_type = 0x7f0a098b;
        public static final int iv_login_alipay = 0x7f0a098c;
        public static final int iv_login_botom = 0x7f0a098d;
        public static final int iv_login_brand_logo = 0x7f0a098e;
        public static final int iv_login_qq = 0x7f0a098f;
        public static final int iv_login_wechat = 0x7f0a0990;
        public static final int iv_login_xiaomi = 0x7f0a0991;
        public static final int iv_loginback = 0x7f0a0992;
        public static final int iv_low = 0x7f0a0993;
        public static final int iv_low_set = 0x7f0a0994;
        public static final int iv_main_picture = 0x7f0a0995;
        public static final int iv_mall_icon = 0x7f0a0996;
        public static final int iv_manual_add_wifi = 0x7f0a0997;
        public static final int iv_map = 0x7f0a0998;
        public static final int iv_map_linshi_move = 0x7f0a0999;
        public static final int iv_map_report_icon = 0x7f0a099a;
        public static final int iv_map_setting_icon = 0x7f0a099b;
        public static final int iv_mark = 0x7f0a099c;
        public static final int iv_mask_1 = 0x7f0a099d;
        public static final int iv_masking = 0x7f0a099e;
        public static final int iv_me_arrow = 0x7f0a099f;
        public static final int iv_me_head = 0x7f0a09a0;
        public static final int iv_me_head_no_login = 0x7f0a09a1;
        public static final int iv_member_avatar = 0x7f0a09a2;
        public static final int iv_member_change_admin_arrow = 0x7f0a09a3;
        public static final int iv_member_detail_avatar = 0x7f0a09a4;
        public static final int iv_member_head = 0x7f0a09a5;
        public static final int iv_member_main_phone_arrow = 0x7f0a09a6;
        public static final int iv_member_next = 0x7f0a09a7;
        public static final int iv_member_relation_arrow = 0x7f0a09a8;
        public static final int iv_member_sub_phone_arrow = 0x7f0a09a9;
        public static final int iv_member_type = 0x7f0a09aa;
        public static final int iv_menu = 0x7f0a09ab;
        public static final int iv_menu_0 = 0x7f0a09ac;
        public static final int iv_menu_1 = 0x7f0a09ad;
        public static final int iv_message_head = 0x7f0a09ae;
        public static final int iv_message_head_lv = 0x7f0a09af;
        public static final int iv_miai_door = 0x7f0a09b0;
        public static final int iv_miai_prompt_0 = 0x7f0a09b1;
        public static final int iv_middle = 0x7f0a09b2;
        public static final int iv_middle_fail_icon = 0x7f0a09b3;
        public static final int iv_middle_line = 0x7f0a09b4;
        public static final int iv_minimize = 0x7f0a09b5;
        public static final int iv_model_show_1 = 0x7f0a09b6;
        public static final int iv_monitor_switch = 0x7f0a09b7;
        public static final int iv_month_chart_no_data = 0x7f0a09b8;
        public static final int iv_month_title = 0x7f0a09b9;
        public static final int iv_mood = 0x7f0a09ba;
        public static final int iv_mood_img = 0x7f0a09bb;
        public static final int iv_more_share = 0x7f0a09bc;
        public static final int iv_motion_kal = 0x7f0a09bd;
        public static final int iv_motion_time = 0x7f0a09be;
        public static final int iv_name_arrow = 0x7f0a09bf;
        public static final int iv_name_eidt_hint = 0x7f0a09c0;
        public static final int iv_navi = 0x7f0a09c1;
        public static final int iv_navi_icon = 0x7f0a09c2;
        public static final int iv_navigation_icon = 0x7f0a09c3;
        public static final int iv_navigation_notice_head = 0x7f0a09c4;
        public static final int iv_nervous = 0x7f0a09c5;
        public static final int iv_netdisk_authorization = 0x7f0a09c6;
        public static final int iv_new_msg_bg = 0x7f0a09c7;
        public static final int iv_new_spam_sms = 0x7f0a09c8;
        public static final int iv_next = 0x7f0a09c9;
        public static final int iv_next_arrow = 0x7f0a09ca;
        public static final int iv_next_arrow_1 = 0x7f0a09cb;
        public static final int iv_next_month = 0x7f0a09cc;
        public static final int iv_next_to = 0x7f0a09cd;
        public static final int iv_next_to_0 = 0x7f0a09ce;
        public static final int iv_next_to_1 = 0x7f0a09cf;
        public static final int iv_next_to_2 = 0x7f0a09d0;
        public static final int iv_next_to_3 = 0x7f0a09d1;
        public static final int iv_nfc_loading = 0x7f0a09d2;
        public static final int iv_nickname_next = 0x7f0a09d3;
        public static final int iv_no_call_log = 0x7f0a09d4;
        public static final int iv_no_chart_data = 0x7f0a09d5;
        public static final int iv_no_chart_data_movement = 0x7f0a09d6;
        public static final int iv_no_data = 0x7f0a09d7;
        public static final int iv_no_data_chart1 = 0x7f0a09d8;
        public static final int iv_no_data_chart2 = 0x7f0a09d9;
        public static final int iv_no_device = 0x7f0a09da;
        public static final int iv_no_media = 0x7f0a09db;
        public static final int iv_no_network_icon = 0x7f0a09dc;
        public static final int iv_no_record = 0x7f0a09dd;
        public static final int iv_no_search_info = 0x7f0a09de;
        public static final int iv_no_story = 0x7f0a09df;
        public static final int iv_no_use_list = 0x7f0a09e0;
        public static final int iv_no_watch = 0x7f0a09e1;
        public static final int iv_normal = 0x7f0a09e2;
        public static final int iv_normal_area_arrow = 0x7f0a09e3;
        public static final int iv_normal_mode = 0x7f0a09e4;
        public static final int iv_normal_sel_bg = 0x7f0a09e5;
        public static final int iv_not_use_icon = 0x7f0a09e6;
        public static final int iv_not_use_title = 0x7f0a09e7;
        public static final int iv_note = 0x7f0a09e8;
        public static final int iv_notice_disable = 0x7f0a09e9;
        public static final int iv_notice_setting = 0x7f0a09ea;
        public static final int iv_noword_tip = 0x7f0a09eb;
        public static final int iv_nucleic_acid_code = 0x7f0a09ec;
        public static final int iv_offline_location_tip = 0x7f0a09ed;
        public static final int iv_only_moring_onoff = 0x7f0a09ee;
        public static final int iv_onoff_check_0 = 0x7f0a09ef;
        public static final int iv_onoff_check_1 = 0x7f0a09f0;
        public static final int iv_onoff_check_2 = 0x7f0a09f1;
        public static final int iv_onoff_check_sub_0 = 0x7f0a09f2;
        public static final int iv_onoff_check_sub_1 = 0x7f0a09f3;
        public static final int iv_op_arrow = 0x7f0a09f4;
        public static final int iv_op_mode_icon = 0x7f0a09f5;
        public static final int iv_out_class_time = 0x7f0a09f6;
        public static final int iv_outside_icon = 0x7f0a09f7;
        public static final int iv_oxy = 0x7f0a09f8;
        public static final int iv_oxy_legend_light = 0x7f0a09f9;
        public static final int iv_oxy_legend_middle = 0x7f0a09fa;
        public static final int iv_oxy_legend_normal = 0x7f0a09fb;
        public static final int iv_oxy_legend_severe = 0x7f0a09fc;
        public static final int iv_oxy_monitor = 0x7f0a09fd;
        public static final int iv_password = 0x7f0a09fe;
        public static final int iv_password_confirm_line = 0x7f0a09ff;
        /**
         * The entry index rolls from 0x09ff to 0x0a00 here. It has a full 16 bits, so the carry
         * stays in the low half and the type byte remains 0x0a. Splitting these values with byte
         * masks must take all 16 low bits as the entry.
         */
        public static final int iv_password_line = 0x7f0a0a00;
        public static final int iv_password_tips = 0x7f0a0a01;
        public static final int iv_password_warning = 0x7f0a0a02;
        public static final int iv_peace = 0x7f0a0a03;
        public static final int iv_pengyouquan_share = 0x7f0a0a04;
        public static final int iv_performence_mode = 0x7f0a0a05;
        public static final int iv_performence_sel_bg = 0x7f0a0a06;
        public static final int iv_phone = 0x7f0a0a07;
        public static final int iv_phone_bottom_line = 0x7f0a0a08;
        public static final int iv_phone_location = 0x7f0a0a09;
        public static final int iv_phone_number = 0x7f0a0a0a;
        public static final int iv_phone_number_next = 0x7f0a0a0b;
        public static final int iv_phone_number_warning = 0x7f0a0a0c;
        public static final int iv_phone_subnumber_next = 0x7f0a0a0d;
        public static final int iv_phone_wifi_nothing = 0x7f0a0a0e;
        public static final int iv_phone_wifi_scaning = 0x7f0a0a0f;
        public static final int iv_photo = 0x7f0a0a10;
        public static final int iv_pin_to_top = 0x7f0a0a11;
        public static final int iv_placeholder = 0x7f0a0a12;
        public static final int iv_play = 0x7f0a0a13;
        public static final int iv_play_button = 0x7f0a0a14;
        public static final int iv_play_mode = 0x7f0a0a15;
        public static final int iv_play_next = 0x7f0a0a16;
        public static final int iv_play_pause = 0x7f0a0a17;
        public static final int iv_play_pre = 0x7f0a0a18;
        public static final int iv_player_list = 0x7f0a0a19;
        public static final int iv_player_next = 0x7f0a0a1a;
        public static final int iv_player_play = 0x7f0a0a1b;
        public static final int iv_player_track_icon = 0x7f0a0a1c;
        public static final int iv_pre = 0x7f0a0a1d;
        public static final int iv_press_animation = 0x7f0a0a1e;
        public static final int iv_pressure_tips = 0x7f0a0a1f;
        public static final int iv_prev_month = 0x7f0a0a20;
        public static final int iv_prompt = 0x7f0a0a21;
        public static final int iv_prompt_pic = 0x7f0a0a22;
        public static final int iv_publish_pic = 0x7f0a0a23;
        public static final int iv_qq_share = 0x7f0a0a24;
        public static final int iv_qzone_share = 0x7f0a0a25;
        public static final int iv_radio = 0x7f0a0a26;
        public static final int iv_rank_icon = 0x7f0a0a27;
        public static final int iv_realtime = 0x7f0a0a28;
        public static final int iv_reboot = 0x7f0a0a29;
        public static final int iv_record = 0x7f0a0a2a;
        public static final int iv_record_arrow = 0x7f0a0a2b;
        public static final int iv_record_arrow_month = 0x7f0a0a2c;
        public static final int iv_rectify_location_icon = 0x7f0a0a2d;
        public static final int iv_red_point = 0x7f0a0a2e;
        public static final int iv_red_point_0 = 0x7f0a0a2f;
        public static final int iv_red_point_1 = 0x7f0a0a30;
        public static final int iv_red_remind = 0x7f0a0a31;
        public static final int iv_redpoint = 0x7f0a0a32;
        public static final int iv_refresh = 0x7f0a0a33;
        public static final int iv_refresh_wifi_list = 0x7f0a0a34;
        /**
         * A name that is a prefix of another sorts first. iv_refresh_wifi_list is 0x7f0a0a34 and
         * iv_refresh_wifi_list2 is the next value, 0x7f0a0a35. They are separate ids, so a lookup
         * with one does not find a view tagged with the other.
         */
        public static final int iv_refresh_wifi_list2 = 0x7f0a0a35;
        public static final int iv_refuse_handmove_onoff = 0x7f0a0a36;
        public static final int iv_refuse_schedule_onoff = 0x7f0a0a37;
        public static final int iv_relation_avatar = 0x7f0a0a38;
        public static final int iv_relax = 0x7f0a0a39;
        public static final int iv_remake_bg = 0x7f0a0a3a;
        public static final int iv_remake_money_icon = 0x7f0a0a3b;
        public static final int iv_remake_remind_bg = 0x7f0a0a3c;
        public static final int iv_remind_watch_onoff = 0x7f0a0a3d;
        public static final int iv_remove = 0x7f0a0a3e;
        public static final int iv_repair_name = 0x7f0a0a3f;
        public static final int iv_repair_no = 0x7f0a0a40;
        public static final int iv_repair_photo = 0x7f0a0a41;
        public static final int iv_repair_start = 0x7f0a0a42;
        public static final int iv_repair_status = 0x7f0a0a43;
        public static final int iv_repair_subject = 0x7f0a0a44;
        public static final int iv_repair_update = 0x7f0a0a45;
        public static final int iv_repeat_arrow = 0x7f0a0a46;
        public static final int iv_report = 0x7f0a0a47;
        public static final int iv_report_arrow = 0x7f0a0a48;
        public static final int iv_report_run = 0x7f0a0a49;
        public static final int iv_rest_limit_arrow = 0x7f0a0a4a;
        public static final int iv_rest_low_limit_arrow = 0x7f0a0a4b;
        public static final int iv_reward_attr_icon_0 = 0x7f0a0a4c;
        public static final int iv_reward_attr_icon_1 = 0x7f0a0a4d;
        public static final int iv_reward_attr_icon_2 = 0x7f0a0a4e;
        public static final int iv_reward_clothing_icon = 0x7f0a0a4f;
        public static final int iv_reward_dialog_bg = 0x7f0a0a50;
        public static final int iv_reward_dialog_button = 0x7f0a0a51;
        public static final int iv_reward_dialog_cancel = 0x7f0a0a52;
        public static final int iv_reward_show_icon_0 = 0x7f0a0a53;
        public static final int iv_reward_show_icon_1 = 0x7f0a0a54;
        public static final int iv_reward_show_icon_2 = 0x7f0a0a55;
        public static final int iv_right_image_content = 0x7f0a0a56;
        public static final int iv_right_image_play = 0x7f0a0a57;
        public static final int iv_rule_remind_bg = 0x7f0a0a58;
        public static final int iv_save = 0x7f0a0a59;
        public static final int iv_save_info = 0x7f0a0a5a;
        public static final int iv_save_mode = 0x7f0a0a5b;
        public static final int iv_saved_wifi_list = 0x7f0a0a5c;
        public static final int iv_scan_code = 0x7f0a0a5d;
        public static final int iv_scan_qr_icon = 0x7f0a0a5e;
        public static final int iv_schedule_bg = 0x7f0a0a5f;
        public static final int iv_schedule_week_add_icon = 0x7f0a0a60;
        public static final int iv_school_bg = 0x7f0a0a61;
        public static final int iv_school_name_delete = 0x7f0a0a62;
        public static final int iv_school_next_to = 0x7f0a0a63;
        public static final int iv_score_gmall = 0x7f0a0a64;
        public static final int iv_score_record = 0x7f0a0a65;
        public static final int iv_search = 0x7f0a0a66;
        public static final int iv_search_clear = 0x7f0a0a67;
        public static final int iv_search_icon = 0x7f0a0a68;
        public static final int iv_securitypro_icon = 0x7f0a0a69;
        public static final int iv_secutity_warnning_head = 0x7f0a0a6a;
        public static final int iv_sel_bg = 0x7f0a0a6b;
        public static final int iv_select = 0x7f0a0a6c;
        public static final int iv_select_1 = 0x7f0a0a6d;
        public static final int iv_select_2 = 0x7f0a0a6e;
        public static final int iv_select_3 = 0x7f0a0a6f;
        public static final int iv_select_4 = 0x7f0a0a70;
        /**
         * Values follow only the names that exist. iv_select_6 (0x7f0a0a71) sits one above
         * iv_select_4 (0x7f0a0a70), so the numeric suffix gives no offset from iv_select_1. Code
         * must not compute one of these ids by adding to another.
         */
        public static final int iv_select_6 = 0x7f0a0a71;
        public static final int iv_select_chart_type = 0x7f0a0a72;
        public static final int iv_select_chart_type2 = 0x7f0a0a73;
        public static final int iv_select_end = 0x7f0a0a74;
        public static final int iv_select_item = 0x7f0a0a75;
        public static final int iv_select_left = 0x7f0a0a76;
        public static final int iv_select_mode = 0x7f0a0a77;
        public static final int iv_select_privacy = 0x7f0a0a78;
        public static final int iv_select_right = 0x7f0a0a79;
        public static final int iv_select_start = 0x7f0a0a7a;
        public static final int iv_select_status = 0x7f0a0a7b;
        public static final int iv_select_time = 0x7f0a0a7c;
        public static final int iv_select_wifi = 0x7f0a0a7d;
        public static final int iv_selected = 0x7f0a0a7e;
        /**
         * iv_selectimg1 (0x7f0a0a7f) lands between iv_selected and iv_selection_checkmark because
         * comparison goes character by character: "selecte" < "selecti", and then "selectim" <
         * "selectio".
         */
        public static final int iv_selectimg1 = 0x7f0a0a7f;
        public static final int iv_selection_checkmark = 0x7f0a0a80;
        public static final int iv_selector = 0x7f0a0a81;
        public static final int iv_selector_view = 0x7f0a0a82;
        public static final int iv_selector_watch = 0x7f0a0a83;
        public static final int iv_selecttext1 = 0x7f0a0a84;
        public static final int iv_send_admin_ok = 0x7f0a0a85;
        public static final int iv_serious = 0x7f0a0a86;
        /**
         * iv_serious (0x7f0a0a86) and iv_seriuos (0x7f0a0a87) are two distinct identifiers with
         * different values, not aliases. findViewById with one returns null for a view that
         * carries only the other.
         */
        public static final int iv_seriuos = 0x7f0a0a87;
        public static final int iv_set_class_name = 0x7f0a0a88;
        public static final int iv_set_class_time = 0x7f0a0a89;
        public static final int iv_set_onoff = 0x7f0a0a8a;
        public static final int iv_setting = 0x7f0a0a8b;
        public static final int iv_setting_0 = 0x7f0a0a8c;
        public static final int iv_setting_1 = 0x7f0a0a8d;
        public static final int iv_setting_2 = 0x7f0a0a8e;
        public static final int iv_setting_3 = 0x7f0a0a8f;
        public static final int iv_setting_4 = 0x7f0a0a90;
        public static final int iv_setting_5 = 0x7f0a0a91;
        public static final int iv_setting_6 = 0x7f0a0a92;
        public static final int iv_setting_check = 0x7f0a0a93;
        public static final int iv_setting_icon = 0x7f0a0a94;
        public static final int iv_shake_template = 0x7f0a0a95;
        public static final int iv_share = 0x7f0a0a96;
        public static final int iv_share_bg = 0x7f0a0a97;
        public static final int iv_share_pengyouquan = 0x7f0a0a98;
        public static final int iv_share_qzone = 0x7f0a0a99;
        public static final int iv_share_weixin = 0x7f0a0a9a;
        public static final int iv_sharing_state = 0x7f0a0a9b;
        /**
         * Numbered series such as iv_show_0 through iv_show_3 (0x7f0a0a9c to 0x7f0a0a9f) happen to
         * be consecutive only because nothing else sorts between them. A loop that adds an index
         * to iv_show_0 breaks as soon as a name like iv_show_1a is added.
         */
        public static final int iv_show_0 = 0x7f0a0a9c;
        public static final int iv_show_1 = 0x7f0a0a9d;
        public static final int iv_show_2 = 0x7f0a0a9e;
        public static final int iv_show_3 = 0x7f0a0a9f;
        public static final int iv_show_icon = 0x7f0a0aa0;
        public static final int iv_show_icon_1 = 0x7f0a0aa1;
        public static final int iv_show_icon_2 = 0x7f0a0aa2;
        public static final int iv_show_info_0 = 0x7f0a0aa3;
        public static final int iv_show_info_1 = 0x7f0a0aa4;
        public static final int iv_show_info_2 = 0x7f0a0aa5;
        public static final int iv_show_ipc_next = 0x7f0a0aa6;
        public static final int iv_show_onoff = 0x7f0a0aa7;
        public static final int iv_show_pic = 0x7f0a0aa8;
        public static final int iv_sight = 0x7f0a0aa9;
        public static final int iv_sight_brain_normal = 0x7f0a0aaa;
        public static final int iv_sight_legend_abit = 0x7f0a0aab;
        public static final int iv_sight_legend_light = 0x7f0a0aac;
        public static final int iv_sight_legend_middle = 0x7f0a0aad;
        public static final int iv_sight_legend_normal = 0x7f0a0aae;
        public static final int iv_sight_legend_obvious = 0x7f0a0aaf;
        public static final int iv_sight_legend_tiny = 0x7f0a0ab0;
        public static final int iv_signin_bg = 0x7f0a0ab1;
        public static final int iv_signin_help = 0x7f0a0ab2;
        public static final int iv_signin_money_icon = 0x7f0a0ab3;
        public static final int iv_silence_add = 0x7f0a0ab4;
        public static final int iv_simulate = 0x7f0a0ab5;
        public static final int iv_simulate_arrow = 0x7f0a0ab6;
        public static final int iv_sleep_bg = 0x7f0a0ab7;
        public static final int iv_sleep_morning_arrow = 0x7f0a0ab8;
        public static final int iv_sleep_night_arrow = 0x7f0a0ab9;
        public static final int iv_sleep_off_arrow = 0x7f0a0aba;
        /**
         * This is the highest value here: entry 0x0abb is 2747. Counted from 2318 at
         * iv_emoji_naughty, that gives 2747 − 2318 + 1 = 430 consecutive ids, one per field.
         */
        public static final int iv_sleep_off_icon = 0x7f0a0abb;
}
