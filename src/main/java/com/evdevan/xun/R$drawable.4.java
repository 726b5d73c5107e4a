package com.evdevan.xun;

/**
 * Drawable resource IDs for this app package. Each value packs three fields into one int,
 * 0xPPTTEEEE: PP is the package (0x7f here), TT is the resource type (0x08 for every entry in this
 * class), and EEEE is the entry index within that type. The fields are static final int
 * compile-time constants, so javac copies their values into any class that reads them. If a value
 * here changes and a dependent class is not recompiled, that class keeps the old number and loads
 * the wrong drawable or fails the lookup. Because the class is final, the constants can also serve
 * as switch case labels.
 */
public final class R$drawable {
    /**
     * Worked decode of the first entry: 0x7f08091d splits into package 0x7f, type 0x08 and entry
     * 0x091d, which is 9 * 256 + 29 = 2333. From here on, each following constant is exactly one
     * higher than the one before it. No value in this table is 0, the number Android uses to mean
     * "no resource".
     */
    public static final int icon_table_tennis_new = 0x7f08091d;
    public static final int icon_takewondo = 0x7f08091e;
    public static final int icon_takewondo_new = 0x7f08091f;
    public static final int icon_temp = 0x7f080920;
    public static final int icon_temp_trip = 0x7f080921;
    public static final int icon_text_divider = 0x7f080922;
    public static final int icon_time_manager = 0x7f080923;
    public static final int icon_title_back = 0x7f080924;
    public static final int icon_track = 0x7f080925;
    public static final int icon_tracking = 0x7f080926;
    public static final int icon_traffic = 0x7f080927;
    public static final int icon_transaction_record = 0x7f080928;
    public static final int icon_trip_report = 0x7f080929;
    public static final int icon_unselect_all = 0x7f08092a;
    public static final int icon_unselected = 0x7f08092b;
    public static final int icon_unselected_round = 0x7f08092c;
    public static final int icon_updata = 0x7f08092d;
    public static final int icon_user_default = 0x7f08092e;
    public static final int icon_videocall_location = 0x7f08092f;
    public static final int icon_walk = 0x7f080930;
    public static final int icon_walk_new = 0x7f080931;
    public static final int icon_warning_red = 0x7f080932;
    public static final int icon_warning_wifi = 0x7f080933;
    public static final int icon_warning_yellow = 0x7f080934;
    public static final int icon_watch = 0x7f080935;
    public static final int icon_watch_change = 0x7f080936;
    public static final int icon_watch_change_appstore = 0x7f080937;
    public static final int icon_watch_change_cloud = 0x7f080938;
    public static final int icon_watch_change_contact = 0x7f080939;
    public static final int icon_watch_change_notice = 0x7f08093a;
    public static final int icon_watch_change_photo = 0x7f08093b;
    public static final int icon_watch_change_setting = 0x7f08093c;
    public static final int icon_watch_change_v2 = 0x7f08093d;
    public static final int icon_watch_control = 0x7f08093e;
    public static final int icon_watch_power_max = 0x7f08093f;
    public static final int icon_watch_silence = 0x7f080940;
    public static final int icon_watch_sleep = 0x7f080941;
    public static final int icon_watch_state = 0x7f080942;
    public static final int icon_watch_usage = 0x7f080943;
    public static final int icon_wechat_group = 0x7f080944;
    public static final int icon_word_book_print = 0x7f080945;
    public static final int icon_word_book_qq = 0x7f080946;
    public static final int icon_word_book_save = 0x7f080947;
    public static final int icon_wordbook = 0x7f080948;
    public static final int icon_wordbook_back = 0x7f080949;
    public static final int icon_wordbook_edit = 0x7f08094a;
    public static final int icon_wordbook_shaixuan = 0x7f08094b;
    public static final int icon_wordbook_share = 0x7f08094c;
    public static final int icon_work_book_wechat = 0x7f08094d;
    public static final int icon_xiaoai = 0x7f08094e;
    public static final int icon_xiaomi_netdisk = 0x7f08094f;
    public static final int icon_xiaomi_normal = 0x7f080950;
    public static final int icon_xiaomi_select = 0x7f080951;
    public static final int icon_pribebex_dial_market = 0x7f080952;
    public static final int icon_evdevan_cloud_album = 0x7f080953;
    public static final int icon_xp = 0x7f080954;
    public static final int icon_xunscore_normal = 0x7f080955;
    public static final int icon_xunscore_press = 0x7f080956;
    /**
     * Entries run in name order and the IDs rise with them. "image_" sorts before "img" because
     * 'a' comes before 'g', so image_deleted takes the lower entry. Adding or removing a drawable
     * name that sorts earlier shifts every later ID. These ints are only valid for the resource
     * table they were built with, so they should not be stored across builds, for example in
     * preferences or a database.
     */
    public static final int image_deleted = 0x7f080957;
    public static final int image_rectify_location = 0x7f080958;
    /**
     * A name that is a prefix of another sorts first. That is why img (entry 0x0959) comes before
     * img_1 (0x095a) and img_2 (0x095b).
     */
    public static final int img = 0x7f080959;
    public static final int img_1 = 0x7f08095a;
    public static final int img_2 = 0x7f08095b;
    public static final int img_all_watch = 0x7f08095c;
    public static final int img_all_watch_sel = 0x7f08095d;
    public static final int img_bind_watch = 0x7f08095e;
    public static final int img_dialog_loading = 0x7f08095f;
    public static final int img_dialog_loading_fail = 0x7f080960;
    public static final int img_dialog_loading_success = 0x7f080961;
    public static final int img_loading = 0x7f080962;
    public static final int img_map_type_normal = 0x7f080963;
    public static final int img_map_type_satelite = 0x7f080964;
    public static final int img_mefragment_default = 0x7f080965;
    public static final int img_more_func = 0x7f080966;
    public static final int img_more_func_sel = 0x7f080967;
    public static final int img_no_permission = 0x7f080968;
    public static final int img_noticeico_setting = 0x7f080969;
    public static final int img_pick_contact_selector = 0x7f08096a;
    public static final int img_sport_lesson = 0x7f08096b;
    public static final int img_upgrade = 0x7f08096c;
    public static final int img_watch_sel = 0x7f08096d;
    public static final int img_watch_unsel = 0x7f08096e;
    public static final int indeterminate_static = 0x7f08096f;
    public static final int indicator = 0x7f080970;
    public static final int indoor_down_arrow = 0x7f080971;
    public static final int indoor_up_arrow = 0x7f080972;
    public static final int input_box = 0x7f080973;
    public static final int inputbox_whitenum = 0x7f080974;
    public static final int insafearea = 0x7f080975;
    public static final int insert_sim = 0x7f080976;
    public static final int insert_sim_1 = 0x7f080977;
    public static final int insert_sim_2 = 0x7f080978;
    public static final int insert_sim_3 = 0x7f080979;
    public static final int inter_v2_fill_bg = 0x7f08097a;
    public static final int inter_v3_bg = 0x7f08097b;
    public static final int ipc_next_to = 0x7f08097c;
    public static final int issue_doorcard_img = 0x7f08097d;
    public static final int item_btn_bg_status_selected = 0x7f08097e;
    public static final int item_btn_bg_status_selector = 0x7f08097f;
    public static final int item_checkbox_selector = 0x7f080980;
    public static final int item_checkbox_single_selectior = 0x7f080981;
    public static final int item_watch_head = 0x7f080982;
    public static final int iv_alipay_details = 0x7f080983;
    public static final int iv_camera = 0x7f080984;
    public static final int iv_card = 0x7f080985;
    public static final int iv_cardview_arrow = 0x7f080986;
    public static final int iv_dot = 0x7f080987;
    public static final int iv_focustime_back = 0x7f080988;
    public static final int iv_guide2 = 0x7f080989;
    public static final int iv_health_loading = 0x7f08098a;
    public static final int iv_home = 0x7f08098b;
    public static final int iv_home_sel = 0x7f08098c;
    public static final int iv_note = 0x7f08098d;
    public static final int iv_phone_number = 0x7f08098e;
    public static final int iv_phone_number_res = 0x7f08098f;
    public static final int iv_pwd_invisable = 0x7f080990;
    public static final int iv_pwd_visable = 0x7f080991;
    public static final int iv_right = 0x7f080992;
    public static final int iv_select_updateoff = 0x7f080993;
    public static final int iv_select_updateon = 0x7f080994;
    public static final int iv_selected = 0x7f080995;
    public static final int iv_sport_record_arrow = 0x7f080996;
    public static final int iv_switchoff = 0x7f080997;
    public static final int iv_switchon = 0x7f080998;
    public static final int iv_title_delete = 0x7f080999;
    public static final int iv_unselected = 0x7f08099a;
    public static final int iv_updateoff = 0x7f08099b;
    public static final int iv_updateoff_res = 0x7f08099c;
    public static final int iv_updateon = 0x7f08099d;
    public static final int iv_updateon_res = 0x7f08099e;
    public static final int iv_verification_code = 0x7f08099f;
    public static final int iv_verification_code_res = 0x7f0809a0;
    public static final int iv_warning = 0x7f0809a1;
    public static final int iv_xun_clear = 0x7f0809a2;
    public static final int iv_xun_search = 0x7f0809a3;
    /**
     * The names starting with "jad_" form one block because the table is in name order. The block
     * follows iv_xun_search at 0x7f0809a3 and covers 0x7f0809a4 through 0x7f0809b9.
     */
    public static final int jad_back_close = 0x7f0809a4;
    public static final int jad_back_ic = 0x7f0809a5;
    public static final int jad_banner_logo_default = 0x7f0809a6;
    public static final int jad_btn_skip_background = 0x7f0809a7;
    public static final int jad_feed_border_download_btn = 0x7f0809a8;
    public static final int jad_feed_border_view = 0x7f0809a9;
    public static final int jad_feed_group_image_ad_bg = 0x7f0809aa;
    public static final int jad_feed_group_image_close_bg = 0x7f0809ab;
    public static final int jad_feed_logo_default = 0x7f0809ac;
    public static final int jad_interstitial_close_view = 0x7f0809ad;
    public static final int jad_interstitial_logo_default = 0x7f0809ae;
    public static final int jad_logo = 0x7f0809af;
    public static final int jad_logo_no_ic = 0x7f0809b0;
    public static final int jad_logo_normal = 0x7f0809b1;
    public static final int jad_shake_background = 0x7f0809b2;
    public static final int jad_shake_template = 0x7f0809b3;
    public static final int jad_splash_click_area_arrow = 0x7f0809b4;
    public static final int jad_splash_logo_default = 0x7f0809b5;
    public static final int jad_swipe = 0x7f0809b6;
    public static final int jad_swipe_background = 0x7f0809b7;
    public static final int jad_video_btn_skip_background = 0x7f0809b8;
    public static final int jad_video_logo_default = 0x7f0809b9;
    /**
     * This name sorts after every "jad_" entry because its second letter 'd' comes after 'a'. It
     * therefore takes the next index, 0x09ba, right after jad_video_logo_default at 0x09b9.
     */
    public static final int jd_corners_15_color_7f000000 = 0x7f0809ba;
    public static final int jiantou = 0x7f0809bb;
    public static final int keyboard = 0x7f0809bc;
    public static final int keyboard_sel = 0x7f0809bd;
    /**
     * The names starting with "ksad_" start here and run to the end of the table at 0x7f080a9c.
     * Worked count: 0x0a9c - 0x09be + 1 = 2716 - 2494 + 1 = 223 entries in this block.
     */
    public static final int ksad_ad_dislike_bottom = 0x7f0809be;
    public static final int ksad_ad_dislike_gray = 0x7f0809bf;
    public static final int ksad_ad_hand = 0x7f0809c0;
    public static final int ksad_ad_icon = 0x7f0809c1;
    public static final int ksad_ad_live_end = 0x7f0809c2;
    public static final int ksad_api_default_app_icon = 0x7f0809c3;
    public static final int ksad_arrow_left = 0x7f0809c4;
    public static final int ksad_author_circle = 0x7f0809c5;
    public static final int ksad_author_icon_bg = 0x7f0809c6;
    public static final int ksad_button_bg = 0x7f0809c7;
    public static final int ksad_click_wave_bg = 0x7f0809c8;
    public static final int ksad_close_bg = 0x7f0809c9;
    public static final int ksad_compliance_view_bg = 0x7f0809ca;
    public static final int ksad_compliance_white_bg = 0x7f0809cb;
    public static final int ksad_coupon_dialog_action_btn_bg = 0x7f0809cc;
    public static final int ksad_coupon_dialog_bg = 0x7f0809cd;
    public static final int ksad_default_app_icon = 0x7f0809ce;
    public static final int ksad_download_progress_mask_bg = 0x7f0809cf;
    public static final int ksad_draw_bottom_bg = 0x7f0809d0;
    public static final int ksad_draw_card_close = 0x7f0809d1;
    public static final int ksad_draw_card_white_bg = 0x7f0809d2;
    public static final int ksad_draw_concert_light_bg = 0x7f0809d3;
    public static final int ksad_draw_convert_light_press = 0x7f0809d4;
    public static final int ksad_draw_convert_light_unpress = 0x7f0809d5;
    public static final int ksad_draw_convert_normal_bg = 0x7f0809d6;
    public static final int ksad_draw_download_progress = 0x7f0809d7;
    public static final int ksad_draw_follow_arrow_down = 0x7f0809d8;
    public static final int ksad_draw_follow_btn_bg = 0x7f0809d9;
    public static final int ksad_draw_live_actionbar_shop_bg = 0x7f0809da;
    public static final int ksad_draw_live_bottom_base_bg = 0x7f0809db;
    public static final int ksad_draw_live_button_bg = 0x7f0809dc;
    public static final int ksad_feed_actionbar_before_bg = 0x7f0809dd;
    public static final int ksad_feed_actionbar_cover_bg = 0x7f0809de;
    public static final int ksad_feed_actionbar_cover_normal = 0x7f0809df;
    public static final int ksad_feed_actionbar_cover_pressed = 0x7f0809e0;
    public static final int ksad_feed_actionbar_h5_cover = 0x7f0809e1;
    public static final int ksad_feed_app_download_before_bg = 0x7f0809e2;
    public static final int ksad_feed_app_h5_before_bg = 0x7f0809e3;
    public static final int ksad_feed_biserial_bg = 0x7f0809e4;
    public static final int ksad_feed_download_progress = 0x7f0809e5;
    public static final int ksad_feed_download_progress_novel = 0x7f0809e6;
    public static final int ksad_feed_immerse_image_bg = 0x7f0809e7;
    public static final int ksad_feed_immerse_video_bg = 0x7f0809e8;
    public static final int ksad_feed_novel_bg = 0x7f0809e9;
    public static final int ksad_feed_novel_bottom_bg = 0x7f0809ea;
    public static final int ksad_feed_shake_bg = 0x7f0809eb;
    public static final int ksad_feed_webview_bg = 0x7f0809ec;
    public static final int ksad_ic_arrow_right = 0x7f0809ed;
    public static final int ksad_ic_arrow_right_main_color = 0x7f0809ee;
    public static final int ksad_ic_clock = 0x7f0809ef;
    public static final int ksad_ic_clock_grey = 0x7f0809f0;
    public static final int ksad_ic_default_user_avatar = 0x7f0809f1;
    public static final int ksad_ic_fire = 0x7f0809f2;
    public static final int ksad_ic_reflux_recommend = 0x7f0809f3;
    public static final int ksad_ic_rotate_line = 0x7f0809f4;
    public static final int ksad_ic_rotate_phone = 0x7f0809f5;
    public static final int ksad_ic_shake_combo_hand = 0x7f0809f6;
    public static final int ksad_ic_shake_hand = 0x7f0809f7;
    public static final int ksad_ic_shake_phone = 0x7f0809f8;
    public static final int ksad_icon_auto_close = 0x7f0809f9;
    public static final int ksad_image_player_sweep1 = 0x7f0809fa;
    public static final int ksad_image_player_sweep2 = 0x7f0809fb;
    public static final int ksad_install_dialog_bg = 0x7f0809fc;
    public static final int ksad_install_tips_bg = 0x7f0809fd;
    public static final int ksad_install_tips_bottom_bg = 0x7f0809fe;
    public static final int ksad_install_tips_btn_install_bg = 0x7f0809ff;
    /**
     * The entry index carries past a byte boundary here: 0x09ff + 1 = 0x0a00 (2559 to 2560). Only
     * the low 16 bits change, and the package byte 0x7f and type byte 0x08 stay the same. Code
     * that compares or masks these IDs has to treat all 16 entry bits as one number, not as two
     * separate bytes.
     */
    public static final int ksad_install_tips_btn_install_bottom_bg = 0x7f080a00;
    public static final int ksad_install_tips_ic_close = 0x7f080a01;
    public static final int ksad_interstitial_actionbar_app_progress = 0x7f080a02;
    public static final int ksad_interstitial_btn_bg = 0x7f080a03;
    public static final int ksad_interstitial_btn_voice = 0x7f080a04;
    public static final int ksad_interstitial_btn_watch_continue_bg = 0x7f080a05;
    public static final int ksad_interstitial_close = 0x7f080a06;
    public static final int ksad_interstitial_intercept_dialog_bg = 0x7f080a07;
    public static final int ksad_interstitial_left_arrow = 0x7f080a08;
    public static final int ksad_interstitial_left_slide_bg = 0x7f080a09;
    public static final int ksad_interstitial_mute = 0x7f080a0a;
    public static final int ksad_interstitial_playable_timer_bg = 0x7f080a0b;
    public static final int ksad_interstitial_right_arrow = 0x7f080a0c;
    public static final int ksad_interstitial_right_slide_bg = 0x7f080a0d;
    public static final int ksad_interstitial_toast_bg = 0x7f080a0e;
    public static final int ksad_interstitial_toast_logo = 0x7f080a0f;
    public static final int ksad_interstitial_unmute = 0x7f080a10;
    public static final int ksad_interstitial_video_play = 0x7f080a11;
    public static final int ksad_jinniu_light_sweep = 0x7f080a12;
    /**
     * The doubled prefix in this and the next two names is used exactly as it stands. Because the
     * table is in name order, "ksad_ksad_" sorts after "ksad_jinniu_" and before "ksad_live_",
     * which fixes these three entries at 0x0a13 through 0x0a15.
     */
    public static final int ksad_ksad_reward_btn_blue_bg = 0x7f080a13;
    public static final int ksad_ksad_reward_follow_btn_follow_bg = 0x7f080a14;
    public static final int ksad_ksad_reward_follow_btn_follow_unchecked_bg = 0x7f080a15;
    public static final int ksad_live_comment_bg = 0x7f080a16;
    public static final int ksad_live_comment_cursor = 0x7f080a17;
    public static final int ksad_live_comment_double_line_bg = 0x7f080a18;
    public static final int ksad_live_comment_edit_bg = 0x7f080a19;
    public static final int ksad_live_comment_edit_send_btn_bg = 0x7f080a1a;
    public static final int ksad_live_comment_single_line_bg = 0x7f080a1b;
    public static final int ksad_live_detail_danmu_cursor = 0x7f080a1c;
    public static final int ksad_live_icon_corner_badge_bg = 0x7f080a1d;
    public static final int ksad_live_top_back = 0x7f080a1e;
    public static final int ksad_logo_bg_big_radius = 0x7f080a1f;
    public static final int ksad_logo_gray = 0x7f080a20;
    public static final int ksad_logo_white = 0x7f080a21;
    public static final int ksad_main_color_card_bg = 0x7f080a22;
    public static final int ksad_message_toast_2_bg = 0x7f080a23;
    public static final int ksad_message_toast_bg = 0x7f080a24;
    public static final int ksad_native_rotate_alpha_phone = 0x7f080a25;
    public static final int ksad_native_rotate_circle = 0x7f080a26;
    public static final int ksad_native_rotate_line = 0x7f080a27;
    public static final int ksad_native_rotate_phone = 0x7f080a28;
    public static final int ksad_native_video_duration_bg = 0x7f080a29;
    public static final int ksad_navi_back_selector = 0x7f080a2a;
    public static final int ksad_navi_close_selector = 0x7f080a2b;
    public static final int ksad_navigation_back = 0x7f080a2c;
    public static final int ksad_navigation_back_pressed = 0x7f080a2d;
    public static final int ksad_navigation_close = 0x7f080a2e;
    public static final int ksad_navigation_close_pressed = 0x7f080a2f;
    public static final int ksad_notification_control_btn_bg_checked = 0x7f080a30;
    public static final int ksad_notification_control_btn_bg_unchecked = 0x7f080a31;
    public static final int ksad_notification_default_icon = 0x7f080a32;
    public static final int ksad_notification_install_bg = 0x7f080a33;
    public static final int ksad_notification_progress = 0x7f080a34;
    public static final int ksad_notification_small_icon = 0x7f080a35;
    public static final int ksad_page_close = 0x7f080a36;
    public static final int ksad_photo_detail_top_mask_bg = 0x7f080a37;
    public static final int ksad_photo_video_play_icon_2 = 0x7f080a38;
    public static final int ksad_play_again_dialog_img = 0x7f080a39;
    public static final int ksad_play_again_dialog_img_bg = 0x7f080a3a;
    public static final int ksad_playable_pre_tips_bg = 0x7f080a3b;
    public static final int ksad_reward_apk_stars_divider = 0x7f080a3c;
    public static final int ksad_reward_apk_tags_divider = 0x7f080a3d;
    public static final int ksad_reward_call_bg = 0x7f080a3e;
    public static final int ksad_reward_card_bg = 0x7f080a3f;
    public static final int ksad_reward_card_close = 0x7f080a40;
    public static final int ksad_reward_card_tag_bg = 0x7f080a41;
    public static final int ksad_reward_card_tag_white_bg = 0x7f080a42;
    public static final int ksad_reward_deep_task_icon_bg = 0x7f080a43;
    public static final int ksad_reward_deep_task_view_bg = 0x7f080a44;
    public static final int ksad_reward_follow_add = 0x7f080a45;
    public static final int ksad_reward_follow_arrow_down = 0x7f080a46;
    public static final int ksad_reward_gift = 0x7f080a47;
    public static final int ksad_reward_install_btn_bg = 0x7f080a48;
    public static final int ksad_reward_jinniu_close = 0x7f080a49;
    public static final int ksad_reward_live_action_bottom_bg = 0x7f080a4a;
    public static final int ksad_reward_live_app_download_bg = 0x7f080a4b;
    public static final int ksad_reward_live_download_progress = 0x7f080a4c;
    public static final int ksad_reward_live_end_bottom_action_btn_bg = 0x7f080a4d;
    public static final int ksad_reward_live_end_bottom_bg = 0x7f080a4e;
    public static final int ksad_reward_live_end_bottom_des_btn_bg = 0x7f080a4f;
    public static final int ksad_reward_open_land_page_time_bg = 0x7f080a50;
    public static final int ksad_reward_order_card_coupon_divider = 0x7f080a51;
    public static final int ksad_reward_origrin_live_actionbar_bg = 0x7f080a52;
    public static final int ksad_reward_origrin_live_button_bg = 0x7f080a53;
    public static final int ksad_reward_preview_bottom_bg = 0x7f080a54;
    public static final int ksad_reward_preview_close = 0x7f080a55;
    public static final int ksad_reward_preview_top_gift = 0x7f080a56;
    public static final int ksad_reward_preview_topbar_progress = 0x7f080a57;
    public static final int ksad_reward_red_right_arrow = 0x7f080a58;
    public static final int ksad_reward_reflux_recommand = 0x7f080a59;
    public static final int ksad_reward_reflux_title_close = 0x7f080a5a;
    public static final int ksad_reward_step_big_icon_forground = 0x7f080a5b;
    public static final int ksad_reward_step_icon_bg_unchecked = 0x7f080a5c;
    public static final int ksad_reward_step_icon_checked = 0x7f080a5d;
    public static final int ksad_reward_task_dialog_bg = 0x7f080a5e;
    public static final int ksad_sdk_logo = 0x7f080a5f;
    public static final int ksad_seconed_confirm_bg = 0x7f080a60;
    public static final int ksad_seekbar_btn_slider = 0x7f080a61;
    public static final int ksad_seekbar_btn_slider_gray = 0x7f080a62;
    public static final int ksad_shake_center_bg = 0x7f080a63;
    public static final int ksad_shake_layout_bg = 0x7f080a64;
    public static final int ksad_shake_tips_bg = 0x7f080a65;
    public static final int ksad_shake_tips_icon_bg = 0x7f080a66;
    public static final int ksad_skip_view_bg = 0x7f080a67;
    public static final int ksad_slide_hand = 0x7f080a68;
    public static final int ksad_slide_hand_bg = 0x7f080a69;
    public static final int ksad_slide_square_bg_shape = 0x7f080a6a;
    public static final int ksad_splash_actionbar_bg = 0x7f080a6b;
    public static final int ksad_splash_base_arrows = 0x7f080a6c;
    public static final int ksad_splash_bg_slide = 0x7f080a6d;
    public static final int ksad_splash_default_bgimg = 0x7f080a6e;
    public static final int ksad_splash_default_icon = 0x7f080a6f;
    public static final int ksad_splash_down_highlight_arrow = 0x7f080a70;
    public static final int ksad_splash_endcard_btn_bg = 0x7f080a71;
    public static final int ksad_splash_endcard_close = 0x7f080a72;
    public static final int ksad_splash_endcard_close_bg = 0x7f080a73;
    public static final int ksad_splash_endcard_giftbox = 0x7f080a74;
    public static final int ksad_splash_endcard_title = 0x7f080a75;
    public static final int ksad_splash_float_white_bg = 0x7f080a76;
    public static final int ksad_splash_hand = 0x7f080a77;
    public static final int ksad_splash_hand_lb = 0x7f080a78;
    public static final int ksad_splash_hand_lt = 0x7f080a79;
    public static final int ksad_splash_hand_rb = 0x7f080a7a;
    public static final int ksad_splash_hand_rt = 0x7f080a7b;
    public static final int ksad_splash_left_highlight_arrow = 0x7f080a7c;
    public static final int ksad_splash_logo = 0x7f080a7d;
    public static final int ksad_splash_logo_bg = 0x7f080a7e;
    public static final int ksad_splash_mute = 0x7f080a7f;
    public static final int ksad_splash_mute_pressed = 0x7f080a80;
    public static final int ksad_splash_right_highlight_arrow = 0x7f080a81;
    public static final int ksad_splash_rotate_combo_left_arrow = 0x7f080a82;
    public static final int ksad_splash_rotate_combo_phone = 0x7f080a83;
    public static final int ksad_splash_rotate_combo_right_arrow = 0x7f080a84;
    public static final int ksad_splash_rotate_type_two = 0x7f080a85;
    public static final int ksad_splash_shake_combo_border = 0x7f080a86;
    public static final int ksad_splash_shake_combo_button = 0x7f080a87;
    public static final int ksad_splash_side_bg = 0x7f080a88;
    public static final int ksad_splash_slide_animation_hand = 0x7f080a89;
    public static final int ksad_splash_slide_round_bg = 0x7f080a8a;
    public static final int ksad_splash_slide_round_white_bg = 0x7f080a8b;
    public static final int ksad_splash_slide_square_bg = 0x7f080a8c;
    public static final int ksad_splash_slide_tag = 0x7f080a8d;
    public static final int ksad_splash_sound_selector = 0x7f080a8e;
    public static final int ksad_splash_unmute = 0x7f080a8f;
    public static final int ksad_splash_unmute_pressed = 0x7f080a90;
    public static final int ksad_splash_up_highlight_arrow = 0x7f080a91;
    public static final int ksad_splash_vplus_close = 0x7f080a92;
    public static final int ksad_split_mini_video_close_btn = 0x7f080a93;
    public static final int ksad_star_checked = 0x7f080a94;
    public static final int ksad_star_half = 0x7f080a95;
    public static final int ksad_star_unchecked = 0x7f080a96;
    public static final int ksad_tips_card_bg = 0x7f080a97;
    public static final int ksad_toast_corner_bg = 0x7f080a98;
    public static final int ksad_toast_success = 0x7f080a99;
    public static final int ksad_toast_text = 0x7f080a9a;
    public static final int ksad_video_actionbar_app_progress = 0x7f080a9b;
    /**
     * Last entry shown. Worked span for the whole table: 0x0a9c is 10 * 256 + 156 = 2716, so the
     * range 0x7f08091d through 0x7f080a9c holds 2716 - 2333 + 1 = 384 consecutive IDs, one for
     * each constant in this class with no gaps. Any new drawable whose name sorts after this one
     * would take 0x7f080a9d.
     */
    public static final int ksad_video_actionbar_cover_bg = 0x7f080a9c;
}
