package com.evdevan.xun;

/**
 * Resource-compiler table of view ids. Each value packs three fields: the top byte is the package
 * (0x7f), the next byte is the resource type, and the low 16 bits are the entry index. For
 * example, 0x7f0a1ed1 splits into package 0x7f, type 0x0a and entry 0x1ed1. Values are reassigned
 * whenever resources are added or removed, so never store them in files, preferences, databases or
 * network messages. Persist the resource name instead and resolve it at run time.
 */
public final class R$id {
    /**
     * Private and empty so the class cannot be instantiated. It is only a holder for static
     * constants.
     */
    private R$id() {
    }

    /**
     * Every field is a compile-time constant, so Java copies the literal into each class compiled
     * against it. Changing a value here has no effect on callers that are not recompiled. Because
     * the fields are constants, they can also serve as case labels in a switch on a view id.
     */
    public static final int tv_weather_city = 0x7f0a1ed1;
    public static final int tv_weather_info = 0x7f0a1ed2;
    public static final int tv_weather_temp = 0x7f0a1ed3;
    public static final int tv_weather_title = 0x7f0a1ed4;
    public static final int tv_weather_value = 0x7f0a1ed5;
    public static final int tv_wechat = 0x7f0a1ed6;
    public static final int tv_week = 0x7f0a1ed7;
    /**
     * tv_week_0 through tv_week_7 are eight separate ids. Code that builds an array of them by
     * index must cover the whole range; it cannot derive one id by adding an offset to another.
     */
    public static final int tv_week_0 = 0x7f0a1ed8;
    public static final int tv_week_1 = 0x7f0a1ed9;
    public static final int tv_week_2 = 0x7f0a1eda;
    public static final int tv_week_3 = 0x7f0a1edb;
    public static final int tv_week_4 = 0x7f0a1edc;
    public static final int tv_week_5 = 0x7f0a1edd;
    public static final int tv_week_6 = 0x7f0a1ede;
    public static final int tv_week_7 = 0x7f0a1edf;
    public static final int tv_week_chart_no_data = 0x7f0a1ee0;
    public static final int tv_week_date = 0x7f0a1ee1;
    public static final int tv_week_lost_thing_no_info = 0x7f0a1ee2;
    public static final int tv_week_lost_thing_title = 0x7f0a1ee3;
    public static final int tv_week_love_thing_no_info = 0x7f0a1ee4;
    public static final int tv_week_love_thing_title = 0x7f0a1ee5;
    /**
     * tv_week_time_0 through tv_week_time_6 make seven entries. tv_week_title_0 through
     * tv_week_title_5 make six. Loops over these groups need their own bounds.
     */
    public static final int tv_week_time_0 = 0x7f0a1ee6;
    public static final int tv_week_time_1 = 0x7f0a1ee7;
    public static final int tv_week_time_2 = 0x7f0a1ee8;
    public static final int tv_week_time_3 = 0x7f0a1ee9;
    public static final int tv_week_time_4 = 0x7f0a1eea;
    public static final int tv_week_time_5 = 0x7f0a1eeb;
    public static final int tv_week_time_6 = 0x7f0a1eec;
    public static final int tv_week_title_0 = 0x7f0a1eed;
    public static final int tv_week_title_1 = 0x7f0a1eee;
    public static final int tv_week_title_2 = 0x7f0a1eef;
    public static final int tv_week_title_3 = 0x7f0a1ef0;
    public static final int tv_week_title_4 = 0x7f0a1ef1;
    public static final int tv_week_title_5 = 0x7f0a1ef2;
    public static final int tv_weekday = 0x7f0a1ef3;
    public static final int tv_weekly_title = 0x7f0a1ef4;
    public static final int tv_weight = 0x7f0a1ef5;
    public static final int tv_weight_description = 0x7f0a1ef6;
    public static final int tv_weight_description_1 = 0x7f0a1ef7;
    public static final int tv_weight_description_2 = 0x7f0a1ef8;
    public static final int tv_weight_info = 0x7f0a1ef9;
    public static final int tv_weight_large = 0x7f0a1efa;
    public static final int tv_weight_mid = 0x7f0a1efb;
    public static final int tv_weight_pv = 0x7f0a1efc;
    public static final int tv_weight_small = 0x7f0a1efd;
    public static final int tv_weight_time = 0x7f0a1efe;
    public static final int tv_weight_tip = 0x7f0a1eff;
    public static final int tv_weight_top2 = 0x7f0a1f00;
    public static final int tv_weight_value = 0x7f0a1f01;
    public static final int tv_weight_weight_description = 0x7f0a1f02;
    public static final int tv_white_edit = 0x7f0a1f03;
    public static final int tv_white_list = 0x7f0a1f04;
    public static final int tv_white_list_content = 0x7f0a1f05;
    public static final int tv_white_list_title = 0x7f0a1f06;
    public static final int tv_wifi_choose_title = 0x7f0a1f07;
    public static final int tv_wifi_desc = 0x7f0a1f08;
    public static final int tv_wifi_name = 0x7f0a1f09;
    public static final int tv_wifi_setting_tips = 0x7f0a1f0a;
    public static final int tv_wifi_title = 0x7f0a1f0b;
    public static final int tv_word_text = 0x7f0a1f0c;
    public static final int tv_wordbook_cn = 0x7f0a1f0d;
    public static final int tv_wordbook_en = 0x7f0a1f0e;
    public static final int tv_ximalaya_album = 0x7f0a1f0f;
    public static final int tv_ximalaya_story = 0x7f0a1f10;
    public static final int tv_xun_cancel = 0x7f0a1f11;
    public static final int tv_xunscore_add = 0x7f0a1f12;
    public static final int tv_xunscore_goal = 0x7f0a1f13;
    public static final int tv_xunscore_name = 0x7f0a1f14;
    public static final int tv_year_month = 0x7f0a1f15;
    public static final int tv_year_pv = 0x7f0a1f16;
    public static final int two_btns = 0x7f0a1f17;
    public static final int two_watch = 0x7f0a1f18;
    /**
     * The two_watch_1_* and two_watch_2_* groups are matched by suffix. Code that picks ids for
     * the first or second watch has to use the same suffix set for both, or one side binds to the
     * wrong view.
     */
    public static final int two_watch_1 = 0x7f0a1f19;
    public static final int two_watch_1_head = 0x7f0a1f1a;
    public static final int two_watch_1_image = 0x7f0a1f1b;
    public static final int two_watch_1_line = 0x7f0a1f1c;
    public static final int two_watch_1_mask = 0x7f0a1f1d;
    public static final int two_watch_1_name = 0x7f0a1f1e;
    public static final int two_watch_2 = 0x7f0a1f1f;
    public static final int two_watch_2_head = 0x7f0a1f20;
    public static final int two_watch_2_image = 0x7f0a1f21;
    public static final int two_watch_2_line = 0x7f0a1f22;
    public static final int two_watch_2_mask = 0x7f0a1f23;
    public static final int two_watch_2_name = 0x7f0a1f24;
    public static final int txt = 0x7f0a1f25;
    public static final int txt_app_id = 0x7f0a1f26;
    public static final int txt_app_id_result = 0x7f0a1f27;
    public static final int txt_app_info = 0x7f0a1f28;
    public static final int txt_app_key = 0x7f0a1f29;
    public static final int txt_app_key_result = 0x7f0a1f2a;
    public static final int txt_app_version = 0x7f0a1f2b;
    public static final int txt_app_version_result = 0x7f0a1f2c;
    public static final int txt_auto_verify_result = 0x7f0a1f2d;
    /**
     * Each txt_*_patch id has a matching txt_*_patch_result id. Both must exist in the same layout
     * for code that fills them in pairs.
     */
    public static final int txt_dex_patch = 0x7f0a1f2e;
    public static final int txt_dex_patch_result = 0x7f0a1f2f;
    public static final int txt_intro = 0x7f0a1f30;
    public static final int txt_intro_title = 0x7f0a1f31;
    public static final int txt_lib_patch = 0x7f0a1f32;
    public static final int txt_lib_patch_result = 0x7f0a1f33;
    public static final int txt_log_info = 0x7f0a1f34;
    public static final int txt_patch_info = 0x7f0a1f35;
    public static final int txt_res_patch = 0x7f0a1f36;
    public static final int txt_res_patch_result = 0x7f0a1f37;
    public static final int type_text = 0x7f0a1f38;
    public static final int type_text1 = 0x7f0a1f39;
    public static final int type_text_2 = 0x7f0a1f3a;
    public static final int unchecked = 0x7f0a1f3b;
    public static final int unclickable_view = 0x7f0a1f3c;
    public static final int under_line_view = 0x7f0a1f3d;
    public static final int underline = 0x7f0a1f3e;
    public static final int uniform = 0x7f0a1f3f;
    public static final int unit_txt = 0x7f0a1f40;
    public static final int unlabeled = 0x7f0a1f41;
    public static final int up = 0x7f0a1f42;
    public static final int updateCardButton = 0x7f0a1f43;
    public static final int upload_feedback_ly = 0x7f0a1f44;
    public static final int useLogo = 0x7f0a1f45;
    public static final int use_call = 0x7f0a1f46;
    public static final int use_call_text = 0x7f0a1f47;
    public static final int use_custom_rate = 0x7f0a1f48;
    /**
     * The utv*IconView ids are camelCase, unlike most entries here. Field names follow the
     * resource names exactly, so lookups must keep the same capitalisation.
     */
    public static final int utvBottomIconView = 0x7f0a1f49;
    public static final int utvLeftIconView = 0x7f0a1f4a;
    public static final int utvRightIconView = 0x7f0a1f4b;
    public static final int utvTopIconView = 0x7f0a1f4c;
    public static final int v_behavior = 0x7f0a1f4d;
    public static final int v_blue = 0x7f0a1f4e;
    public static final int v_disable = 0x7f0a1f4f;
    public static final int v_divide = 0x7f0a1f50;
    public static final int v_divide1 = 0x7f0a1f51;
    public static final int v_divide2 = 0x7f0a1f52;
    public static final int v_green = 0x7f0a1f53;
    public static final int v_line = 0x7f0a1f54;
    public static final int v_line1 = 0x7f0a1f55;
    public static final int v_line2 = 0x7f0a1f56;
    public static final int v_line3 = 0x7f0a1f57;
    public static final int v_line_down = 0x7f0a1f58;
    public static final int v_link_underline = 0x7f0a1f59;
    public static final int v_mark_family = 0x7f0a1f5a;
    public static final int v_mask = 0x7f0a1f5b;
    public static final int v_orange = 0x7f0a1f5c;
    public static final int v_point = 0x7f0a1f5d;
    public static final int v_red = 0x7f0a1f5e;
    public static final int v_selected_bg = 0x7f0a1f5f;
    public static final int v_space = 0x7f0a1f60;
    public static final int v_today_dot = 0x7f0a1f61;
    public static final int v_weather_hero_dim = 0x7f0a1f62;
    public static final int value_layout = 0x7f0a1f63;
    public static final int value_ly = 0x7f0a1f64;
    public static final int value_picker_view = 0x7f0a1f65;
    public static final int value_pv = 0x7f0a1f66;
    public static final int vertical = 0x7f0a1f67;
    public static final int vertical_divider = 0x7f0a1f68;
    public static final int vertical_line = 0x7f0a1f69;
    public static final int vertical_line2 = 0x7f0a1f6a;
    public static final int vertical_line_1 = 0x7f0a1f6b;
    public static final int vertical_only = 0x7f0a1f6c;
    public static final int vf_show_rank = 0x7f0a1f6d;
    public static final int videoPreview = 0x7f0a1f6e;
    public static final int videoV = 0x7f0a1f6f;
    public static final int video_call = 0x7f0a1f70;
    public static final int video_cover = 0x7f0a1f71;
    public static final int video_decoder_gl_surface_view = 0x7f0a1f72;
    public static final int video_dump_before_mode = 0x7f0a1f73;
    public static final int video_dump_enable = 0x7f0a1f74;
    public static final int video_duration_text = 0x7f0a1f75;
    public static final int video_info_layout = 0x7f0a1f76;
    public static final int video_ll = 0x7f0a1f77;
    public static final int video_preview = 0x7f0a1f78;
    public static final int video_sign = 0x7f0a1f79;
    public static final int video_view = 0x7f0a1f7a;
    public static final int view = 0x7f0a1f7b;
    public static final int view2 = 0x7f0a1f7c;
    public static final int viewTabIndicator = 0x7f0a1f7d;
    /**
     * view_0 and view_1 sort before view_add_bg because "_0" and "_1" come before "_a" in name
     * order. That ordering decides their values, not their position in any layout.
     */
    public static final int view_0 = 0x7f0a1f7e;
    public static final int view_1 = 0x7f0a1f7f;
    public static final int view_add_bg = 0x7f0a1f80;
    public static final int view_app_install_detail = 0x7f0a1f81;
    public static final int view_bar = 0x7f0a1f82;
    public static final int view_basic_info = 0x7f0a1f83;
    public static final int view_bg = 0x7f0a1f84;
    public static final int view_blank = 0x7f0a1f85;
    public static final int view_bottom = 0x7f0a1f86;
    public static final int view_bottom_add = 0x7f0a1f87;
    public static final int view_bottom_margin = 0x7f0a1f88;
    public static final int view_center_flag = 0x7f0a1f89;
    public static final int view_custom_make = 0x7f0a1f8a;
    public static final int view_dec_0 = 0x7f0a1f8b;
    public static final int view_dec_1 = 0x7f0a1f8c;
    public static final int view_dec_2 = 0x7f0a1f8d;
    public static final int view_det = 0x7f0a1f8e;
    public static final int view_detail_repeatsum_line = 0x7f0a1f8f;
    public static final int view_divi_line = 0x7f0a1f90;
    public static final int view_divi_zoom = 0x7f0a1f91;
    public static final int view_divide = 0x7f0a1f92;
    public static final int view_divider = 0x7f0a1f93;
    public static final int view_division = 0x7f0a1f94;
    public static final int view_division_1 = 0x7f0a1f95;
    public static final int view_division_2 = 0x7f0a1f96;
    public static final int view_division_3 = 0x7f0a1f97;
    public static final int view_division_4 = 0x7f0a1f98;
    public static final int view_division_5 = 0x7f0a1f99;
    public static final int view_division_6 = 0x7f0a1f9a;
    public static final int view_end = 0x7f0a1f9b;
    public static final int view_ext_info = 0x7f0a1f9c;
    public static final int view_flow_select = 0x7f0a1f9d;
    public static final int view_folder_list_overlay = 0x7f0a1f9e;
    public static final int view_footer_color_block = 0x7f0a1f9f;
    public static final int view_goto_schedule = 0x7f0a1fa0;
    public static final int view_height = 0x7f0a1fa1;
    public static final int view_index_0 = 0x7f0a1fa2;
    public static final int view_index_1 = 0x7f0a1fa3;
    public static final int view_index_2 = 0x7f0a1fa4;
    public static final int view_left_division = 0x7f0a1fa5;
    public static final int view_lin_send = 0x7f0a1fa6;
    public static final int view_line = 0x7f0a1fa7;
    public static final int view_line_1 = 0x7f0a1fa8;
    public static final int view_line_2 = 0x7f0a1fa9;
    public static final int view_loading_indicator = 0x7f0a1faa;
    public static final int view_m = 0x7f0a1fab;
    public static final int view_mask = 0x7f0a1fac;
    public static final int view_mask1 = 0x7f0a1fad;
    public static final int view_mask2 = 0x7f0a1fae;
    public static final int view_mask3 = 0x7f0a1faf;
    public static final int view_mask4 = 0x7f0a1fb0;
    public static final int view_mask5 = 0x7f0a1fb1;
    public static final int view_mask6 = 0x7f0a1fb2;
    public static final int view_no_data_show = 0x7f0a1fb3;
    public static final int view_no_search_blank = 0x7f0a1fb4;
    public static final int view_offset_helper = 0x7f0a1fb5;
    public static final int view_overlay = 0x7f0a1fb6;
    public static final int view_page = 0x7f0a1fb7;
    public static final int view_pager = 0x7f0a1fb8;
    public static final int view_process = 0x7f0a1fb9;
    public static final int view_progress = 0x7f0a1fba;
    public static final int view_progress_dit = 0x7f0a1fbb;
    public static final int view_reward_info = 0x7f0a1fbc;
    public static final int view_right_division = 0x7f0a1fbd;
    public static final int view_schedule = 0x7f0a1fbe;
    public static final int view_schedule1 = 0x7f0a1fbf;
    public static final int view_search_end_margin = 0x7f0a1fc0;
    public static final int view_segmentation = 0x7f0a1fc1;
    public static final int view_show_app_flow = 0x7f0a1fc2;
    public static final int view_slide_line = 0x7f0a1fc3;
    public static final int view_space = 0x7f0a1fc4;
    public static final int view_space_0 = 0x7f0a1fc5;
    public static final int view_space_1 = 0x7f0a1fc6;
    public static final int view_spacing_bottom = 0x7f0a1fc7;
    public static final int view_spacing_top = 0x7f0a1fc8;
    public static final int view_start = 0x7f0a1fc9;
    public static final int view_start_padding = 0x7f0a1fca;
    public static final int view_stub_action_bar = 0x7f0a1fcb;
    public static final int view_stub_action_bar_landscape = 0x7f0a1fcc;
    public static final int view_t = 0x7f0a1fcd;
    /**
     * The trailing double underscores are part of the resource name. Code must look it up with
     * exactly this spelling, both as a field and through Resources.getIdentifier.
     */
    public static final int view_tag_first__ = 0x7f0a1fce;
    public static final int view_tag_second__ = 0x7f0a1fcf;
    public static final int view_task_progress = 0x7f0a1fd0;
    public static final int view_title = 0x7f0a1fd1;
    public static final int view_top = 0x7f0a1fd2;
    public static final int view_top_space = 0x7f0a1fd3;
    public static final int view_transition = 0x7f0a1fd4;
    public static final int view_tree_disjoint_parent = 0x7f0a1fd5;
    /**
     * The four view_tree_* ids and visible_removing_fragment_view_tag are keys for
     * View.setTag(int, Object). That method rejects keys that are not application resource ids,
     * which is why these are declared as ids rather than picked as arbitrary ints. Renaming one of
     * them separates the code that stores the tag from the code that reads it.
     */
    public static final int view_tree_lifecycle_owner = 0x7f0a1fd6;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 0x7f0a1fd7;
    public static final int view_tree_saved_state_registry_owner = 0x7f0a1fd8;
    public static final int view_tree_view_model_store_owner = 0x7f0a1fd9;
    public static final int view_week_onclick_1 = 0x7f0a1fda;
    public static final int view_week_onclick_2 = 0x7f0a1fdb;
    public static final int view_week_onclick_3 = 0x7f0a1fdc;
    public static final int view_week_onclick_4 = 0x7f0a1fdd;
    public static final int view_week_onclick_5 = 0x7f0a1fde;
    public static final int view_week_onclick_6 = 0x7f0a1fdf;
    public static final int view_week_onclick_7 = 0x7f0a1fe0;
    public static final int viewfinderView = 0x7f0a1fe1;
    public static final int viewpage_app_category = 0x7f0a1fe2;
    public static final int viewpage_detail = 0x7f0a1fe3;
    public static final int viewpage_rank = 0x7f0a1fe4;
    public static final int viewpager = 0x7f0a1fe5;
    public static final int visible = 0x7f0a1fe6;
    /**
     * This key belongs to the same tag mechanism as the view_tree_* ids above. The id has to stay
     * unique so that it does not overwrite another tag stored on the same view.
     */
    public static final int visible_removing_fragment_view_tag = 0x7f0a1fe7;
    public static final int volume_result_text = 0x7f0a1fe8;
    public static final int vp = 0x7f0a1fe9;
    public static final int vp_books = 0x7f0a1fea;
    public static final int vp_calendar = 0x7f0a1feb;
    public static final int vp_content = 0x7f0a1fec;
    public static final int vp_door_card_guide = 0x7f0a1fed;
    public static final int vp_image = 0x7f0a1fee;
    public static final int vp_month = 0x7f0a1fef;
    public static final int vp_photos = 0x7f0a1ff0;
    public static final int vp_share_items = 0x7f0a1ff1;
    public static final int vp_week = 0x7f0a1ff2;
    public static final int waitingText = 0x7f0a1ff3;
    public static final int waitingView = 0x7f0a1ff4;
    public static final int walk_cl = 0x7f0a1ff5;
    public static final int walk_info = 0x7f0a1ff6;
    public static final int walk_info1 = 0x7f0a1ff7;
    public static final int walk_info2 = 0x7f0a1ff8;
    public static final int walk_info3 = 0x7f0a1ff9;
    public static final int walk_info_top1 = 0x7f0a1ffa;
    public static final int walk_info_top2 = 0x7f0a1ffb;
    public static final int walk_info_top3 = 0x7f0a1ffc;
    public static final int walk_info_tv_1 = 0x7f0a1ffd;
    public static final int walk_info_tv_2 = 0x7f0a1ffe;
    public static final int walk_info_tv_3 = 0x7f0a1fff;
    /**
     * The entry index only carries from 0x1fff to 0x2000 here, and the package and type bytes stay
     * the same. Entries are numbered one after another in name order, so a new id sorted before
     * this one shifts every later value by one. Any code that relies on the numbers being adjacent
     * or ordered breaks after such an insert.
     */
    public static final int walk_info_tv_4 = 0x7f0a2000;
    public static final int walk_info_tv_5 = 0x7f0a2001;
    public static final int walk_info_tv_6 = 0x7f0a2002;
    public static final int walk_info_tv_7 = 0x7f0a2003;
    public static final int walk_info_tv_8 = 0x7f0a2004;
    public static final int walk_iv = 0x7f0a2005;
    public static final int walk_ring = 0x7f0a2006;
    public static final int walk_target_tv = 0x7f0a2007;
    public static final int walk_tv = 0x7f0a2008;
    public static final int walt_info_name = 0x7f0a2009;
    public static final int wapp_comm = 0x7f0a200a;
    public static final int wapp_detail_ = 0x7f0a200b;
    public static final int wapp_detail_desc = 0x7f0a200c;
    public static final int wapp_intro = 0x7f0a200d;
    public static final int wapp_mine = 0x7f0a200e;
    public static final int wapp_recommon = 0x7f0a200f;
    public static final int wapp_score = 0x7f0a2010;
    public static final int wapp_score_view = 0x7f0a2011;
    public static final int warn_ly = 0x7f0a2012;
    public static final int warning = 0x7f0a2013;
    public static final int warning_des = 0x7f0a2014;
    public static final int warning_info = 0x7f0a2015;
    public static final int warning_switch = 0x7f0a2016;
    public static final int warning_txt = 0x7f0a2017;
    public static final int warning_value = 0x7f0a2018;
    public static final int watch_album_layout = 0x7f0a2019;
    public static final int watch_app_item = 0x7f0a201a;
    public static final int watch_app_list = 0x7f0a201b;
    public static final int watch_app_uninstall = 0x7f0a201c;
    public static final int watch_battery_progress = 0x7f0a201d;
    public static final int watch_change_bottom_btn = 0x7f0a201e;
    public static final int watch_change_tip = 0x7f0a201f;
    public static final int watch_change_tv = 0x7f0a2020;
    public static final int watch_connect_layout = 0x7f0a2021;
    public static final int watch_geocode = 0x7f0a2022;
    public static final int watch_head = 0x7f0a2023;
    public static final int watch_indexs_sign = 0x7f0a2024;
    public static final int watch_item_layout = 0x7f0a2025;
    public static final int watch_list = 0x7f0a2026;
    public static final int watch_loading_bar = 0x7f0a2027;
    public static final int watch_mode_detail = 0x7f0a2028;
    public static final int watch_mode_title = 0x7f0a2029;
    public static final int watch_mode_view = 0x7f0a202a;
    public static final int watch_name = 0x7f0a202b;
    public static final int watch_new_layout = 0x7f0a202c;
    public static final int watch_next_to = 0x7f0a202d;
    public static final int watch_notice_view = 0x7f0a202e;
    public static final int watch_offon_rela = 0x7f0a202f;
    public static final int watch_old_layout = 0x7f0a2030;
    public static final int watch_qr_info = 0x7f0a2031;
    public static final int watch_scroll = 0x7f0a2032;
    public static final int watch_setting_layout = 0x7f0a2033;
    public static final int watch_state = 0x7f0a2034;
    public static final int watch_status = 0x7f0a2035;
    public static final int watch_status0 = 0x7f0a2036;
    public static final int watch_status1 = 0x7f0a2037;
    public static final int watch_storage_progress = 0x7f0a2038;
    public static final int watch_tabs = 0x7f0a2039;
    public static final int watch_track_recyclerview = 0x7f0a203a;
    public static final int watch_update = 0x7f0a203b;
    public static final int weather_capability_layout = 0x7f0a203c;
    /**
     * webView, web_view and webview are three separate ids because resource names are
     * case-sensitive and underscores count. Before changing a lookup, check which layout declares
     * which id. findViewById with the wrong one of the three returns null rather than failing at
     * compile time.
     */
    public static final int webView = 0x7f0a203d;
    public static final int web_view = 0x7f0a203e;
    public static final int web_view_1 = 0x7f0a203f;
    public static final int webcontent = 0x7f0a2040;
    public static final int webview = 0x7f0a2041;
    public static final int webview_show = 0x7f0a2042;
    public static final int wechat_list = 0x7f0a2043;
    public static final int wechat_name = 0x7f0a2044;
    public static final int wechat_notice_bind_root = 0x7f0a2045;
    public static final int wechat_switch = 0x7f0a2046;
    public static final int week1 = 0x7f0a2047;
    public static final int week2 = 0x7f0a2048;
    public static final int weekChart = 0x7f0a2049;
    public static final int week_1 = 0x7f0a204a;
    public static final int week_2 = 0x7f0a204b;
    public static final int week_3 = 0x7f0a204c;
    public static final int week_4 = 0x7f0a204d;
    public static final int week_5 = 0x7f0a204e;
    public static final int week_6 = 0x7f0a204f;
    public static final int week_7 = 0x7f0a2050;
    public static final int week_show_view = 0x7f0a2051;
    public static final int weight_pv = 0x7f0a2052;
    public static final int west = 0x7f0a2053;
    public static final int when_playing = 0x7f0a2054;
    public static final int white = 0x7f0a2055;
    public static final int wifi_title = 0x7f0a2056;
    public static final int withText = 0x7f0a2057;
    public static final int with_icon = 0x7f0a2058;
    public static final int withinBounds = 0x7f0a2059;
    public static final int wl_auto_answer_content = 0x7f0a205a;
    public static final int wl_auto_answer_state = 0x7f0a205b;
    public static final int wl_auto_answer_title = 0x7f0a205c;
    public static final int wl_content = 0x7f0a205d;
    public static final int wl_title = 0x7f0a205e;
    public static final int wordbook_bottom_large_btn = 0x7f0a205f;
    public static final int wordbook_bottom_sentence_btn = 0x7f0a2060;
    public static final int wordbook_bottom_word_btn = 0x7f0a2061;
    public static final int wrap = 0x7f0a2062;
    /**
     * Names such as wrap_content, wrap, vertical, uniform, up, west and visible can also come from
     * enum or flag values declared in attribute definitions. The resource compiler places those in
     * the id table alongside ordinary view ids. Removing the attribute value can remove the field
     * even when no layout uses it as a view id.
     */
    public static final int wrap_content = 0x7f0a2063;
    public static final int wrap_content_constrained = 0x7f0a2064;
    public static final int wrap_reverse = 0x7f0a2065;
    public static final int wv_content = 0x7f0a2066;
    public static final int wv_course = 0x7f0a2067;
    public static final int wv_online_music = 0x7f0a2068;
    public static final int wv_repair_commit = 0x7f0a2069;
    public static final int x_left = 0x7f0a206a;
    public static final int x_right = 0x7f0a206b;
    public static final int ximalaya_search_editText = 0x7f0a206c;
    public static final int ximalaya_search_hint_layer = 0x7f0a206d;
    public static final int ximalaya_search_layer = 0x7f0a206e;
    public static final int ximalaya_search_no_result_layer = 0x7f0a206f;
    public static final int ximalaya_search_no_result_pic = 0x7f0a2070;
    public static final int ximalaya_search_result_layer = 0x7f0a2071;
    public static final int ximalaya_search_thought_word = 0x7f0a2072;
    public static final int xm_album_recyclerview = 0x7f0a2073;
    public static final int xm_server_txt = 0x7f0a2074;
    public static final int xm_sever_checkbox = 0x7f0a2075;
    public static final int xm_story_recyclerview = 0x7f0a2076;
    public static final int xm_track_recyclerview = 0x7f0a2077;
    public static final int xunPasswordInput = 0x7f0a2078;
    public static final int xun_btn_cancel = 0x7f0a2079;
    public static final int xun_button_v1 = 0x7f0a207a;
    public static final int xun_dpv_three = 0x7f0a207b;
    public static final int xun_input_clear = 0x7f0a207c;
    public static final int xun_input_container = 0x7f0a207d;
    public static final int xun_input_edit_text = 0x7f0a207e;
    public static final int xun_input_error = 0x7f0a207f;
    public static final int xun_input_password_toggle = 0x7f0a2080;
    public static final int xun_input_prefix = 0x7f0a2081;
    public static final int xun_input_root = 0x7f0a2082;
    public static final int xun_iv_loading = 0x7f0a2083;
    public static final int xun_loading_button_content = 0x7f0a2084;
    public static final int xun_loading_button_lottie = 0x7f0a2085;
    public static final int xun_loading_button_root = 0x7f0a2086;
    public static final int xun_loading_button_text = 0x7f0a2087;
    public static final int xun_root = 0x7f0a2088;
    public static final int xun_tab_item_label_group = 0x7f0a2089;
    public static final int xun_tab_item_red_dot = 0x7f0a208a;
    public static final int xun_tab_item_title = 0x7f0a208b;
    public static final int xun_text = 0x7f0a208c;
    public static final int xun_tp_place_two = 0x7f0a208d;
    public static final int xun_tpv_one = 0x7f0a208e;
    public static final int xun_tpv_two = 0x7f0a208f;
    public static final int xun_tv_content = 0x7f0a2090;
    public static final int xun_tv_subtitle = 0x7f0a2091;
    public static final int xun_tv_title = 0x7f0a2092;
    public static final int xunmEdit = 0x7f0a2093;
    public static final int year = 0x7f0a2094;
    public static final int year_pv = 0x7f0a2095;
    public static final int yf_floating = 0x7f0a2096;
    public static final int yf_floating_close = 0x7f0a2097;
    public static final int yf_floating_content = 0x7f0a2098;
    public static final int yf_floating_red = 0x7f0a2099;
    public static final int yf_floating_text_bottom = 0x7f0a209a;
    public static final int yf_floating_text_top = 0x7f0a209b;
    public static final int yf_glide_custom_view_target_tag = 0x7f0a209c;
    public static final int yuan = 0x7f0a209d;
    /**
     * Last entry in name order, so it has the highest entry index in this table. A new id that
     * sorts after "zoom" receives the next value without shifting any existing one.
     */
    public static final int zoom = 0x7f0a209e;
}
