package com.evdevan.xun;

// Each constant is the identifier of a string resource.
public final class R$string {
    /**
     * Each value packs three fields. The high byte 0x7f is the package, the next byte 0x12 is the
     * type that every string here shares, and the low 16 bits are the entry index. For this
     * constant the entry index is 0x0c63, which is 3171. Every field here is a static final int
     * with a constant initializer, so javac copies the number into each class that reads it. If a
     * value changes here, any class not recompiled keeps using the old number and resolves a
     * different string or none at all.
     */
    public static final int mtrl_picker_out_of_range = 0x7f120c63;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f120c64;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f120c65;
    public static final int mtrl_picker_range_header_selected = 0x7f120c66;
    public static final int mtrl_picker_range_header_title = 0x7f120c67;
    public static final int mtrl_picker_range_header_unselected = 0x7f120c68;
    /**
     * These ids only mean something together with the resource table packaged alongside this
     * class. Passing one to Context.getString returns the text for the current locale and
     * configuration. An int that has no entry in that table makes the lookup throw
     * Resources.NotFoundException. The field type is a plain int, so the compiler accepts any int
     * where one of these ids is expected.
     */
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
     * The mtrl_switch_ names form a run of eight entries, from 0x0c76 to 0x0c7d. Because the
     * ordering is by full name, "mtrl_switch_thumb_path_name" at 0x0c79 sorts ahead of
     * "mtrl_switch_thumb_path_pressed" at 0x0c7a, and both sort after "..._morphing" at 0x0c78.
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
    /**
     * "mtrl_timepicker_confirm" at 0x0c7f is followed by "multi_select_title_tip" at 0x0c80. In
     * the second letter 't' sorts before 'u', so the ordering crosses a change of prefix without
     * any gap in the ids.
     */
    public static final int multi_select_title_tip = 0x7f120c80;
    public static final int multiple_card_tip = 0x7f120c81;
    /**
     * "my_route_location" at 0x0c82 sorts ahead of "mylocationtitle" at 0x0c83. After the shared
     * "my", the underscore (0x5f) compares lower than 'l' (0x6c). The ordering goes by character
     * code, not by word.
     */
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
    /**
     * The name is used exactly as spelled, both from code and wherever a layout or other resource
     * refers to it. Changing the spelling means renaming the resource entry and every reference in
     * the same change. Otherwise the build cannot resolve the old name.
     */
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
    public static final int net_check_alert = 0x7f120ca3;
    public static final int net_err_tip1 = 0x7f120ca4;
    public static final int net_err_tip1_content = 0x7f120ca5;
    /**
     * "net_err_tip1_content1" extends "net_err_tip1_content" and still gets its own id. The
     * shorter name has 0x0ca5 and this one has 0x0ca6. Both are referenced by exact name, so
     * renaming either would break every reference to it.
     */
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
     * The numbered guide entries _1 through _6 take consecutive ids from 0x0cdd to 0x0ce2. A
     * seventh entry would sort after _6, at 0x0ce3, and every id from
     * nfc_card_doorcard_issue_blank_card onward would move up by one.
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
     * Ids rise by exactly one per line in name order. "nfc_card_doorcard_issueing" gets 0x0cec,
     * and its longer form "nfc_card_doorcard_issueing_desc" gets 0x0ced.
     * "nfc_card_doorcard_issuing" comes next at 0x0cee, because after the shared "issu" the letter
     * 'e' sorts before 'i'.
     */
    public static final int nfc_card_doorcard_issueing = 0x7f120cec;
    public static final int nfc_card_doorcard_issueing_desc = 0x7f120ced;
    /**
     * This name and nfc_card_doorcard_issueing differ by one letter, yet they are separate entries
     * with separate ids. Code that reads one does not see text stored under the other.
     */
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
    /**
     * Here the entry index carries from 0x0cff to 0x0d00. The carry stays inside the low 16 bits,
     * so the package byte 0x7f and the type byte 0x12 are unchanged. Entry indices up to 0xffff
     * fit before a carry would reach the type byte.
     */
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
     * The bare name "no" at 0x0d83 comes before "no_alarm_clock" at 0x0d84. A name that is a full
     * prefix of another always sorts first. So "no" and every "no_..." name that follows it form
     * one run of consecutive ids.
     */
    public static final int no = 0x7f120d83;
    public static final int no_alarm_clock = 0x7f120d84;
    public static final int no_auto_answer = 0x7f120d85;
    public static final int no_auto_answer_desc = 0x7f120d86;
    public static final int no_baby_line = 0x7f120d87;
    public static final int no_call = 0x7f120d88;
    public static final int no_call_log = 0x7f120d89;
    /**
     * "no_call_log_v2" at 0x0d8a is a separate entry from "no_call_log" at 0x0d89. Switching a
     * reference from one to the other changes which text appears, not just which id is used.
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
    /**
     * The digits in this name are part of the identifier only. Nothing in the id 0x0d9d depends on
     * them.
     */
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
    /**
     * Likewise, this name is matched character for character. The id 0x0dc2 follows "not_online"
     * at 0x0dc1 because after "not_" the letter 'o' sorts before 'p'.
     */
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
     * The notice_app_ entries run from 0x0dcc to the end of this block. Within them,
     * "notice_app_install_set_allow" at 0x0dd0 precedes its suffixed forms "_0", "_1" and "_2" at
     * 0x0dd1 to 0x0dd3. Those in turn precede "_detail" at 0x0dd4, because digits sort before
     * letters.
     */
    public static final int notice_app_hint_1 = 0x7f120dcc;
    public static final int notice_app_hint_2 = 0x7f120dcd;
    public static final int notice_app_hint_3 = 0x7f120dce;
    public static final int notice_app_install_hint = 0x7f120dcf;
    public static final int notice_app_install_set_allow = 0x7f120dd0;
    public static final int notice_app_install_set_allow_0 = 0x7f120dd1;
    public static final int notice_app_install_set_allow_1 = 0x7f120dd2;
    public static final int notice_app_install_set_allow_2 = 0x7f120dd3;
    public static final int notice_app_install_set_allow_detail = 0x7f120dd4;
    public static final int notice_app_vedeo_1 = 0x7f120dd5;
    public static final int notice_app_vedeo_2 = 0x7f120dd6;
    /**
     * This is the last constant in the block. 0x0dd7 minus 0x0c63 is 0x174, which is 372, so the
     * 373 constants from mtrl_picker_out_of_range to here fill a contiguous range with no gaps.
     * Adding a name that sorts inside this range would shift the entry index of every name after
     * it.
     */
    public static final int notice_app_vedeo_3 = 0x7f120dd7;
}
