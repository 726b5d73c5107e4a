package com.evdevan.xun;

/**
 * Each constant is a view id that layouts and code share. It is a static final int with a constant
 * initializer, so it is a compile-time constant. Java copies its value into every class that reads
 * it. A changed value here therefore reaches a caller only when that caller is recompiled too.
 * Until then, the caller keeps looking up the old number.
 */
public final class R$id {
	/**
	 * This is the first id in this run. 0x7f0a1b98 splits into package 0x7f, type 0x0a and entry
	 * 0x1b98, which is 7064 in decimal.
	 */
	public static final int tv_phone_wifi_nothing=0x7f0a1b98;
	public static final int tv_phone_wifi_title=0x7f0a1b99;
	public static final int tv_phonenumber=0x7f0a1b9a;
	public static final int tv_pic_back=0x7f0a1b9b;
	public static final int tv_pic_tran=0x7f0a1b9c;
	public static final int tv_pie_lvl1=0x7f0a1b9d;
	public static final int tv_pie_lvl2=0x7f0a1b9e;
	public static final int tv_pie_lvl3=0x7f0a1b9f;
	public static final int tv_pie_lvl4=0x7f0a1ba0;
	public static final int tv_pie_lvl5=0x7f0a1ba1;
	public static final int tv_pie_title=0x7f0a1ba2;
	public static final int tv_ping=0x7f0a1ba3;
	public static final int tv_ping2=0x7f0a1ba4;
	public static final int tv_plan_deadline=0x7f0a1ba5;
	public static final int tv_plan_size=0x7f0a1ba6;
	public static final int tv_player_track_name=0x7f0a1ba7;
	public static final int tv_pm_arrrive=0x7f0a1ba8;
	public static final int tv_point_time=0x7f0a1ba9;
	public static final int tv_policy_content=0x7f0a1baa;
	public static final int tv_policy_title=0x7f0a1bab;
	public static final int tv_pop_name=0x7f0a1bac;
	public static final int tv_power_app_usage=0x7f0a1bad;
	public static final int tv_power_help=0x7f0a1bae;
	public static final int tv_power_now=0x7f0a1baf;
	public static final int tv_power_num_digit=0x7f0a1bb0;
	public static final int tv_power_status=0x7f0a1bb1;
	public static final int tv_power_update_time=0x7f0a1bb2;
	public static final int tv_practice=0x7f0a1bb3;
	public static final int tv_pre_day=0x7f0a1bb4;
	public static final int tv_pressure_data_time=0x7f0a1bb5;
	public static final int tv_pressure_data_title=0x7f0a1bb6;
	public static final int tv_pressure_data_unit=0x7f0a1bb7;
	public static final int tv_pressure_data_value=0x7f0a1bb8;
	public static final int tv_pressure_nodata_content=0x7f0a1bb9;
	public static final int tv_pressure_nodata_title=0x7f0a1bba;
	public static final int tv_preview_count=0x7f0a1bbb;
	public static final int tv_privacy=0x7f0a1bbc;
	public static final int tv_privacy_hint=0x7f0a1bbd;
	public static final int tv_privacy_policy=0x7f0a1bbe;
	public static final int tv_privacy_protect=0x7f0a1bbf;
	public static final int tv_privacy_user=0x7f0a1bc0;
	public static final int tv_progress_value=0x7f0a1bc1;
	public static final int tv_prompt=0x7f0a1bc2;
	public static final int tv_public_title=0x7f0a1bc3;
	public static final int tv_publish_text=0x7f0a1bc4;
	public static final int tv_push_manager_subtitle=0x7f0a1bc5;
	public static final int tv_push_manager_title=0x7f0a1bc6;
	public static final int tv_pwd_four=0x7f0a1bc7;
	public static final int tv_pwd_one=0x7f0a1bc8;
	public static final int tv_pwd_state=0x7f0a1bc9;
	public static final int tv_pwd_three=0x7f0a1bca;
	public static final int tv_pwd_two=0x7f0a1bcb;
	public static final int tv_range_left=0x7f0a1bcc;
	public static final int tv_range_per=0x7f0a1bcd;
	public static final int tv_range_right=0x7f0a1bce;
	public static final int tv_range_right_per=0x7f0a1bcf;
	public static final int tv_range_title=0x7f0a1bd0;
	public static final int tv_rank_hint=0x7f0a1bd1;
	public static final int tv_rank_value=0x7f0a1bd2;
	public static final int tv_ranks_area=0x7f0a1bd3;
	public static final int tv_ranks_champoin=0x7f0a1bd4;
	public static final int tv_ranks_country=0x7f0a1bd5;
	public static final int tv_realtime_title=0x7f0a1bd6;
	public static final int tv_reboot_tips=0x7f0a1bd7;
	public static final int tv_record=0x7f0a1bd8;
	public static final int tv_record_details=0x7f0a1bd9;
	public static final int tv_refuse_class_nooff=0x7f0a1bda;
	public static final int tv_refuse_class_subtitle=0x7f0a1bdb;
	public static final int tv_refuse_class_title=0x7f0a1bdc;
	public static final int tv_refuse_contact_onoff=0x7f0a1bdd;
	public static final int tv_refuse_contact_title=0x7f0a1bde;
	public static final int tv_refuse_edit_schedule_title=0x7f0a1bdf;
	public static final int tv_refuse_handmove_title=0x7f0a1be0;
	public static final int tv_refuse_holiday_onoff=0x7f0a1be1;
	public static final int tv_refuse_holiday_title=0x7f0a1be2;
	public static final int tv_refuse_schedule_onoff=0x7f0a1be3;
	public static final int tv_refuse_schedule_subtitle=0x7f0a1be4;
	public static final int tv_refuse_schedule_title=0x7f0a1be5;
	public static final int tv_refuse_time_title=0x7f0a1be6;
	public static final int tv_register=0x7f0a1be7;
	public static final int tv_relation_name=0x7f0a1be8;
	public static final int tv_relationship_label=0x7f0a1be9;
	public static final int tv_relax=0x7f0a1bea;
	public static final int tv_relax_name=0x7f0a1beb;
	public static final int tv_remake_money_value=0x7f0a1bec;
	public static final int tv_remake_remind_action=0x7f0a1bed;
	public static final int tv_remake_remind_title=0x7f0a1bee;
	public static final int tv_remake_success_hint=0x7f0a1bef;
	public static final int tv_remake_title=0x7f0a1bf0;
	public static final int tv_remind_flow_value=0x7f0a1bf1;
	public static final int tv_remind_hint=0x7f0a1bf2;
	public static final int tv_remind_hint_0=0x7f0a1bf3;
	public static final int tv_remind_hint_1=0x7f0a1bf4;
	public static final int tv_remind_hint_2=0x7f0a1bf5;
	public static final int tv_remote_loss_title=0x7f0a1bf6;
	public static final int tv_repair_id=0x7f0a1bf7;
	public static final int tv_repair_loading=0x7f0a1bf8;
	public static final int tv_repair_photo=0x7f0a1bf9;
	public static final int tv_repair_photo_desc=0x7f0a1bfa;
	public static final int tv_repair_replay_count=0x7f0a1bfb;
	public static final int tv_repeat=0x7f0a1bfc;
	public static final int tv_repeat_day=0x7f0a1bfd;
	public static final int tv_repeat_now=0x7f0a1bfe;
	/**
	 * This is the last id with entry 0x1bff. The next one, tv_reply, is 0x7f0a1c00. The step is a
	 * plain +1 inside the 16-bit entry field, so the type byte 0x0a stays the same.
	 */
	public static final int tv_repeat_title=0x7f0a1bff;
	/**
	 * 0x1bff + 1 = 0x1c00, which is 7167 + 1 = 7168 in decimal. Only the entry changes, so the
	 * package and type bytes remain 0x7f and 0x0a.
	 */
	public static final int tv_reply=0x7f0a1c00;
	public static final int tv_report_day=0x7f0a1c01;
	public static final int tv_report_days=0x7f0a1c02;
	public static final int tv_report_full_score=0x7f0a1c03;
	public static final int tv_report_high_score=0x7f0a1c04;
	public static final int tv_report_modify_time=0x7f0a1c05;
	public static final int tv_report_more=0x7f0a1c06;
	public static final int tv_report_score=0x7f0a1c07;
	public static final int tv_report_str=0x7f0a1c08;
	public static final int tv_report_title=0x7f0a1c09;
	public static final int tv_report_week=0x7f0a1c0a;
	public static final int tv_reset_password=0x7f0a1c0b;
	public static final int tv_rest_limit_intro=0x7f0a1c0c;
	public static final int tv_rest_limit_num=0x7f0a1c0d;
	public static final int tv_rest_limit_num_title=0x7f0a1c0e;
	public static final int tv_rest_limit_title=0x7f0a1c0f;
	public static final int tv_rest_low_limit_intro=0x7f0a1c10;
	public static final int tv_rest_low_limit_num=0x7f0a1c11;
	public static final int tv_rest_low_limit_num_title=0x7f0a1c12;
	public static final int tv_rest_low_limit_title=0x7f0a1c13;
	public static final int tv_result=0x7f0a1c14;
	public static final int tv_reward_attr_info=0x7f0a1c15;
	public static final int tv_reward_attr_title=0x7f0a1c16;
	public static final int tv_reward_attr_value=0x7f0a1c17;
	public static final int tv_reward_attr_value_0=0x7f0a1c18;
	public static final int tv_reward_attr_value_1=0x7f0a1c19;
	public static final int tv_reward_attr_value_2=0x7f0a1c1a;
	public static final int tv_reward_clothing_name=0x7f0a1c1b;
	public static final int tv_reward_clothing_title=0x7f0a1c1c;
	public static final int tv_reward_fail_days_title=0x7f0a1c1d;
	public static final int tv_reward_fail_days_value=0x7f0a1c1e;
	public static final int tv_reward_finish_days_title=0x7f0a1c1f;
	public static final int tv_reward_finish_days_value=0x7f0a1c20;
	public static final int tv_reward_hard=0x7f0a1c21;
	public static final int tv_reward_import=0x7f0a1c22;
	public static final int tv_reward_info_time=0x7f0a1c23;
	public static final int tv_reward_info_title=0x7f0a1c24;
	public static final int tv_reward_money_icon=0x7f0a1c25;
	public static final int tv_reward_money_title=0x7f0a1c26;
	public static final int tv_reward_money_value=0x7f0a1c27;
	public static final int tv_reward_repeat_time_title=0x7f0a1c28;
	public static final int tv_reward_repeat_time_value=0x7f0a1c29;
	public static final int tv_reward_stage_attr_title=0x7f0a1c2a;
	public static final int tv_reward_stage_attr_value=0x7f0a1c2b;
	public static final int tv_reward_stage_money_title=0x7f0a1c2c;
	public static final int tv_reward_stage_money_value=0x7f0a1c2d;
	public static final int tv_rhr=0x7f0a1c2e;
	public static final int tv_ride=0x7f0a1c2f;
	public static final int tv_ride_mode=0x7f0a1c30;
	public static final int tv_right_chat_content=0x7f0a1c31;
	public static final int tv_right_line=0x7f0a1c32;
	public static final int tv_right_settime_title=0x7f0a1c33;
	public static final int tv_right_title=0x7f0a1c34;
	public static final int tv_rise=0x7f0a1c35;
	public static final int tv_rise_title=0x7f0a1c36;
	public static final int tv_rise_unit=0x7f0a1c37;
	public static final int tv_robot=0x7f0a1c38;
	public static final int tv_robot1=0x7f0a1c39;
	public static final int tv_rope_skip=0x7f0a1c3a;
	public static final int tv_round_lvl=0x7f0a1c3b;
	public static final int tv_round_lvl_lab=0x7f0a1c3c;
	public static final int tv_run=0x7f0a1c3d;
	public static final int tv_safe_state=0x7f0a1c3e;
	public static final int tv_save=0x7f0a1c3f;
	public static final int tv_save_info=0x7f0a1c40;
	public static final int tv_save_mode_content=0x7f0a1c41;
	public static final int tv_save_mode_title=0x7f0a1c42;
	public static final int tv_scan_code_info=0x7f0a1c43;
	public static final int tv_scan_code_title=0x7f0a1c44;
	public static final int tv_scan_tips=0x7f0a1c45;
	public static final int tv_schedule=0x7f0a1c46;
	public static final int tv_schedule_class=0x7f0a1c47;
	public static final int tv_schedule_hour=0x7f0a1c48;
	public static final int tv_schedule_num=0x7f0a1c49;
	public static final int tv_schedule_title=0x7f0a1c4a;
	public static final int tv_schedule_week_name_title=0x7f0a1c4b;
	public static final int tv_school_hint=0x7f0a1c4c;
	public static final int tv_school_hint0=0x7f0a1c4d;
	public static final int tv_school_hint2=0x7f0a1c4e;
	public static final int tv_school_status=0x7f0a1c4f;
	public static final int tv_school_title=0x7f0a1c50;
	public static final int tv_score=0x7f0a1c51;
	public static final int tv_score_desc=0x7f0a1c52;
	public static final int tv_score_gmall=0x7f0a1c53;
	public static final int tv_score_number_me=0x7f0a1c54;
	public static final int tv_score_signin=0x7f0a1c55;
	public static final int tv_score_signin_desc=0x7f0a1c56;
	public static final int tv_score_task=0x7f0a1c57;
	public static final int tv_score_title_0=0x7f0a1c58;
	public static final int tv_score_title_1=0x7f0a1c59;
	public static final int tv_score_value=0x7f0a1c5a;
	public static final int tv_score_value_0=0x7f0a1c5b;
	public static final int tv_score_value_1=0x7f0a1c5c;
	public static final int tv_screen_time=0x7f0a1c5d;
	public static final int tv_screen_time_hint=0x7f0a1c5e;
	public static final int tv_screenon_time=0x7f0a1c5f;
	public static final int tv_screenon_title=0x7f0a1c60;
	/**
	 * tv_search_cancel (0x7f0a1c61) and tv_search_cancle (0x7f0a1c62) are two separate ids, not
	 * aliases. A lookup with one never finds a view that was tagged with the other.
	 */
	public static final int tv_search_cancel=0x7f0a1c61;
	/**
	 * This name differs from tv_search_cancel by two letters and is a separate id. Code that works
	 * with it must use exactly the name that the matching layout uses.
	 */
	public static final int tv_search_cancle=0x7f0a1c62;
	public static final int tv_search_result_path=0x7f0a1c63;
	public static final int tv_search_result_title=0x7f0a1c64;
	public static final int tv_second=0x7f0a1c65;
	public static final int tv_security_distance=0x7f0a1c66;
	public static final int tv_security_zone_info=0x7f0a1c67;
	public static final int tv_sedentary_count=0x7f0a1c68;
	public static final int tv_sedentary_spand=0x7f0a1c69;
	public static final int tv_sel_per=0x7f0a1c6a;
	public static final int tv_select_1=0x7f0a1c6b;
	public static final int tv_select_2=0x7f0a1c6c;
	public static final int tv_select_3=0x7f0a1c6d;
	public static final int tv_select_4=0x7f0a1c6e;
	public static final int tv_select_6=0x7f0a1c6f;
	public static final int tv_select_date=0x7f0a1c70;
	public static final int tv_select_num=0x7f0a1c71;
	public static final int tv_select_ok=0x7f0a1c72;
	public static final int tv_select_region=0x7f0a1c73;
	public static final int tv_select_status=0x7f0a1c74;
	public static final int tv_select_status_value=0x7f0a1c75;
	public static final int tv_select_str1=0x7f0a1c76;
	public static final int tv_select_time=0x7f0a1c77;
	public static final int tv_select_value=0x7f0a1c78;
	public static final int tv_select_value_left=0x7f0a1c79;
	public static final int tv_select_value_right=0x7f0a1c7a;
	public static final int tv_select_value_unit=0x7f0a1c7b;
	public static final int tv_selected_date=0x7f0a1c7c;
	public static final int tv_selected_day=0x7f0a1c7d;
	public static final int tv_selected_hour=0x7f0a1c7e;
	public static final int tv_selected_lvl=0x7f0a1c7f;
	public static final int tv_selected_lvl_dura=0x7f0a1c80;
	public static final int tv_selector=0x7f0a1c81;
	public static final int tv_send_admin_ok=0x7f0a1c82;
	public static final int tv_send_req=0x7f0a1c83;
	public static final int tv_send_verify_code=0x7f0a1c84;
	public static final int tv_set_auto_call_title=0x7f0a1c85;
	public static final int tv_set_top_item=0x7f0a1c86;
	public static final int tv_set_value=0x7f0a1c87;
	public static final int tv_settime_name=0x7f0a1c88;
	public static final int tv_settime_name_value=0x7f0a1c89;
	public static final int tv_settime_repeat=0x7f0a1c8a;
	public static final int tv_settime_repeat_value=0x7f0a1c8b;
	public static final int tv_settime_type=0x7f0a1c8c;
	public static final int tv_setting_0=0x7f0a1c8d;
	public static final int tv_setting_1=0x7f0a1c8e;
	public static final int tv_setting_2=0x7f0a1c8f;
	public static final int tv_setting_3=0x7f0a1c90;
	public static final int tv_setting_4=0x7f0a1c91;
	public static final int tv_setting_5=0x7f0a1c92;
	public static final int tv_setting_6=0x7f0a1c93;
	public static final int tv_setting_allow_flow_update=0x7f0a1c94;
	public static final int tv_setting_auto_by_child=0x7f0a1c95;
	public static final int tv_setting_auto_update=0x7f0a1c96;
	public static final int tv_setting_child_hint=0x7f0a1c97;
	public static final int tv_setting_hint=0x7f0a1c98;
	public static final int tv_setting_input_name=0x7f0a1c99;
	public static final int tv_setting_name=0x7f0a1c9a;
	public static final int tv_setting_remind_flow=0x7f0a1c9b;
	public static final int tv_setting_text=0x7f0a1c9c;
	public static final int tv_seven_title=0x7f0a1c9d;
	public static final int tv_severe=0x7f0a1c9e;
	public static final int tv_shake_first_content=0x7f0a1c9f;
	public static final int tv_shake_second_content=0x7f0a1ca0;
	public static final int tv_share_text=0x7f0a1ca1;
	public static final int tv_share_text_hint=0x7f0a1ca2;
	public static final int tv_share_title=0x7f0a1ca3;
	public static final int tv_show_context=0x7f0a1ca4;
	public static final int tv_show_hint_0=0x7f0a1ca5;
	public static final int tv_show_hint_1=0x7f0a1ca6;
	public static final int tv_show_info=0x7f0a1ca7;
	public static final int tv_show_info_0=0x7f0a1ca8;
	public static final int tv_show_info_1=0x7f0a1ca9;
	public static final int tv_show_info_2=0x7f0a1caa;
	public static final int tv_show_ipc=0x7f0a1cab;
	public static final int tv_show_num_0=0x7f0a1cac;
	public static final int tv_show_num_1=0x7f0a1cad;
	public static final int tv_show_num_2=0x7f0a1cae;
	public static final int tv_show_repeat=0x7f0a1caf;
	public static final int tv_show_score=0x7f0a1cb0;
	public static final int tv_show_subtitle=0x7f0a1cb1;
	/**
	 * tv_show_subtitle1 (0x7f0a1cb2) and tv_show_subtitle_1 (0x7f0a1cb3) are two separate ids. The
	 * underscore is part of the name, so the two cannot be swapped for each other.
	 */
	public static final int tv_show_subtitle1=0x7f0a1cb2;
	/**
	 * This id differs from tv_show_subtitle1 only by the underscore and has the next value,
	 * 0x7f0a1cb3.
	 */
	public static final int tv_show_subtitle_1=0x7f0a1cb3;
	public static final int tv_show_subtitle_2=0x7f0a1cb4;
	public static final int tv_show_time_0=0x7f0a1cb5;
	public static final int tv_show_time_1=0x7f0a1cb6;
	public static final int tv_show_title=0x7f0a1cb7;
	public static final int tv_show_title_0=0x7f0a1cb8;
	public static final int tv_show_title_1=0x7f0a1cb9;
	public static final int tv_show_title_2=0x7f0a1cba;
	public static final int tv_show_title_new_0=0x7f0a1cbb;
	public static final int tv_show_title_new_1=0x7f0a1cbc;
	public static final int tv_show_title_new_2=0x7f0a1cbd;
	public static final int tv_show_url=0x7f0a1cbe;
	public static final int tv_show_use_info=0x7f0a1cbf;
	public static final int tv_sight_analys_normal=0x7f0a1cc0;
	public static final int tv_sight_analys_title=0x7f0a1cc1;
	public static final int tv_sight_count=0x7f0a1cc2;
	public static final int tv_sight_data_time=0x7f0a1cc3;
	public static final int tv_sight_data_title=0x7f0a1cc4;
	public static final int tv_sight_data_value=0x7f0a1cc5;
	public static final int tv_sight_latest=0x7f0a1cc6;
	public static final int tv_sight_legend_abit=0x7f0a1cc7;
	public static final int tv_sight_legend_abit_dura=0x7f0a1cc8;
	public static final int tv_sight_legend_middle=0x7f0a1cc9;
	public static final int tv_sight_legend_normal=0x7f0a1cca;
	public static final int tv_sight_legend_normal_dura=0x7f0a1ccb;
	public static final int tv_sight_legend_obvious=0x7f0a1ccc;
	public static final int tv_sight_legend_obvious_dura=0x7f0a1ccd;
	public static final int tv_sight_legend_tiny=0x7f0a1cce;
	public static final int tv_sight_legend_tiny_dura=0x7f0a1ccf;
	public static final int tv_sight_level=0x7f0a1cd0;
	public static final int tv_sight_nodata_content=0x7f0a1cd1;
	public static final int tv_sight_nodata_title=0x7f0a1cd2;
	public static final int tv_sight_reference=0x7f0a1cd3;
	public static final int tv_sight_title=0x7f0a1cd4;
	public static final int tv_sign_fail_value=0x7f0a1cd5;
	public static final int tv_sign_no_value=0x7f0a1cd6;
	public static final int tv_sign_success_value=0x7f0a1cd7;
	public static final int tv_signin_money_value=0x7f0a1cd8;
	public static final int tv_signin_success_hint=0x7f0a1cd9;
	public static final int tv_simulate_title=0x7f0a1cda;
	public static final int tv_simulate_title_content=0x7f0a1cdb;
	public static final int tv_single_distance=0x7f0a1cdc;
	public static final int tv_single_distance_title=0x7f0a1cdd;
	public static final int tv_sit_up=0x7f0a1cde;
	public static final int tv_sleep_hint=0x7f0a1cdf;
	public static final int tv_sleep_morning_time=0x7f0a1ce0;
	public static final int tv_sleep_morning_title=0x7f0a1ce1;
	public static final int tv_sleep_night_time=0x7f0a1ce2;
	public static final int tv_sleep_night_title=0x7f0a1ce3;
	public static final int tv_sleep_off_content=0x7f0a1ce4;
	public static final int tv_sleep_off_title=0x7f0a1ce5;
	public static final int tv_sleep_title=0x7f0a1ce6;
	public static final int tv_sleeptime_desc=0x7f0a1ce7;
	public static final int tv_slide_cancel=0x7f0a1ce8;
	public static final int tv_small_clock=0x7f0a1ce9;
	public static final int tv_sms=0x7f0a1cea;
	public static final int tv_sos_title=0x7f0a1ceb;
	public static final int tv_sound_name=0x7f0a1cec;
	public static final int tv_spam_sms_content=0x7f0a1ced;
	public static final int tv_spam_sms_notice=0x7f0a1cee;
	public static final int tv_spam_sms_time=0x7f0a1cef;
	public static final int tv_spam_sms_title=0x7f0a1cf0;
	public static final int tv_speaker_control=0x7f0a1cf1;
	public static final int tv_speed=0x7f0a1cf2;
	public static final int tv_speed_title=0x7f0a1cf3;
	public static final int tv_speed_unit=0x7f0a1cf4;
	public static final int tv_sport=0x7f0a1cf5;
	public static final int tv_sport_compare_last=0x7f0a1cf6;
	public static final int tv_sport_compare_last_title=0x7f0a1cf7;
	public static final int tv_sport_data=0x7f0a1cf8;
	public static final int tv_sport_dura=0x7f0a1cf9;
	public static final int tv_sport_dura_title=0x7f0a1cfa;
	public static final int tv_sport_lesson_all_str=0x7f0a1cfb;
	public static final int tv_sport_max_dura=0x7f0a1cfc;
	public static final int tv_sport_message_title1=0x7f0a1cfd;
	public static final int tv_sport_message_title2=0x7f0a1cfe;
	public static final int tv_sport_message_unit1=0x7f0a1cff;
	/**
	 * The entry rolls over from 0x1cff to 0x1d00 here, which is 7423 to 7424 in decimal. The type
	 * byte stays 0x0a.
	 */
	public static final int tv_sport_message_unit2=0x7f0a1d00;
	public static final int tv_sport_message_value1=0x7f0a1d01;
	public static final int tv_sport_message_value2=0x7f0a1d02;
	public static final int tv_sport_permission_des=0x7f0a1d03;
	public static final int tv_sport_record_all_str=0x7f0a1d04;
	public static final int tv_sport_record_month=0x7f0a1d05;
	public static final int tv_sport_record_month_time=0x7f0a1d06;
	public static final int tv_sport_record_str=0x7f0a1d07;
	public static final int tv_sport_record_time=0x7f0a1d08;
	public static final int tv_sport_record_title=0x7f0a1d09;
	public static final int tv_sport_record_unit=0x7f0a1d0a;
	public static final int tv_sport_record_value=0x7f0a1d0b;
	public static final int tv_sport_record_week=0x7f0a1d0c;
	public static final int tv_sport_record_week_time=0x7f0a1d0d;
	public static final int tv_sport_refresh_tips=0x7f0a1d0e;
	public static final int tv_sport_report_value=0x7f0a1d0f;
	public static final int tv_sport_slogan=0x7f0a1d10;
	public static final int tv_sport_test=0x7f0a1d11;
	public static final int tv_sport_title=0x7f0a1d12;
	public static final int tv_sport_type_slogan=0x7f0a1d13;
	public static final int tv_sport_type_title=0x7f0a1d14;
	public static final int tv_sports_select=0x7f0a1d15;
	public static final int tv_spread=0x7f0a1d16;
	public static final int tv_staff_desc=0x7f0a1d17;
	public static final int tv_staff_name=0x7f0a1d18;
	public static final int tv_start=0x7f0a1d19;
	public static final int tv_start_info=0x7f0a1d1a;
	public static final int tv_start_time=0x7f0a1d1b;
	public static final int tv_start_time_title=0x7f0a1d1c;
	public static final int tv_start_tips=0x7f0a1d1d;
	public static final int tv_start_title=0x7f0a1d1e;
	public static final int tv_stat_lost_num_0=0x7f0a1d1f;
	public static final int tv_stat_lost_num_1=0x7f0a1d20;
	public static final int tv_stat_lost_num_2=0x7f0a1d21;
	/**
	 * "vlue" is part of the name as it stands, and this id is 0x7f0a1d22. Code that looks up this
	 * view has to spell the name exactly this way.
	 */
	public static final int tv_stat_lost_vlue_0=0x7f0a1d22;
	public static final int tv_stat_lost_vlue_1=0x7f0a1d23;
	public static final int tv_stat_lost_vlue_2=0x7f0a1d24;
	public static final int tv_stat_num_0=0x7f0a1d25;
	public static final int tv_stat_num_1=0x7f0a1d26;
	public static final int tv_stat_num_2=0x7f0a1d27;
	/**
	 * This id and tv_stat_lost_vlue_0 are separate ids: 0x7f0a1d28 here against 0x7f0a1d22 there.
	 * The extra "lost" segment keeps the two names apart.
	 */
	public static final int tv_stat_vlue_0=0x7f0a1d28;
	public static final int tv_stat_vlue_1=0x7f0a1d29;
	public static final int tv_stat_vlue_2=0x7f0a1d2a;
	public static final int tv_state=0x7f0a1d2b;
	public static final int tv_state_text=0x7f0a1d2c;
	public static final int tv_status=0x7f0a1d2d;
	public static final int tv_status_null=0x7f0a1d2e;
	public static final int tv_step=0x7f0a1d2f;
	public static final int tv_step_avg_day_unit=0x7f0a1d30;
	public static final int tv_step_calorie=0x7f0a1d31;
	public static final int tv_step_count=0x7f0a1d32;
	public static final int tv_step_count_title=0x7f0a1d33;
	public static final int tv_step_distance=0x7f0a1d34;
	public static final int tv_step_tag=0x7f0a1d35;
	public static final int tv_step_target=0x7f0a1d36;
	public static final int tv_step_title=0x7f0a1d37;
	public static final int tv_steps_all=0x7f0a1d38;
	public static final int tv_steps_ave=0x7f0a1d39;
	/**
	 * This is the last id in this run, entry 0x1d3a, which is 7482 in decimal. From 7064 to 7482
	 * there are 7482 - 7064 + 1 = 419 ids, one for each constant in this class.
	 */
	public static final int tv_steps_ave_count=0x7f0a1d3a;
}
