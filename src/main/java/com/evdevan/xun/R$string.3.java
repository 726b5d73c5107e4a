package com.evdevan.xun;

// String resource identifiers.
public final class R$string {
    /**
     * Each value packs three fields as 0xPPTTEEEE. Here 0x7f12147f splits into package 0x7f, type
     * 0x12 (shared by every entry in this class) and entry index 0x147f = 5247. Each following
     * name takes the next index, so videocall_2_voicecall_prompt is entry 5248.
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
    /**
     * Declared right after videocall_in_silence because it extends that name. It is a separate
     * entry (0x7f12148e) with its own text, not a variant looked up from the base entry.
     */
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
     * Ordered by text, "10" comes before "5" and "8". The timeout prompts therefore run 10, 5, 8
     * in ID order (0x7f12149d, 0x7f12149e, 0x7f12149f), not by number of seconds.
     */
    public static final int videocall_timeout_10_prompt=0x7f12149d;
    public static final int videocall_timeout_5_prompt=0x7f12149e;
    public static final int videocall_timeout_8_prompt=0x7f12149f;
    public static final int videocall_video_record_start=0x7f1214a0;
    public static final int videocall_video_record_stop=0x7f1214a1;
    public static final int videocall_waiting_answer=0x7f1214a2;
    /**
     * The run is one unbroken sequence across name prefixes: videocall_waiting_answer is
     * 0x7f1214a2 and view_baby_health_status is 0x7f1214a3. A check that an ID falls between the
     * first and last "videocall_" value only holds for this exact set of names.
     */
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
     * The wapp_setting_0 to _5 range is contiguous, 0x7f1214b7 to 0x7f1214bc, only because there
     * are fewer than eleven entries. Adding a "_10" would sort before "_2" and break arithmetic on
     * these values.
     */
    public static final int wapp_setting_0=0x7f1214b7;
    public static final int wapp_setting_1=0x7f1214b8;
    public static final int wapp_setting_2=0x7f1214b9;
    public static final int wapp_setting_3=0x7f1214ba;
    public static final int wapp_setting_4=0x7f1214bb;
    public static final int wapp_setting_5=0x7f1214bc;
    /**
     * With ten entries, _0 to _9, the dialog strings occupy 0x7f1214bd to 0x7f1214c6 in numeric
     * order. As with wapp_setting, a "_10" would land between _1 and _2 and shift _2 to _9 up by
     * one.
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
    public static final int watch_app_manage_new_0=0x7f1214e1;
    public static final int watch_app_manage_new_1=0x7f1214e2;
    /**
     * Same text ordering as the recall and subtitle groups: "_10" and "_11" (0x7f1214e3,
     * 0x7f1214e4) come before "_2" (0x7f1214e5). A loop adding n to the value of
     * watch_app_manage_new_0 would return the wrong string from n = 2 onwards.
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
     * The shorter name sorts first when one name is a prefix of another. "remind" is 0x7f1214f6
     * and "remindEveryTime" is 0x7f1214f7; the capital letter plays no part in the order here.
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
    /**
     * The entry index just carries past 0x14ff into 0x1500. The type byte 0x12 and package byte
     * 0x7f stay the same across this step and throughout the class.
     */
    public static final int watch_at_time_out_danger_area=0x7f121500;
    public static final int watch_at_time_out_safe_area=0x7f121501;
    public static final int watch_auth_recall_0=0x7f121502;
    public static final int watch_auth_recall_1=0x7f121503;
    /**
     * The numeric suffix does not give the offset from the first entry. Entries are ordered by
     * name as text, so "watch_auth_recall_10" sorts right after "_1". That makes recall_0
     * 0x7f121502, recall_1 0x7f121503 and recall_10 0x7f121504, while recall_2 is only 0x7f12150b.
     * Never compute an ID as the _0 value plus the suffix.
     */
    public static final int watch_auth_recall_10=0x7f121504;
    public static final int watch_auth_recall_11=0x7f121505;
    public static final int watch_auth_recall_12=0x7f121506;
    public static final int watch_auth_recall_13=0x7f121507;
    public static final int watch_auth_recall_14=0x7f121508;
    public static final int watch_auth_recall_15=0x7f121509;
    public static final int watch_auth_recall_16=0x7f12150a;
    /**
     * The first single-digit suffix after _0 and _1 follows all the two-digit ones. recall_2 is
     * 0x7f12150b, nine entries after recall_1 at 0x7f121503.
     */
    public static final int watch_auth_recall_2=0x7f12150b;
    public static final int watch_auth_recall_3=0x7f12150c;
    public static final int watch_auth_recall_4=0x7f12150d;
    public static final int watch_auth_recall_5=0x7f12150e;
    public static final int watch_auth_recall_6=0x7f12150f;
    public static final int watch_auth_recall_7=0x7f121510;
    public static final int watch_auth_recall_8=0x7f121511;
    public static final int watch_auth_recall_9=0x7f121512;
    public static final int watch_auth_recall_bluetooth=0x7f121513;
    public static final int watch_auth_recall_watch_location=0x7f121514;
    public static final int watch_auth_subtitle_0=0x7f121515;
    public static final int watch_auth_subtitle_1=0x7f121516;
    public static final int watch_auth_subtitle_10=0x7f121517;
    public static final int watch_auth_subtitle_11=0x7f121518;
    public static final int watch_auth_subtitle_12=0x7f121519;
    public static final int watch_auth_subtitle_13=0x7f12151a;
    public static final int watch_auth_subtitle_14=0x7f12151b;
    public static final int watch_auth_subtitle_15=0x7f12151c;
    public static final int watch_auth_subtitle_16=0x7f12151d;
    /**
     * Same layout as the recall group: subtitle_2 is 0x7f12151e, after _10 to _16. The subtitle
     * and recall groups share suffixes but their IDs are unrelated, so one cannot be derived from
     * the other.
     */
    public static final int watch_auth_subtitle_2=0x7f12151e;
    public static final int watch_auth_subtitle_3=0x7f12151f;
    public static final int watch_auth_subtitle_4=0x7f121520;
    public static final int watch_auth_subtitle_5=0x7f121521;
    public static final int watch_auth_subtitle_6=0x7f121522;
    public static final int watch_auth_subtitle_7=0x7f121523;
    public static final int watch_auth_subtitle_8=0x7f121524;
    public static final int watch_auth_subtitle_9=0x7f121525;
    public static final int watch_auth_subtitle_bluetooth=0x7f121526;
    public static final int watch_auth_title_13=0x7f121527;
    public static final int watch_back_privacy=0x7f121528;
    /**
     * The watch_behavior_ names take up the range 0x7f121529 to 0x7f12159a. Adding or renaming any
     * string that sorts before one of them shifts these values, so store the name rather than the
     * number anywhere a value must outlive a build.
     */
    public static final int watch_behavior_addto_person=0x7f121529;
    public static final int watch_behavior_attar_limit_hint=0x7f12152a;
    public static final int watch_behavior_basic_desc=0x7f12152b;
    public static final int watch_behavior_basic_info=0x7f12152c;
    public static final int watch_behavior_basic_name=0x7f12152d;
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
     * The suffixes skip 1 and 2, yet the IDs stay consecutive: select_0 is 0x7f121588 and select_3
     * is 0x7f121589. A missing name never leaves a hole in the numbering, so the suffix cannot be
     * mapped onto an ID.
     */
    public static final int watch_behavior_task_hall_select_0=0x7f121588;
    public static final int watch_behavior_task_hall_select_3=0x7f121589;
    public static final int watch_behavior_task_hall_select_4=0x7f12158a;
    public static final int watch_behavior_task_hall_select_5=0x7f12158b;
    public static final int watch_behavior_task_hall_select_6=0x7f12158c;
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
    public static final int watch_emergency_alarm_subtitle_0=0x7f1215c1;
    /**
     * A name that extends another sorts straight after it. "subtitle_0_sub" (0x7f1215c2) sits
     * between subtitle_0 (0x7f1215c1) and subtitle_1 (0x7f1215c3), shifting every later subtitle
     * by one.
     */
    public static final int watch_emergency_alarm_subtitle_0_sub=0x7f1215c2;
    public static final int watch_emergency_alarm_subtitle_1=0x7f1215c3;
    public static final int watch_emergency_alarm_subtitle_2=0x7f1215c4;
    public static final int watch_emergency_alarm_subtitle_3=0x7f1215c5;
    public static final int watch_emergency_alarm_subtitle_4=0x7f1215c6;
    public static final int watch_emergency_alarm_title=0x7f1215c7;
    public static final int watch_emergency_alarm_title_0=0x7f1215c8;
    /**
     * No title_1 exists, so title_0 (0x7f1215c8) and title_2 (0x7f1215c9) sit next to each other.
     * Code that picks a title by index must handle the missing 1 itself.
     */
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
     * These fields are static final int constants, so Java copies each value into every class that
     * uses it. A class built against older values keeps those numbers until it is rebuilt.
     */
    public static final int watch_not_online=0x7f1215f6;
}
