/*
 * Holds one public static final int per string resource name, so code can refer to a string by a
 * checked Java name and hand the number to a resource lookup. The class declares no methods and no
 * mutable state, so there is no call order to respect and nothing to initialise. Every value
 * shares the upper half 0x7f12, and within each unbroken run below, each field's value is exactly
 * one more than the field above it. Each initializer is a literal, which makes these compile-time
 * constants: javac copies the number into every class that reads it, so a changed value reaches a
 * caller only when that caller is recompiled.
 */
package com.evdevan.xun;

/**
 * Generated string-resource IDs: int constants that map resource names to
 * their numeric IDs.
 */
public final class R$string {
  /**
   * The first value of this run is 0x7f12015d, and each line below adds one. The run ends at bmi
   * with 0x7f1202f2, which gives 406 names and 406 consecutive values. A name inserted in the
   * middle of the run would therefore shift every value after it.
   */
  public static final int app_about_experience_feedback_str = 0x7f12015d;
  /**
   * One above app_about_experience_feedback_str, 0x7f12015d + 1 = 0x7f12015e. Lookups go by this
   * number, not by the field name, so renaming the field changes nothing at run time as long as
   * the value is kept.
   */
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
  /**
   * The seven subtitle names _1 to _7 take 0x7f120168 through 0x7f12016e. The digit is a single
   * character here, so subtitle_n equals 0x7f120167 + n. For example, _4 is 0x7f120167 + 4 =
   * 0x7f12016b.
   */
  public static final int app_auth_manage_subtitle_1 = 0x7f120168;
  public static final int app_auth_manage_subtitle_2 = 0x7f120169;
  public static final int app_auth_manage_subtitle_3 = 0x7f12016a;
  public static final int app_auth_manage_subtitle_4 = 0x7f12016b;
  public static final int app_auth_manage_subtitle_5 = 0x7f12016c;
  public static final int app_auth_manage_subtitle_6 = 0x7f12016d;
  public static final int app_auth_manage_subtitle_7 = 0x7f12016e;
  /**
   * The title names begin at _3 (0x7f12016f) and run to _7 (0x7f120173). They are five values
   * after the subtitle with the same suffix: subtitle_3 is 0x7f12016a and title_3 is 0x7f12016f.
   * No arithmetic links a title to its subtitle beyond that fixed spacing.
   */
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
  /**
   * The three _0 to _2 values, 0x7f12017a to 0x7f12017c, come before app_control_perssion_hint. In
   * character order the digits '0' to '2' sort before 'h', so the hint follows at 0x7f12017d.
   */
  public static final int app_control_perssion_0 = 0x7f12017a;
  public static final int app_control_perssion_1 = 0x7f12017b;
  public static final int app_control_perssion_2 = 0x7f12017c;
  public static final int app_control_perssion_hint = 0x7f12017d;
  /**
   * These state values _0 to _2 sit directly after the hint, at 0x7f12017e, 0x7f12017f and
   * 0x7f120180. A caller holding an int state from 0 to 2 can reach the matching field through a
   * switch, since compile-time constants are allowed as case labels.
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
  /**
   * There are six install values, _0 to _5, from 0x7f120188 to 0x7f12018d. With one-digit
   * suffixes, _n equals 0x7f120188 + n. For example, _3 is 0x7f12018b.
   */
  public static final int app_install_perssion_0 = 0x7f120188;
  public static final int app_install_perssion_1 = 0x7f120189;
  public static final int app_install_perssion_2 = 0x7f12018a;
  public static final int app_install_perssion_3 = 0x7f12018b;
  public static final int app_install_perssion_4 = 0x7f12018c;
  public static final int app_install_perssion_5 = 0x7f12018d;
  /**
   * app_install_wait directly follows the last numbered install name, so it takes 0x7f12018d + 1 =
   * 0x7f12018e.
   */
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
  /**
   * The four hint values _0 to _3 run from 0x7f1201a0 to 0x7f1201a3. app_name follows immediately
   * at 0x7f1201a4.
   */
  public static final int app_more_hint_0 = 0x7f1201a0;
  public static final int app_more_hint_1 = 0x7f1201a1;
  public static final int app_more_hint_2 = 0x7f1201a2;
  public static final int app_more_hint_3 = 0x7f1201a3;
  /**
   * The value is 0x7f1201a4. Like every field here, it is a compile-time constant, so a class that
   * reads it holds its own copy of the number rather than a link back to this field.
   */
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
   * The numbered names _0 to _3 take 0x7f1201b2 to 0x7f1201b5. The worded names
   * app_recommend_install and app_recommend_more come after them at 0x7f1201b6 and 0x7f1201b7,
   * because digits sort before letters.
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
  /**
   * The three v3 values, 0x7f1201bb to 0x7f1201bd, follow app_state_info at 0x7f1201ba. "info"
   * sorts before "v3" because 'i' is lower than 'v'.
   */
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
  /**
   * Four download titles, _0 to _3, take 0x7f1201c5 to 0x7f1201c8. They follow the two
   * ..._download_auth names: at the character where the names differ, 'a' sorts before 't'.
   */
  public static final int app_store_setting_watch_download_title_0 = 0x7f1201c5;
  public static final int app_store_setting_watch_download_title_1 = 0x7f1201c6;
  public static final int app_store_setting_watch_download_title_2 = 0x7f1201c7;
  public static final int app_store_setting_watch_download_title_3 = 0x7f1201c8;
  public static final int app_store_update_allow_mobile = 0x7f1201c9;
  public static final int app_store_version = 0x7f1201ca;
  public static final int app_time_manager = 0x7f1201cb;
  /**
   * The shorter name comes first and the _1 variant follows at 0x7f1201cd. A name sorts ahead of
   * any longer name that begins with it.
   */
  public static final int app_uninstall_desc = 0x7f1201cc;
  public static final int app_uninstall_desc_1 = 0x7f1201cd;
  public static final int app_update_force = 0x7f1201ce;
  public static final int app_update_wait = 0x7f1201cf;
  public static final int app_uses_disable = 0x7f1201d0;
  public static final int app_uses_info = 0x7f1201d1;
  public static final int app_uses_time = 0x7f1201d2;
  /**
   * These four values, 0x7f1201d3 to 0x7f1201d6, are the _0 to _3 suffixes. They are separate from
   * the app_control_perssion and app_install_perssion groups above, which use their own ranges.
   */
  public static final int app_watch_perssion_0 = 0x7f1201d3;
  public static final int app_watch_perssion_1 = 0x7f1201d4;
  public static final int app_watch_perssion_2 = 0x7f1201d5;
  public static final int app_watch_perssion_3 = 0x7f1201d6;
  public static final int app_whitelist = 0x7f1201d7;
  public static final int app_whitelist_content = 0x7f1201d8;
  public static final int app_xun_ad = 0x7f1201d9;
  /**
   * The appbar, appcfg and apple names come after every app_ name. In character order, '_' (0x5f)
   * is lower than 'b' (0x62), so the value continues from app_xun_ad's 0x7f1201d9 to 0x7f1201da.
   */
  public static final int appbar_scrolling_view_behavior = 0x7f1201da;
  public static final int appcfg_error = 0x7f1201db;
  public static final int apple_nickname = 0x7f1201dc;
  public static final int apply_times_exceed_limit = 0x7f1201dd;
  public static final int apply_to_add_a_friend = 0x7f1201de;
  public static final int are_you_sure_you_want_to_exit = 0x7f1201df;
  public static final int area_calc_low_info = 0x7f1201e0;
  public static final int area_danger_number_limit = 0x7f1201e1;
  public static final int area_delete_title = 0x7f1201e2;
  /**
   * The two delete hints _0 and _1 take 0x7f1201e3 and 0x7f1201e4. The drawing and naming entries
   * of the same area_guard prefix follow them.
   */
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
   * autoSaving_mode_setting sorts ahead of auto_alert_title because uppercase 'S' (0x53) is lower
   * than '_' (0x5f). It therefore takes 0x7f1201f9, earlier than every auto_ name.
   */
  public static final int autoSaving_mode_setting = 0x7f1201f9;
  public static final int autoSaving_summary = 0x7f1201fa;
  public static final int auto_alert_title = 0x7f1201fb;
  /**
   * The order here is after, after2, after_desc, after_desc2. The shorter prefix comes first, and
   * '2' (0x32) sorts before '_' (0x5f), which puts 0x7f1201fd on after2 and 0x7f1201fe on
   * after_desc.
   */
  public static final int auto_answer_after = 0x7f1201fc;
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
  /**
   * label and label2 hold 0x7f120208 and 0x7f120209. Without a separator before the digit, label2
   * still sorts directly after label, because label is a prefix of it.
   */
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
  public static final int back = 0x7f120216;
  /**
   * Eight back_door values, _1 to _8, take 0x7f120217 through 0x7f12021e. Here _n equals
   * 0x7f120216 + n, and 0x7f120216 is the value of back just above.
   */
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
   * batterY_warn_notice_message_content sorts after base_time_zero_num ('s' is lower than 't') but
   * before every battery_ name, because uppercase 'Y' (0x59) is lower than lowercase 'y' (0x79).
   * It takes 0x7f120232.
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
   * The four battery_state values, _0 to _3, run from 0x7f12025a to 0x7f12025d. battery_tips_1 and
   * _2 follow at 0x7f12025e and 0x7f12025f.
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
  /**
   * battery_weekly_reprot_no_data follows battery_weekly_report_title. The two names first differ
   * at "repo" against "repr", and 'o' sorts before 'r'. Keep the spelling as it stands: the field
   * name is what callers compile against.
   */
  public static final int battery_weekly_reprot_no_data = 0x7f120269;
  public static final int bd_oauth_sdk_common_loading_timeout = 0x7f12026a;
  public static final int bd_oauth_sdk_common_network_unavailable = 0x7f12026b;
  public static final int bd_oauth_sdk_common_retry_btn_text = 0x7f12026c;
  public static final int bd_oauth_sdk_common_setting_btn_text = 0x7f12026d;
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
  /**
   * The bind_finish_guide names are grouped by process number first, then by item or title. For
   * example, process1_item3_tips (0x7f120285) comes before process1_title1 (0x7f120286), because
   * 'i' sorts before 't'.
   */
  public static final int bind_finish_guide_process1_item1 = 0x7f120282;
  public static final int bind_finish_guide_process1_item2 = 0x7f120283;
  public static final int bind_finish_guide_process1_item3 = 0x7f120284;
  public static final int bind_finish_guide_process1_item3_tips = 0x7f120285;
  public static final int bind_finish_guide_process1_title1 = 0x7f120286;
  public static final int bind_finish_guide_process1_title2 = 0x7f120287;
  public static final int bind_finish_guide_process2_item1 = 0x7f120288;
  /**
   * The two numeric tails land between item1 and item2. item1 is a prefix, so it comes first;
   * "_769" sorts before "_773"; and "item1_…" sorts before "item2" because '1' is lower than '2'.
   * That gives 0x7f120288, 0x7f120289, 0x7f12028a, then 0x7f12028b.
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
  /**
   * The enable_launch names fall between process4_content and process4_title0. 'c' is lower than
   * 'e', which is lower than 't', so they take 0x7f120295 and 0x7f120296.
   */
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
  /**
   * The three insert-SIM tips, _1 to _3, take 0x7f1202a2 to 0x7f1202a4. The three network_light
   * entries, _1 to _3, follow them at 0x7f1202a5 to 0x7f1202a7.
   */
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
   * The _206 variant follows the base name at 0x7f1202bf, one above
   * bind_result_fail_by_device_offline's 0x7f1202be. The number is only part of the name and has
   * no effect on the value.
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
  /**
   * The two hint values _0 and _1 are 0x7f1202d7 and 0x7f1202d8. They sit between bind_watch_info
   * (0x7f1202d6) and bind_watch_info_tip (0x7f1202d9), because "hint" sorts before "tip".
   */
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
  public static final int binding = 0x7f1202e2;
  public static final int bing_with_phone_tip = 0x7f1202e3;
  public static final int birthday = 0x7f1202e4;
  public static final int blank_door_card_instructions_content = 0x7f1202e5;
  public static final int blank_str = 0x7f1202e6;
  public static final int blu_connect_lost = 0x7f1202e7;
  public static final int blu_connect_succ = 0x7f1202e8;
  public static final int blu_open_error = 0x7f1202e9;
  public static final int bluetooth = 0x7f1202ea;
  public static final int bluetooth_address_format_error = 0x7f1202eb;
  public static final int bluetooth_address_get_fail = 0x7f1202ec;
  public static final int bluetooth_address_match_fail = 0x7f1202ed;
  public static final int bluetooth_connect_already = 0x7f1202ee;
  public static final int bluetooth_content_timeout = 0x7f1202ef;
  public static final int bluetooth_headset = 0x7f1202f0;
  public static final int bluetooth_pair_request = 0x7f1202f1;
  /**
   * Last value of the first run, 0x7f1202f2. It equals the first value, 0x7f12015d, plus 405 steps
   * of one.
   */
  public static final int bmi = 0x7f1202f2;

    /**
     * A new run starts here at 0x7f120c63. From this line to notice_app_vedeo_3, at 0x7f120dd7,
     * each value is one more than the one above it: 373 names over 373 consecutive values.
     */
    public static final int mtrl_picker_out_of_range = 0x7f120c63;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f120c64;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f120c65;
    public static final int mtrl_picker_range_header_selected = 0x7f120c66;
    public static final int mtrl_picker_range_header_title = 0x7f120c67;
    public static final int mtrl_picker_range_header_unselected = 0x7f120c68;
    public static final int mtrl_picker_save = 0x7f120c69;
    public static final int mtrl_picker_start_date_description = 0x7f120c6a;
    public static final int mtrl_picker_text_input_date_hint = 0x7f120c6b;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f120c6c;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f120c6d;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f120c6e;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f120c6f;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f120c70;
    public static final int mtrl_picker_today_description = 0x7f120c71;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f120c72;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f120c73;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f120c74;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f120c75;
    /**
     * The mtrl_switch names take 0x7f120c76 through 0x7f120c7d. The two mtrl_timepicker names
     * continue at 0x7f120c7e and 0x7f120c7f.
     */
    public static final int mtrl_switch_thumb_group_name = 0x7f120c76;
    public static final int mtrl_switch_thumb_path_checked = 0x7f120c77;
    public static final int mtrl_switch_thumb_path_morphing = 0x7f120c78;
    public static final int mtrl_switch_thumb_path_name = 0x7f120c79;
    public static final int mtrl_switch_thumb_path_pressed = 0x7f120c7a;
    public static final int mtrl_switch_thumb_path_unchecked = 0x7f120c7b;
    public static final int mtrl_switch_track_decoration_path = 0x7f120c7c;
    public static final int mtrl_switch_track_path = 0x7f120c7d;
    public static final int mtrl_timepicker_cancel = 0x7f120c7e;
    public static final int mtrl_timepicker_confirm = 0x7f120c7f;
    public static final int multi_select_title_tip = 0x7f120c80;
    public static final int multiple_card_tip = 0x7f120c81;
    public static final int my_route_location = 0x7f120c82;
    public static final int mylocationtitle = 0x7f120c83;
    public static final int name_limited_six_char_length = 0x7f120c84;
    public static final int native_app_name = 0x7f120c85;
    public static final int navi_authority_privacy = 0x7f120c86;
    public static final int navigation_end_notification_content = 0x7f120c87;
    public static final int navigation_history = 0x7f120c88;
    public static final int navigation_notice = 0x7f120c89;
    public static final int navigation_notification = 0x7f120c8a;
    public static final int navigation_start_notification_content = 0x7f120c8b;
    public static final int navigation_title = 0x7f120c8c;
    public static final int navigation_use_auth = 0x7f120c8d;
    public static final int navigation_withdraw_authority = 0x7f120c8e;
    public static final int navigation_withdraw_authority_content = 0x7f120c8f;
    public static final int navigation_withdraw_authority_success = 0x7f120c90;
    public static final int navigator_map_select_title = 0x7f120c91;
    public static final int navtigation_description = 0x7f120c92;
    public static final int need_admin_add = 0x7f120c93;
    public static final int need_admin_auth = 0x7f120c94;
    public static final int need_admin_invite = 0x7f120c95;
    public static final int need_admit_edit = 0x7f120c96;
    public static final int need_audio_permission = 0x7f120c97;
    public static final int need_camera_permission = 0x7f120c98;
    public static final int need_go_to_setting_permissions_set = 0x7f120c99;
    public static final int need_permission_set_head = 0x7f120c9a;
    public static final int need_permission_to_use = 0x7f120c9b;
    public static final int need_storage_camera_permission = 0x7f120c9c;
    public static final int need_storage_new = 0x7f120c9d;
    public static final int need_storage_to_use = 0x7f120c9e;
    public static final int need_time_by_drive = 0x7f120c9f;
    public static final int need_time_by_walk = 0x7f120ca0;
    public static final int need_video_permission = 0x7f120ca1;
    public static final int need_video_tip = 0x7f120ca2;
    /**
     * The order is net_err_tip1, tip1_content, tip1_content1, tip2, then title. Each shorter name
     * sorts ahead of its own extensions, and "tip2" sorts before "title" because 'p' is lower than
     * 't'. That gives 0x7f120ca4 through 0x7f120ca8.
     */
    public static final int net_check_alert = 0x7f120ca3;
    public static final int net_err_tip1 = 0x7f120ca4;
    public static final int net_err_tip1_content = 0x7f120ca5;
    public static final int net_err_tip1_content1 = 0x7f120ca6;
    public static final int net_err_tip2 = 0x7f120ca7;
    public static final int net_err_title = 0x7f120ca8;
    public static final int netdisk_no_data_tips = 0x7f120ca9;
    public static final int netdisk_photo = 0x7f120caa;
    public static final int netdisk_video = 0x7f120cab;
    public static final int network_err = 0x7f120cac;
    public static final int network_err_tip1 = 0x7f120cad;
    public static final int network_err_tip2 = 0x7f120cae;
    public static final int network_err_txt = 0x7f120caf;
    public static final int network_error_desc = 0x7f120cb0;
    public static final int network_error_prompt = 0x7f120cb1;
    public static final int network_error_title = 0x7f120cb2;
    public static final int networkkit_httpdns_domain = 0x7f120cb3;
    public static final int new_friend_added_content = 0x7f120cb4;
    public static final int new_friend_added_content1 = 0x7f120cb5;
    public static final int new_friend_added_content_agree = 0x7f120cb6;
    public static final int new_friend_added_content_cancel = 0x7f120cb7;
    public static final int new_friend_added_content_expired = 0x7f120cb8;
    public static final int new_friend_added_title = 0x7f120cb9;
    public static final int new_friend_added_title1 = 0x7f120cba;
    public static final int new_friend_agree_result = 0x7f120cbb;
    public static final int new_friend_authorisation_notice = 0x7f120cbc;
    public static final int new_friend_refuse_content = 0x7f120cbd;
    public static final int new_friend_refuse_title = 0x7f120cbe;
    public static final int new_friends_join_request = 0x7f120cbf;
    public static final int new_member_join_request = 0x7f120cc0;
    public static final int new_sport_steps = 0x7f120cc1;
    public static final int new_task_select_month_error = 0x7f120cc2;
    public static final int new_version = 0x7f120cc3;
    public static final int newversion_content = 0x7f120cc4;
    public static final int newversion_details = 0x7f120cc5;
    public static final int newversion_download = 0x7f120cc6;
    public static final int newversion_download_fail = 0x7f120cc7;
    public static final int newversion_download_recommend = 0x7f120cc8;
    public static final int newversion_high_weight = 0x7f120cc9;
    public static final int newversion_size = 0x7f120cca;
    public static final int newversion_udpate_timeout = 0x7f120ccb;
    public static final int nfc_card_attr_mitu = 0x7f120ccc;
    public static final int nfc_card_attr_evdevan = 0x7f120ccd;
    public static final int nfc_card_bmoc_recharge_failed = 0x7f120cce;
    public static final int nfc_card_consum_balance_str = 0x7f120ccf;
    public static final int nfc_card_coupon_list_get_failed = 0x7f120cd0;
    public static final int nfc_card_dev_menu_name = 0x7f120cd1;
    public static final int nfc_card_device_switch_is_off = 0x7f120cd2;
    public static final int nfc_card_doorcard_active_guide = 0x7f120cd3;
    public static final int nfc_card_doorcard_admin_auth_change_data_update_failed = 0x7f120cd4;
    public static final int nfc_card_doorcard_auth_change_tips = 0x7f120cd5;
    public static final int nfc_card_doorcard_blank_content = 0x7f120cd6;
    public static final int nfc_card_doorcard_blank_issue_desc = 0x7f120cd7;
    public static final int nfc_card_doorcard_blank_issue_support = 0x7f120cd8;
    public static final int nfc_card_doorcard_blank_issue_title = 0x7f120cd9;
    public static final int nfc_card_doorcard_blank_title = 0x7f120cda;
    public static final int nfc_card_doorcard_cardface_select = 0x7f120cdb;
    public static final int nfc_card_doorcard_edittext_forbid_special_character_tips = 0x7f120cdc;
    /**
     * The six guide descriptions _1 to _6 take 0x7f120cdd to 0x7f120ce2, so _n equals 0x7f120cdc +
     * n. A loop that builds the ID from the index would only hold while the suffixes stay single
     * digits.
     */
    public static final int nfc_card_doorcard_guide_desc_1 = 0x7f120cdd;
    public static final int nfc_card_doorcard_guide_desc_2 = 0x7f120cde;
    public static final int nfc_card_doorcard_guide_desc_3 = 0x7f120cdf;
    public static final int nfc_card_doorcard_guide_desc_4 = 0x7f120ce0;
    public static final int nfc_card_doorcard_guide_desc_5 = 0x7f120ce1;
    public static final int nfc_card_doorcard_guide_desc_6 = 0x7f120ce2;
    public static final int nfc_card_doorcard_issue_blank_card = 0x7f120ce3;
    public static final int nfc_card_doorcard_issue_failed_back = 0x7f120ce4;
    public static final int nfc_card_doorcard_issue_intro_title = 0x7f120ce5;
    public static final int nfc_card_doorcard_issue_introduce = 0x7f120ce6;
    public static final int nfc_card_doorcard_issue_mi_card = 0x7f120ce7;
    public static final int nfc_card_doorcard_issue_result_upload_data = 0x7f120ce8;
    public static final int nfc_card_doorcard_issued_not_finished_tips = 0x7f120ce9;
    public static final int nfc_card_doorcard_issued_send_data_failed = 0x7f120cea;
    public static final int nfc_card_doorcard_issued_tips = 0x7f120ceb;
    /**
     * issueing and issueing_desc come before issuing. At the fifth character, 'e' sorts before
     * 'i', which gives 0x7f120cec, 0x7f120ced and then 0x7f120cee.
     */
    public static final int nfc_card_doorcard_issueing = 0x7f120cec;
    public static final int nfc_card_doorcard_issueing_desc = 0x7f120ced;
    public static final int nfc_card_doorcard_issuing = 0x7f120cee;
    public static final int nfc_card_doorcard_mi_intelligent = 0x7f120cef;
    public static final int nfc_card_doorcard_mi_intelligent_content = 0x7f120cf0;
    public static final int nfc_card_doorcard_mi_issue_desc = 0x7f120cf1;
    public static final int nfc_card_doorcard_mi_issue_support = 0x7f120cf2;
    public static final int nfc_card_doorcard_moving = 0x7f120cf3;
    public static final int nfc_card_doorcard_not_install_mihome = 0x7f120cf4;
    public static final int nfc_card_doorcard_recharge = 0x7f120cf5;
    public static final int nfc_card_doorcard_recharge_desc = 0x7f120cf6;
    public static final int nfc_card_doorcard_tips_content = 0x7f120cf7;
    public static final int nfc_card_doorcard_title_intelligent = 0x7f120cf8;
    public static final int nfc_card_enable_wechat_pay_tips = 0x7f120cf9;
    public static final int nfc_card_error_msg_server_unavaliable = 0x7f120cfa;
    public static final int nfc_card_fee_notice = 0x7f120cfb;
    public static final int nfc_card_get_cplc_failed = 0x7f120cfc;
    public static final int nfc_card_get_list_waitiing_txt = 0x7f120cfd;
    public static final int nfc_card_get_recharge_orders_failed = 0x7f120cfe;
    public static final int nfc_card_get_trade_logs_failed = 0x7f120cff;
    public static final int nfc_card_guid_str = 0x7f120d00;
    public static final int nfc_card_help_str = 0x7f120d01;
    public static final int nfc_card_is_not_issued_by_beijing = 0x7f120d02;
    public static final int nfc_card_issue_fee_txt = 0x7f120d03;
    public static final int nfc_card_issue_mian_fee_txt = 0x7f120d04;
    public static final int nfc_card_issue_recharge_failed_tips = 0x7f120d05;
    public static final int nfc_card_issue_tips_content = 0x7f120d06;
    public static final int nfc_card_issue_tips_title = 0x7f120d07;
    public static final int nfc_card_linking_device = 0x7f120d08;
    public static final int nfc_card_manager = 0x7f120d09;
    public static final int nfc_card_manager_card_add_door = 0x7f120d0a;
    public static final int nfc_card_manager_card_add_transit = 0x7f120d0b;
    public static final int nfc_card_manager_card_info = 0x7f120d0c;
    public static final int nfc_card_manager_door_card = 0x7f120d0d;
    public static final int nfc_card_manager_doorcard_info_card_name = 0x7f120d0e;
    public static final int nfc_card_manager_doorcard_info_delete_content = 0x7f120d0f;
    public static final int nfc_card_manager_doorcard_info_delete_failed = 0x7f120d10;
    public static final int nfc_card_manager_doorcard_info_delete_success = 0x7f120d11;
    public static final int nfc_card_manager_doorcard_info_delete_title = 0x7f120d12;
    public static final int nfc_card_manager_doorcard_info_delete_type_error = 0x7f120d13;
    public static final int nfc_card_manager_doorcard_info_edit_card_name = 0x7f120d14;
    public static final int nfc_card_manager_doorcard_info_edit_card_name_used = 0x7f120d15;
    public static final int nfc_card_manager_doorcard_info_unactivate_tips = 0x7f120d16;
    public static final int nfc_card_manager_nfc_guid = 0x7f120d17;
    public static final int nfc_card_manager_str = 0x7f120d18;
    public static final int nfc_card_manager_transit_guid = 0x7f120d19;
    public static final int nfc_card_menu_name = 0x7f120d1a;
    public static final int nfc_card_move_issued_str = 0x7f120d1b;
    public static final int nfc_card_no_default_card_tips = 0x7f120d1c;
    public static final int nfc_card_number_string = 0x7f120d1d;
    public static final int nfc_card_offline_tips = 0x7f120d1e;
    public static final int nfc_card_order_balance_str = 0x7f120d1f;
    public static final int nfc_card_order_consume_no_data = 0x7f120d20;
    public static final int nfc_card_order_date_str = 0x7f120d21;
    public static final int nfc_card_order_has_issued_str = 0x7f120d22;
    public static final int nfc_card_order_id_str = 0x7f120d23;
    public static final int nfc_card_order_is_not_paid = 0x7f120d24;
    public static final int nfc_card_order_issued_str = 0x7f120d25;
    public static final int nfc_card_order_processing = 0x7f120d26;
    public static final int nfc_card_order_recharge_no_data = 0x7f120d27;
    public static final int nfc_card_order_refund_waiting_txt = 0x7f120d28;
    public static final int nfc_card_order_status_str = 0x7f120d29;
    public static final int nfc_card_pay_failed = 0x7f120d2a;
    public static final int nfc_card_protoco_ver_app_err = 0x7f120d2b;
    public static final int nfc_card_protoco_ver_dev_err = 0x7f120d2c;
    public static final int nfc_card_refund_success = 0x7f120d2d;
    public static final int nfc_card_returnning = 0x7f120d2e;
    public static final int nfc_card_set_default_failed = 0x7f120d2f;
    public static final int nfc_card_set_default_succ = 0x7f120d30;
    public static final int nfc_card_status_date_invalid = 0x7f120d31;
    public static final int nfc_card_status_date_outtime = 0x7f120d32;
    public static final int nfc_card_status_in_blacklist = 0x7f120d33;
    public static final int nfc_card_status_invalid = 0x7f120d34;
    public static final int nfc_card_status_negative = 0x7f120d35;
    /**
     * The two capcha names take 0x7f120d36 and 0x7f120d37, with "phonenum_send..." sorting before
     * "phonenum_tips". The spelling is part of the field name that callers compile against.
     */
    public static final int nfc_card_transit_capcha_phonenum_send_capcha_again = 0x7f120d36;
    public static final int nfc_card_transit_capcha_phonenum_tips = 0x7f120d37;
    public static final int nfc_card_transit_order_record_sp_order_id = 0x7f120d38;
    public static final int nfc_card_update_card_failed = 0x7f120d39;
    public static final int nfc_card_update_card_failed_tips = 0x7f120d3a;
    public static final int nfc_card_xiaomi_auth_content = 0x7f120d3b;
    public static final int nfc_card_xiaomi_auth_title = 0x7f120d3c;
    public static final int nfc_connect_device_btn = 0x7f120d3d;
    public static final int nfc_coupon_can_not_use = 0x7f120d3e;
    public static final int nfc_coupon_do_not_use = 0x7f120d3f;
    public static final int nfc_coupon_txt = 0x7f120d40;
    public static final int nfc_creat_order_failed = 0x7f120d41;
    public static final int nfc_default_card_title = 0x7f120d42;
    public static final int nfc_detail_balance_txt = 0x7f120d43;
    public static final int nfc_detail_order_list_txt = 0x7f120d44;
    public static final int nfc_detail_recharge_txt = 0x7f120d45;
    public static final int nfc_device_linking_str = 0x7f120d46;
    public static final int nfc_device_unlink_info = 0x7f120d47;
    public static final int nfc_do_issue_failed = 0x7f120d48;
    public static final int nfc_do_recharge_failed = 0x7f120d49;
    public static final int nfc_door_card_number_string = 0x7f120d4a;
    public static final int nfc_doorcard_back_to_mihome = 0x7f120d4b;
    public static final int nfc_doorcard_card_manager_xiaomi_auth_content = 0x7f120d4c;
    public static final int nfc_doorcard_data_upload_to_server_failed = 0x7f120d4d;
    public static final int nfc_doorcard_device_unsupport_nfc = 0x7f120d4e;
    public static final int nfc_doorcard_edit_name_estate = 0x7f120d4f;
    public static final int nfc_doorcard_edit_name_hint = 0x7f120d50;
    public static final int nfc_doorcard_edit_name_title = 0x7f120d51;
    public static final int nfc_doorcard_edit_name_to_mihome = 0x7f120d52;
    public static final int nfc_doorcard_edit_name_unit = 0x7f120d53;
    public static final int nfc_doorcard_get_data_failed = 0x7f120d54;
    public static final int nfc_doorcard_go_issue = 0x7f120d55;
    public static final int nfc_doorcard_issue_failed = 0x7f120d56;
    public static final int nfc_doorcard_issue_failed_without_msg = 0x7f120d57;
    public static final int nfc_doorcard_issue_result_title = 0x7f120d58;
    public static final int nfc_doorcard_issue_waiting_txt = 0x7f120d59;
    public static final int nfc_doorcard_name_has_used = 0x7f120d5a;
    public static final int nfc_doorcard_no_device_support = 0x7f120d5b;
    public static final int nfc_doorcard_no_device_txt = 0x7f120d5c;
    public static final int nfc_doorcard_no_login_txt = 0x7f120d5d;
    public static final int nfc_doorcard_no_select_device = 0x7f120d5e;
    public static final int nfc_doorcard_xiaomi_auth_content = 0x7f120d5f;
    public static final int nfc_error_msg = 0x7f120d60;
    public static final int nfc_feature_not_support = 0x7f120d61;
    public static final int nfc_get_card_list_device_disconnect = 0x7f120d62;
    public static final int nfc_get_card_list_network_unavailable = 0x7f120d63;
    public static final int nfc_get_card_list_server_unavailable = 0x7f120d64;
    public static final int nfc_no_coupon_txt = 0x7f120d65;
    public static final int nfc_no_default_card_tips = 0x7f120d66;
    public static final int nfc_open_card_wait_str = 0x7f120d67;
    public static final int nfc_order_result_card_num = 0x7f120d68;
    public static final int nfc_order_result_order_balance = 0x7f120d69;
    public static final int nfc_order_result_order_num = 0x7f120d6a;
    public static final int nfc_order_result_success = 0x7f120d6b;
    public static final int nfc_pay_now = 0x7f120d6c;
    public static final int nfc_recharge_consume_order_record = 0x7f120d6d;
    public static final int nfc_recharge_order_record = 0x7f120d6e;
    public static final int nfc_recharge_wait_str = 0x7f120d6f;
    public static final int nfc_server_i_agree_txt = 0x7f120d70;
    public static final int nfc_server_txt = 0x7f120d71;
    public static final int nfc_simulate_desc = 0x7f120d72;
    public static final int nfc_sync_failed = 0x7f120d73;
    public static final int nfc_transit_card_list_title = 0x7f120d74;
    public static final int nfc_transit_open_card_select_fee = 0x7f120d75;
    public static final int nfc_transit_open_card_total_fee = 0x7f120d76;
    public static final int nfc_unfinish_move_in_content = 0x7f120d77;
    public static final int nfc_unfinish_move_out_content = 0x7f120d78;
    public static final int nfc_unfinish_order_dlg_content = 0x7f120d79;
    public static final int nfc_unfinish_order_dlg_content_recharge = 0x7f120d7a;
    public static final int nfc_unfinish_order_dlg_content_return = 0x7f120d7b;
    public static final int nfc_unfinish_order_dlg_refund = 0x7f120d7c;
    public static final int nfc_unfinish_order_dlg_title = 0x7f120d7d;
    public static final int nfc_xmserver_i_agree_txt = 0x7f120d7e;
    public static final int nfc_xmserver_txt = 0x7f120d7f;
    public static final int nice_prompt = 0x7f120d80;
    public static final int nickname = 0x7f120d81;
    public static final int nickname_invalid_error = 0x7f120d82;
    /**
     * The value is 0x7f120d83. It begins the no_ names, each of which follows in one-step
     * increments through no_version_detail at 0x7f120db0.
     */
    public static final int no = 0x7f120d83;
    public static final int no_alarm_clock = 0x7f120d84;
    public static final int no_auto_answer = 0x7f120d85;
    public static final int no_auto_answer_desc = 0x7f120d86;
    public static final int no_baby_line = 0x7f120d87;
    public static final int no_call = 0x7f120d88;
    public static final int no_call_log = 0x7f120d89;
    /**
     * The _v2 variant comes after the plain no_call_log (0x7f120d89) at 0x7f120d8a, because the
     * shorter name sorts first.
     */
    public static final int no_call_log_v2 = 0x7f120d8a;
    public static final int no_camera_permission_content = 0x7f120d8b;
    public static final int no_camera_permission_tip = 0x7f120d8c;
    public static final int no_camera_permission_title = 0x7f120d8d;
    public static final int no_chart_data = 0x7f120d8e;
    public static final int no_comments = 0x7f120d8f;
    public static final int no_control = 0x7f120d90;
    public static final int no_data = 0x7f120d91;
    public static final int no_dictations_hint = 0x7f120d92;
    public static final int no_group_chat = 0x7f120d93;
    public static final int no_group_message = 0x7f120d94;
    public static final int no_health_chart_data = 0x7f120d95;
    public static final int no_heart_chart_data = 0x7f120d96;
    public static final int no_home_work_message = 0x7f120d97;
    public static final int no_interception_call_log = 0x7f120d98;
    public static final int no_matched_plmn = 0x7f120d99;
    public static final int no_more_calllogs = 0x7f120d9a;
    public static final int no_network = 0x7f120d9b;
    public static final int no_notice_msg = 0x7f120d9c;
    public static final int no_over_100 = 0x7f120d9d;
    public static final int no_oxy_chart_data = 0x7f120d9e;
    public static final int no_pic_hint = 0x7f120d9f;
    public static final int no_private_chat = 0x7f120da0;
    public static final int no_recharge_record = 0x7f120da1;
    public static final int no_relation = 0x7f120da2;
    public static final int no_report_hint = 0x7f120da3;
    public static final int no_result = 0x7f120da4;
    public static final int no_schedule_info = 0x7f120da5;
    public static final int no_select_wifi = 0x7f120da6;
    public static final int no_spam_msg = 0x7f120da7;
    public static final int no_status = 0x7f120da8;
    public static final int no_storage_permission = 0x7f120da9;
    public static final int no_support_address = 0x7f120daa;
    public static final int no_text_warning = 0x7f120dab;
    public static final int no_update = 0x7f120dac;
    public static final int no_used_datas = 0x7f120dad;
    public static final int no_user_gid_tips = 0x7f120dae;
    public static final int no_verify_code_times = 0x7f120daf;
    public static final int no_version_detail = 0x7f120db0;
    public static final int normal_alert_detail = 0x7f120db1;
    public static final int normal_alert_title = 0x7f120db2;
    public static final int normal_area = 0x7f120db3;
    public static final int normal_area_desc = 0x7f120db4;
    public static final int normal_area_set = 0x7f120db5;
    public static final int normal_card = 0x7f120db6;
    public static final int normal_mode_setting = 0x7f120db7;
    public static final int normal_summary = 0x7f120db8;
    public static final int not_accept = 0x7f120db9;
    public static final int not_download_dial_for_insufficient_memory = 0x7f120dba;
    public static final int not_drawn_new_danger_area = 0x7f120dbb;
    public static final int not_drawn_new_security_area = 0x7f120dbc;
    public static final int not_identify_draw_area = 0x7f120dbd;
    public static final int not_install_alipay = 0x7f120dbe;
    public static final int not_install_des = 0x7f120dbf;
    public static final int not_install_weixin = 0x7f120dc0;
    public static final int not_online = 0x7f120dc1;
    public static final int not_perssion_notification_hint = 0x7f120dc2;
    public static final int not_resolve = 0x7f120dc3;
    public static final int not_set = 0x7f120dc4;
    public static final int not_set_normal_area = 0x7f120dc5;
    public static final int not_set_normal_area_tip = 0x7f120dc6;
    public static final int not_support_auto_savepower = 0x7f120dc7;
    public static final int not_support_device = 0x7f120dc8;
    public static final int not_support_msg_type = 0x7f120dc9;
    public static final int not_support_steps = 0x7f120dca;
    public static final int not_support_type = 0x7f120dcb;
    /**
     * The three hint values _1 to _3 are 0x7f120dcc to 0x7f120dce. notice_app_install_hint comes
     * next at 0x7f120dcf, because "hint_" sorts before "install".
     */
    public static final int notice_app_hint_1 = 0x7f120dcc;
    public static final int notice_app_hint_2 = 0x7f120dcd;
    public static final int notice_app_hint_3 = 0x7f120dce;
    public static final int notice_app_install_hint = 0x7f120dcf;
    /**
     * The unsuffixed set_allow (0x7f120dd0) is followed by _0 to _2 (0x7f120dd1 to 0x7f120dd3) and
     * then _detail (0x7f120dd4). Digits sort before 'd', so the detail entry closes the group.
     */
    public static final int notice_app_install_set_allow = 0x7f120dd0;
    public static final int notice_app_install_set_allow_0 = 0x7f120dd1;
    public static final int notice_app_install_set_allow_1 = 0x7f120dd2;
    public static final int notice_app_install_set_allow_2 = 0x7f120dd3;
    public static final int notice_app_install_set_allow_detail = 0x7f120dd4;
    /**
     * These three _1 to _3 values, 0x7f120dd5 to 0x7f120dd7, are the last of this run. The next
     * field does not continue from 0x7f120dd7.
     */
    public static final int notice_app_vedeo_1 = 0x7f120dd5;
    public static final int notice_app_vedeo_2 = 0x7f120dd6;
    public static final int notice_app_vedeo_3 = 0x7f120dd7;

    /**
     * Another run starts at 0x7f12147f. Down to watch_not_online, each value rises by one per
     * line, which gives 376 names ending at 0x7f1215f6.
     */
    public static final int videocall_2_voicecall_floating_prompt=0x7f12147f;
    public static final int videocall_2_voicecall_prompt=0x7f121480;
    public static final int videocall_accept=0x7f121481;
    public static final int videocall_cancel=0x7f121482;
    public static final int videocall_conversation_ing=0x7f121483;
    public static final int videocall_end=0x7f121484;
    public static final int videocall_end_by_other=0x7f121485;
    public static final int videocall_error=0x7f121486;
    public static final int videocall_error_other=0x7f121487;
    public static final int videocall_in_charging=0x7f121488;
    public static final int videocall_in_high_temperature=0x7f121489;
    public static final int videocall_in_low_memory=0x7f12148a;
    public static final int videocall_in_low_power=0x7f12148b;
    public static final int videocall_in_mobile_2g=0x7f12148c;
    public static final int videocall_in_silence=0x7f12148d;
    public static final int videocall_in_silence_focustimev2=0x7f12148e;
    public static final int videocall_init_fail=0x7f12148f;
    public static final int videocall_netstate_mobile=0x7f121490;
    public static final int videocall_network_error=0x7f121491;
    public static final int videocall_other_network_error=0x7f121492;
    public static final int videocall_overlay_permission_content=0x7f121493;
    public static final int videocall_overlay_permission_title=0x7f121494;
    public static final int videocall_phonecall_ing=0x7f121495;
    public static final int videocall_receive_request=0x7f121496;
    public static final int videocall_request_fail=0x7f121497;
    public static final int videocall_request_in_mobile=0x7f121498;
    public static final int videocall_request_ing=0x7f121499;
    public static final int videocall_request_is_unavailable=0x7f12149a;
    public static final int videocall_switch_local_camera=0x7f12149b;
    public static final int videocall_switch_watch_camera=0x7f12149c;
    /**
     * Suffix _10 sorts ahead of _5 and _8, because its first digit '1' is lower than '5'. The
     * three prompts hold 0x7f12149d (10), 0x7f12149e (5) and 0x7f12149f (8), so the value follows
     * the name's string order, not the number in it.
     */
    public static final int videocall_timeout_10_prompt=0x7f12149d;
    public static final int videocall_timeout_5_prompt=0x7f12149e;
    public static final int videocall_timeout_8_prompt=0x7f12149f;
    public static final int videocall_video_record_start=0x7f1214a0;
    public static final int videocall_video_record_stop=0x7f1214a1;
    public static final int videocall_waiting_answer=0x7f1214a2;
    public static final int view_baby_health_status=0x7f1214a3;
    public static final int view_baby_sport_status=0x7f1214a4;
    public static final int view_card_support_range=0x7f1214a5;
    public static final int vocabulary_detail=0x7f1214a6;
    public static final int voice=0x7f1214a7;
    public static final int voice_button=0x7f1214a8;
    public static final int voice_play_receiver=0x7f1214a9;
    public static final int voice_play_speaker=0x7f1214aa;
    public static final int voicecall_prompt=0x7f1214ab;
    public static final int volte_dialog_tips=0x7f1214ac;
    public static final int volte_tips=0x7f1214ad;
    public static final int volume_and_vibrate=0x7f1214ae;
    public static final int volume_vibrate=0x7f1214af;
    public static final int volume_vibrate_led=0x7f1214b0;
    public static final int w_app_free=0x7f1214b1;
    public static final int w_app_pay=0x7f1214b2;
    public static final int wait_for_address=0x7f1214b3;
    public static final int wake_up_device_rightnow=0x7f1214b4;
    public static final int wake_up_device_rightnow_desc=0x7f1214b5;
    public static final int wan=0x7f1214b6;
    /**
     * The six setting values _0 to _5 take 0x7f1214b7 to 0x7f1214bc. The dialog group _0 to _9
     * continues at 0x7f1214bd through 0x7f1214c6, ten values.
     */
    public static final int wapp_setting_0=0x7f1214b7;
    public static final int wapp_setting_1=0x7f1214b8;
    public static final int wapp_setting_2=0x7f1214b9;
    public static final int wapp_setting_3=0x7f1214ba;
    public static final int wapp_setting_4=0x7f1214bb;
    public static final int wapp_setting_5=0x7f1214bc;
    /**
     * All ten dialog suffixes are single digits, so dialog_n equals 0x7f1214bd + n. For example,
     * _7 is 0x7f1214c4.
     */
    public static final int wapp_setting_dialog_0=0x7f1214bd;
    public static final int wapp_setting_dialog_1=0x7f1214be;
    public static final int wapp_setting_dialog_2=0x7f1214bf;
    public static final int wapp_setting_dialog_3=0x7f1214c0;
    public static final int wapp_setting_dialog_4=0x7f1214c1;
    public static final int wapp_setting_dialog_5=0x7f1214c2;
    public static final int wapp_setting_dialog_6=0x7f1214c3;
    public static final int wapp_setting_dialog_7=0x7f1214c4;
    public static final int wapp_setting_dialog_8=0x7f1214c5;
    public static final int wapp_setting_dialog_9=0x7f1214c6;
    public static final int watch_achieve_goal=0x7f1214c7;
    public static final int watch_add_friend=0x7f1214c8;
    public static final int watch_already_arrive_safe_area=0x7f1214c9;
    public static final int watch_already_leave_safe_area=0x7f1214ca;
    public static final int watch_already_new_version=0x7f1214cb;
    public static final int watch_app_amway_title=0x7f1214cc;
    public static final int watch_app_class_title=0x7f1214cd;
    public static final int watch_app_detail_age=0x7f1214ce;
    public static final int watch_app_detail_score=0x7f1214cf;
    public static final int watch_app_download_in_mobile=0x7f1214d0;
    public static final int watch_app_download_in_mobile_desc=0x7f1214d1;
    public static final int watch_app_download_in_mobile_desc2=0x7f1214d2;
    public static final int watch_app_download_in_wifi=0x7f1214d3;
    public static final int watch_app_download_in_wifi_desc=0x7f1214d4;
    public static final int watch_app_download_in_wifi_desc2=0x7f1214d5;
    public static final int watch_app_download_type_modify=0x7f1214d6;
    public static final int watch_app_flow_dialog_content=0x7f1214d7;
    public static final int watch_app_flow_dialog_install=0x7f1214d8;
    public static final int watch_app_flow_dialog_limit=0x7f1214d9;
    public static final int watch_app_flow_dialog_limit_1=0x7f1214da;
    public static final int watch_app_flow_dialog_title=0x7f1214db;
    public static final int watch_app_install_desc=0x7f1214dc;
    public static final int watch_app_install_desc2=0x7f1214dd;
    public static final int watch_app_install_title=0x7f1214de;
    public static final int watch_app_intro_hint1=0x7f1214df;
    public static final int watch_app_intro_hint2=0x7f1214e0;
    /**
     * Two-digit suffixes break any index arithmetic in this group. The order is _0, _1, _10, _11,
     * _2, and so on, so _2 holds 0x7f1214e5: four above _0's 0x7f1214e1, not two. Code that needs
     * the nth entry must name each field explicitly.
     */
    public static final int watch_app_manage_new_0=0x7f1214e1;
    public static final int watch_app_manage_new_1=0x7f1214e2;
    /**
     * _10 takes 0x7f1214e3, directly after _1 at 0x7f1214e2, because "10" sorts after "1" and
     * before "2".
     */
    public static final int watch_app_manage_new_10=0x7f1214e3;
    public static final int watch_app_manage_new_11=0x7f1214e4;
    public static final int watch_app_manage_new_2=0x7f1214e5;
    public static final int watch_app_manage_new_3=0x7f1214e6;
    public static final int watch_app_manage_new_4=0x7f1214e7;
    public static final int watch_app_manage_new_5=0x7f1214e8;
    public static final int watch_app_manage_new_6=0x7f1214e9;
    public static final int watch_app_manage_new_7=0x7f1214ea;
    public static final int watch_app_manage_new_8=0x7f1214eb;
    /**
     * _9 closes the numbered group at 0x7f1214ec. Although it is the ninth index, it is the
     * twelfth name, since _10 and _11 sort before _2.
     */
    public static final int watch_app_manage_new_9=0x7f1214ec;
    public static final int watch_app_mine_installed_tips=0x7f1214ed;
    public static final int watch_app_none=0x7f1214ee;
    public static final int watch_app_none_placeholder=0x7f1214ef;
    public static final int watch_app_none_suggest=0x7f1214f0;
    public static final int watch_app_other=0x7f1214f1;
    public static final int watch_app_recommend_title=0x7f1214f2;
    public static final int watch_app_score_hint=0x7f1214f3;
    public static final int watch_app_score_submit=0x7f1214f4;
    public static final int watch_app_search_placeholder=0x7f1214f5;
    public static final int watch_app_setting_flow_remind=0x7f1214f6;
    /**
     * remindEveryTime comes after remind (0x7f1214f6) at 0x7f1214f7, because a name sorts ahead of
     * any longer name that begins with it.
     */
    public static final int watch_app_setting_flow_remindEveryTime=0x7f1214f7;
    public static final int watch_app_setting_use_flow=0x7f1214f8;
    public static final int watch_app_uninstall_hint=0x7f1214f9;
    public static final int watch_app_uninstall_success=0x7f1214fa;
    public static final int watch_app_uninstall_title=0x7f1214fb;
    public static final int watch_at_time_arrive_safe_area=0x7f1214fc;
    public static final int watch_at_time_in_danger_area=0x7f1214fd;
    public static final int watch_at_time_in_safe_area=0x7f1214fe;
    public static final int watch_at_time_leave_safe_area=0x7f1214ff;
    public static final int watch_at_time_out_danger_area=0x7f121500;
    public static final int watch_at_time_out_safe_area=0x7f121501;
    /**
     * Seventeen numbered names, _0 to _16, are followed by _bluetooth and _watch_location, which
     * gives 19 values from 0x7f121502 to 0x7f121514. Because _10 to _16 sort between _1 and _2, _2
     * holds 0x7f12150b, nine above _0.
     */
    public static final int watch_auth_recall_0=0x7f121502;
    public static final int watch_auth_recall_1=0x7f121503;
    public static final int watch_auth_recall_10=0x7f121504;
    public static final int watch_auth_recall_11=0x7f121505;
    public static final int watch_auth_recall_12=0x7f121506;
    public static final int watch_auth_recall_13=0x7f121507;
    public static final int watch_auth_recall_14=0x7f121508;
    public static final int watch_auth_recall_15=0x7f121509;
    public static final int watch_auth_recall_16=0x7f12150a;
    /**
     * _2 holds 0x7f12150b. This is _0's value 0x7f121502 plus 9: one step for _1 and seven for _10
     * to _16.
     */
    public static final int watch_auth_recall_2=0x7f12150b;
    public static final int watch_auth_recall_3=0x7f12150c;
    public static final int watch_auth_recall_4=0x7f12150d;
    public static final int watch_auth_recall_5=0x7f12150e;
    public static final int watch_auth_recall_6=0x7f12150f;
    public static final int watch_auth_recall_7=0x7f121510;
    public static final int watch_auth_recall_8=0x7f121511;
    public static final int watch_auth_recall_9=0x7f121512;
    /**
     * The worded suffixes come after every digit suffix because digits sort before letters.
     * _bluetooth takes 0x7f121513, directly after _9 at 0x7f121512.
     */
    public static final int watch_auth_recall_bluetooth=0x7f121513;
    public static final int watch_auth_recall_watch_location=0x7f121514;
    /**
     * This group uses the same suffix order as the recall names above, _0, _1, _10 to _16, _2 to
     * _9, then _bluetooth, starting at 0x7f121515. A recall entry and a subtitle entry with the
     * same suffix always differ by 0x13 = 19 here, because both groups have identical shapes.
     */
    public static final int watch_auth_subtitle_0=0x7f121515;
    public static final int watch_auth_subtitle_1=0x7f121516;
    public static final int watch_auth_subtitle_10=0x7f121517;
    public static final int watch_auth_subtitle_11=0x7f121518;
    public static final int watch_auth_subtitle_12=0x7f121519;
    public static final int watch_auth_subtitle_13=0x7f12151a;
    public static final int watch_auth_subtitle_14=0x7f12151b;
    public static final int watch_auth_subtitle_15=0x7f12151c;
    public static final int watch_auth_subtitle_16=0x7f12151d;
    public static final int watch_auth_subtitle_2=0x7f12151e;
    public static final int watch_auth_subtitle_3=0x7f12151f;
    public static final int watch_auth_subtitle_4=0x7f121520;
    public static final int watch_auth_subtitle_5=0x7f121521;
    public static final int watch_auth_subtitle_6=0x7f121522;
    public static final int watch_auth_subtitle_7=0x7f121523;
    public static final int watch_auth_subtitle_8=0x7f121524;
    public static final int watch_auth_subtitle_9=0x7f121525;
    public static final int watch_auth_subtitle_bluetooth=0x7f121526;
    /**
     * watch_auth_title_13 (0x7f121527) follows every subtitle entry, because "subtitle" sorts
     * before "title".
     */
    public static final int watch_auth_title_13=0x7f121527;
    public static final int watch_back_privacy=0x7f121528;
    public static final int watch_behavior_addto_person=0x7f121529;
    public static final int watch_behavior_attar_limit_hint=0x7f12152a;
    public static final int watch_behavior_basic_desc=0x7f12152b;
    public static final int watch_behavior_basic_info=0x7f12152c;
    public static final int watch_behavior_basic_name=0x7f12152d;
    /**
     * The seven check errors, _0 to _6, take 0x7f12152e through 0x7f121534. With single-digit
     * suffixes, _n equals 0x7f12152e + n.
     */
    public static final int watch_behavior_check_error_0=0x7f12152e;
    public static final int watch_behavior_check_error_1=0x7f12152f;
    public static final int watch_behavior_check_error_2=0x7f121530;
    public static final int watch_behavior_check_error_3=0x7f121531;
    public static final int watch_behavior_check_error_4=0x7f121532;
    public static final int watch_behavior_check_error_5=0x7f121533;
    public static final int watch_behavior_check_error_6=0x7f121534;
    public static final int watch_behavior_cloud_add_fail=0x7f121535;
    public static final int watch_behavior_cloud_added=0x7f121536;
    public static final int watch_behavior_cloud_addto=0x7f121537;
    public static final int watch_behavior_cloud_addto_subtitle=0x7f121538;
    public static final int watch_behavior_cloud_exit=0x7f121539;
    public static final int watch_behavior_cloud_exit_fail=0x7f12153a;
    public static final int watch_behavior_cloud_exit_subtitle=0x7f12153b;
    public static final int watch_behavior_cloud_group_num=0x7f12153c;
    public static final int watch_behavior_cloud_hot=0x7f12153d;
    public static final int watch_behavior_cloud_rank_title=0x7f12153e;
    public static final int watch_behavior_cloud_warning_info=0x7f12153f;
    public static final int watch_behavior_create_cloud=0x7f121540;
    public static final int watch_behavior_create_own=0x7f121541;
    public static final int watch_behavior_del_task=0x7f121542;
    public static final int watch_behavior_del_task_subtitle=0x7f121543;
    public static final int watch_behavior_ext_set_info=0x7f121544;
    public static final int watch_behavior_ext_set_repeat=0x7f121545;
    public static final int watch_behavior_ext_set_time=0x7f121546;
    public static final int watch_behavior_happy=0x7f121547;
    public static final int watch_behavior_input_filter=0x7f121548;
    public static final int watch_behavior_input_length_filter=0x7f121549;
    public static final int watch_behavior_last_week=0x7f12154a;
    public static final int watch_behavior_level_info=0x7f12154b;
    /**
     * The four model types, _0 to _3, are 0x7f12154c to 0x7f12154f. The digit equals the offset
     * from 0x7f12154c.
     */
    public static final int watch_behavior_model_type_0=0x7f12154c;
    public static final int watch_behavior_model_type_1=0x7f12154d;
    public static final int watch_behavior_model_type_2=0x7f12154e;
    public static final int watch_behavior_model_type_3=0x7f12154f;
    public static final int watch_behavior_new_task=0x7f121550;
    public static final int watch_behavior_no_task_info=0x7f121551;
    public static final int watch_behavior_no_use=0x7f121552;
    public static final int watch_behavior_no_use_content=0x7f121553;
    public static final int watch_behavior_repeat_limit=0x7f121554;
    public static final int watch_behavior_reward_attr_create=0x7f121555;
    public static final int watch_behavior_reward_attr_endurance=0x7f121556;
    public static final int watch_behavior_reward_attr_info=0x7f121557;
    public static final int watch_behavior_reward_attr_power=0x7f121558;
    public static final int watch_behavior_reward_attr_title=0x7f121559;
    public static final int watch_behavior_reward_attr_vitality=0x7f12155a;
    public static final int watch_behavior_reward_attr_wisdom=0x7f12155b;
    public static final int watch_behavior_reward_clothing=0x7f12155c;
    public static final int watch_behavior_reward_hard=0x7f12155d;
    public static final int watch_behavior_reward_import=0x7f12155e;
    public static final int watch_behavior_reward_money=0x7f12155f;
    public static final int watch_behavior_reward_repeat_time=0x7f121560;
    public static final int watch_behavior_reward_set=0x7f121561;
    public static final int watch_behavior_reward_stage=0x7f121562;
    public static final int watch_behavior_set_ai_eng_first=0x7f121563;
    public static final int watch_behavior_set_time_error=0x7f121564;
    public static final int watch_behavior_stat_noinfo_0=0x7f121565;
    public static final int watch_behavior_stat_notice_fail=0x7f121566;
    public static final int watch_behavior_stat_notice_finish_title=0x7f121567;
    public static final int watch_behavior_stat_notice_lost_fail=0x7f121568;
    public static final int watch_behavior_stat_notice_love_finish=0x7f121569;
    public static final int watch_behavior_stat_notice_title=0x7f12156a;
    public static final int watch_behavior_stat_notice_zone_ranking=0x7f12156b;
    public static final int watch_behavior_stat_rank_friend=0x7f12156c;
    public static final int watch_behavior_stat_remind_bad=0x7f12156d;
    public static final int watch_behavior_stat_remind_nice=0x7f12156e;
    public static final int watch_behavior_stat_remind_title=0x7f12156f;
    public static final int watch_behavior_stat_task_completion=0x7f121570;
    public static final int watch_behavior_stat_task_fail=0x7f121571;
    public static final int watch_behavior_stat_task_finish=0x7f121572;
    public static final int watch_behavior_stat_today_fail=0x7f121573;
    public static final int watch_behavior_stat_today_title=0x7f121574;
    public static final int watch_behavior_stat_week_fail_title=0x7f121575;
    public static final int watch_behavior_stat_week_finish_title=0x7f121576;
    public static final int watch_behavior_stat_week_lost_fail=0x7f121577;
    public static final int watch_behavior_stat_week_love_finish=0x7f121578;
    public static final int watch_behavior_stat_zone_ranking=0x7f121579;
    public static final int watch_behavior_task_cloud_finish=0x7f12157a;
    public static final int watch_behavior_task_contact_list=0x7f12157b;
    public static final int watch_behavior_task_detail_compelet_days=0x7f12157c;
    public static final int watch_behavior_task_detail_edit_task=0x7f12157d;
    public static final int watch_behavior_task_detail_fail_days=0x7f12157e;
    public static final int watch_behavior_task_detail_line_time=0x7f12157f;
    public static final int watch_behavior_task_detail_repeat=0x7f121580;
    public static final int watch_behavior_task_detail_st_finish_today=0x7f121581;
    public static final int watch_behavior_task_detail_st_moving=0x7f121582;
    public static final int watch_behavior_task_detail_st_over=0x7f121583;
    public static final int watch_behavior_task_detail_stat=0x7f121584;
    public static final int watch_behavior_task_detail_state=0x7f121585;
    public static final int watch_behavior_task_detail_title=0x7f121586;
    public static final int watch_behavior_task_end_title=0x7f121587;
    /**
     * The hall_select suffixes are _0, _3, _4, _5 and _6, with no _1 or _2 in this class. They
     * take five consecutive values from 0x7f121588 to 0x7f12158c, so _3 is 0x7f121589. That is one
     * above _0, so the suffix cannot be used as an offset.
     */
    public static final int watch_behavior_task_hall_select_0=0x7f121588;
    public static final int watch_behavior_task_hall_select_3=0x7f121589;
    public static final int watch_behavior_task_hall_select_4=0x7f12158a;
    public static final int watch_behavior_task_hall_select_5=0x7f12158b;
    public static final int watch_behavior_task_hall_select_6=0x7f12158c;
    /**
     * task_month_0 and _1 are 0x7f12158d and 0x7f12158e. They fall between task_hall_select and
     * task_remind_title: 'h' sorts before 'm', which sorts before 'r'.
     */
    public static final int watch_behavior_task_month_0=0x7f12158d;
    public static final int watch_behavior_task_month_1=0x7f12158e;
    public static final int watch_behavior_task_remind_title=0x7f12158f;
    public static final int watch_behavior_task_repeat_sum_subtitle=0x7f121590;
    public static final int watch_behavior_task_target_repeat_sum_title=0x7f121591;
    public static final int watch_behavior_task_type_every=0x7f121592;
    public static final int watch_behavior_task_type_month=0x7f121593;
    public static final int watch_behavior_task_type_one=0x7f121594;
    public static final int watch_behavior_task_type_week=0x7f121595;
    public static final int watch_behavior_tasklist_notask=0x7f121596;
    /**
     * The four titles _0 to _3, from 0x7f121597 to 0x7f12159a, come after every
     * watch_behavior_task name, because "task" sorts before "title".
     */
    public static final int watch_behavior_title_0=0x7f121597;
    public static final int watch_behavior_title_1=0x7f121598;
    public static final int watch_behavior_title_2=0x7f121599;
    public static final int watch_behavior_title_3=0x7f12159a;
    public static final int watch_blocking=0x7f12159b;
    public static final int watch_boot=0x7f12159c;
    public static final int watch_brand_unknow=0x7f12159d;
    public static final int watch_card_status_offline=0x7f12159e;
    public static final int watch_card_status_online=0x7f12159f;
    public static final int watch_change=0x7f1215a0;
    public static final int watch_change_album=0x7f1215a1;
    public static final int watch_change_album_text=0x7f1215a2;
    public static final int watch_change_album_tip=0x7f1215a3;
    public static final int watch_change_album_tip2=0x7f1215a4;
    public static final int watch_change_album_tip3=0x7f1215a5;
    public static final int watch_change_check_data=0x7f1215a6;
    public static final int watch_change_check_data_tip=0x7f1215a7;
    public static final int watch_change_choos_device=0x7f1215a8;
    public static final int watch_change_choose_old_watch=0x7f1215a9;
    public static final int watch_change_choose_watch=0x7f1215aa;
    public static final int watch_change_connect=0x7f1215ab;
    public static final int watch_change_connect_text=0x7f1215ac;
    public static final int watch_change_new_tip=0x7f1215ad;
    public static final int watch_change_old_tip=0x7f1215ae;
    public static final int watch_change_request=0x7f1215af;
    public static final int watch_change_setting=0x7f1215b0;
    public static final int watch_change_setting_text=0x7f1215b1;
    public static final int watch_change_start_bind=0x7f1215b2;
    public static final int watch_change_tip_text=0x7f1215b3;
    public static final int watch_change_title=0x7f1215b4;
    public static final int watch_change_watch_stutas_tip=0x7f1215b5;
    public static final int watch_check_status=0x7f1215b6;
    public static final int watch_city_area=0x7f1215b7;
    public static final int watch_control=0x7f1215b8;
    public static final int watch_detail_first_set_dlg_content=0x7f1215b9;
    public static final int watch_detail_first_set_dlg_title=0x7f1215ba;
    public static final int watch_detail_first_set_oprate=0x7f1215bb;
    public static final int watch_disabled_by_class=0x7f1215bc;
    public static final int watch_disabled_by_silence=0x7f1215bd;
    public static final int watch_download=0x7f1215be;
    public static final int watch_download_fail=0x7f1215bf;
    public static final int watch_download_success=0x7f1215c0;
    /**
     * _0_sub lands between _0 and _1 at 0x7f1215c2. It extends _0, and '_' (0x5f) is higher than
     * the '0' of _0 but sorts the longer name straight after its prefix. That makes _1 0x7f1215c3,
     * two above _0's 0x7f1215c1.
     */
    public static final int watch_emergency_alarm_subtitle_0=0x7f1215c1;
    public static final int watch_emergency_alarm_subtitle_0_sub=0x7f1215c2;
    public static final int watch_emergency_alarm_subtitle_1=0x7f1215c3;
    public static final int watch_emergency_alarm_subtitle_2=0x7f1215c4;
    public static final int watch_emergency_alarm_subtitle_3=0x7f1215c5;
    public static final int watch_emergency_alarm_subtitle_4=0x7f1215c6;
    /**
     * The unsuffixed title (0x7f1215c7) comes first, then _0, _2, _3 and _4 at 0x7f1215c8 to
     * 0x7f1215cb. The absent index 1 leaves no gap in the values.
     */
    public static final int watch_emergency_alarm_title=0x7f1215c7;
    public static final int watch_emergency_alarm_title_0=0x7f1215c8;
    public static final int watch_emergency_alarm_title_2=0x7f1215c9;
    public static final int watch_emergency_alarm_title_3=0x7f1215ca;
    public static final int watch_emergency_alarm_title_4=0x7f1215cb;
    public static final int watch_first_set_dlg_content=0x7f1215cc;
    public static final int watch_first_set_dlg_left_content=0x7f1215cd;
    public static final int watch_first_set_dlg_right_content=0x7f1215ce;
    public static final int watch_first_set_failed=0x7f1215cf;
    public static final int watch_friend=0x7f1215d0;
    public static final int watch_friend_brand=0x7f1215d1;
    public static final int watch_friend_error_nickname=0x7f1215d2;
    public static final int watch_friend_info=0x7f1215d3;
    public static final int watch_friend_phonenum=0x7f1215d4;
    public static final int watch_friend_set_nickname=0x7f1215d5;
    public static final int watch_high_temperature=0x7f1215d6;
    public static final int watch_in_danger_area=0x7f1215d7;
    public static final int watch_in_disable_tips=0x7f1215d8;
    public static final int watch_in_long_battery=0x7f1215d9;
    public static final int watch_in_long_battery_apk_tip=0x7f1215da;
    public static final int watch_in_long_battery_location_tip=0x7f1215db;
    public static final int watch_in_long_battery_message_tip=0x7f1215dc;
    public static final int watch_in_long_battery_setting_tip=0x7f1215dd;
    public static final int watch_in_long_battery_status=0x7f1215de;
    public static final int watch_in_long_battery_status_with_trace=0x7f1215df;
    public static final int watch_in_long_battery_trace_tip=0x7f1215e0;
    public static final int watch_in_long_battery_videocall_tip=0x7f1215e1;
    public static final int watch_in_low_power_disable_tips=0x7f1215e2;
    public static final int watch_in_safe_area=0x7f1215e3;
    public static final int watch_in_silence_tips=0x7f1215e4;
    /**
     * The two intercept values _0 and _1 are 0x7f1215e5 and 0x7f1215e6. watch_is_null follows at
     * 0x7f1215e7, because "inte" sorts before "is_".
     */
    public static final int watch_intercept_info_0=0x7f1215e5;
    public static final int watch_intercept_info_1=0x7f1215e6;
    public static final int watch_is_null=0x7f1215e7;
    public static final int watch_is_recording=0x7f1215e8;
    public static final int watch_join_family=0x7f1215e9;
    public static final int watch_light=0x7f1215ea;
    public static final int watch_light_bright=0x7f1215eb;
    public static final int watch_light_dark=0x7f1215ec;
    public static final int watch_lost=0x7f1215ed;
    public static final int watch_maybe_auto_poweroff=0x7f1215ee;
    public static final int watch_move_failed=0x7f1215ef;
    public static final int watch_network_has_bad=0x7f1215f0;
    public static final int watch_network_poor=0x7f1215f1;
    public static final int watch_network_poor_desc=0x7f1215f2;
    public static final int watch_nickname=0x7f1215f3;
    public static final int watch_no_network=0x7f1215f4;
    public static final int watch_not_download_dial=0x7f1215f5;
    /**
     * Last value of this run, 0x7f1215f6. It equals the run's first value, 0x7f12147f, plus 375
     * steps of one.
     */
    public static final int watch_not_online=0x7f1215f6;
}
