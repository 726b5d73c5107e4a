/*
 * Gives each named drawable resource a public static final int identifier, for use wherever a
 * drawable resource id is expected. Most fields get their value in the declaration and are
 * constant variables. A smaller set is declared blank and assigned in the static initializer at
 * the end, so those are ordinary static finals that are fixed only when the class is initialized.
 * Both kinds read the same at run time, but only the first kind can appear as a switch case label
 * or an annotation value. Reading a field of the second kind is what triggers the class's one-time
 * static initialization. There are no methods and no mutable state.
 */
package com.evdevan.mapadapter;

public final class R$drawable {
    /**
     * Values increase in declaration order, including the fields assigned in the static block, but
     * they leave gaps. For example, abc_vector_test is 2131231040 while the next field,
     * aoi_first_into_show, is 2131231135, so always reference an id by its field name.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230962;
    public static final int abc_action_bar_item_background_material = 2131230963;
    public static final int abc_btn_borderless_material = 2131230964;
    public static final int abc_btn_check_material = 2131230965;
    public static final int abc_btn_check_material_anim = 2131230966;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230967;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230968;
    public static final int abc_btn_colored_material = 2131230969;
    public static final int abc_btn_default_mtrl_shape = 2131230970;
    public static final int abc_btn_radio_material = 2131230971;
    public static final int abc_btn_radio_material_anim = 2131230972;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230973;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230974;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230975;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230976;
    public static final int abc_cab_background_internal_bg = 2131230977;
    public static final int abc_cab_background_top_material = 2131230978;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230979;
    public static final int abc_control_background_material = 2131230980;
    public static final int abc_dialog_material_background = 2131230981;
    public static final int abc_edit_text_material = 2131230982;
    public static final int abc_ic_ab_back_material = 2131230983;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230984;
    public static final int abc_ic_clear_material = 2131230985;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230986;
    public static final int abc_ic_go_search_api_material = 2131230987;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230988;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230989;
    public static final int abc_ic_menu_overflow_material = 2131230990;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230991;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230992;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230993;
    public static final int abc_ic_search_api_material = 2131230994;
    public static final int abc_ic_voice_search_api_material = 2131230995;
    public static final int abc_item_background_holo_dark = 2131230996;
    public static final int abc_item_background_holo_light = 2131230997;
    public static final int abc_list_divider_material = 2131230998;
    public static final int abc_list_divider_mtrl_alpha = 2131230999;
    public static final int abc_list_focused_holo = 2131231000;
    public static final int abc_list_longpressed_holo = 2131231001;
    public static final int abc_list_pressed_holo_dark = 2131231002;
    public static final int abc_list_pressed_holo_light = 2131231003;
    public static final int abc_list_selector_background_transition_holo_dark = 2131231004;
    public static final int abc_list_selector_background_transition_holo_light = 2131231005;
    public static final int abc_list_selector_disabled_holo_dark = 2131231006;
    public static final int abc_list_selector_disabled_holo_light = 2131231007;
    public static final int abc_list_selector_holo_dark = 2131231008;
    public static final int abc_list_selector_holo_light = 2131231009;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231010;
    public static final int abc_popup_background_mtrl_mult = 2131231011;
    public static final int abc_ratingbar_indicator_material = 2131231012;
    public static final int abc_ratingbar_material = 2131231013;
    public static final int abc_ratingbar_small_material = 2131231014;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131231015;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231016;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231017;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131231018;
    public static final int abc_scrubber_track_mtrl_alpha = 2131231019;
    public static final int abc_seekbar_thumb_material = 2131231020;
    public static final int abc_seekbar_tick_mark_material = 2131231021;
    public static final int abc_seekbar_track_material = 2131231022;
    public static final int abc_spinner_mtrl_am_alpha = 2131231023;
    public static final int abc_spinner_textfield_background_material = 2131231024;
    public static final int abc_star_black_48dp = 2131231025;
    public static final int abc_star_half_black_48dp = 2131231026;
    public static final int abc_switch_thumb_material = 2131231027;
    public static final int abc_switch_track_mtrl_alpha = 2131231028;
    public static final int abc_tab_indicator_material = 2131231029;
    public static final int abc_tab_indicator_mtrl_alpha = 2131231030;
    public static final int abc_text_cursor_material = 2131231031;
    public static final int abc_text_select_handle_left_mtrl = 2131231032;
    public static final int abc_text_select_handle_middle_mtrl = 2131231033;
    public static final int abc_text_select_handle_right_mtrl = 2131231034;
    public static final int abc_textfield_activated_mtrl_alpha = 2131231035;
    public static final int abc_textfield_default_mtrl_alpha = 2131231036;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231037;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131231038;
    public static final int abc_textfield_search_material = 2131231039;
    public static final int abc_vector_test = 2131231040;
    public static final int aoi_first_into_show = 2131231135;
    public static final int aoi_first_point = 2131231136;
    public static final int avd_hide_password = 2131231187;
    public static final int avd_show_password = 2131231188;
    /**
     * Declared without a value and assigned in the static initializer, so this is not a constant
     * variable. case R$drawable.bg_info_window would not compile as a switch label, while case
     * R$drawable.bg_info_window_expanded would. Java's definite-assignment rules require the
     * static block to assign it exactly once.
     */
    public static final int bg_info_window;
    public static final int bg_info_window_expanded = 2131231475;
    public static final int bg_location_state = 2131231485;
    public static final int bg_location_state_bg = 2131231486;
    public static final int bg_subway_line = 2131231530;
    public static final int btn_checkbox_checked_mtrl = 2131231696;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231697;
    public static final int btn_checkbox_unchecked_mtrl = 2131231698;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231699;
    public static final int btn_radio_off_mtrl = 2131231785;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231786;
    public static final int btn_radio_on_mtrl = 2131231787;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231788;
    public static final int design_fab_background = 2131232164;
    public static final int design_ic_visibility = 2131232165;
    public static final int design_ic_visibility_off = 2131232166;
    public static final int design_password_eye = 2131232167;
    public static final int design_snackbar_background = 2131232168;
    public static final int floor_arrow = 2131232410;
    public static final int floor_marker_608 = 2131232412;
    public static final int gradient_blue = 2131232439;
    public static final int gradient_green = 2131232440;
    public static final int gradient_yellow = 2131232441;
    public static final int ic_arrow_back_black_24 = 2131232579;
    public static final int ic_call_answer = 2131232608;
    public static final int ic_call_answer_low = 2131232609;
    public static final int ic_call_answer_video = 2131232610;
    public static final int ic_call_answer_video_low = 2131232611;
    public static final int ic_call_decline = 2131232612;
    public static final int ic_call_decline_low = 2131232613;
    public static final int ic_clear_black_24 = 2131232621;
    public static final int ic_clock_black_24dp = 2131232622;
    public static final int ic_keyboard_black_24dp = 2131232649;
    public static final int ic_m3_chip_check = 2131232651;
    public static final int ic_m3_chip_checked_circle = 2131232652;
    public static final int ic_m3_chip_close = 2131232653;
    public static final int ic_mtrl_checked_circle = 2131232658;
    public static final int ic_mtrl_chip_checked_black = 2131232659;
    public static final int ic_mtrl_chip_checked_circle = 2131232660;
    public static final int ic_mtrl_chip_close_circle = 2131232661;
    public static final int ic_search_black_24 = 2131232709;
    public static final int icon_alert = 2131232775;
    public static final int icon_arrow_state = 2131232786;
    /**
     * These three blank finals, together with icon_bubble_retract below, hold 2131232805 to
     * 2131232808 once the class is initialized. Of the four, only retract is a constant variable
     * and usable in a switch.
     */
    public static final int icon_bubble_arrow;
    public static final int icon_bubble_collapse;
    public static final int icon_bubble_expand;
    public static final int icon_bubble_retract = 2131232808;
    /**
     * This field is assigned 2131232824 in the static block. Code outside the class never sees it
     * unassigned, because reading it first starts class initialization.
     */
    public static final int icon_coord_state;
    public static final int icon_health = 2131232855;
    public static final int icon_location_blue = 2131232896;
    public static final int icon_location_red = 2131232897;
    public static final int icon_mood_state = 2131232923;
    /**
     * The numbered mood icons are blank finals, while icon_mood_state itself is a constant. After
     * initialization they hold the four values directly after it, 2131232924 to 2131232927, but
     * code should still name each field rather than add 1 to 4 to icon_mood_state.
     */
    public static final int icon_mood_state1;
    public static final int icon_mood_state2;
    public static final int icon_mood_state3;
    public static final int icon_mood_state4;
    public static final int icon_movement = 2131232928;
    public static final int icon_normal = 2131232938;
    /**
     * This field and the three after it are also blank finals. Any reference to them from another
     * class reads the field at run time rather than carrying a copied value, so it always sees
     * what the static initializer assigned.
     */
    public static final int icon_offlinelocation_tip;
    public static final int icon_stay_state;
    public static final int icon_watch_power_max;
    public static final int icon_watch_state;
    public static final int indeterminate_static = 2131233135;
    public static final int m3_avd_hide_password = 2131233572;
    public static final int m3_avd_show_password = 2131233573;
    public static final int m3_bottom_sheet_drag_handle = 2131233574;
    public static final int m3_password_eye = 2131233575;
    public static final int m3_popupmenu_background_overlay = 2131233576;
    public static final int m3_radiobutton_ripple = 2131233577;
    public static final int m3_selection_control_ripple = 2131233578;
    public static final int m3_tabs_background = 2131233579;
    public static final int m3_tabs_line_indicator = 2131233580;
    public static final int m3_tabs_rounded_line_indicator = 2131233581;
    public static final int m3_tabs_transparent_background = 2131233582;
    /**
     * The two map_shape ids are blank finals listed orange before white, matching their values
     * 2131233620 and 2131233621, even though the static block assigns white first; the order of
     * assignment has no effect on the values.
     */
    public static final int map_shape_round_orange_4dp;
    public static final int map_shape_round_white_4dp;
    public static final int marker_info_window = 2131233624;
    public static final int material_cursor_drawable = 2131233628;
    public static final int material_ic_calendar_black_24dp = 2131233629;
    public static final int material_ic_clear_black_24dp = 2131233630;
    public static final int material_ic_edit_black_24dp = 2131233631;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131233632;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131233633;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131233634;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131233635;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131233636;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131233637;
    public static final int mood_calm = 2131233698;
    public static final int mood_happly = 2131233699;
    public static final int mood_lose = 2131233700;
    public static final int mood_nervous = 2131233701;
    public static final int mtrl_bottomsheet_drag_handle = 2131233816;
    public static final int mtrl_checkbox_button = 2131233817;
    public static final int mtrl_checkbox_button_checked_unchecked = 2131233818;
    public static final int mtrl_checkbox_button_icon = 2131233819;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131233820;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131233821;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131233822;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131233823;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131233824;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131233825;
    public static final int mtrl_checkbox_button_unchecked_checked = 2131233826;
    public static final int mtrl_dialog_background = 2131233827;
    public static final int mtrl_dropdown_arrow = 2131233828;
    public static final int mtrl_ic_arrow_drop_down = 2131233829;
    public static final int mtrl_ic_arrow_drop_up = 2131233830;
    public static final int mtrl_ic_cancel = 2131233831;
    public static final int mtrl_ic_check_mark = 2131233832;
    public static final int mtrl_ic_checkbox_checked = 2131233833;
    public static final int mtrl_ic_checkbox_unchecked = 2131233834;
    public static final int mtrl_ic_error = 2131233835;
    public static final int mtrl_ic_indeterminate = 2131233836;
    public static final int mtrl_navigation_bar_item_background = 2131233837;
    public static final int mtrl_popupmenu_background = 2131233838;
    public static final int mtrl_popupmenu_background_overlay = 2131233839;
    public static final int mtrl_switch_thumb = 2131233840;
    public static final int mtrl_switch_thumb_checked = 2131233841;
    public static final int mtrl_switch_thumb_checked_pressed = 2131233842;
    public static final int mtrl_switch_thumb_checked_unchecked = 2131233843;
    public static final int mtrl_switch_thumb_pressed = 2131233844;
    public static final int mtrl_switch_thumb_pressed_checked = 2131233845;
    public static final int mtrl_switch_thumb_pressed_unchecked = 2131233846;
    public static final int mtrl_switch_thumb_unchecked = 2131233847;
    public static final int mtrl_switch_thumb_unchecked_checked = 2131233848;
    public static final int mtrl_switch_thumb_unchecked_pressed = 2131233849;
    public static final int mtrl_switch_track = 2131233850;
    public static final int mtrl_switch_track_decoration = 2131233851;
    public static final int mtrl_tabs_default_indicator = 2131233852;
    public static final int navigation_empty_icon = 2131233863;
    public static final int notification_action_background = 2131233943;
    public static final int notification_bg = 2131233944;
    public static final int notification_bg_low = 2131233945;
    public static final int notification_bg_low_normal = 2131233946;
    public static final int notification_bg_low_pressed = 2131233947;
    public static final int notification_bg_normal = 2131233948;
    public static final int notification_bg_normal_pressed = 2131233949;
    public static final int notification_icon_background = 2131233951;
    public static final int notification_oversize_large_icon_bg = 2131233952;
    public static final int notification_template_icon_bg = 2131233953;
    public static final int notification_template_icon_low_bg = 2131233954;
    public static final int notification_tile_bg = 2131233955;
    public static final int notify_panel_notification_icon_bg = 2131233960;
    public static final int test_level_drawable = 2131235073;
    public static final int tooltip_frame_dark = 2131235114;
    public static final int tooltip_frame_light = 2131235115;
    public static final int watch_location_3d_bg = 2131235322;
    public static final int watch_location_offline_state = 2131235324;
    /**
     * This blank final is set to 2131235326 in the static block. By value it lies between
     * watch_location_offline_state (2131235324) and watch_location_state (2131235335), and both of
     * those neighbours are constant variables.
     */
    public static final int watch_location_point;
    public static final int watch_location_state = 2131235335;
    public static final int win_info_bg = 2131235435;
    public static final int win_info_icon_1 = 2131235436;
    public static final int win_info_icon_2 = 2131235437;
    public static final int win_info_icon_3 = 2131235438;

    static {
        // Runs once, when the class is first initialized, which happens on the first read of any
        // blank-final field above; reading only constant-variable fields never runs it. The order
        // of the assignments here is free, because none of them reads another field. Each target
        // must be assigned exactly once, as the definite-assignment rules for static finals
        // require, so dropping an assignment from this block or repeating one would stop the class
        // from compiling.
        map_shape_round_white_4dp = 2131233621;
        map_shape_round_orange_4dp = 2131233620;
        bg_info_window = 2131231474;
        watch_location_point = 2131235326;
        icon_stay_state = 2131233038;
        icon_coord_state = 2131232824;
        icon_mood_state1 = 2131232924;
        icon_mood_state2 = 2131232925;
        icon_mood_state3 = 2131232926;
        icon_mood_state4 = 2131232927;
        icon_bubble_arrow = 2131232805;
        icon_bubble_expand = 2131232807;
        icon_bubble_collapse = 2131232806;
        icon_offlinelocation_tip = 2131232945;
        icon_watch_state = 2131233090;
        icon_watch_power_max = 2131233087;
    }

    /**
     * The private constructor keeps the class from being instantiated, since every member is
     * static; together with final, it also blocks subclassing.
     */
    private R$drawable() {
    }
}
