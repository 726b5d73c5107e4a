package com.evdevan.xun;

/**
 * Generated drawable resource identifiers.
 */
public final class R$drawable {

        /**
         * Each value packs three fields into one int: the top byte 0x7f is the app's own package,
         * the next byte 0x08 is the drawable type, and the low 16 bits are the entry index. For
         * this line, 0x7f08040a gives entry 0x040a, which is 1034. Every drawable in this class
         * shares the 0x7f08 prefix, so a value without it is not a drawable ID from here.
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
        public static final int btn_radio_off_mtrl = 0x7f080429;
        /**
         * This and the entries around it are plain ints like the rest. A drawable that is animated
         * is still looked up and applied through the same kind of ID as a static one.
         */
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
        public static final int btn_sync = 0x7f08045d;
        public static final int btn_sync_press = 0x7f08045e;
        public static final int btn_synced = 0x7f08045f;
        public static final int btn_syncing = 0x7f080460;
        /**
         * The _0, _1 and _2 entries here happen to be consecutive only because nothing sorts
         * between them. Reaching one from another by adding an offset would silently pick the
         * wrong image once a name sorting between them is added.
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
        /**
         * This comes right after btn_unselected because the trailing 2 sorts after the shorter
         * name. The digit does not reserve any particular number.
         */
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
        /**
         * No gap separates the end of the btn_ names from the building_ names. Grouping by prefix
         * has no effect on numbering: 0x7f08048f is followed directly by 0x7f080490, entry 1168.
         */
        public static final int building_3d_intro_bubble = 0x7f080490;
        public static final int building_3d_intro_building = 0x7f080491;
        public static final int building_3d_intro_circle = 0x7f080492;
        public static final int building_3d_intro_info = 0x7f080493;
        public static final int building_side_small_img6 = 0x7f080494;
        /**
         * The names skip from button_0 to button_2, but the values do not. 0x7f080495 is followed
         * by 0x7f080496, so numbers in names say nothing about the IDs.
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
        /**
         * This follows the calendar_ group because the names are compared as text, and "calender"
         * sorts after "calendar". Correcting the spelling of this name would move the entry and
         * renumber everything after it.
         */
        public static final int calender_btn_add = 0x7f0804b6;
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
        public static final int cancel_0 = 0x7f0804cb;
        public static final int cancel_2 = 0x7f0804cc;
        public static final int cancel_box_0 = 0x7f0804cd;
        public static final int cancel_box_1 = 0x7f0804ce;
        public static final int card_manage_city = 0x7f0804cf;
        public static final int card_manage_guid = 0x7f0804d0;
        public static final int card_manage_qa = 0x7f0804d1;
        public static final int card_manager_add_bg = 0x7f0804d2;
        public static final int card_name_edit = 0x7f0804d3;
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
        public static final int child_coordinates_0 = 0x7f0804f9;
        public static final int child_voice_mov_0 = 0x7f0804fa;
        public static final int child_voice_mov_1 = 0x7f0804fb;
        public static final int child_voice_mov_2 = 0x7f0804fc;
        public static final int choice_0 = 0x7f0804fd;
        public static final int choice_1 = 0x7f0804fe;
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
        public static final int cloud_task_rank_1 = 0x7f08051d;
        public static final int cloud_task_rank_2 = 0x7f08051e;
        public static final int cloud_task_rank_3 = 0x7f08051f;
        public static final int cluster_left_arrow = 0x7f080520;
        public static final int cluster_mask = 0x7f080521;
        public static final int cluster_right_arrow = 0x7f080522;
        public static final int cmcc_main_ad = 0x7f080523;
        public static final int code = 0x7f080524;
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
         * The biger entries come after all of the big entries because the comparison is character
         * by character, and "big_" sorts before "bige". Renaming either group changes the order of
         * the whole block.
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
        public static final int coordinate_0 = 0x7f08056a;
        public static final int coordinate_1 = 0x7f08056b;
        /**
         * Ordering is by text, not by number. That is why coordinate_100, coordinate_110 and
         * coordinate_120 get lower IDs than coordinate_80 and coordinate_90. A loop that assumes
         * rising numbers in the names map to rising IDs would visit these out of order.
         */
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
        /**
         * The hex-looking suffix is part of the field name only. It has no link to the value,
         * which follows the same one-step sequence as its neighbours. The 7f in the name and the
         * 0x7f package byte in the value merely look alike.
         */
        public static final int corners_15_color_7f000000 = 0x7f080576;
        public static final int corners_close_bg = 0x7f080577;
        public static final int correction_bg_checkbox_selector = 0x7f080578;
        public static final int correction_edit = 0x7f080579;
        public static final int correction_edit_disable = 0x7f08057a;
        public static final int count_down_bg = 0x7f08057b;
        public static final int count_step = 0x7f08057c;
        public static final int count_step_new = 0x7f08057d;
        public static final int countdown_button_0 = 0x7f08057e;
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
        public static final int default_scroll_handle_bottom = 0x7f080595;
        public static final int default_scroll_handle_left = 0x7f080596;
        public static final int default_scroll_handle_right = 0x7f080597;
        public static final int default_scroll_handle_top = 0x7f080598;
        public static final int default_select_item = 0x7f080599;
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
        /**
         * Entries whose names begin with design_ are numbered inline with the app's own names.
         * They carry the same 0x7f package byte, not a separate range.
         */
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
        public static final int dialog_box2_0 = 0x7f0805b3;
        public static final int dialog_box2_1 = 0x7f0805b4;
        public static final int dialog_box_0 = 0x7f0805b5;
        public static final int dialog_box_1 = 0x7f0805b6;
        public static final int dialog_box_sos_0 = 0x7f0805b7;
        /**
         * This is the highest value in the block, entry 0x05b8. From 0x040a to 0x05b8 is 0x1ae,
         * which is 430 steps, so the block holds 431 consecutive entries. That matches one field
         * per line with no skipped numbers, and a duplicate or missing value anywhere in the block
         * would break the count.
         */
        public static final int dialog_btn_bg = 0x7f0805b8;
}
