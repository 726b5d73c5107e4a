package com.evdevan.xun;

/**
 * Generated string-resource IDs: int constants that map resource names to
 * their numeric IDs.
 */
public final class R$string {
  /**
   * Every field is a compile-time constant, so javac copies the value into each class that reads
   * it. Changing a value here without recompiling those classes leaves them using the old number.
   * The same rule lets these names serve as case labels in a switch. Each ID follows the Android
   * 0xPPTTEEEE layout: 0x7f is the application package, 0x12 is the type byte shared by every
   * field here, and the low 16 bits are the entry index. For this first name that index is 0x015d,
   * which is 349.
   */
  public static final int app_about_experience_feedback_str = 0x7f12015d;
  public static final int app_about_feedback_str = 0x7f12015e;
  public static final int app_about_person_info = 0x7f12015f;
  public static final int app_about_push_manager = 0x7f120160;
  public static final int app_about_three_sdk = 0x7f120161;
  public static final int app_about_watch = 0x7f120162;
  public static final int app_about_watch_privacy = 0x7f120163;
  public static final int app_already_latest_version = 0x7f120164;
  public static final int app_auth_manage_authed = 0x7f120165;
  public static final int app_auth_manage_no_auth = 0x7f120166;
  public static final int app_auth_manage_phone_title = 0x7f120167;
  public static final int app_auth_manage_subtitle_1 = 0x7f120168;
  public static final int app_auth_manage_subtitle_2 = 0x7f120169;
  public static final int app_auth_manage_subtitle_3 = 0x7f12016a;
  public static final int app_auth_manage_subtitle_4 = 0x7f12016b;
  public static final int app_auth_manage_subtitle_5 = 0x7f12016c;
  public static final int app_auth_manage_subtitle_6 = 0x7f12016d;
  public static final int app_auth_manage_subtitle_7 = 0x7f12016e;
  public static final int app_auth_manage_title_3 = 0x7f12016f;
  public static final int app_auth_manage_title_4 = 0x7f120170;
  public static final int app_auth_manage_title_5 = 0x7f120171;
  public static final int app_auth_manage_title_6 = 0x7f120172;
  public static final int app_auth_manage_title_7 = 0x7f120173;
  public static final int app_auth_manage_to_open = 0x7f120174;
  public static final int app_auth_manage_watch_title = 0x7f120175;
  public static final int app_back_privacy = 0x7f120176;
  public static final int app_check_fail = 0x7f120177;
  public static final int app_close_photos = 0x7f120178;
  public static final int app_close_photos_desc = 0x7f120179;
  public static final int app_control_perssion_0 = 0x7f12017a;
  public static final int app_control_perssion_1 = 0x7f12017b;
  public static final int app_control_perssion_2 = 0x7f12017c;
  public static final int app_control_perssion_hint = 0x7f12017d;
  /**
   * The numbered variants app_control_state_0 to _2 hold adjacent IDs, 0x7f12017e to 0x7f120180.
   * Arithmetic such as app_control_state_0 + n only holds while no other name sorts between them.
   */
  public static final int app_control_state_0 = 0x7f12017e;
  public static final int app_control_state_1 = 0x7f12017f;
  public static final int app_control_state_2 = 0x7f120180;
  public static final int app_control_v2_title = 0x7f120181;
  public static final int app_corporation_str = 0x7f120182;
  public static final int app_detail = 0x7f120183;
  public static final int app_feedback_detail_tips = 0x7f120184;
  public static final int app_feedback_tips = 0x7f120185;
  public static final int app_flow_hint = 0x7f120186;
  public static final int app_flow_name = 0x7f120187;
  public static final int app_install_perssion_0 = 0x7f120188;
  public static final int app_install_perssion_1 = 0x7f120189;
  public static final int app_install_perssion_2 = 0x7f12018a;
  public static final int app_install_perssion_3 = 0x7f12018b;
  public static final int app_install_perssion_4 = 0x7f12018c;
  public static final int app_install_perssion_5 = 0x7f12018d;
  public static final int app_install_wait = 0x7f12018e;
  public static final int app_intelligent_guard = 0x7f12018f;
  public static final int app_jiesao = 0x7f120190;
  public static final int app_limit = 0x7f120191;
  public static final int app_limit_content = 0x7f120192;
  public static final int app_long_battery_tip = 0x7f120193;
  public static final int app_manage_add_interval = 0x7f120194;
  public static final int app_manage_detail_delete_info = 0x7f120195;
  public static final int app_manage_detail_delete_title = 0x7f120196;
  public static final int app_manage_interval_allow_info = 0x7f120197;
  public static final int app_manage_interval_title = 0x7f120198;
  public static final int app_manage_no_interval = 0x7f120199;
  public static final int app_manage_set_time_title = 0x7f12019a;
  public static final int app_manage_time_limit = 0x7f12019b;
  public static final int app_manage_uninstall_wait = 0x7f12019c;
  public static final int app_manage_useage_no = 0x7f12019d;
  public static final int app_manage_useage_title = 0x7f12019e;
  public static final int app_manager = 0x7f12019f;
  public static final int app_more_hint_0 = 0x7f1201a0;
  public static final int app_more_hint_1 = 0x7f1201a1;
  public static final int app_more_hint_2 = 0x7f1201a2;
  public static final int app_more_hint_3 = 0x7f1201a3;
  public static final int app_name = 0x7f1201a4;
  public static final int app_network_has_bad = 0x7f1201a5;
  public static final int app_newversion_functions = 0x7f1201a6;
  public static final int app_newversion_md5check_fail = 0x7f1201a7;
  public static final int app_newversion_news = 0x7f1201a8;
  public static final int app_newversion_others = 0x7f1201a9;
  public static final int app_notification_desc = 0x7f1201aa;
  public static final int app_notification_title = 0x7f1201ab;
  public static final int app_power_center_str = 0x7f1201ac;
  public static final int app_privacy = 0x7f1201ad;
  public static final int app_privacy_goback_app_subtitle = 0x7f1201ae;
  public static final int app_privacy_goback_title = 0x7f1201af;
  public static final int app_privacy_goback_watch_subtitle = 0x7f1201b0;
  public static final int app_privacy_manager_goback = 0x7f1201b1;
  /**
   * Numeric suffixes sort as characters, not as numbers. An app_recommend_10 would land between
   * app_recommend_1 and app_recommend_2 and shift _2 and _3 up by one.
   */
  public static final int app_recommend_0 = 0x7f1201b2;
  public static final int app_recommend_1 = 0x7f1201b3;
  public static final int app_recommend_2 = 0x7f1201b4;
  public static final int app_recommend_3 = 0x7f1201b5;
  public static final int app_recommend_install = 0x7f1201b6;
  public static final int app_recommend_more = 0x7f1201b7;
  public static final int app_schedule_name = 0x7f1201b8;
  public static final int app_score_tips = 0x7f1201b9;
  public static final int app_state_info = 0x7f1201ba;
  public static final int app_state_v3_0 = 0x7f1201bb;
  public static final int app_state_v3_1 = 0x7f1201bc;
  public static final int app_state_v3_2 = 0x7f1201bd;
  public static final int app_step_help_info = 0x7f1201be;
  public static final int app_store = 0x7f1201bf;
  public static final int app_store_auto_update = 0x7f1201c0;
  public static final int app_store_auto_update_desc = 0x7f1201c1;
  public static final int app_store_setting = 0x7f1201c2;
  public static final int app_store_setting_watch_download_auth = 0x7f1201c3;
  public static final int app_store_setting_watch_download_auth_not_admin = 0x7f1201c4;
  public static final int app_store_setting_watch_download_title_0 = 0x7f1201c5;
  public static final int app_store_setting_watch_download_title_1 = 0x7f1201c6;
  public static final int app_store_setting_watch_download_title_2 = 0x7f1201c7;
  public static final int app_store_setting_watch_download_title_3 = 0x7f1201c8;
  public static final int app_store_update_allow_mobile = 0x7f1201c9;
  public static final int app_store_version = 0x7f1201ca;
  public static final int app_time_manager = 0x7f1201cb;
  public static final int app_uninstall_desc = 0x7f1201cc;
  public static final int app_uninstall_desc_1 = 0x7f1201cd;
  public static final int app_update_force = 0x7f1201ce;
  public static final int app_update_wait = 0x7f1201cf;
  public static final int app_uses_disable = 0x7f1201d0;
  public static final int app_uses_info = 0x7f1201d1;
  public static final int app_uses_time = 0x7f1201d2;
  public static final int app_watch_perssion_0 = 0x7f1201d3;
  public static final int app_watch_perssion_1 = 0x7f1201d4;
  public static final int app_watch_perssion_2 = 0x7f1201d5;
  public static final int app_watch_perssion_3 = 0x7f1201d6;
  public static final int app_whitelist = 0x7f1201d7;
  public static final int app_whitelist_content = 0x7f1201d8;
  public static final int app_xun_ad = 0x7f1201d9;
  /**
   * Order is by raw character code, not by word. '_' (0x5f) sorts before 'b' (0x62), so every app_
   * name precedes appbar_scrolling_view_behavior.
   */
  public static final int appbar_scrolling_view_behavior = 0x7f1201da;
  public static final int appcfg_error = 0x7f1201db;
  /**
   * apple_nickname follows appcfg_error because 'c' precedes 'l' at the fourth character.
   */
  public static final int apple_nickname = 0x7f1201dc;
  public static final int apply_times_exceed_limit = 0x7f1201dd;
  public static final int apply_to_add_a_friend = 0x7f1201de;
  public static final int are_you_sure_you_want_to_exit = 0x7f1201df;
  public static final int area_calc_low_info = 0x7f1201e0;
  public static final int area_danger_number_limit = 0x7f1201e1;
  public static final int area_delete_title = 0x7f1201e2;
  public static final int area_guard_delete_hint_0 = 0x7f1201e3;
  public static final int area_guard_delete_hint_1 = 0x7f1201e4;
  public static final int area_guard_draw_faile = 0x7f1201e5;
  public static final int area_guard_name_classmate = 0x7f1201e6;
  public static final int area_guard_name_custom = 0x7f1201e7;
  public static final int area_guard_name_extraclass = 0x7f1201e8;
  public static final int area_guard_name_grandma = 0x7f1201e9;
  public static final int area_guard_name_grandpa = 0x7f1201ea;
  public static final int area_guard_name_title = 0x7f1201eb;
  public static final int arr_school_title = 0x7f1201ec;
  public static final int as_new_watch = 0x7f1201ed;
  public static final int ask_for_help = 0x7f1201ee;
  public static final int ask_for_help_at_time = 0x7f1201ef;
  public static final int associate_xiaomi_account = 0x7f1201f0;
  public static final int attention_title = 0x7f1201f1;
  public static final int auth_manage_setting = 0x7f1201f2;
  public static final int auth_no_data = 0x7f1201f3;
  public static final int auth_permission_use_1 = 0x7f1201f4;
  public static final int authorise_wifi_nouse = 0x7f1201f5;
  public static final int authority_fail = 0x7f1201f6;
  public static final int authority_success = 0x7f1201f7;
  public static final int authoritying = 0x7f1201f8;
  /**
   * Upper-case letters sort before '_' and before lower-case letters. 'S' is 0x53 and '_' is 0x5f,
   * so autoSaving_* comes ahead of every auto_* name. Look these up by name, never by an assumed
   * position.
   */
  public static final int autoSaving_mode_setting = 0x7f1201f9;
  public static final int autoSaving_summary = 0x7f1201fa;
  public static final int auto_alert_title = 0x7f1201fb;
  public static final int auto_answer_after = 0x7f1201fc;
  /**
   * A digit sorts before '_' ('2' is 0x32, '_' is 0x5f). So auto_answer_after2 lies between
   * auto_answer_after and auto_answer_after_desc, one ID from each.
   */
  public static final int auto_answer_after2 = 0x7f1201fd;
  public static final int auto_answer_after_desc = 0x7f1201fe;
  public static final int auto_answer_after_desc2 = 0x7f1201ff;
  public static final int auto_answer_member = 0x7f120200;
  public static final int auto_answer_member_tip = 0x7f120201;
  public static final int auto_answer_rightnow = 0x7f120202;
  public static final int auto_answer_rightnow_desc = 0x7f120203;
  public static final int auto_call_back_list_help = 0x7f120204;
  public static final int auto_call_back_member_num = 0x7f120205;
  public static final int auto_enter_long_battery_by_power = 0x7f120206;
  public static final int auto_enter_long_battery_by_power_tip = 0x7f120207;
  public static final int auto_rejected_calls_label = 0x7f120208;
  public static final int auto_rejected_calls_label2 = 0x7f120209;
  public static final int auto_update_ing = 0x7f12020a;
  public static final int auto_update_ing_desc = 0x7f12020b;
  public static final int auto_update_ing_desc_hongshi_ota = 0x7f12020c;
  public static final int auto_update_ing_desc_other = 0x7f12020d;
  public static final int baby_count_ranks = 0x7f12020e;
  public static final int baby_day_steps = 0x7f12020f;
  public static final int baby_is_here = 0x7f120210;
  public static final int baby_location = 0x7f120211;
  public static final int baby_location_near = 0x7f120212;
  public static final int baby_no_mood_detected = 0x7f120213;
  public static final int baby_no_sport_today = 0x7f120214;
  public static final int baby_position = 0x7f120215;
  /**
   * A name that is a prefix of others comes first. back (0x7f120216) precedes back_door_1
   * (0x7f120217).
   */
  public static final int back = 0x7f120216;
  public static final int back_door_1 = 0x7f120217;
  public static final int back_door_2 = 0x7f120218;
  public static final int back_door_3 = 0x7f120219;
  public static final int back_door_4 = 0x7f12021a;
  public static final int back_door_5 = 0x7f12021b;
  public static final int back_door_6 = 0x7f12021c;
  public static final int back_door_7 = 0x7f12021d;
  public static final int back_door_8 = 0x7f12021e;
  public static final int back_privacy = 0x7f12021f;
  public static final int back_to_main_page_mills_until_finished = 0x7f120220;
  /**
   * baidu_netdisk follows back_to_main_page_mills_until_finished because 'c' precedes 'i' at the
   * third character.
   */
  public static final int baidu_netdisk = 0x7f120221;
  public static final int baidu_netdisk_upload_tips = 0x7f120222;
  public static final int balance_tips = 0x7f120223;
  public static final int bank_card_not_supported = 0x7f120224;
  public static final int bank_card_type_credit = 0x7f120225;
  public static final int bank_card_type_debit = 0x7f120226;
  public static final int bank_card_unit = 0x7f120227;
  public static final int bank_card_user_account_expire = 0x7f120228;
  public static final int bank_card_user_not_reserve_phone = 0x7f120229;
  public static final int bank_card_verify_failed = 0x7f12022a;
  public static final int bank_error = 0x7f12022b;
  public static final int bank_system_busying = 0x7f12022c;
  public static final int banner_app_name = 0x7f12022d;
  public static final int base_contact = 0x7f12022e;
  public static final int base_safe_desc = 0x7f12022f;
  public static final int base_safe_service = 0x7f120230;
  public static final int base_time_zero_num = 0x7f120231;
  /**
   * 'Y' (0x59) sorts before 'y' (0x79), so batterY_warn_notice_message_content gets a lower ID
   * than every battery_* name. Because names are case-sensitive, it and battery_warn_msg_content
   * are separate resources.
   */
  public static final int batterY_warn_notice_message_content = 0x7f120232;
  public static final int battery_applist_title = 0x7f120233;
  public static final int battery_detail_chart_no_data = 0x7f120234;
  public static final int battery_detail_chart_title = 0x7f120235;
  public static final int battery_detail_no_data = 0x7f120236;
  public static final int battery_detail_screen_on_time = 0x7f120237;
  public static final int battery_detail_tab_all = 0x7f120238;
  public static final int battery_detail_tab_app = 0x7f120239;
  public static final int battery_detail_tab_hardware = 0x7f12023a;
  public static final int battery_detail_use_dura_title = 0x7f12023b;
  public static final int battery_detail_warn_chart_title = 0x7f12023c;
  public static final int battery_detail_warn_tips = 0x7f12023d;
  public static final int battery_detail_warn_title = 0x7f12023e;
  public static final int battery_detail_xaxis_now = 0x7f12023f;
  public static final int battery_full_charge_text = 0x7f120240;
  public static final int battery_level_str = 0x7f120241;
  public static final int battery_level_time_format = 0x7f120242;
  public static final int battery_life = 0x7f120243;
  public static final int battery_message = 0x7f120244;
  public static final int battery_notice = 0x7f120245;
  public static final int battery_notification = 0x7f120246;
  public static final int battery_notification_1 = 0x7f120247;
  public static final int battery_op_content = 0x7f120248;
  public static final int battery_op_mode_normal_content = 0x7f120249;
  public static final int battery_op_mode_offline = 0x7f12024a;
  public static final int battery_op_mode_perfomence_content = 0x7f12024b;
  public static final int battery_op_mode_save_content = 0x7f12024c;
  public static final int battery_op_mode_select_current = 0x7f12024d;
  public static final int battery_op_mode_select_data_missing = 0x7f12024e;
  public static final int battery_op_mode_select_normal = 0x7f12024f;
  public static final int battery_op_mode_select_normal_content = 0x7f120250;
  public static final int battery_op_mode_select_performence = 0x7f120251;
  public static final int battery_op_mode_select_performence_content = 0x7f120252;
  public static final int battery_op_mode_select_save_tips = 0x7f120253;
  public static final int battery_op_mode_select_switch = 0x7f120254;
  public static final int battery_op_save_time_format = 0x7f120255;
  public static final int battery_op_select_tips = 0x7f120256;
  public static final int battery_sleepoff_content = 0x7f120257;
  public static final int battery_sleepoff_save_time_off_format = 0x7f120258;
  public static final int battery_sleepoff_save_time_on_format = 0x7f120259;
  /**
   * battery_state_0 to _3 hold four adjacent IDs, 0x7f12025a to 0x7f12025d. For example,
   * battery_state_0 + 2 equals battery_state_2 (0x7f12025c). A new name sorting between them would
   * break that offset.
   */
  public static final int battery_state_0 = 0x7f12025a;
  public static final int battery_state_1 = 0x7f12025b;
  public static final int battery_state_2 = 0x7f12025c;
  public static final int battery_state_3 = 0x7f12025d;
  public static final int battery_tips_1 = 0x7f12025e;
  public static final int battery_tips_2 = 0x7f12025f;
  public static final int battery_update_currently = 0x7f120260;
  public static final int battery_use_tips = 0x7f120261;
  public static final int battery_warn_msg_content = 0x7f120262;
  public static final int battery_weekly_report_ave = 0x7f120263;
  public static final int battery_weekly_report_date = 0x7f120264;
  public static final int battery_weekly_report_favor = 0x7f120265;
  public static final int battery_weekly_report_list_title = 0x7f120266;
  public static final int battery_weekly_report_msg_content = 0x7f120267;
  public static final int battery_weekly_report_title = 0x7f120268;
  public static final int battery_weekly_reprot_no_data = 0x7f120269;
  /**
   * bd_oauth_sdk_* follows every battery_* name because 'd' precedes... no: 'a' precedes 'd' at
   * the second character, so every ba* name comes first.
   */
  public static final int bd_oauth_sdk_common_loading_timeout = 0x7f12026a;
  public static final int bd_oauth_sdk_common_network_unavailable = 0x7f12026b;
  public static final int bd_oauth_sdk_common_retry_btn_text = 0x7f12026c;
  public static final int bd_oauth_sdk_common_setting_btn_text = 0x7f12026d;
  /**
   * bdmap_not_installed follows the bd_oauth_sdk_* group because '_' (0x5f) precedes 'm' (0x6d).
   */
  public static final int bdmap_not_installed = 0x7f12026e;
  public static final int be_away_from_me = 0x7f12026f;
  public static final int become_family_admin = 0x7f120270;
  public static final int been_sent = 0x7f120271;
  public static final int behavior_create_fail_name = 0x7f120272;
  public static final int behavior_new_task_fail = 0x7f120273;
  public static final int bell_setting = 0x7f120274;
  public static final int bind = 0x7f120275;
  public static final int bind_account_fail = 0x7f120276;
  public static final int bind_account_notice = 0x7f120277;
  public static final int bind_account_success = 0x7f120278;
  public static final int bind_account_success_tips = 0x7f120279;
  public static final int bind_account_to_agree_privacy = 0x7f12027a;
  public static final int bind_app_manager_tips = 0x7f12027b;
  public static final int bind_ask_ignore = 0x7f12027c;
  public static final int bind_code = 0x7f12027d;
  public static final int bind_code_detail = 0x7f12027e;
  public static final int bind_error_help = 0x7f12027f;
  public static final int bind_error_retry = 0x7f120280;
  public static final int bind_failed = 0x7f120281;
  public static final int bind_finish_guide_process1_item1 = 0x7f120282;
  public static final int bind_finish_guide_process1_item2 = 0x7f120283;
  public static final int bind_finish_guide_process1_item3 = 0x7f120284;
  public static final int bind_finish_guide_process1_item3_tips = 0x7f120285;
  public static final int bind_finish_guide_process1_title1 = 0x7f120286;
  public static final int bind_finish_guide_process1_title2 = 0x7f120287;
  public static final int bind_finish_guide_process2_item1 = 0x7f120288;
  /**
   * bind_finish_guide_process2_item1_769 and _item1_773 are entries of their own, next to
   * bind_finish_guide_process2_item1 (0x7f120288). Nothing in this class chooses among the three.
   */
  public static final int bind_finish_guide_process2_item1_769 = 0x7f120289;
  public static final int bind_finish_guide_process2_item1_773 = 0x7f12028a;
  public static final int bind_finish_guide_process2_item2 = 0x7f12028b;
  public static final int bind_finish_guide_process2_item3 = 0x7f12028c;
  public static final int bind_finish_guide_process2_title1 = 0x7f12028d;
  public static final int bind_finish_guide_process3_item1 = 0x7f12028e;
  public static final int bind_finish_guide_process3_item1_tips = 0x7f12028f;
  public static final int bind_finish_guide_process3_item2 = 0x7f120290;
  public static final int bind_finish_guide_process3_item3 = 0x7f120291;
  public static final int bind_finish_guide_process3_title1 = 0x7f120292;
  public static final int bind_finish_guide_process4_btn = 0x7f120293;
  public static final int bind_finish_guide_process4_content = 0x7f120294;
  public static final int bind_finish_guide_process4_enable_launch_content = 0x7f120295;
  public static final int bind_finish_guide_process4_enable_launch_title = 0x7f120296;
  public static final int bind_finish_guide_process4_title0 = 0x7f120297;
  public static final int bind_finish_guide_process4_title1 = 0x7f120298;
  public static final int bind_finish_guide_process5_title0 = 0x7f120299;
  public static final int bind_finish_guide_process_btn_start = 0x7f12029a;
  public static final int bind_finish_guide_process_intro = 0x7f12029b;
  public static final int bind_function_remind = 0x7f12029c;
  public static final int bind_function_tips = 0x7f12029d;
  public static final int bind_get_imsi_content = 0x7f12029e;
  public static final int bind_get_imsi_title = 0x7f12029f;
  public static final int bind_help = 0x7f1202a0;
  public static final int bind_help_battery_tips = 0x7f1202a1;
  public static final int bind_help_insert_sim_tips_1 = 0x7f1202a2;
  public static final int bind_help_insert_sim_tips_2 = 0x7f1202a3;
  public static final int bind_help_insert_sim_tips_3 = 0x7f1202a4;
  public static final int bind_help_network_light_1 = 0x7f1202a5;
  public static final int bind_help_network_light_2 = 0x7f1202a6;
  public static final int bind_help_network_light_3 = 0x7f1202a7;
  public static final int bind_help_network_tips = 0x7f1202a8;
  public static final int bind_help_network_tips_notice = 0x7f1202a9;
  public static final int bind_help_reboot_tips = 0x7f1202aa;
  public static final int bind_help_reboot_tips_notice = 0x7f1202ab;
  public static final int bind_help_sub_title_network_check = 0x7f1202ac;
  public static final int bind_help_title_battery = 0x7f1202ad;
  public static final int bind_help_title_insert_sim = 0x7f1202ae;
  public static final int bind_help_title_network_check = 0x7f1202af;
  public static final int bind_help_title_reboot = 0x7f1202b0;
  public static final int bind_input_imsi_title = 0x7f1202b1;
  public static final int bind_new_cdb = 0x7f1202b2;
  public static final int bind_new_phone_number = 0x7f1202b3;
  public static final int bind_new_watch = 0x7f1202b4;
  public static final int bind_num_detail = 0x7f1202b5;
  public static final int bind_number = 0x7f1202b6;
  public static final int bind_phone_number = 0x7f1202b7;
  public static final int bind_phone_number_desc = 0x7f1202b8;
  public static final int bind_qr_code_scan_bottom_or = 0x7f1202b9;
  public static final int bind_qr_code_scan_bottom_title = 0x7f1202ba;
  public static final int bind_result_binded = 0x7f1202bb;
  public static final int bind_result_err_need_app_upgrade = 0x7f1202bc;
  public static final int bind_result_fail_by_admin_offline = 0x7f1202bd;
  public static final int bind_result_fail_by_device_offline = 0x7f1202be;
  /**
   * bind_result_fail_by_device_offline_206 is one ID above bind_result_fail_by_device_offline. The
   * shorter name sorts first because it is a prefix of the longer one.
   */
  public static final int bind_result_fail_by_device_offline_206 = 0x7f1202bf;
  public static final int bind_result_ignore = 0x7f1202c0;
  public static final int bind_result_req_send = 0x7f1202c1;
  public static final int bind_result_success = 0x7f1202c2;
  public static final int bind_result_timeout_by_app = 0x7f1202c3;
  public static final int bind_result_timeout_by_device = 0x7f1202c4;
  public static final int bind_result_timeout_by_watch = 0x7f1202c5;
  public static final int bind_result_timeout_count = 0x7f1202c6;
  public static final int bind_result_timeout_end = 0x7f1202c7;
  public static final int bind_result_wrong = 0x7f1202c8;
  public static final int bind_result_xp_fail = 0x7f1202c9;
  public static final int bind_scan_title = 0x7f1202ca;
  public static final int bind_user_privacy_agreement = 0x7f1202cb;
  public static final int bind_verifycode_length_error = 0x7f1202cc;
  public static final int bind_wait = 0x7f1202cd;
  public static final int bind_watch = 0x7f1202ce;
  public static final int bind_watch_cannot_device = 0x7f1202cf;
  public static final int bind_watch_choose_in = 0x7f1202d0;
  public static final int bind_watch_fail = 0x7f1202d1;
  public static final int bind_watch_fail_tip = 0x7f1202d2;
  public static final int bind_watch_fill_in = 0x7f1202d3;
  public static final int bind_watch_imi_baby_head = 0x7f1202d4;
  public static final int bind_watch_imi_baby_nickname = 0x7f1202d5;
  public static final int bind_watch_info = 0x7f1202d6;
  public static final int bind_watch_info_hint_0 = 0x7f1202d7;
  public static final int bind_watch_info_hint_1 = 0x7f1202d8;
  public static final int bind_watch_info_tip = 0x7f1202d9;
  public static final int bind_watch_loading = 0x7f1202da;
  public static final int bind_watch_operate = 0x7f1202db;
  public static final int bind_watch_success = 0x7f1202dc;
  public static final int bind_watch_success_fill_baby_info = 0x7f1202dd;
  public static final int bind_watch_success_tip = 0x7f1202de;
  public static final int bind_watch_type = 0x7f1202df;
  public static final int bind_watch_wait_time = 0x7f1202e0;
  public static final int bind_weight_height_tips = 0x7f1202e1;
  /**
   * binding follows every bind_* name because '_' (0x5f) precedes 'i' (0x69). bing_with_phone_tip
   * then follows binding because 'd' precedes 'g'.
   */
  public static final int binding = 0x7f1202e2;
  public static final int bing_with_phone_tip = 0x7f1202e3;
  public static final int birthday = 0x7f1202e4;
  public static final int blank_door_card_instructions_content = 0x7f1202e5;
  /**
   * blank_str follows blank_door_card_instructions_content because 'd' precedes 's' after the
   * shared blank_ prefix.
   */
  public static final int blank_str = 0x7f1202e6;
  public static final int blu_connect_lost = 0x7f1202e7;
  public static final int blu_connect_succ = 0x7f1202e8;
  public static final int blu_open_error = 0x7f1202e9;
  /**
   * bluetooth follows blu_open_error because '_' (0x5f) precedes 'e' (0x65). All bluetooth_* names
   * therefore sit after the three blu_* names.
   */
  public static final int bluetooth = 0x7f1202ea;
  public static final int bluetooth_address_format_error = 0x7f1202eb;
  public static final int bluetooth_address_get_fail = 0x7f1202ec;
  public static final int bluetooth_address_match_fail = 0x7f1202ed;
  public static final int bluetooth_connect_already = 0x7f1202ee;
  public static final int bluetooth_content_timeout = 0x7f1202ef;
  public static final int bluetooth_headset = 0x7f1202f0;
  public static final int bluetooth_pair_request = 0x7f1202f1;
  /**
   * This is the last entry. 0x7f1202f2 - 0x7f12015d = 0x195 = 405, so the 406 fields here fill
   * that span with no gaps. Any new string whose name sorts before bmi takes an ID inside the span
   * and pushes bmi to 0x7f1202f3. An ID stored outside the running build would then name a
   * different string.
   */
  public static final int bmi = 0x7f1202f2;
}
