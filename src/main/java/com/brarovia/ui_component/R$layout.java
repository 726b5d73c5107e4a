/*
 * Lists layout resource ids, each passed to an inflating call such as
 * LayoutInflater.inflate(R$layout.xun_search, parent, false) or to setContentView. The ids come in
 * name order with gaps between groups, so each must be named directly. Views inside an inflated
 * layout are then found with R$id constants, a separate set of ids.
 */
package com.brarovia.ui_component;

public final class R$layout {
  public static final int activity_search = 0x7f0d016d;

  public static final int bottom_normal_dialog = 0x7f0d0260;

  public static final int bottom_single_dialog = 0x7f0d0261;

  public static final int cardview_dialog = 0x7f0d0273;

  public static final int common_xun_collapsing_title_bar = 0x7f0d028e;

  public static final int common_xun_empty_state_button = 0x7f0d028f;

  /**
   * common_xunlarge_button and the three common_xunsmall_button_ variants are consecutive ids,
   * 0x7f0d0290 to 0x7f0d0293, one per layout.
   */
  public static final int common_xunlarge_button = 0x7f0d0290;

  public static final int common_xunsmall_button_v1 = 0x7f0d0291;

  public static final int common_xunsmall_button_v2 = 0x7f0d0292;

  public static final int common_xunsmall_button_v3 = 0x7f0d0293;

  public static final int dialog_calendar_select = 0x7f0d02bd;

  public static final int dialog_xun_share = 0x7f0d02db;

  public static final int empty_state_view = 0x7f0d02e4;

  public static final int item_calendar_day = 0x7f0d039c;

  public static final int item_dialog_select_option = 0x7f0d03a9;

  public static final int item_dialog_select_option_v2 = 0x7f0d03aa;

  public static final int item_search_history = 0x7f0d03ca;

  public static final int item_xun_share_icon = 0x7f0d03dc;

  public static final int item_xun_share_page = 0x7f0d03dd;

  public static final int view_complex_empty = 0x7f0d0619;

  public static final int view_title_bar = 0x7f0d0627;

  public static final int view_xun_input_field = 0x7f0d062a;

  public static final int view_xun_loading_button = 0x7f0d062b;

  public static final int view_xun_notification = 0x7f0d062c;

  /**
   * The xun_ layouts run from 0x7f0d0665 to 0x7f0d0672, with the value 0x7f0d0666 between
   * xun_arrow_cardview and xun_custom_password_input passed over.
   */
  public static final int xun_arrow_cardview = 0x7f0d0665;

  public static final int xun_custom_password_input = 0x7f0d0667;

  public static final int xun_dialog_base_select = 0x7f0d0668;

  public static final int xun_dialog_custom_password = 0x7f0d0669;

  public static final int xun_dialog_phone_edit = 0x7f0d066a;

  public static final int xun_dialog_pickview_select = 0x7f0d066b;

  public static final int xun_layout_base_toast = 0x7f0d066c;

  public static final int xun_layout_xunscore_task_success = 0x7f0d066d;

  public static final int xun_loading_dialog_layout = 0x7f0d066e;

  public static final int xun_normal_cardview = 0x7f0d066f;

  public static final int xun_search = 0x7f0d0670;

  public static final int xun_tab_item = 0x7f0d0671;

  public static final int xun_tablayout = 0x7f0d0672;

  private R$layout() {}
}
