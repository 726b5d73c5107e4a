/*
 * Holds drawable resource ids. Each value is resolved at run time, for example with
 * context.getDrawable(R$drawable.ic_search), and the lookup only succeeds for ids in the loaded
 * resource table. An int from another R class, such as R$id.iv_xun_clear, looks alike but names a
 * view, not a drawable. The private constructor keeps the class to static constants.
 */
package com.brarovia.ui_component;

public final class R$drawable {
  /**
   * add_click, add_default and add_disable are three separate ids, 0x7f08014a to 0x7f08014c, one
   * per name.
   */
  public static final int add_click = 0x7f08014a;

  public static final int add_default = 0x7f08014b;

  public static final int add_disable = 0x7f08014c;

  public static final int bg_capsule = 0x7f0802c2;

  public static final int bg_search_capsule = 0x7f080318;

  public static final int bg_select_option_normal = 0x7f08031a;

  public static final int bg_select_option_selected = 0x7f08031b;

  public static final int btn_title_back_selector = 0x7f080468;

  public static final int clean_text_new = 0x7f08050c;

  public static final int family_member_setting_icon = 0x7f08068e;

  public static final int ic_arrow_left_gray = 0x7f080745;

  public static final int ic_arrow_right_gray = 0x7f080746;

  /**
   * The checkbox and radio images are separate resources per state, so a selected look and its
   * disabled look need two ids, for instance ic_radio_selected at 0x7f0807b6 and
   * ic_radio_selected_disabled at 0x7f0807b7.
   */
  public static final int ic_checkbox_checked = 0x7f080769;

  public static final int ic_checkbox_selected = 0x7f08076a;

  public static final int ic_checkbox_selected_disabled = 0x7f08076b;

  public static final int ic_clear = 0x7f08076c;

  public static final int ic_error = 0x7f08077b;

  public static final int ic_info = 0x7f080786;

  public static final int ic_network_error = 0x7f080796;

  public static final int ic_radio_selected = 0x7f0807b6;

  public static final int ic_radio_selected_disabled = 0x7f0807b7;

  public static final int ic_search = 0x7f0807c4;

  /**
   * ic_unselected is 0x7f0807e6 but ic_unselected_disabled is 0x7f0807e8, so even same-prefix ids
   * here are not strictly consecutive.
   */
  public static final int ic_unselected = 0x7f0807e6;

  public static final int ic_unselected_disabled = 0x7f0807e8;

  public static final int ic_warning = 0x7f0807eb;

  public static final int icon_tab_red_dot = 0x7f08091b;

  public static final int iv_camera = 0x7f080984;

  public static final int iv_card = 0x7f080985;

  public static final int iv_cardview_arrow = 0x7f080986;

  public static final int iv_dot = 0x7f080987;

  public static final int iv_note = 0x7f08098d;

  public static final int iv_pwd_invisable = 0x7f080990;

  public static final int iv_pwd_visable = 0x7f080991;

  public static final int iv_selected = 0x7f080995;

  public static final int iv_unselected = 0x7f08099a;

  /**
   * iv_xun_clear and iv_xun_search are drawable ids 0x7f0809a2 and 0x7f0809a3; R$id declares
   * fields with the same names but values 0x7f0a0b50 and 0x7f0a0b51, so the class prefix decides
   * which resource a call gets.
   */
  public static final int iv_xun_clear = 0x7f0809a2;

  public static final int iv_xun_search = 0x7f0809a3;

  public static final int mm_trans = 0x7f080b98;

  public static final int nav_btn_fanhui_nor = 0x7f080c42;

  public static final int scaning_icon = 0x7f080e4d;

  public static final int shape_btn_sub_bg = 0x7f080f27;

  /**
   * The seven shape_calendar_ ids run consecutively from shape_calendar_range_end at 0x7f080f28 to
   * shape_calendar_today_dot_white at 0x7f080f2e.
   */
  public static final int shape_calendar_range_end = 0x7f080f28;

  public static final int shape_calendar_range_middle = 0x7f080f29;

  public static final int shape_calendar_range_start = 0x7f080f2a;

  public static final int shape_calendar_selected_circle = 0x7f080f2b;

  public static final int shape_calendar_today_btn_bg = 0x7f080f2c;

  public static final int shape_calendar_today_dot = 0x7f080f2d;

  public static final int shape_calendar_today_dot_white = 0x7f080f2e;

  public static final int shape_corner_up_20 = 0x7f080f49;

  public static final int shape_cornor_orange_tran = 0x7f080f4b;

  /**
   * shape_indicator_selected and shape_indicator_unselected are adjacent ids, 0x7f080f8a and
   * 0x7f080f8b.
   */
  public static final int shape_indicator_selected = 0x7f080f8a;

  public static final int shape_indicator_unselected = 0x7f080f8b;

  /**
   * The xun_arrow_cardview_bg_ ids pair each corner style with a _pressed variant, and the four
   * _selector ids after them, 0x7f081293 to 0x7f081296, follow the same all_round, all_straight,
   * bottom_round, top_round order.
   */
  public static final int xun_arrow_cardview_bg_all_round = 0x7f08128b;

  public static final int xun_arrow_cardview_bg_all_round_pressed = 0x7f08128c;

  public static final int xun_arrow_cardview_bg_all_straight = 0x7f08128d;

  public static final int xun_arrow_cardview_bg_all_straight_pressed = 0x7f08128e;

  public static final int xun_arrow_cardview_bg_bottom_round = 0x7f08128f;

  public static final int xun_arrow_cardview_bg_bottom_round_pressed = 0x7f081290;

  public static final int xun_arrow_cardview_bg_top_round = 0x7f081291;

  public static final int xun_arrow_cardview_bg_top_round_pressed = 0x7f081292;

  public static final int xun_arrow_cardview_selector_all_round = 0x7f081293;

  public static final int xun_arrow_cardview_selector_all_straight = 0x7f081294;

  public static final int xun_arrow_cardview_selector_bottom_round = 0x7f081295;

  public static final int xun_arrow_cardview_selector_top_round = 0x7f081296;

  /**
   * Each xun_bg_ and xun_bottom_btn_ button drawable has its own id per name, so the normal,
   * pressed and unclickble looks are picked by separate constants.
   */
  public static final int xun_bg_bottom_btn_cancel = 0x7f081297;

  public static final int xun_bg_bottom_btn_confirm = 0x7f081298;

  public static final int xun_bg_bottom_text_cancel_color = 0x7f081299;

  public static final int xun_bg_bottom_text_confirm_color = 0x7f08129a;

  public static final int xun_bg_btn_cancel_normal = 0x7f08129b;

  public static final int xun_bg_btn_cancel_press = 0x7f08129c;

  public static final int xun_bg_btn_cancel_press_new = 0x7f08129d;

  public static final int xun_bg_btn_cancel_unclick = 0x7f08129e;

  public static final int xun_bg_btn_cancel_unclickble = 0x7f08129f;

  public static final int xun_bg_btn_confirm_normal = 0x7f0812a0;

  public static final int xun_bg_btn_confirm_press = 0x7f0812a1;

  public static final int xun_bg_btn_confirm_unclickble = 0x7f0812a2;

  public static final int xun_bg_checkbox_state_selector = 0x7f0812a3;

  public static final int xun_bg_dialog_edittext = 0x7f0812a4;

  public static final int xun_bg_dialog_selector = 0x7f0812a5;

  public static final int xun_bg_search_box = 0x7f0812a6;

  public static final int xun_bottom_btn_cancel_normal = 0x7f0812a7;

  public static final int xun_bottom_btn_cancel_unclickble = 0x7f0812a8;

  public static final int xun_bottom_btn_confirm_normal = 0x7f0812a9;

  public static final int xun_bottom_btn_confirm_unclickble = 0x7f0812aa;

  public static final int xun_ic_clear = 0x7f0812ab;

  public static final int xun_icon_net_error = 0x7f0812ac;

  /**
   * xun_icon_noti_1 to xun_icon_noti_3 are three consecutive ids, 0x7f0812ad to 0x7f0812af; the
   * digits are part of the names only.
   */
  public static final int xun_icon_noti_1 = 0x7f0812ad;

  public static final int xun_icon_noti_2 = 0x7f0812ae;

  public static final int xun_icon_noti_3 = 0x7f0812af;

  public static final int xun_input_cursor = 0x7f0812b0;

  public static final int xun_normal_cardview_bg = 0x7f0812b9;

  /**
   * xun_password_box_default and xun_password_box_focused are adjacent ids, 0x7f0812be and
   * 0x7f0812bf.
   */
  public static final int xun_password_box_default = 0x7f0812be;

  public static final int xun_password_box_focused = 0x7f0812bf;

  public static final int xun_password_input = 0x7f0812c0;

  public static final int xun_shape_btn_cancel_bg = 0x7f0812c5;

  public static final int xun_shape_btn_confirm_bg = 0x7f0812c6;

  public static final int xun_shape_dialog_bg = 0x7f0812c7;

  public static final int xun_shape_edittext_curse = 0x7f0812c8;

  public static final int xun_toast_bg = 0x7f0812ca;

  public static final int xunscore_task_goal2 = 0x7f0812dc;

  /**
   * Private constructor: the class only groups constants.
   */
  private R$drawable() {}
}
