/*
 * Maps drawable resource names to the integer IDs that code hands to the platform when it needs an
 * image, icon, selector or animated vector. Each field is a compile-time constant, so readers get
 * the number inlined and never touch this class at run time. Nothing here holds state or requires
 * an order of calls. Every ID begins with 0x7f08, placing all of them in one resource type, and
 * the fields run in strictly ascending ID order with gaps between groups.
 */
package com.evdevan.statistics;

/**
 * Final with a private constructor, the class is a pure namespace. Because its fields are constant
 * variables, they may appear as case labels in a switch, and callers compiled against an older
 * copy keep the old numbers until they are rebuilt.
 */
public final class R$drawable {
  /**
   * 0x7f0800f2 splits into package 0x7f, type 0x08 and entry 0x00f2, which is 242 in decimal, so
   * entry numbering in this class starts well above zero.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f0800f2;

  /**
   * Each number must match an entry in the resource table packaged with the app. A value that
   * points at no entry makes the platform's lookup throw Resources.NotFoundException, and one that
   * points at a different entry silently loads the wrong drawable.
   */
  public static final int abc_action_bar_item_background_material = 0x7f0800f3;

  public static final int abc_btn_borderless_material = 0x7f0800f4;

  public static final int abc_btn_check_material = 0x7f0800f5;

  public static final int abc_btn_check_material_anim = 0x7f0800f6;

  /**
   * Paired names ending in _000 and _015 sit on consecutive IDs, 0x7f0800f7 and 0x7f0800f8. The
   * adjacency comes only from ID ordering; nothing in the class ties the two values together.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f0800f7;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f0800f8;

  public static final int abc_btn_colored_material = 0x7f0800f9;

  public static final int abc_btn_default_mtrl_shape = 0x7f0800fa;

  public static final int abc_btn_radio_material = 0x7f0800fb;

  public static final int abc_btn_radio_material_anim = 0x7f0800fc;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f0800fd;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f0800fe;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f0800ff;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080100;

  public static final int abc_cab_background_internal_bg = 0x7f080101;

  public static final int abc_cab_background_top_material = 0x7f080102;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080103;

  public static final int abc_control_background_material = 0x7f080104;

  public static final int abc_dialog_material_background = 0x7f080105;

  public static final int abc_edit_text_material = 0x7f080106;

  public static final int abc_ic_ab_back_material = 0x7f080107;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080108;

  public static final int abc_ic_clear_material = 0x7f080109;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08010a;

  public static final int abc_ic_go_search_api_material = 0x7f08010b;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08010c;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08010d;

  public static final int abc_ic_menu_overflow_material = 0x7f08010e;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08010f;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080110;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080111;

  public static final int abc_ic_search_api_material = 0x7f080112;

  public static final int abc_ic_voice_search_api_material = 0x7f080113;

  public static final int abc_item_background_holo_dark = 0x7f080114;

  public static final int abc_item_background_holo_light = 0x7f080115;

  public static final int abc_list_divider_material = 0x7f080116;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080117;

  public static final int abc_list_focused_holo = 0x7f080118;

  public static final int abc_list_longpressed_holo = 0x7f080119;

  public static final int abc_list_pressed_holo_dark = 0x7f08011a;

  public static final int abc_list_pressed_holo_light = 0x7f08011b;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f08011c;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f08011d;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f08011e;

  public static final int abc_list_selector_disabled_holo_light = 0x7f08011f;

  public static final int abc_list_selector_holo_dark = 0x7f080120;

  public static final int abc_list_selector_holo_light = 0x7f080121;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080122;

  public static final int abc_popup_background_mtrl_mult = 0x7f080123;

  public static final int abc_ratingbar_indicator_material = 0x7f080124;

  public static final int abc_ratingbar_material = 0x7f080125;

  public static final int abc_ratingbar_small_material = 0x7f080126;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080127;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080128;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080129;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08012a;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f08012b;

  public static final int abc_seekbar_thumb_material = 0x7f08012c;

  public static final int abc_seekbar_tick_mark_material = 0x7f08012d;

  public static final int abc_seekbar_track_material = 0x7f08012e;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f08012f;

  public static final int abc_spinner_textfield_background_material = 0x7f080130;

  public static final int abc_star_black_48dp = 0x7f080131;

  public static final int abc_star_half_black_48dp = 0x7f080132;

  public static final int abc_switch_thumb_material = 0x7f080133;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080134;

  public static final int abc_tab_indicator_material = 0x7f080135;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080136;

  public static final int abc_text_cursor_material = 0x7f080137;

  public static final int abc_text_select_handle_left_mtrl = 0x7f080138;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f080139;

  public static final int abc_text_select_handle_right_mtrl = 0x7f08013a;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f08013b;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f08013c;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08013d;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08013e;

  public static final int abc_textfield_search_material = 0x7f08013f;

  public static final int abc_vector_test = 0x7f080140;

  /**
   * The ID jumps from 0x7f080140 to 0x7f0801d3, which skips the 146 indices 0x141 through 0x1d2.
   * IDs therefore cannot be computed from a neighbour's value, and each must be read from its own
   * field.
   */
  public static final int avd_hide_password = 0x7f0801d3;

  public static final int avd_show_password = 0x7f0801d4;

  /**
   * 0x7f0803d0 to 0x7f0803d3 are four consecutive entries, one per checkbox state or transition
   * drawable named below.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f0803d0;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0803d1;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0803d2;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0803d3;

  /**
   * The radio button drawables likewise occupy four consecutive IDs, 0x7f080429 to 0x7f08042c,
   * after a gap of 85 indices from the checkbox block.
   */
  public static final int btn_radio_off_mtrl = 0x7f080429;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08042a;

  public static final int btn_radio_on_mtrl = 0x7f08042b;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08042c;

  /**
   * Five consecutive IDs, 0x7f0805a4 to 0x7f0805a8, cover the design_ drawables.
   */
  public static final int design_fab_background = 0x7f0805a4;

  public static final int design_ic_visibility = 0x7f0805a5;

  public static final int design_ic_visibility_off = 0x7f0805a6;

  public static final int design_password_eye = 0x7f0805a7;

  public static final int design_snackbar_background = 0x7f0805a8;

  /**
   * IDs are sparse here: 0x7f080743 is followed by 0x7f08076d, 0x7f08076e and 0x7f080789, so the
   * entry index rises by 42, then 1, then 27.
   */
  public static final int ic_arrow_back_black_24 = 0x7f080743;

  public static final int ic_clear_black_24 = 0x7f08076d;

  public static final int ic_clock_black_24dp = 0x7f08076e;

  public static final int ic_keyboard_black_24dp = 0x7f080789;

  public static final int ic_m3_chip_check = 0x7f08078b;

  public static final int ic_m3_chip_checked_circle = 0x7f08078c;

  public static final int ic_m3_chip_close = 0x7f08078d;

  public static final int ic_mtrl_checked_circle = 0x7f080792;

  public static final int ic_mtrl_chip_checked_black = 0x7f080793;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080794;

  public static final int ic_mtrl_chip_close_circle = 0x7f080795;

  public static final int ic_search_black_24 = 0x7f0807c5;

  /**
   * The m3_ run covers 0x7f080b24 through 0x7f080b2e with no gap, eleven entries for the eleven
   * fields that follow.
   */
  public static final int m3_avd_hide_password = 0x7f080b24;

  public static final int m3_avd_show_password = 0x7f080b25;

  public static final int m3_bottom_sheet_drag_handle = 0x7f080b26;

  public static final int m3_password_eye = 0x7f080b27;

  public static final int m3_popupmenu_background_overlay = 0x7f080b28;

  public static final int m3_radiobutton_ripple = 0x7f080b29;

  public static final int m3_selection_control_ripple = 0x7f080b2a;

  public static final int m3_tabs_background = 0x7f080b2b;

  public static final int m3_tabs_line_indicator = 0x7f080b2c;

  public static final int m3_tabs_rounded_line_indicator = 0x7f080b2d;

  public static final int m3_tabs_transparent_background = 0x7f080b2e;

  /**
   * Ten material_ fields take the consecutive IDs 0x7f080b5c through 0x7f080b65.
   */
  public static final int material_cursor_drawable = 0x7f080b5c;

  public static final int material_ic_calendar_black_24dp = 0x7f080b5d;

  public static final int material_ic_clear_black_24dp = 0x7f080b5e;

  public static final int material_ic_edit_black_24dp = 0x7f080b5f;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080b60;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080b61;

  public static final int material_ic_keyboard_arrow_previous_black_24dp =
      0x7f080b62;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080b63;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080b64;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080b65;

  /**
   * The mtrl_ run is the longest unbroken block in the class: 37 fields on 0x7f080c18 through
   * 0x7f080c3c, since 0x3c minus 0x18 is 36, plus one.
   */
  public static final int mtrl_bottomsheet_drag_handle = 0x7f080c18;

  public static final int mtrl_checkbox_button = 0x7f080c19;

  public static final int mtrl_checkbox_button_checked_unchecked = 0x7f080c1a;

  public static final int mtrl_checkbox_button_icon = 0x7f080c1b;

  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080c1c;

  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080c1d;

  public static final int mtrl_checkbox_button_icon_indeterminate_checked =
      0x7f080c1e;

  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked =
      0x7f080c1f;

  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f080c20;

  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate =
      0x7f080c21;

  public static final int mtrl_checkbox_button_unchecked_checked = 0x7f080c22;

  public static final int mtrl_dialog_background = 0x7f080c23;

  public static final int mtrl_dropdown_arrow = 0x7f080c24;

  public static final int mtrl_ic_arrow_drop_down = 0x7f080c25;

  public static final int mtrl_ic_arrow_drop_up = 0x7f080c26;

  public static final int mtrl_ic_cancel = 0x7f080c27;

  public static final int mtrl_ic_check_mark = 0x7f080c28;

  public static final int mtrl_ic_checkbox_checked = 0x7f080c29;

  public static final int mtrl_ic_checkbox_unchecked = 0x7f080c2a;

  public static final int mtrl_ic_error = 0x7f080c2b;

  public static final int mtrl_ic_indeterminate = 0x7f080c2c;

  public static final int mtrl_navigation_bar_item_background = 0x7f080c2d;

  public static final int mtrl_popupmenu_background = 0x7f080c2e;

  public static final int mtrl_popupmenu_background_overlay = 0x7f080c2f;

  /**
   * Ten switch thumb entries occupy 0x7f080c30 to 0x7f080c39. Each state variant is its own
   * resource with its own ID, not a flag combined with a base value.
   */
  public static final int mtrl_switch_thumb = 0x7f080c30;

  public static final int mtrl_switch_thumb_checked = 0x7f080c31;

  public static final int mtrl_switch_thumb_checked_pressed = 0x7f080c32;

  public static final int mtrl_switch_thumb_checked_unchecked = 0x7f080c33;

  public static final int mtrl_switch_thumb_pressed = 0x7f080c34;

  public static final int mtrl_switch_thumb_pressed_checked = 0x7f080c35;

  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f080c36;

  public static final int mtrl_switch_thumb_unchecked = 0x7f080c37;

  public static final int mtrl_switch_thumb_unchecked_checked = 0x7f080c38;

  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f080c39;

  public static final int mtrl_switch_track = 0x7f080c3a;

  public static final int mtrl_switch_track_decoration = 0x7f080c3b;

  public static final int mtrl_tabs_default_indicator = 0x7f080c3c;

  /**
   * After the mtrl_ block ends at 0x7f080c3c, the next ID is 0x7f080c47, a jump of 11.
   */
  public static final int navigation_empty_icon = 0x7f080c47;

  /**
   * The notification backgrounds from here to notification_bg_normal_pressed form seven
   * consecutive IDs, 0x7f080c97 to 0x7f080c9d.
   */
  public static final int notification_action_background = 0x7f080c97;

  public static final int notification_bg = 0x7f080c98;

  public static final int notification_bg_low = 0x7f080c99;

  public static final int notification_bg_low_normal = 0x7f080c9a;

  public static final int notification_bg_low_pressed = 0x7f080c9b;

  public static final int notification_bg_normal = 0x7f080c9c;

  public static final int notification_bg_normal_pressed = 0x7f080c9d;

  /**
   * Neighbours here differ by 2, not 1: 0x7f080c9e is skipped before this field and 0x7f080ca0
   * before the next, and the following IDs are 0x7f080ca1 to 0x7f080ca3, then 0x7f080ca8.
   */
  public static final int notification_icon_background = 0x7f080c9f;

  public static final int notification_template_icon_bg = 0x7f080ca1;

  public static final int notification_template_icon_low_bg = 0x7f080ca2;

  public static final int notification_tile_bg = 0x7f080ca3;

  public static final int notify_panel_notification_icon_bg = 0x7f080ca8;

  /**
   * The entry index jumps from 0xca8 to 0x1101, a difference of 0x459, which is 1113.
   */
  public static final int test_level_drawable = 0x7f081101;

  /**
   * The last two IDs, 0x7f08112a and 0x7f08112b, are the highest in the class. With the type byte
   * fixed at 0x08, the entry indices here top out at 0x112b, which is 4395.
   */
  public static final int tooltip_frame_dark = 0x7f08112a;

  public static final int tooltip_frame_light = 0x7f08112b;

  /**
   * Private and empty: the class is never instantiated, and all access goes through its static
   * fields.
   */
  private R$drawable() {
  }
}
