package com.evdevan.xun;

/**
 * Each constant packs three fields into one int as 0xPPTTEEEE: package byte 0x7f, type byte 0x0A,
 * and a 16-bit entry index. All entries here share the same package and type bytes, so they differ
 * only in the low 16 bits. The class is final and holds only static constants, so nothing is
 * gained by instantiating or extending it.
 */
public final class R$id {
    /**
     * These are compile-time constants, so javac copies each value into every class that reads it.
     * Changing a value here does not reach already-compiled callers until they are rebuilt, and a
     * stale copy would resolve to a different view. For example, 0x7f0A0F42 splits into package
     * 0x7f, type 0x0A and entry 0x0F42 (3906).
     */
    public static final int layout_no_data=0x7f0A0F42;
    public static final int layout_no_network=0x7f0A0F43;
    public static final int layout_no_notice=0x7f0A0F44;
    public static final int layout_no_spam_msg=0x7f0A0F45;
    public static final int layout_no_story=0x7f0A0F46;
    public static final int layout_no_use=0x7f0A0F47;
    public static final int layout_no_watch=0x7f0A0F48;
    public static final int layout_normal=0x7f0A0F49;
    public static final int layout_noti_onoff=0x7f0A0F4a;
    public static final int layout_noti_onoff_cardview=0x7f0A0F4b;
    public static final int layout_num=0x7f0A0F4c;
    public static final int layout_offline_location=0x7f0A0F4d;
    public static final int layout_offline_map=0x7f0A0F4e;
    public static final int layout_one_btn=0x7f0A0F4f;
    public static final int layout_operation_mode=0x7f0A0F50;
    /**
     * The field name has to match the resource name byte for byte, including its spelling. Layout
     * XML and code look the view up through that exact name, so changing it here alone breaks the
     * link.
     */
    public static final int layout_operation_mode_remmind=0x7f0A0F51;
    public static final int layout_output_item=0x7f0A0F52;
    public static final int layout_partial_access_ui=0x7f0A0F53;
    public static final int layout_password=0x7f0A0F54;
    public static final int layout_password_confirm=0x7f0A0F55;
    /**
     * This name is kept exactly as the resource declares it, for the same reason as the other
     * oddly spelled entries. Lookups by name would fail if only this side changed.
     */
    public static final int layout_perssion=0x7f0A0F56;
    public static final int layout_phone_auth_1=0x7f0A0F57;
    public static final int layout_phone_auth_2=0x7f0A0F58;
    public static final int layout_phone_auth_3=0x7f0A0F59;
    public static final int layout_phone_auth_4=0x7f0A0F5a;
    public static final int layout_phone_auth_5=0x7f0A0F5b;
    public static final int layout_phone_auth_6=0x7f0A0F5c;
    public static final int layout_phone_location=0x7f0A0F5d;
    public static final int layout_phone_number=0x7f0A0F5e;
    public static final int layout_phone_subnumber=0x7f0A0F5f;
    public static final int layout_photo=0x7f0A0F60;
    public static final int layout_play_mode=0x7f0A0F61;
    public static final int layout_player_tool=0x7f0A0F62;
    public static final int layout_power_center=0x7f0A0F63;
    public static final int layout_power_group=0x7f0A0F64;
    public static final int layout_preson_0=0x7f0A0F65;
    public static final int layout_preson_1=0x7f0A0F66;
    public static final int layout_preson_2=0x7f0A0F67;
    public static final int layout_privacy=0x7f0A0F68;
    public static final int layout_privacy_person_info=0x7f0A0F69;
    public static final int layout_privacy_rule_baby=0x7f0A0F6a;
    public static final int layout_privacy_three_sdk=0x7f0A0F6b;
    public static final int layout_profile=0x7f0A0F6c;
    public static final int layout_progress=0x7f0A0F6d;
    public static final int layout_push_manager=0x7f0A0F6e;
    public static final int layout_pwd=0x7f0A0F6f;
    public static final int layout_radar_chart=0x7f0A0F70;
    public static final int layout_rank=0x7f0A0F71;
    public static final int layout_rank_0=0x7f0A0F72;
    public static final int layout_rating_row=0x7f0A0F73;
    public static final int layout_receive_reward=0x7f0A0F74;
    public static final int layout_record_0=0x7f0A0F75;
    public static final int layout_record_1=0x7f0A0F76;
    public static final int layout_record_map=0x7f0A0F77;
    public static final int layout_recycler=0x7f0A0F78;
    public static final int layout_refresh=0x7f0A0F79;
    public static final int layout_refresh_location=0x7f0A0F7a;
    public static final int layout_remake=0x7f0A0F7b;
    public static final int layout_remake_remind=0x7f0A0F7c;
    public static final int layout_remind_info=0x7f0A0F7d;
    public static final int layout_reward_video=0x7f0A0F7e;
    public static final int layout_right_content=0x7f0A0F7f;
    /**
     * The spelling must match the resource name exactly, as with the entries above, for lookups to
     * keep working.
     */
    public static final int layout_rignt_video=0x7f0A0F80;
    public static final int layout_ring_vibrate=0x7f0A0F81;
    public static final int layout_rule_remind=0x7f0A0F82;
    public static final int layout_safe_state=0x7f0A0F83;
    public static final int layout_save=0x7f0A0F84;
    public static final int layout_save_power_state=0x7f0A0F85;
    public static final int layout_save_to_gallery=0x7f0A0F86;
    public static final int layout_scan_code=0x7f0A0F87;
    public static final int layout_scan_qr=0x7f0A0F88;
    public static final int layout_schedule=0x7f0A0F89;
    public static final int layout_schedule_cardview=0x7f0A0F8a;
    public static final int layout_schedule_class=0x7f0A0F8b;
    public static final int layout_schedule_msg=0x7f0A0F8c;
    public static final int layout_schedule_school=0x7f0A0F8d;
    public static final int layout_schedule_show=0x7f0A0F8e;
    public static final int layout_schedule_text=0x7f0A0F8f;
    public static final int layout_schedule_time=0x7f0A0F90;
    public static final int layout_school=0x7f0A0F91;
    public static final int layout_school_content=0x7f0A0F92;
    public static final int layout_school_family=0x7f0A0F93;
    public static final int layout_school_repeat=0x7f0A0F94;
    public static final int layout_school_security=0x7f0A0F95;
    public static final int layout_school_type=0x7f0A0F96;
    public static final int layout_school_watch=0x7f0A0F97;
    public static final int layout_score=0x7f0A0F98;
    public static final int layout_score_signin=0x7f0A0F99;
    public static final int layout_score_task=0x7f0A0F9a;
    public static final int layout_scroll=0x7f0A0F9b;
    public static final int layout_sdk_intro=0x7f0A0F9c;
    public static final int layout_search=0x7f0A0F9d;
    public static final int layout_search_album_item=0x7f0A0F9e;
    public static final int layout_search_bar=0x7f0A0F9f;
    /**
     * Java hex literals ignore letter case, so 0x7f0A0Fa0 and 0x7F0A0FA0 are the same number. The
     * mixed case changes nothing and must not be read as a separate field.
     */
    public static final int layout_search_empty=0x7f0A0Fa0;
    public static final int layout_search_history=0x7f0A0Fa1;
    public static final int layout_search_no_input=0x7f0A0Fa2;
    public static final int layout_security_below_200=0x7f0A0Fa3;
    public static final int layout_security_zone=0x7f0A0Fa4;
    public static final int layout_sedentary=0x7f0A0Fa5;
    public static final int layout_select=0x7f0A0Fa6;
    public static final int layout_select_1=0x7f0A0Fa7;
    public static final int layout_select_2=0x7f0A0Fa8;
    public static final int layout_select_3=0x7f0A0Fa9;
    public static final int layout_select_4=0x7f0A0Faa;
    public static final int layout_select_6=0x7f0A0Fab;
    public static final int layout_select_date=0x7f0A0Fac;
    public static final int layout_select_func=0x7f0A0Fad;
    public static final int layout_select_image=0x7f0A0Fae;
    public static final int layout_select_preview_bar=0x7f0A0Faf;
    public static final int layout_select_server=0x7f0A0Fb0;
    public static final int layout_send_photo=0x7f0A0Fb1;
    public static final int layout_send_video=0x7f0A0Fb2;
    public static final int layout_serch_info=0x7f0A0Fb3;
    public static final int layout_set_time=0x7f0A0Fb4;
    public static final int layout_set_time_custom=0x7f0A0Fb5;
    public static final int layout_set_time_school=0x7f0A0Fb6;
    public static final int layout_set_top_item=0x7f0A0Fb7;
    public static final int layout_seven_group=0x7f0A0Fb8;
    public static final int layout_sex=0x7f0A0Fb9;
    public static final int layout_short_msg=0x7f0A0Fba;
    public static final int layout_show_0=0x7f0A0Fbb;
    public static final int layout_show_1=0x7f0A0Fbc;
    public static final int layout_show_2=0x7f0A0Fbd;
    public static final int layout_show_3=0x7f0A0Fbe;
    public static final int layout_show_hidden=0x7f0A0Fbf;
    public static final int layout_show_scatter=0x7f0A0Fc0;
    public static final int layout_sleep=0x7f0A0Fc1;
    public static final int layout_sleep_family=0x7f0A0Fc2;
    public static final int layout_sleep_holiday=0x7f0A0Fc3;
    public static final int layout_sleep_moring=0x7f0A0Fc4;
    public static final int layout_sleep_watch=0x7f0A0Fc5;
    public static final int layout_smart_holiday=0x7f0A0Fc6;
    public static final int layout_sms=0x7f0A0Fc7;
    public static final int layout_sos_bottom=0x7f0A0Fc8;
    public static final int layout_sos_chat_empty=0x7f0A0Fc9;
    public static final int layout_spam_sms=0x7f0A0Fca;
    public static final int layout_speaker_control=0x7f0A0Fcb;
    public static final int layout_sport=0x7f0A0Fcc;
    public static final int layout_statusbar=0x7f0A0Fcd;
    public static final int layout_step=0x7f0A0Fce;
    public static final int layout_step_0=0x7f0A0Fcf;
    public static final int layout_step_1=0x7f0A0Fd0;
    public static final int layout_steps_info=0x7f0A0Fd1;
    public static final int layout_switch_local_camera=0x7f0A0Fd2;
    public static final int layout_switch_watch_camera=0x7f0A0Fd3;
    public static final int layout_system_msg=0x7f0A0Fd4;
    public static final int layout_tab1=0x7f0A0Fd5;
    public static final int layout_tab2=0x7f0A0Fd6;
    public static final int layout_tab3=0x7f0A0Fd7;
    public static final int layout_tab_0=0x7f0A0Fd8;
    public static final int layout_tab_1=0x7f0A0Fd9;
    public static final int layout_tab_2=0x7f0A0Fda;
    public static final int layout_tab_select=0x7f0A0Fdb;
    public static final int layout_takephoto=0x7f0A0Fdc;
    public static final int layout_task_stat_day_info=0x7f0A0Fdd;
    public static final int layout_task_stat_rank_info=0x7f0A0Fde;
    public static final int layout_task_stat_week_info=0x7f0A0Fdf;
    public static final int layout_telcost_content=0x7f0A0Fe0;
    public static final int layout_temp_action=0x7f0A0Fe1;
    public static final int layout_temp_chart_stat=0x7f0A0Fe2;
    public static final int layout_temp_help=0x7f0A0Fe3;
    public static final int layout_text_input=0x7f0A0Fe4;
    public static final int layout_thing=0x7f0A0Fe5;
    public static final int layout_time=0x7f0A0Fe6;
    public static final int layout_time_insterval=0x7f0A0Fe7;
    public static final int layout_time_select=0x7f0A0Fe8;
    public static final int layout_timeline=0x7f0A0Fe9;
    public static final int layout_tingting=0x7f0A0Fea;
    public static final int layout_title=0x7f0A0Feb;
    public static final int layout_title_container=0x7f0A0Fec;
    public static final int layout_title_hint=0x7f0A0Fed;
    public static final int layout_title_info=0x7f0A0Fee;
    public static final int layout_title_text=0x7f0A0Fef;
    public static final int layout_toggle_control=0x7f0A0Ff0;
    public static final int layout_toggle_control_expanded=0x7f0A0Ff1;
    public static final int layout_toolbar=0x7f0A0Ff2;
    public static final int layout_toolbar_right_actions=0x7f0A0Ff3;
    public static final int layout_toolbar_title_container=0x7f0A0Ff4;
    public static final int layout_track_commit=0x7f0A0Ff5;
    public static final int layout_track_item=0x7f0A0Ff6;
    public static final int layout_track_query=0x7f0A0Ff7;
    public static final int layout_tracking=0x7f0A0Ff8;
    public static final int layout_tv1=0x7f0A0Ff9;
    public static final int layout_tv2=0x7f0A0Ffa;
    public static final int layout_tv3=0x7f0A0Ffb;
    public static final int layout_two=0x7f0A0Ffc;
    public static final int layout_two_btns=0x7f0A0Ffd;
    public static final int layout_unbinging_reset=0x7f0A0Ffe;
    public static final int layout_updataphonenumber=0x7f0A0Fff;
    /**
     * The entry index carries from 0x0Fff to 0x1000 here. Only the low 16 bits change, while the
     * 0x0A type byte stays the same. The next carry that would disturb the type byte comes after
     * 0xFFFF, far beyond the last entry shown (0x1109).
     */
    public static final int layout_update_lastest_0=0x7f0A1000;
    public static final int layout_update_lastest_1=0x7f0A1001;
    public static final int layout_update_lastest_2=0x7f0A1002;
    public static final int layout_update_nettype=0x7f0A1003;
    public static final int layout_updatebin_only_wifi=0x7f0A1004;
    public static final int layout_usable_onoff=0x7f0A1005;
    public static final int layout_use_call=0x7f0A1006;
    public static final int layout_user_agreement=0x7f0A1007;
    public static final int layout_user_settinginfo=0x7f0A1008;
    public static final int layout_userscore=0x7f0A1009;
    public static final int layout_verify_code=0x7f0A100a;
    /**
     * Names are ordered by character code, not alphabetically ignoring case. Uppercase 'N' (0x4E)
     * sorts before '_' (0x5F), so layout_versionNumber gets 0x7f0A100b, one below
     * layout_version_detail. A case-insensitive sort would place these two the other way round.
     */
    public static final int layout_versionNumber=0x7f0A100b;
    public static final int layout_version_detail=0x7f0A100c;
    public static final int layout_video_call=0x7f0A100d;
    public static final int layout_video_play=0x7f0A100e;
    public static final int layout_video_record=0x7f0A100f;
    public static final int layout_video_view=0x7f0A1010;
    public static final int layout_videocall_control=0x7f0A1011;
    public static final int layout_videocall_location=0x7f0A1012;
    public static final int layout_videocall_map=0x7f0A1013;
    public static final int layout_videochanger=0x7f0A1014;
    public static final int layout_videoview=0x7f0A1015;
    public static final int layout_view=0x7f0A1016;
    public static final int layout_viewpage_chart=0x7f0A1017;
    public static final int layout_volte_background=0x7f0A1018;
    public static final int layout_waiting=0x7f0A1019;
    public static final int layout_watch_app=0x7f0A101a;
    public static final int layout_watch_auth=0x7f0A101b;
    public static final int layout_watch_auth_1=0x7f0A101c;
    /**
     * The order is by string, not by number, so the suffix "_10" sorts right after "_1". Here _1
     * is 0x7f0A101c and _10 is 0x7f0A101d, and _2 only comes at 0x7f0A1024, after _16. Code that
     * computes a sibling id by adding an offset to layout_watch_auth_1 would land on _10, not _2.
     */
    public static final int layout_watch_auth_10=0x7f0A101d;
    public static final int layout_watch_auth_11=0x7f0A101e;
    public static final int layout_watch_auth_12=0x7f0A101f;
    public static final int layout_watch_auth_13=0x7f0A1020;
    public static final int layout_watch_auth_14=0x7f0A1021;
    public static final int layout_watch_auth_15=0x7f0A1022;
    public static final int layout_watch_auth_16=0x7f0A1023;
    /**
     * This is the seven-step gap from 0x7f0A101c (_1) to 0x7f0A1024 (_2), caused by _10 through
     * _16 sorting in between. The numbered series is not contiguous in suffix order.
     */
    public static final int layout_watch_auth_2=0x7f0A1024;
    public static final int layout_watch_auth_3=0x7f0A1025;
    public static final int layout_watch_auth_4=0x7f0A1026;
    public static final int layout_watch_auth_5=0x7f0A1027;
    public static final int layout_watch_auth_6=0x7f0A1028;
    public static final int layout_watch_auth_7=0x7f0A1029;
    public static final int layout_watch_auth_8=0x7f0A102a;
    public static final int layout_watch_auth_9=0x7f0A102b;
    public static final int layout_watch_auth_bluetooth=0x7f0A102c;
    public static final int layout_watch_auth_protection=0x7f0A102d;
    public static final int layout_watch_chart=0x7f0A102e;
    public static final int layout_watch_cur_power=0x7f0A102f;
    public static final int layout_watch_download_auth=0x7f0A1030;
    public static final int layout_watch_imei=0x7f0A1031;
    public static final int layout_watch_item=0x7f0A1032;
    public static final int layout_watch_move=0x7f0A1033;
    public static final int layout_watch_name=0x7f0A1034;
    public static final int layout_watch_password_unlock=0x7f0A1035;
    public static final int layout_watch_power=0x7f0A1036;
    public static final int layout_watch_privacy=0x7f0A1037;
    public static final int layout_watch_state=0x7f0A1038;
    public static final int layout_watch_state_high=0x7f0A1039;
    public static final int layout_watch_storage=0x7f0A103a;
    public static final int layout_watch_title=0x7f0A103b;
    public static final int layout_watch_version_name=0x7f0A103c;
    public static final int layout_weather=0x7f0A103d;
    public static final int layout_weather_icon_row=0x7f0A103e;
    public static final int layout_web_view=0x7f0A103f;
    public static final int layout_wechat=0x7f0A1040;
    public static final int layout_week=0x7f0A1041;
    public static final int layout_week_show=0x7f0A1042;
    public static final int layout_week_show_title=0x7f0A1043;
    public static final int layout_weight=0x7f0A1044;
    public static final int layout_welfare=0x7f0A1045;
    public static final int layout_white_mask=0x7f0A1046;
    public static final int layout_wifi_item=0x7f0A1047;
    public static final int layout_wifi_name=0x7f0A1048;
    public static final int layout_wifi_none=0x7f0A1049;
    public static final int layout_wifi_pwd=0x7f0A104a;
    public static final int layout_wifi_title=0x7f0A104b;
    public static final int layout_zoom=0x7f0A104c;
    /**
     * The "layout_" prefix ends here, and the next names continue in the same single sequence. No
     * gap separates groups, because every entry shares one type and one running index.
     */
    public static final int lb_battery=0x7f0A104d;
    public static final int leave_inteval_lab=0x7f0A104e;
    public static final int leave_time=0x7f0A104f;
    public static final int leave_time_arrow=0x7f0A1050;
    public static final int leave_time_inteval=0x7f0A1051;
    public static final int leave_time_ly=0x7f0A1052;
    public static final int leave_time_title=0x7f0A1053;
    public static final int left=0x7f0A1054;
    public static final int leftLine=0x7f0A1055;
    public static final int leftToRight=0x7f0A1056;
    public static final int left_anim=0x7f0A1057;
    public static final int left_chat_content=0x7f0A1058;
    public static final int left_duration=0x7f0A1059;
    public static final int left_head=0x7f0A105a;
    public static final int left_icon=0x7f0A105b;
    public static final int left_notify_text=0x7f0A105c;
    public static final int left_retry=0x7f0A105d;
    public static final int legacy=0x7f0A105e;
    public static final int level_hard_title_1=0x7f0A105f;
    public static final int level_hard_title_2=0x7f0A1060;
    public static final int level_hard_title_3=0x7f0A1061;
    public static final int level_hard_title_4=0x7f0A1062;
    public static final int level_import_title_1=0x7f0A1063;
    public static final int level_import_title_2=0x7f0A1064;
    public static final int level_import_title_3=0x7f0A1065;
    public static final int level_import_title_4=0x7f0A1066;
    public static final int light_title=0x7f0A1067;
    public static final int line=0x7f0A1068;
    public static final int line1=0x7f0A1069;
    public static final int line3=0x7f0A106a;
    public static final int line_0=0x7f0A106b;
    public static final int line_1=0x7f0A106c;
    public static final int line_2=0x7f0A106d;
    public static final int line_chare_view=0x7f0A106e;
    public static final int line_chart=0x7f0A106f;
    public static final int line_chart_bmi=0x7f0A1070;
    public static final int line_chart_height=0x7f0A1071;
    public static final int line_chart_weight=0x7f0A1072;
    public static final int line_divide=0x7f0A1073;
    public static final int line_head=0x7f0A1074;
    public static final int line_heart_monitor=0x7f0A1075;
    public static final int line_view=0x7f0A1076;
    public static final int linear=0x7f0A1077;
    public static final int linearLayout=0x7f0A1078;
    public static final int linear_night=0x7f0A1079;
    public static final int linear_unsupport=0x7f0A107a;
    public static final int linear_web=0x7f0A107b;
    public static final int liner_swipe_template=0x7f0A107c;
    public static final int link=0x7f0A107d;
    public static final int list=0x7f0A107e;
    public static final int list01=0x7f0A107f;
    public static final int listMode=0x7f0A1080;
    public static final int list_card_img=0x7f0A1081;
    public static final int list_contact_layout=0x7f0A1082;
    public static final int list_container=0x7f0A1083;
    public static final int list_content=0x7f0A1084;
    public static final int list_divide=0x7f0A1085;
    public static final int list_item=0x7f0A1086;
    public static final int list_ly=0x7f0A1087;
    public static final int listbtn=0x7f0A1088;
    public static final int listbtn_ly=0x7f0A1089;
    public static final int listview_slect_bell=0x7f0A108a;
    public static final int live_comment_bottom_container=0x7f0A108b;
    /**
     * Two-letter and single-word names such as ll are ordinary ids in the same sequence. Their
     * values follow the same rule as the long names: code-point order, step 1.
     */
    public static final int ll=0x7f0A108c;
    /**
     * 'T' (0x54) sorts before '_' (0x5F), so llTabContainer lands between ll and ll_add_member.
     * Its value, 0x7f0A108d, is one above ll (0x7f0A108c).
     */
    public static final int llTabContainer=0x7f0A108d;
    public static final int ll_add_member=0x7f0A108e;
    public static final int ll_app_info=0x7f0A108f;
    public static final int ll_application_size=0x7f0A1090;
    public static final int ll_back=0x7f0A1091;
    public static final int ll_bar=0x7f0A1092;
    public static final int ll_book_title_content=0x7f0A1093;
    public static final int ll_bottom=0x7f0A1094;
    public static final int ll_bottom_control=0x7f0A1095;
    public static final int ll_bottom_control2=0x7f0A1096;
    public static final int ll_call_member=0x7f0A1097;
    public static final int ll_check_root=0x7f0A1098;
    public static final int ll_checkbox_desc=0x7f0A1099;
    public static final int ll_column_head=0x7f0A109a;
    public static final int ll_content=0x7f0A109b;
    public static final int ll_copyright=0x7f0A109c;
    public static final int ll_device_connect_wifi=0x7f0A109d;
    public static final int ll_device_current_wifilist=0x7f0A109e;
    public static final int ll_device_family_wifi=0x7f0A109f;
    public static final int ll_device_saved_wifilist=0x7f0A10a0;
    public static final int ll_drag_container=0x7f0A10a1;
    public static final int ll_edit=0x7f0A10a2;
    public static final int ll_edit_latlng=0x7f0A10a3;
    public static final int ll_end=0x7f0A10a4;
    public static final int ll_family_member=0x7f0A10a5;
    public static final int ll_full_score_content=0x7f0A10a6;
    public static final int ll_function_buttons=0x7f0A10a7;
    public static final int ll_group_member=0x7f0A10a8;
    public static final int ll_height=0x7f0A10a9;
    public static final int ll_high_score_content=0x7f0A10aa;
    public static final int ll_image_content=0x7f0A10ab;
    public static final int ll_indicator=0x7f0A10ac;
    public static final int ll_info=0x7f0A10ad;
    public static final int ll_introduce=0x7f0A10ae;
    public static final int ll_net_work_error=0x7f0A10af;
    public static final int ll_next_step=0x7f0A10b0;
    public static final int ll_no_net=0x7f0A10b1;
    public static final int ll_no_reply=0x7f0A10b2;
    public static final int ll_point=0x7f0A10b3;
    public static final int ll_report_root=0x7f0A10b4;
    public static final int ll_root=0x7f0A10b5;
    public static final int ll_run_item=0x7f0A10b6;
    public static final int ll_scan=0x7f0A10b7;
    public static final int ll_schedule=0x7f0A10b8;
    public static final int ll_search=0x7f0A10b9;
    public static final int ll_select=0x7f0A10ba;
    public static final int ll_share_context=0x7f0A10bb;
    public static final int ll_star=0x7f0A10bc;
    public static final int ll_step=0x7f0A10bd;
    public static final int ll_steps_ranks=0x7f0A10be;
    public static final int ll_time=0x7f0A10bf;
    public static final int ll_toolbar_title=0x7f0A10c0;
    public static final int ll_top=0x7f0A10c1;
    public static final int ll_watch_friend=0x7f0A10c2;
    public static final int ll_week=0x7f0A10c3;
    public static final int ll_weight=0x7f0A10c4;
    public static final int ll_xun_search_box=0x7f0A10c5;
    public static final int llhealth_no_net=0x7f0A10c6;
    public static final int llhealth_no_permission=0x7f0A10c7;
    public static final int llhealth_refreshing=0x7f0A10c8;
    public static final int llsport_no_net=0x7f0A10c9;
    public static final int llsport_no_permission=0x7f0A10ca;
    public static final int llsport_refreshing=0x7f0A10cb;
    public static final int load_more_load_end_view=0x7f0A10cc;
    public static final int load_more_load_fail_view=0x7f0A10cd;
    public static final int load_more_loading_view=0x7f0A10ce;
    /**
     * 'B' (0x42) sorts before '_', and "loadingBar" is a prefix of "loadingBarWait", so the three
     * follow in the order shown. A shorter prefix always sorts before any longer name that starts
     * with it.
     */
    public static final int loadingBar=0x7f0A10cf;
    public static final int loadingBarWait=0x7f0A10d0;
    public static final int loadingBar_admin=0x7f0A10d1;
    public static final int loading_progress=0x7f0A10d2;
    public static final int loading_text=0x7f0A10d3;
    public static final int loc_3d_toggle=0x7f0A10d4;
    public static final int loc_building_assitant=0x7f0A10d5;
    public static final int loc_policy_cfg=0x7f0A10d6;
    public static final int loc_store=0x7f0A10d7;
    public static final int loc_trace_filter_test=0x7f0A10d8;
    public static final int local_video_view=0x7f0A10d9;
    public static final int locale=0x7f0A10da;
    public static final int location=0x7f0A10db;
    public static final int location_detail_view=0x7f0A10dc;
    public static final int location_ly=0x7f0A10dd;
    public static final int location_nearby_distance=0x7f0A10de;
    public static final int location_nearby_listview=0x7f0A10df;
    public static final int location_notice_view=0x7f0A10e0;
    public static final int location_onoff=0x7f0A10e1;
    public static final int location_text=0x7f0A10e2;
    public static final int location_tips=0x7f0A10e3;
    public static final int location_type=0x7f0A10e4;
    public static final int log_img=0x7f0A10e5;
    public static final int log_in_ly=0x7f0A10e6;
    public static final int log_in_me_head=0x7f0A10e7;
    public static final int log_update_robot=0x7f0A10e8;
    public static final int logout_layout=0x7f0A10e9;
    /**
     * Each value in this table is unique, and neighbours differ by exactly 1. Two fields sharing a
     * value would make views under those names indistinguishable to any lookup by id.
     */
    public static final int lon=0x7f0A10ea;
    public static final int lottieFrameLayout=0x7f0A10eb;
    public static final int lottie_layer_name=0x7f0A10ec;
    public static final int lout_alipay_bind=0x7f0A10ed;
    public static final int lout_alipay_pwderror=0x7f0A10ee;
    public static final int lout_me_about=0x7f0A10ef;
    public static final int lout_me_add=0x7f0A10f0;
    public static final int lout_me_head=0x7f0A10f1;
    public static final int low_cl=0x7f0A10f2;
    public static final int low_set=0x7f0A10f3;
    public static final int lp_progress=0x7f0A10f4;
    public static final int ltr=0x7f0A10f5;
    public static final int luying=0x7f0A10f6;
    public static final int lv_chart_legend=0x7f0A10f7;
    public static final int lv_device_current_wifi_list=0x7f0A10f8;
    public static final int lv_device_saved_wifi_list=0x7f0A10f9;
    public static final int lv_info=0x7f0A10fa;
    public static final int lv_intro=0x7f0A10fb;
    public static final int lv_no_data=0x7f0A10fc;
    public static final int lv_poi_search=0x7f0A10fd;
    public static final int lv_selector_list=0x7f0A10fe;
    public static final int lv_show_reply=0x7f0A10ff;
    public static final int lv_tab=0x7f0A1100;
    public static final int ly_abnormal=0x7f0A1101;
    public static final int ly_addr=0x7f0A1102;
    public static final int ly_all_day=0x7f0A1103;
    public static final int ly_altitude=0x7f0A1104;
    public static final int ly_avg_cadence=0x7f0A1105;
    public static final int ly_avg_data=0x7f0A1106;
    public static final int ly_avg_heart_rate=0x7f0A1107;
    public static final int ly_avg_pacing=0x7f0A1108;
    /**
     * This is the last entry shown, at index 0x1109. Inserting a new name anywhere above, while
     * keeping the order, shifts every later value by one. That is why callers compiled against the
     * old numbers must be rebuilt.
     */
    public static final int ly_avg_speed=0x7f0A1109;
}
