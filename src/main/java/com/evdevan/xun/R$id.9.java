package com.evdevan.xun;

/**
 * Each field is a static final int set from a literal, so it is a compile-time constant. Java
 * copies the number into every class that reads it, and the fields can serve as case labels in a
 * switch. Editing a value here does not reach classes built against the old number until they are
 * recompiled, and two fields must never share a value or those case labels clash. The values run
 * without a gap from 2131369275 to 2131369680: 406 fields, one apart, in the order the names are
 * listed.
 */
public final class R$id {
    /**
     * This is the lowest value in the class. Each following field is exactly one higher, so
     * tv_steps_avg_day_title is 2131369276 and tv_steps_count is 2131369277. A value added by hand
     * must fall outside 2131369275..2131369680, or it will collide with an existing field.
     */
    public final static int tv_steps_avg_day = 2131369275;

    public final static int tv_steps_avg_day_title = 2131369276;

    public final static int tv_steps_count = 2131369277;

    public final static int tv_steps_date = 2131369278;

    public final static int tv_steps_kilo_unit = 2131369279;

    public final static int tv_steps_slogan = 2131369280;

    public final static int tv_steps_slogan1 = 2131369281;

    public final static int tv_steps_target = 2131369282;

    public final static int tv_steps_title = 2131369283;

    public final static int tv_storage_progress = 2131369284;

    public final static int tv_str_light = 2131369285;

    public final static int tv_str_normal = 2131369286;

    public final static int tv_strong = 2131369287;

    public final static int tv_strong_name = 2131369288;

    public final static int tv_study_deadline = 2131369289;

    public final static int tv_sub_desc = 2131369290;

    public final static int tv_sub_text = 2131369291;

    public final static int tv_sub_title = 2131369292;

    /**
     * The names sort as plain character strings, so tv_sub_title_0_sub (2131369294) sits between
     * tv_sub_title_0 (2131369293) and tv_sub_title_1 (2131369295). A longer name that shares a
     * prefix comes right after that prefix.
     */
    public final static int tv_sub_title_0 = 2131369293;

    public final static int tv_sub_title_0_sub = 2131369294;

    public final static int tv_sub_title_1 = 2131369295;

    public final static int tv_sub_title_2 = 2131369296;

    public final static int tv_sub_title_3 = 2131369297;

    public final static int tv_sub_title_4 = 2131369298;

    public final static int tv_subject = 2131369299;

    public final static int tv_subtitle = 2131369300;

    public final static int tv_subway_line = 2131369301;

    public final static int tv_subway_station = 2131369302;

    public final static int tv_success = 2131369303;

    public final static int tv_success_tips = 2131369304;

    public final static int tv_suggest_title = 2131369305;

    public final static int tv_suit = 2131369306;

    public final static int tv_suitable_name = 2131369307;

    public final static int tv_summary = 2131369308;

    public final static int tv_super_saving = 2131369309;

    public final static int tv_switch_onoff = 2131369310;

    public final static int tv_switch_setting = 2131369311;

    public final static int tv_switch_tips = 2131369312;

    public final static int tv_switch_title = 2131369313;

    public final static int tv_sync_tip = 2131369314;

    public final static int tv_sys_content = 2131369315;

    public final static int tv_system_app_title = 2131369316;

    public final static int tv_tab_all = 2131369317;

    public final static int tv_tab_app = 2131369318;

    public final static int tv_tab_day = 2131369319;

    public final static int tv_tab_hardware = 2131369320;

    public final static int tv_tab_month = 2131369321;

    public final static int tv_tab_title = 2131369322;

    public final static int tv_tab_week = 2131369323;

    public final static int tv_target_steps = 2131369324;

    public final static int tv_task_attar_repeat = 2131369325;

    public final static int tv_task_completion = 2131369326;

    public final static int tv_task_count_num = 2131369327;

    public final static int tv_task_count_value = 2131369328;

    public final static int tv_task_desc = 2131369329;

    public final static int tv_task_detail_desc = 2131369330;

    public final static int tv_task_detail_name = 2131369331;

    public final static int tv_task_enddate = 2131369332;

    public final static int tv_task_fail = 2131369333;

    public final static int tv_task_fail_num = 2131369334;

    public final static int tv_task_finish = 2131369335;

    public final static int tv_task_finish_num = 2131369336;

    public final static int tv_task_friend_num = 2131369337;

    public final static int tv_task_friend_value = 2131369338;

    public final static int tv_task_goal = 2131369339;

    public final static int tv_task_hot = 2131369340;

    public final static int tv_task_hot_icon = 2131369341;

    public final static int tv_task_main_title = 2131369342;

    public final static int tv_task_name = 2131369343;

    public final static int tv_task_progress = 2131369344;

    public final static int tv_task_rank_num = 2131369345;

    public final static int tv_task_rank_zone_value = 2131369346;

    public final static int tv_task_show_time = 2131369347;

    public final static int tv_task_stat_days_no_info = 2131369348;

    public final static int tv_task_stat_days_title = 2131369349;

    public final static int tv_task_stat_rank_title = 2131369350;

    public final static int tv_task_stat_week_title = 2131369351;

    public final static int tv_task_time = 2131369352;

    public final static int tv_telcost_bottom_desc = 2131369353;

    public final static int tv_temp_hint_0 = 2131369354;

    public final static int tv_temp_hint_1 = 2131369355;

    public final static int tv_temp_hint_2 = 2131369356;

    public final static int tv_temp_hint_3 = 2131369357;

    public final static int tv_temp_no_data = 2131369358;

    public final static int tv_temp_num = 2131369359;

    public final static int tv_temp_req = 2131369360;

    public final static int tv_temp_state = 2131369361;

    public final static int tv_temp_update_time = 2131369362;

    public final static int tv_test = 2131369363;

    public final static int tv_test_content = 2131369364;

    public final static int tv_test_slogan = 2131369365;

    public final static int tv_test_title = 2131369366;

    public final static int tv_thing_2 = 2131369367;

    public final static int tv_third_alipay_state = 2131369368;

    public final static int tv_third_apple_state = 2131369369;

    public final static int tv_third_data_share_info = 2131369370;

    public final static int tv_third_mi_state = 2131369371;

    public final static int tv_third_qq_state = 2131369372;

    public final static int tv_third_wechat_state = 2131369373;

    public final static int tv_this_time_title = 2131369374;

    public final static int tv_this_time_value = 2131369375;

    public final static int tv_tight = 2131369376;

    public final static int tv_tight_desc = 2131369377;

    public final static int tv_time = 2131369378;

    public final static int tv_time_content = 2131369379;

    public final static int tv_time_lock = 2131369380;

    public final static int tv_time_lock_content = 2131369381;

    public final static int tv_time_lock_title = 2131369382;

    public final static int tv_time_range = 2131369383;

    public final static int tv_time_sel = 2131369384;

    public final static int tv_time_title = 2131369385;

    public final static int tv_timecount_admin = 2131369386;

    public final static int tv_timecount_watch = 2131369387;

    public final static int tv_tip = 2131369388;

    public final static int tv_tip1 = 2131369389;

    public final static int tv_tip1_content = 2131369390;

    public final static int tv_tip1_content1 = 2131369391;

    public final static int tv_tip1_title = 2131369392;

    public final static int tv_tip2 = 2131369393;

    public final static int tv_tip2_content = 2131369394;

    public final static int tv_tip2_title = 2131369395;

    public final static int tv_tip3 = 2131369396;

    public final static int tv_tip4 = 2131369397;

    public final static int tv_tip5 = 2131369398;

    public final static int tv_tip6 = 2131369399;

    public final static int tv_tip_subtitle_1 = 2131369400;

    public final static int tv_tip_subtitle_2 = 2131369401;

    public final static int tv_tip_subtitle_3 = 2131369402;

    public final static int tv_tip_title = 2131369403;

    public final static int tv_tip_title_1 = 2131369404;

    public final static int tv_tip_title_2 = 2131369405;

    public final static int tv_tip_title_3 = 2131369406;

    public final static int tv_tip_visible = 2131369407;

    public final static int tv_tips = 2131369408;

    public final static int tv_tips1 = 2131369409;

    public final static int tv_tips2 = 2131369410;

    public final static int tv_tips_content = 2131369411;

    public final static int tv_tips_title = 2131369412;

    public final static int tv_title = 2131369413;

    public final static int tv_title1 = 2131369414;

    public final static int tv_title2 = 2131369415;

    public final static int tv_title3 = 2131369416;

    public final static int tv_title_0 = 2131369417;

    public final static int tv_title_1 = 2131369418;

    public final static int tv_title_2 = 2131369419;

    public final static int tv_title_3 = 2131369420;

    public final static int tv_title_4 = 2131369421;

    /**
     * The names skip from 4 to 8 but the values do not. tv_title_4 is 2131369421 and tv_title_8 is
     * 2131369422, so a number in a name says nothing about how far its value sits from its
     * neighbours.
     */
    public final static int tv_title_8 = 2131369422;

    public final static int tv_title_album_name = 2131369423;

    public final static int tv_title_altitude = 2131369424;

    public final static int tv_title_altitude_unit = 2131369425;

    public final static int tv_title_bmi = 2131369426;

    public final static int tv_title_cadence = 2131369427;

    public final static int tv_title_cadence_unit = 2131369428;

    public final static int tv_title_cancle = 2131369429;

    public final static int tv_title_heart_rate = 2131369430;

    public final static int tv_title_heart_rate_unit = 2131369431;

    public final static int tv_title_height = 2131369432;

    public final static int tv_title_hint_0 = 2131369433;

    public final static int tv_title_hint_1 = 2131369434;

    public final static int tv_title_hint_2 = 2131369435;

    public final static int tv_title_large = 2131369436;

    public final static int tv_title_layout = 2131369437;

    public final static int tv_title_menu_about = 2131369438;

    public final static int tv_title_pacing = 2131369439;

    public final static int tv_title_pacing_unit = 2131369440;

    public final static int tv_title_speed = 2131369441;

    public final static int tv_title_speed_unit = 2131369442;

    public final static int tv_title_stride = 2131369443;

    public final static int tv_title_stride_unit = 2131369444;

    public final static int tv_title_sub = 2131369445;

    public final static int tv_title_sub_0 = 2131369446;

    public final static int tv_title_sub_1 = 2131369447;

    public final static int tv_title_v2 = 2131369448;

    public final static int tv_title_view = 2131369449;

    public final static int tv_title_visible = 2131369450;

    public final static int tv_title_weight = 2131369451;

    public final static int tv_toast = 2131369452;

    public final static int tv_today_btn = 2131369453;

    public final static int tv_toggle_status = 2131369454;

    public final static int tv_toggle_status_expanded = 2131369455;

    public final static int tv_toolbar_hint = 2131369456;

    public final static int tv_toolbar_title = 2131369457;

    public final static int tv_top_cancle = 2131369458;

    public final static int tv_top_confirm = 2131369459;

    public final static int tv_top_title = 2131369460;

    public final static int tv_total_time = 2131369461;

    public final static int tv_trace_filter_stats = 2131369462;

    public final static int tv_trace_filter_title = 2131369463;

    public final static int tv_trace_off_title = 2131369464;

    public final static int tv_track_count = 2131369465;

    public final static int tv_track_duration = 2131369466;

    public final static int tv_track_name = 2131369467;

    public final static int tv_track_size = 2131369468;

    public final static int tv_track_sort = 2131369469;

    public final static int tv_track_status = 2131369470;

    public final static int tv_tracking_countdown = 2131369471;

    public final static int tv_tracking_title = 2131369472;

    public final static int tv_trael_mode = 2131369473;

    public final static int tv_train = 2131369474;

    public final static int tv_trip_mode = 2131369475;

    public final static int tv_type = 2131369476;

    public final static int tv_type_legend_ride = 2131369477;

    public final static int tv_type_legend_rope = 2131369478;

    public final static int tv_type_legend_run = 2131369479;

    public final static int tv_type_legend_situp = 2131369480;

    public final static int tv_type_legend_walk = 2131369481;

    public final static int tv_type_split = 2131369482;

    public final static int tv_type_title = 2131369483;

    public final static int tv_unbind_tips = 2131369484;

    public final static int tv_unbind_title = 2131369485;

    public final static int tv_unbind_watch_tips = 2131369486;

    public final static int tv_unbinding_reset = 2131369487;

    public final static int tv_uninstall_hint = 2131369488;

    public final static int tv_unit = 2131369489;

    public final static int tv_unit1 = 2131369490;

    public final static int tv_unit2 = 2131369491;

    public final static int tv_unit_1 = 2131369492;

    public final static int tv_unit_cm = 2131369493;

    public final static int tv_unit_kg = 2131369494;

    public final static int tv_unit_point = 2131369495;

    public final static int tv_unsupported_link = 2131369496;

    public final static int tv_update_lastest_more = 2131369497;

    public final static int tv_update_lastest_title = 2131369498;

    public final static int tv_update_text = 2131369499;

    public final static int tv_update_time = 2131369500;

    public final static int tv_update_time_2 = 2131369501;

    public final static int tv_update_time_desc = 2131369502;

    public final static int tv_updatebin_onlywifi_desc = 2131369503;

    public final static int tv_updatebin_onlywifi_title = 2131369504;

    public final static int tv_updatepwd_on = 2131369505;

    public final static int tv_upload_tips = 2131369506;

    public final static int tv_use_ave = 2131369507;

    public final static int tv_use_dura_time = 2131369508;

    public final static int tv_use_dura_title = 2131369509;

    public final static int tv_use_tips_title = 2131369510;

    public final static int tv_useage_hour_unit = 2131369511;

    public final static int tv_useage_hour_value = 2131369512;

    public final static int tv_useage_min_unit = 2131369513;

    public final static int tv_useage_min_value = 2131369514;

    public final static int tv_useage_time = 2131369515;

    public final static int tv_useage_update_time = 2131369516;

    public final static int tv_user_desc = 2131369517;

    public final static int tv_user_name = 2131369518;

    public final static int tv_user_rank = 2131369519;

    public final static int tv_user_rank_title_0 = 2131369520;

    public final static int tv_user_rank_title_1 = 2131369521;

    public final static int tv_user_recommend = 2131369522;

    public final static int tv_username = 2131369523;

    public final static int tv_value = 2131369524;

    public final static int tv_value1 = 2131369525;

    public final static int tv_value2 = 2131369526;

    public final static int tv_value_0 = 2131369527;

    public final static int tv_value_1 = 2131369528;

    public final static int tv_value_2 = 2131369529;

    public final static int tv_value_unit = 2131369530;

    /**
     * tv_vaule_0..2 (2131369531..2131369533) and tv_value_0..2 (2131369527..2131369529) are
     * separate constants with different values. A lookup by one of them never finds a view tagged
     * with the other, so keep whichever spelling the layouts use.
     */
    public final static int tv_vaule_0 = 2131369531;

    public final static int tv_vaule_1 = 2131369532;

    public final static int tv_vaule_2 = 2131369533;

    public final static int tv_verify_code = 2131369534;

    public final static int tv_verify_code_desc = 2131369535;

    public final static int tv_verify_code_receive_fail = 2131369536;

    public final static int tv_verify_code_title = 2131369537;

    public final static int tv_verify_code_warning = 2131369538;

    public final static int tv_version = 2131369539;

    /**
     * An upper-case letter sorts before '_', so tv_versionNumber (2131369540) lies between
     * tv_version (2131369539) and tv_version_detail (2131369541).
     */
    public final static int tv_versionNumber = 2131369540;

    public final static int tv_version_detail = 2131369541;

    public final static int tv_version_title = 2131369542;

    public final static int tv_video_call = 2131369543;

    public final static int tv_video_record = 2131369544;

    public final static int tv_video_time = 2131369545;

    public final static int tv_videocall_location = 2131369546;

    public final static int tv_videocall_state = 2131369547;

    public final static int tv_videocall_state_desc = 2131369548;

    public final static int tv_videocall_time = 2131369549;

    public final static int tv_volte_tips = 2131369550;

    public final static int tv_wait_admin = 2131369551;

    public final static int tv_waiting_answer = 2131369552;

    public final static int tv_walk = 2131369553;

    public final static int tv_walk_mode = 2131369554;

    public final static int tv_warm_body_per = 2131369555;

    public final static int tv_warn_tips = 2131369556;

    public final static int tv_watch = 2131369557;

    public final static int tv_watch_age_title = 2131369558;

    public final static int tv_watch_age_value = 2131369559;

    public final static int tv_watch_app_desc = 2131369560;

    public final static int tv_watch_app_digit = 2131369561;

    public final static int tv_watch_app_install = 2131369562;

    public final static int tv_watch_app_install_sum = 2131369563;

    public final static int tv_watch_app_name = 2131369564;

    public final static int tv_watch_app_rank = 2131369565;

    public final static int tv_watch_app_score = 2131369566;

    public final static int tv_watch_app_size = 2131369567;

    public final static int tv_watch_app_type = 2131369568;

    public final static int tv_watch_app_usetime = 2131369569;

    public final static int tv_watch_auth = 2131369570;

    public final static int tv_watch_auth_desc = 2131369571;

    /**
     * Numeric suffixes sort as text, not as numbers. _1 is 2131369572, _10 to _16 follow at
     * 2131369573..2131369579, and _2 comes only at 2131369580. Code that loops over 1..16 must not
     * add the index to the value of _1. It should name each field or keep its own array of them.
     */
    public final static int tv_watch_auth_subtitle_1 = 2131369572;

    public final static int tv_watch_auth_subtitle_10 = 2131369573;

    public final static int tv_watch_auth_subtitle_11 = 2131369574;

    public final static int tv_watch_auth_subtitle_12 = 2131369575;

    public final static int tv_watch_auth_subtitle_13 = 2131369576;

    public final static int tv_watch_auth_subtitle_14 = 2131369577;

    public final static int tv_watch_auth_subtitle_15 = 2131369578;

    public final static int tv_watch_auth_subtitle_16 = 2131369579;

    public final static int tv_watch_auth_subtitle_2 = 2131369580;

    public final static int tv_watch_auth_subtitle_3 = 2131369581;

    public final static int tv_watch_auth_subtitle_4 = 2131369582;

    public final static int tv_watch_auth_subtitle_5 = 2131369583;

    public final static int tv_watch_auth_subtitle_6 = 2131369584;

    public final static int tv_watch_auth_subtitle_7 = 2131369585;

    public final static int tv_watch_auth_subtitle_8 = 2131369586;

    public final static int tv_watch_auth_subtitle_9 = 2131369587;

    /**
     * The bluetooth and protection entries follow _9 because letters sort after digits. The
     * subtitle family therefore ends at 2131369589 with 18 members, and the title family starts at
     * 2131369590.
     */
    public final static int tv_watch_auth_subtitle_bluetooth = 2131369588;

    public final static int tv_watch_auth_subtitle_protection = 2131369589;

    /**
     * The title family has the same 18 suffixes in the same order as the subtitle family. Each
     * title value is therefore its subtitle value plus 18, for example _1 at 2131369590 against
     * 2131369572. That gap only lasts while both families keep identical members, so callers
     * should name the field rather than add 18.
     */
    public final static int tv_watch_auth_title_1 = 2131369590;

    public final static int tv_watch_auth_title_10 = 2131369591;

    public final static int tv_watch_auth_title_11 = 2131369592;

    public final static int tv_watch_auth_title_12 = 2131369593;

    public final static int tv_watch_auth_title_13 = 2131369594;

    public final static int tv_watch_auth_title_14 = 2131369595;

    public final static int tv_watch_auth_title_15 = 2131369596;

    public final static int tv_watch_auth_title_16 = 2131369597;

    public final static int tv_watch_auth_title_2 = 2131369598;

    public final static int tv_watch_auth_title_3 = 2131369599;

    public final static int tv_watch_auth_title_4 = 2131369600;

    public final static int tv_watch_auth_title_5 = 2131369601;

    public final static int tv_watch_auth_title_6 = 2131369602;

    public final static int tv_watch_auth_title_7 = 2131369603;

    public final static int tv_watch_auth_title_8 = 2131369604;

    public final static int tv_watch_auth_title_9 = 2131369605;

    public final static int tv_watch_auth_title_bluetooth = 2131369606;

    public final static int tv_watch_auth_title_protection = 2131369607;

    public final static int tv_watch_change_tip = 2131369608;

    public final static int tv_watch_desc = 2131369609;

    public final static int tv_watch_detail = 2131369610;

    public final static int tv_watch_download_auth = 2131369611;

    public final static int tv_watch_friend = 2131369612;

    public final static int tv_watch_imei = 2131369613;

    public final static int tv_watch_jiantou = 2131369614;

    public final static int tv_watch_location_desc = 2131369615;

    public final static int tv_watch_location_inteval = 2131369616;

    public final static int tv_watch_location_refresh = 2131369617;

    public final static int tv_watch_location_subtitle = 2131369618;

    public final static int tv_watch_location_time = 2131369619;

    public final static int tv_watch_member_count = 2131369620;

    public final static int tv_watch_move_status = 2131369621;

    public final static int tv_watch_name = 2131369622;

    public final static int tv_watch_new_version = 2131369623;

    public final static int tv_watch_nickname = 2131369624;

    /**
     * The open_auth family is split by its arrow entries. _1.._9 end at 2131369640, the 18
     * tv_watch_open_auth_arrow_* fields take 2131369641..2131369658, and only then come
     * tv_watch_open_auth_bluetooth and _protection at 2131369659 and 2131369660. A range check
     * from _1 to _protection would also take in every arrow id.
     */
    public final static int tv_watch_open_auth_1 = 2131369625;

    public final static int tv_watch_open_auth_10 = 2131369626;

    public final static int tv_watch_open_auth_11 = 2131369627;

    public final static int tv_watch_open_auth_12 = 2131369628;

    public final static int tv_watch_open_auth_13 = 2131369629;

    public final static int tv_watch_open_auth_14 = 2131369630;

    public final static int tv_watch_open_auth_15 = 2131369631;

    public final static int tv_watch_open_auth_16 = 2131369632;

    public final static int tv_watch_open_auth_2 = 2131369633;

    public final static int tv_watch_open_auth_3 = 2131369634;

    public final static int tv_watch_open_auth_4 = 2131369635;

    public final static int tv_watch_open_auth_5 = 2131369636;

    public final static int tv_watch_open_auth_6 = 2131369637;

    public final static int tv_watch_open_auth_7 = 2131369638;

    public final static int tv_watch_open_auth_8 = 2131369639;

    public final static int tv_watch_open_auth_9 = 2131369640;

    /**
     * The arrow family mirrors the 18 suffixes of open_auth. Each arrow value is its open_auth
     * value plus 16 for the numbered ones (2131369641 against 2131369625 for _1). Because the two
     * families are interleaved differently, that offset does not hold for bluetooth and
     * protection, which sit just 2 apart from their arrows.
     */
    public final static int tv_watch_open_auth_arrow_1 = 2131369641;

    public final static int tv_watch_open_auth_arrow_10 = 2131369642;

    public final static int tv_watch_open_auth_arrow_11 = 2131369643;

    public final static int tv_watch_open_auth_arrow_12 = 2131369644;

    public final static int tv_watch_open_auth_arrow_13 = 2131369645;

    public final static int tv_watch_open_auth_arrow_14 = 2131369646;

    public final static int tv_watch_open_auth_arrow_15 = 2131369647;

    public final static int tv_watch_open_auth_arrow_16 = 2131369648;

    public final static int tv_watch_open_auth_arrow_2 = 2131369649;

    public final static int tv_watch_open_auth_arrow_3 = 2131369650;

    public final static int tv_watch_open_auth_arrow_4 = 2131369651;

    public final static int tv_watch_open_auth_arrow_5 = 2131369652;

    public final static int tv_watch_open_auth_arrow_6 = 2131369653;

    public final static int tv_watch_open_auth_arrow_7 = 2131369654;

    public final static int tv_watch_open_auth_arrow_8 = 2131369655;

    public final static int tv_watch_open_auth_arrow_9 = 2131369656;

    public final static int tv_watch_open_auth_arrow_bluetooth = 2131369657;

    public final static int tv_watch_open_auth_arrow_protection = 2131369658;

    /**
     * This value is 2131369659, while tv_watch_open_auth_arrow_bluetooth is 2131369657, not one
     * below it. The ordering is by full name, so "arrow_..." entries come before the plain
     * "bluetooth" and "protection" ones.
     */
    public final static int tv_watch_open_auth_bluetooth = 2131369659;

    public final static int tv_watch_open_auth_protection = 2131369660;

    public final static int tv_watch_pay = 2131369661;

    public final static int tv_watch_sex_title = 2131369662;

    public final static int tv_watch_sex_value = 2131369663;

    public final static int tv_watch_state = 2131369664;

    public final static int tv_watch_state_0 = 2131369665;

    /**
     * tv_watch_state_ly (2131369666) follows tv_watch_state_0 (2131369665) and comes before
     * tv_watch_status (2131369667), because '_' sorts after 'e' in "state" against "status".
     * Nearby names therefore stay adjacent only while they share a prefix.
     */
    public final static int tv_watch_state_ly = 2131369666;

    public final static int tv_watch_status = 2131369667;

    public final static int tv_watch_storage_title = 2131369668;

    public final static int tv_watch_this_height = 2131369669;

    public final static int tv_watch_this_weight = 2131369670;

    public final static int tv_watch_txt = 2131369671;

    public final static int tv_watch_type = 2131369672;

    public final static int tv_watch_unbind = 2131369673;

    public final static int tv_watch_version = 2131369674;

    public final static int tv_watch_wear_state = 2131369675;

    public final static int tv_watch_wifi_nothing = 2131369676;

    public final static int tv_watch_wifi_title = 2131369677;

    public final static int tv_water_area_tips = 2131369678;

    public final static int tv_wear_set = 2131369679;

    /**
     * This is the highest value, 2131369680. It stays below Integer.MAX_VALUE (2147483647) with
     * 16113967 to spare, so every id here is a positive int and can be compared or stored as one
     * without a sign change.
     */
    public final static int tv_wear_status = 2131369680;

}
