package com.evdevan.xun;

// This file is an excerpt of a larger generated class. It lists resource identifier constants
// for a range of view IDs, from the install tips views through the shake combo views.
public final class R$id {
  /**
   * Every value here follows the Android resource ID layout 0xPPTTEEEE. PP is the package byte,
   * and 0x7f is the application's own package. TT is the resource type byte, which is 0x0a for
   * every constant in this class. EEEE is a 16-bit entry index. For this first constant,
   * 0x7f0a0c51 splits into package 0x7f, type 0x0a and entry 0x0c51, which is 3153. The resource
   * compiler assigns entry indexes in name order, so adding or removing one ID name shifts every
   * value that sorts after it. Code should refer to these fields by name and never store or
   * compare the raw numbers.
   */
  public static final int ksad_install_tips_close = 0x7f0a0c51;

  public static final int ksad_install_tips_content = 0x7f0a0c52;

  public static final int ksad_install_tips_icon = 0x7f0a0c53;

  public static final int ksad_install_tips_install = 0x7f0a0c54;

  public static final int ksad_install_tv = 0x7f0a0c55;

  public static final int ksad_interstitial_aggregate_convert = 0x7f0a0c56;

  public static final int ksad_interstitial_aggregate_cut = 0x7f0a0c57;

  public static final int ksad_interstitial_aggregate_refresh = 0x7f0a0c58;

  public static final int ksad_interstitial_auto_close = 0x7f0a0c59;

  public static final int ksad_interstitial_close_outer = 0x7f0a0c5a;

  public static final int ksad_interstitial_count_down = 0x7f0a0c5b;

  public static final int ksad_interstitial_desc = 0x7f0a0c5c;

  public static final int ksad_interstitial_download_btn = 0x7f0a0c5d;

  public static final int ksad_interstitial_full_bg = 0x7f0a0c5e;

  public static final int ksad_interstitial_intercept_app_icon = 0x7f0a0c5f;

  public static final int ksad_interstitial_intercept_app_title = 0x7f0a0c60;

  public static final int ksad_interstitial_intercept_dialog_btn_continue = 0x7f0a0c61;

  public static final int ksad_interstitial_intercept_dialog_btn_deny = 0x7f0a0c62;

  public static final int ksad_interstitial_intercept_dialog_desc = 0x7f0a0c63;

  public static final int ksad_interstitial_intercept_dialog_detail = 0x7f0a0c64;

  public static final int ksad_interstitial_logo = 0x7f0a0c65;

  public static final int ksad_interstitial_mute = 0x7f0a0c66;

  public static final int ksad_interstitial_name = 0x7f0a0c67;

  public static final int ksad_interstitial_native = 0x7f0a0c68;

  public static final int ksad_interstitial_native_container = 0x7f0a0c69;

  public static final int ksad_interstitial_native_video_container = 0x7f0a0c6a;

  public static final int ksad_interstitial_play_end = 0x7f0a0c6b;

  public static final int ksad_interstitial_playable_timer = 0x7f0a0c6c;

  public static final int ksad_interstitial_playing = 0x7f0a0c6d;

  public static final int ksad_interstitial_tail_frame = 0x7f0a0c6e;

  public static final int ksad_interstitial_toast_container = 0x7f0a0c6f;

  public static final int ksad_interstitial_video_blur = 0x7f0a0c70;

  public static final int ksad_js_container = 0x7f0a0c71;

  public static final int ksad_js_full_card = 0x7f0a0c72;

  public static final int ksad_js_interact = 0x7f0a0c73;

  public static final int ksad_js_live_card = 0x7f0a0c74;

  public static final int ksad_js_reward_card = 0x7f0a0c75;

  public static final int ksad_js_reward_image_card = 0x7f0a0c76;

  public static final int ksad_js_task = 0x7f0a0c77;

  public static final int ksad_js_tk_back_dialog = 0x7f0a0c78;

  public static final int ksad_js_topfloor = 0x7f0a0c79;

  public static final int ksad_kwad_titlebar = 0x7f0a0c7a;

  public static final int ksad_kwad_titlebar_title = 0x7f0a0c7b;

  public static final int ksad_kwad_web_navi_back = 0x7f0a0c7c;

  public static final int ksad_kwad_web_navi_close = 0x7f0a0c7d;

  public static final int ksad_kwad_web_title_bar = 0x7f0a0c7e;

  public static final int ksad_land_page_logo = 0x7f0a0c7f;

  public static final int ksad_land_page_root = 0x7f0a0c80;

  public static final int ksad_landing_page_container = 0x7f0a0c81;

  public static final int ksad_landing_page_root = 0x7f0a0c82;

  public static final int ksad_landing_page_webview = 0x7f0a0c83;

  public static final int ksad_live_actionbar_btn = 0x7f0a0c84;

  public static final int ksad_live_ad_container = 0x7f0a0c85;

  public static final int ksad_live_author_icon = 0x7f0a0c86;

  public static final int ksad_live_bg_img = 0x7f0a0c87;

  public static final int ksad_live_comments_container = 0x7f0a0c88;

  public static final int ksad_live_comments_recyclerview = 0x7f0a0c89;

  public static final int ksad_live_container = 0x7f0a0c8a;

  public static final int ksad_live_end_bg_mantle = 0x7f0a0c8b;

  public static final int ksad_live_end_bottom_action_btn = 0x7f0a0c8c;

  /**
   * Landscape variants sit directly after their portrait counterparts only because "_landscape"
   * sorts right after the base name. Here 0x0c8c is followed by 0x0c8d. That adjacency is a side
   * effect of sorting. Code must not derive one ID from the other by adding 1.
   */
  public static final int ksad_live_end_bottom_action_btn_landscape = 0x7f0a0c8d;

  public static final int ksad_live_end_bottom_des_btn = 0x7f0a0c8e;

  public static final int ksad_live_end_bottom_des_btn_landscape = 0x7f0a0c8f;

  public static final int ksad_live_end_bottom_divider = 0x7f0a0c90;

  public static final int ksad_live_end_bottom_divider_landscape = 0x7f0a0c91;

  public static final int ksad_live_end_bottom_title = 0x7f0a0c92;

  public static final int ksad_live_end_bottom_title_landscape = 0x7f0a0c93;

  public static final int ksad_live_end_detail_layout = 0x7f0a0c94;

  public static final int ksad_live_end_detail_layout_landscape = 0x7f0a0c95;

  public static final int ksad_live_end_detail_like_person_count = 0x7f0a0c96;

  public static final int ksad_live_end_detail_like_person_count_landscape = 0x7f0a0c97;

  public static final int ksad_live_end_detail_watch_person_count = 0x7f0a0c98;

  public static final int ksad_live_end_detail_watch_person_count_landscape = 0x7f0a0c99;

  public static final int ksad_live_end_detail_watch_time = 0x7f0a0c9a;

  public static final int ksad_live_end_detail_watch_time_landscape = 0x7f0a0c9b;

  public static final int ksad_live_end_page_author_icon = 0x7f0a0c9c;

  public static final int ksad_live_end_page_author_icon_landscape = 0x7f0a0c9d;

  public static final int ksad_live_end_page_bg = 0x7f0a0c9e;

  public static final int ksad_live_end_page_bg_landscape = 0x7f0a0c9f;

  public static final int ksad_live_end_page_close_btn = 0x7f0a0ca0;

  /**
   * The two layout_root IDs land at 0x0ca1 and 0x0ca2, with close_btn at 0x0ca0 just before them,
   * all by name order. Views for the portrait and landscape end pages are told apart by these
   * distinct IDs, not by any shared base value.
   */
  public static final int ksad_live_end_page_layout_root = 0x7f0a0ca1;

  public static final int ksad_live_end_page_layout_root_landscape = 0x7f0a0ca2;

  public static final int ksad_live_end_text = 0x7f0a0ca3;

  public static final int ksad_live_end_top_divider = 0x7f0a0ca4;

  public static final int ksad_live_end_top_divider_landscape = 0x7f0a0ca5;

  public static final int ksad_live_end_txt = 0x7f0a0ca6;

  public static final int ksad_live_end_txt_landscape = 0x7f0a0ca7;

  public static final int ksad_live_frag_root = 0x7f0a0ca8;

  public static final int ksad_live_history_comment_tip_background_view = 0x7f0a0ca9;

  public static final int ksad_live_history_comment_tip_container_view = 0x7f0a0caa;

  public static final int ksad_live_history_comment_tip_text_view = 0x7f0a0cab;

  public static final int ksad_live_horizontal_swipe_layout = 0x7f0a0cac;

  public static final int ksad_live_subscribe_dialog_btn_close = 0x7f0a0cad;

  public static final int ksad_live_subscribe_dialog_btn_continue = 0x7f0a0cae;

  public static final int ksad_live_subscribe_dialog_btn_deny = 0x7f0a0caf;

  public static final int ksad_live_subscribe_dialog_content = 0x7f0a0cb0;

  public static final int ksad_live_subscribe_dialog_content_txt = 0x7f0a0cb1;

  public static final int ksad_live_subscribe_dialog_icon = 0x7f0a0cb2;

  public static final int ksad_live_subscribe_dialog_title = 0x7f0a0cb3;

  public static final int ksad_live_subscribe_dialog_vide_detail = 0x7f0a0cb4;

  public static final int ksad_live_subscribe_end_btn_close = 0x7f0a0cb5;

  public static final int ksad_live_subscribe_end_btn_subscribe = 0x7f0a0cb6;

  public static final int ksad_live_subscribe_end_icon = 0x7f0a0cb7;

  public static final int ksad_live_subscribe_end_root = 0x7f0a0cb8;

  public static final int ksad_live_subscribe_end_start_time = 0x7f0a0cb9;

  public static final int ksad_live_subscribe_end_subscribe_count = 0x7f0a0cba;

  public static final int ksad_live_subscribe_end_title = 0x7f0a0cbb;

  public static final int ksad_live_video_container = 0x7f0a0cbc;

  public static final int ksad_logo_container = 0x7f0a0cbd;

  public static final int ksad_logo_icon = 0x7f0a0cbe;

  public static final int ksad_logo_text = 0x7f0a0cbf;

  public static final int ksad_manual_tips_view = 0x7f0a0cc0;

  public static final int ksad_merchant_web_container = 0x7f0a0cc1;

  public static final int ksad_message_toast_txt = 0x7f0a0cc2;

  public static final int ksad_middle_end_card = 0x7f0a0cc3;

  public static final int ksad_middle_end_card_webview_container = 0x7f0a0cc4;

  public static final int ksad_multi_ad_container = 0x7f0a0cc5;

  public static final int ksad_multi_ad_indicator = 0x7f0a0cc6;

  public static final int ksad_native_container_stub = 0x7f0a0cc7;

  public static final int ksad_native_tk_container = 0x7f0a0cc8;

  public static final int ksad_no_title_common_content_layout = 0x7f0a0cc9;

  public static final int ksad_no_title_common_content_text = 0x7f0a0cca;

  public static final int ksad_no_title_common_dialog_layout = 0x7f0a0ccb;

  public static final int ksad_no_title_common_negative_btn = 0x7f0a0ccc;

  public static final int ksad_no_title_common_positive_btn = 0x7f0a0ccd;

  public static final int ksad_normal_text = 0x7f0a0cce;

  public static final int ksad_origin_live_bottom_layout = 0x7f0a0ccf;

  public static final int ksad_origin_live_bottom_text = 0x7f0a0cd0;

  public static final int ksad_outside_circle = 0x7f0a0cd1;

  public static final int ksad_play_detail_top_toolbar = 0x7f0a0cd2;

  public static final int ksad_play_end_top_toolbar = 0x7f0a0cd3;

  public static final int ksad_play_end_web_card_container = 0x7f0a0cd4;

  public static final int ksad_play_right_area = 0x7f0a0cd5;

  public static final int ksad_play_right_area_bg_img = 0x7f0a0cd6;

  public static final int ksad_play_right_area_container = 0x7f0a0cd7;

  public static final int ksad_play_web_card_webView = 0x7f0a0cd8;

  public static final int ksad_playabale_end_blur_img = 0x7f0a0cd9;

  public static final int ksad_playabale_end_btn_action = 0x7f0a0cda;

  public static final int ksad_playabale_end_btn_container = 0x7f0a0cdb;

  public static final int ksad_playabale_end_card = 0x7f0a0cdc;

  public static final int ksad_playabale_end_content = 0x7f0a0cdd;

  public static final int ksad_playabale_end_desc = 0x7f0a0cde;

  public static final int ksad_playabale_end_icon = 0x7f0a0cdf;

  public static final int ksad_playabale_end_title = 0x7f0a0ce0;

  public static final int ksad_playabale_logo = 0x7f0a0ce1;

  public static final int ksad_playabale_middle_divider = 0x7f0a0ce2;

  public static final int ksad_playabale_try = 0x7f0a0ce3;

  public static final int ksad_playabel_pre_tips_icon = 0x7f0a0ce4;

  public static final int ksad_playabel_pre_tips_text = 0x7f0a0ce5;

  public static final int ksad_playable_activity_root = 0x7f0a0ce6;

  public static final int ksad_playable_end_stub = 0x7f0a0ce7;

  public static final int ksad_playable_end_tags = 0x7f0a0ce8;

  public static final int ksad_playable_pre_tips_root = 0x7f0a0ce9;

  public static final int ksad_playable_pre_tips_stub = 0x7f0a0cea;

  public static final int ksad_playable_webview = 0x7f0a0ceb;

  public static final int ksad_playend_native_container = 0x7f0a0cec;

  public static final int ksad_playend_native_jinniu = 0x7f0a0ced;

  public static final int ksad_pre_form_card = 0x7f0a0cee;

  public static final int ksad_preload_left_container = 0x7f0a0cef;

  public static final int ksad_preload_right_container = 0x7f0a0cf0;

  public static final int ksad_preview_topbar_close = 0x7f0a0cf1;

  public static final int ksad_preview_topbar_progress = 0x7f0a0cf2;

  public static final int ksad_preview_topbar_reward_count = 0x7f0a0cf3;

  public static final int ksad_preview_topbar_reward_gift_icon = 0x7f0a0cf4;

  public static final int ksad_preview_topbar_reward_tips = 0x7f0a0cf5;

  public static final int ksad_preview_webview_container = 0x7f0a0cf6;

  public static final int ksad_product_price = 0x7f0a0cf7;

  public static final int ksad_progress_bar = 0x7f0a0cf8;

  public static final int ksad_progress_bg = 0x7f0a0cf9;

  public static final int ksad_push_ad_contaiber = 0x7f0a0cfa;

  public static final int ksad_recycler_container = 0x7f0a0cfb;

  public static final int ksad_recycler_view = 0x7f0a0cfc;

  public static final int ksad_reward_apk_info_card_h5 = 0x7f0a0cfd;

  public static final int ksad_reward_apk_info_card_native_container = 0x7f0a0cfe;

  public static final int ksad_reward_apk_info_card_root = 0x7f0a0cff;

  /**
   * The entry index rolls from 0x0cff (3327) to 0x0d00 (3328) here. The carry stays inside the
   * 16-bit entry field, so the package byte 0x7f and the type byte 0x0a are unchanged. Nothing in
   * the value marks a group boundary at this point.
   */
  public static final int ksad_reward_apk_info_desc = 0x7f0a0d00;

  public static final int ksad_reward_apk_info_desc_2 = 0x7f0a0d01;

  public static final int ksad_reward_apk_info_icon = 0x7f0a0d02;

  public static final int ksad_reward_apk_info_install_action = 0x7f0a0d03;

  public static final int ksad_reward_apk_info_install_container = 0x7f0a0d04;

  public static final int ksad_reward_apk_info_install_start = 0x7f0a0d05;

  public static final int ksad_reward_apk_info_name = 0x7f0a0d06;

  public static final int ksad_reward_apk_info_score = 0x7f0a0d07;

  public static final int ksad_reward_apk_info_stub = 0x7f0a0d08;

  public static final int ksad_reward_apk_info_tags = 0x7f0a0d09;

  public static final int ksad_reward_app_download_btn = 0x7f0a0d0a;

  public static final int ksad_reward_btn_for_live_cover = 0x7f0a0d0b;

  public static final int ksad_reward_close_extend_dialog_btn_continue = 0x7f0a0d0c;

  public static final int ksad_reward_close_extend_dialog_btn_deny = 0x7f0a0d0d;

  public static final int ksad_reward_close_extend_dialog_gift = 0x7f0a0d0e;

  public static final int ksad_reward_close_extend_dialog_play_time_tips = 0x7f0a0d0f;

  public static final int ksad_reward_deep_task_count_down = 0x7f0a0d10;

  public static final int ksad_reward_deep_task_count_down_playend = 0x7f0a0d11;

  public static final int ksad_reward_deep_task_sound_switch = 0x7f0a0d12;

  public static final int ksad_reward_jinniu_btn_buy = 0x7f0a0d13;

  public static final int ksad_reward_jinniu_card = 0x7f0a0d14;

  public static final int ksad_reward_jinniu_coupon = 0x7f0a0d15;

  public static final int ksad_reward_jinniu_coupon_layout = 0x7f0a0d16;

  public static final int ksad_reward_jinniu_coupon_prefix = 0x7f0a0d17;

  public static final int ksad_reward_jinniu_desc = 0x7f0a0d18;

  public static final int ksad_reward_jinniu_dialog_btn_close = 0x7f0a0d19;

  public static final int ksad_reward_jinniu_dialog_btn_continue = 0x7f0a0d1a;

  public static final int ksad_reward_jinniu_dialog_btn_deny = 0x7f0a0d1b;

  public static final int ksad_reward_jinniu_dialog_desc = 0x7f0a0d1c;

  public static final int ksad_reward_jinniu_dialog_detail = 0x7f0a0d1d;

  public static final int ksad_reward_jinniu_dialog_icon = 0x7f0a0d1e;

  public static final int ksad_reward_jinniu_dialog_play_time_tips = 0x7f0a0d1f;

  public static final int ksad_reward_jinniu_dialog_title = 0x7f0a0d20;

  public static final int ksad_reward_jinniu_end_btn_buy = 0x7f0a0d21;

  public static final int ksad_reward_jinniu_end_btn_vide_detail = 0x7f0a0d22;

  public static final int ksad_reward_jinniu_end_card = 0x7f0a0d23;

  public static final int ksad_reward_jinniu_end_card_root = 0x7f0a0d24;

  public static final int ksad_reward_jinniu_end_desc = 0x7f0a0d25;

  public static final int ksad_reward_jinniu_end_icon = 0x7f0a0d26;

  public static final int ksad_reward_jinniu_end_price = 0x7f0a0d27;

  public static final int ksad_reward_jinniu_end_title = 0x7f0a0d28;

  public static final int ksad_reward_jinniu_icon = 0x7f0a0d29;

  public static final int ksad_reward_jinniu_light_sweep = 0x7f0a0d2a;

  public static final int ksad_reward_jinniu_price = 0x7f0a0d2b;

  public static final int ksad_reward_jinniu_price_layout = 0x7f0a0d2c;

  public static final int ksad_reward_jinniu_right_label = 0x7f0a0d2d;

  public static final int ksad_reward_jinniu_root = 0x7f0a0d2e;

  public static final int ksad_reward_jinniu_text_area = 0x7f0a0d2f;

  public static final int ksad_reward_jinniu_title = 0x7f0a0d30;

  public static final int ksad_reward_land_page_open_colon = 0x7f0a0d31;

  public static final int ksad_reward_land_page_open_desc = 0x7f0a0d32;

  public static final int ksad_reward_land_page_open_minute = 0x7f0a0d33;

  public static final int ksad_reward_land_page_open_second = 0x7f0a0d34;

  public static final int ksad_reward_land_page_open_tip = 0x7f0a0d35;

  public static final int ksad_reward_live_kwai_logo = 0x7f0a0d36;

  public static final int ksad_reward_live_subscribe_badge = 0x7f0a0d37;

  public static final int ksad_reward_live_subscribe_btn_follow = 0x7f0a0d38;

  public static final int ksad_reward_live_subscribe_count = 0x7f0a0d39;

  public static final int ksad_reward_live_subscribe_desc = 0x7f0a0d3a;

  public static final int ksad_reward_live_subscribe_follower_area = 0x7f0a0d3b;

  /**
   * The three follower icon IDs are consecutive (0x0d3c, 0x0d3d, 0x0d3e) because of their numeric
   * suffixes. Any code that picks one of them by position should list the three fields explicitly
   * rather than offset from the first.
   */
  public static final int ksad_reward_live_subscribe_follower_icon1 = 0x7f0a0d3c;

  public static final int ksad_reward_live_subscribe_follower_icon2 = 0x7f0a0d3d;

  public static final int ksad_reward_live_subscribe_follower_icon3 = 0x7f0a0d3e;

  public static final int ksad_reward_live_subscribe_icon = 0x7f0a0d3f;

  public static final int ksad_reward_live_subscribe_kwai_logo = 0x7f0a0d40;

  public static final int ksad_reward_live_subscribe_name = 0x7f0a0d41;

  public static final int ksad_reward_live_subscribe_right = 0x7f0a0d42;

  public static final int ksad_reward_live_subscribe_root = 0x7f0a0d43;

  public static final int ksad_reward_live_subscribe_stub = 0x7f0a0d44;

  public static final int ksad_reward_order_btn_buy = 0x7f0a0d45;

  public static final int ksad_reward_order_card = 0x7f0a0d46;

  public static final int ksad_reward_order_coupon = 0x7f0a0d47;

  public static final int ksad_reward_order_coupon_list = 0x7f0a0d48;

  public static final int ksad_reward_order_dialog_btn_close = 0x7f0a0d49;

  public static final int ksad_reward_order_dialog_btn_deny = 0x7f0a0d4a;

  public static final int ksad_reward_order_dialog_btn_view_detail = 0x7f0a0d4b;

  public static final int ksad_reward_order_dialog_desc = 0x7f0a0d4c;

  public static final int ksad_reward_order_dialog_icon = 0x7f0a0d4d;

  public static final int ksad_reward_order_end_btn_buy = 0x7f0a0d4e;

  public static final int ksad_reward_order_end_btn_close = 0x7f0a0d4f;

  public static final int ksad_reward_order_end_card = 0x7f0a0d50;

  public static final int ksad_reward_order_end_card_root = 0x7f0a0d51;

  public static final int ksad_reward_order_end_desc = 0x7f0a0d52;

  public static final int ksad_reward_order_end_icon = 0x7f0a0d53;

  public static final int ksad_reward_order_end_price = 0x7f0a0d54;

  public static final int ksad_reward_order_end_title = 0x7f0a0d55;

  public static final int ksad_reward_order_icon = 0x7f0a0d56;

  public static final int ksad_reward_order_kwai_logo = 0x7f0a0d57;

  public static final int ksad_reward_order_price = 0x7f0a0d58;

  public static final int ksad_reward_order_root = 0x7f0a0d59;

  public static final int ksad_reward_order_text_area = 0x7f0a0d5a;

  public static final int ksad_reward_order_title = 0x7f0a0d5b;

  /**
   * These origin_live stub IDs identify placeholders whose layouts are inflated later. The
   * portrait and landscape end-page stubs have separate IDs (0x0d5e and 0x0d5f), so each inflated
   * layout keeps its own identity.
   */
  public static final int ksad_reward_origin_live_base1 = 0x7f0a0d5c;

  public static final int ksad_reward_origin_live_base_stub = 0x7f0a0d5d;

  public static final int ksad_reward_origin_live_end_page_stub = 0x7f0a0d5e;

  public static final int ksad_reward_origin_live_end_page_stub_landscape = 0x7f0a0d5f;

  public static final int ksad_reward_origin_live_relative = 0x7f0a0d60;

  public static final int ksad_reward_origin_live_root = 0x7f0a0d61;

  public static final int ksad_reward_origin_live_shop_stub = 0x7f0a0d62;

  public static final int ksad_reward_play_layout = 0x7f0a0d63;

  public static final int ksad_reward_preview_hand_slide = 0x7f0a0d64;

  public static final int ksad_reward_preview_hand_slide_container = 0x7f0a0d65;

  public static final int ksad_reward_preview_logo = 0x7f0a0d66;

  public static final int ksad_reward_preview_topbar = 0x7f0a0d67;

  public static final int ksad_reward_right_arrow = 0x7f0a0d68;

  public static final int ksad_reward_task_dialog_abandon = 0x7f0a0d69;

  public static final int ksad_reward_task_dialog_continue = 0x7f0a0d6a;

  public static final int ksad_reward_task_dialog_icon = 0x7f0a0d6b;

  public static final int ksad_reward_task_dialog_steps = 0x7f0a0d6c;

  public static final int ksad_reward_task_dialog_title = 0x7f0a0d6d;

  public static final int ksad_reward_task_step_item_icon = 0x7f0a0d6e;

  public static final int ksad_reward_task_step_item_icon_text = 0x7f0a0d6f;

  public static final int ksad_reward_task_step_item_text = 0x7f0a0d70;

  public static final int ksad_reward_text_aera = 0x7f0a0d71;

  public static final int ksad_reward_time_close_dialog_btn_continue = 0x7f0a0d72;

  public static final int ksad_reward_time_close_dialog_btn_deny = 0x7f0a0d73;

  public static final int ksad_reward_time_close_dialog_desc = 0x7f0a0d74;

  public static final int ksad_reward_time_close_dialog_detail = 0x7f0a0d75;

  public static final int ksad_reward_time_close_dialog_icon = 0x7f0a0d76;

  public static final int ksad_reward_time_close_dialog_play_time_tips = 0x7f0a0d77;

  public static final int ksad_reward_time_close_dialog_title = 0x7f0a0d78;

  public static final int ksad_right_area_webview = 0x7f0a0d79;

  public static final int ksad_right_area_webview_container = 0x7f0a0d7a;

  public static final int ksad_right_close = 0x7f0a0d7b;

  public static final int ksad_root_container = 0x7f0a0d7c;

  public static final int ksad_root_live_container = 0x7f0a0d7d;

  public static final int ksad_rotate_action = 0x7f0a0d7e;

  /**
   * The rotate_combo group (0x0d7f through 0x0d86) sits between ksad_rotate_action and
   * ksad_rotate_layout only because "combo" sorts between "action" and "layout". The shake_combo
   * group further down follows the same pattern.
   */
  public static final int ksad_rotate_combo_action_text = 0x7f0a0d7f;

  public static final int ksad_rotate_combo_layout = 0x7f0a0d80;

  public static final int ksad_rotate_combo_root = 0x7f0a0d81;

  public static final int ksad_rotate_combo_rotate_view = 0x7f0a0d82;

  public static final int ksad_rotate_combo_slide_action_text = 0x7f0a0d83;

  public static final int ksad_rotate_combo_slide_arrow_bottom = 0x7f0a0d84;

  public static final int ksad_rotate_combo_slide_arrow_top = 0x7f0a0d85;

  public static final int ksad_rotate_combo_slide_round_img = 0x7f0a0d86;

  public static final int ksad_rotate_layout = 0x7f0a0d87;

  public static final int ksad_rotate_root = 0x7f0a0d88;

  public static final int ksad_rotate_text = 0x7f0a0d89;

  public static final int ksad_rotate_view = 0x7f0a0d8a;

  /**
   * Ordering is alphabetical by name, not by meaning. Here "fifth" (0x0d8b) precedes "fourth"
   * (0x0d8c) because "fi" sorts before "fo". Numeric order of these IDs says nothing about display
   * order.
   */
  public static final int ksad_score_fifth = 0x7f0a0d8b;

  public static final int ksad_score_fourth = 0x7f0a0d8c;

  public static final int ksad_second_confirm_cancle = 0x7f0a0d8d;

  public static final int ksad_second_confirm_content_view = 0x7f0a0d8e;

  public static final int ksad_second_confirm_ensure = 0x7f0a0d8f;

  public static final int ksad_second_confirm_root_view = 0x7f0a0d90;

  public static final int ksad_shake_action = 0x7f0a0d91;

  public static final int ksad_shake_center_circle_area = 0x7f0a0d92;

  public static final int ksad_shake_center_circle_area_bg = 0x7f0a0d93;

  public static final int ksad_shake_center_icon = 0x7f0a0d94;

  public static final int ksad_shake_center_root = 0x7f0a0d95;

  /**
   * Within the shake_center group, "sub_title" (0x0d96) sorts before "title" (0x0d97). Any
   * grouping a caller relies on has to come from the names, not from the numeric order.
   */
  public static final int ksad_shake_center_sub_title = 0x7f0a0d96;

  public static final int ksad_shake_center_title = 0x7f0a0d97;

  public static final int ksad_shake_combo_button_background = 0x7f0a0d98;

  public static final int ksad_shake_combo_button_spread = 0x7f0a0d99;

  public static final int ksad_shake_combo_layout = 0x7f0a0d9a;

  public static final int ksad_shake_combo_root = 0x7f0a0d9b;

  public static final int ksad_shake_combo_shake_icon = 0x7f0a0d9c;

  public static final int ksad_shake_combo_shake_main_text = 0x7f0a0d9d;

  public static final int ksad_shake_combo_slide_action_text = 0x7f0a0d9e;

  public static final int ksad_shake_combo_slide_arrow_bottom = 0x7f0a0d9f;

  /**
   * This is the last ID in the range, at entry 0x0da0 (3488). The next name in sort order would
   * get 0x0da1 when the IDs are assigned again.
   */
  public static final int ksad_shake_combo_slide_arrow_top = 0x7f0a0da0;
}
