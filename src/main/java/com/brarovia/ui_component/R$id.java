/*
 * Declares view ids for finding children in inflated layouts, with the usual pattern
 * view.findViewById(R$id.tv_title). The lookup returns null when no view in that hierarchy carries
 * the id, so the layout and the code reading it must agree on the constant each view uses. Several
 * names also appear in R$attr, R$color, R$drawable or R$string with different values, and since
 * every constant is a plain int, nothing stops a swap until the call runs.
 */
package com.brarovia.ui_component;

public final class R$id {
  public static final int actionButtonEdit = 0x7f0a0065;

  /**
   * all, all_round and all_straight are separate view ids; all_round and all_straight share their
   * names with suffixes of R$drawable's xun_arrow_cardview_bg_ entries but are not drawable ids.
   */
  public static final int all = 0x7f0a00ca;

  public static final int all_round = 0x7f0a00d2;

  public static final int all_straight = 0x7f0a00d3;

  /**
   * backButtonEdit, backButtonLarge and backButtonSmall are adjacent ids, 0x7f0a0131 to
   * 0x7f0a0133; findViewById with one of them finds only a view declaring that exact id.
   */
  public static final int backButtonEdit = 0x7f0a0131;

  public static final int backButtonLarge = 0x7f0a0132;

  public static final int backButtonSmall = 0x7f0a0133;

  public static final int bottom = 0x7f0a017c;

  public static final int bottom_cl = 0x7f0a0182;

  public static final int btn_bottom = 0x7f0a01c6;

  public static final int btn_cancel = 0x7f0a01c8;

  public static final int btn_confirm = 0x7f0a01d3;

  public static final int btn_sub = 0x7f0a025d;

  public static final int button = 0x7f0a0286;

  /**
   * cancel at 0x7f0a02a1 and confirm at 0x7f0a048f are view ids; R$string's cancel and confirm are
   * text ids with other values, and passing a string id to findViewById returns null, while
   * passing a view id to getString throws Resources.NotFoundException.
   */
  public static final int cancel = 0x7f0a02a1;

  public static final int cancel_text = 0x7f0a02a6;

  public static final int capsule_container = 0x7f0a02ab;

  public static final int capsule_layout = 0x7f0a02ac;

  public static final int cardview_edit = 0x7f0a0341;

  public static final int cb_option = 0x7f0a035a;

  public static final int cl_content = 0x7f0a03f0;

  public static final int cl_day_container = 0x7f0a03f8;

  public static final int clear_button = 0x7f0a045e;

  public static final int collapsing_toolbar = 0x7f0a0477;

  public static final int confirm = 0x7f0a048f;

  public static final int content = 0x7f0a049a;

  public static final int custom = 0x7f0a04d6;

  /**
   * delete and delete_button are two different ids, 0x7f0a055b and 0x7f0a055c, so a layout using
   * one is not found through the other.
   */
  public static final int delete = 0x7f0a055b;

  public static final int delete_button = 0x7f0a055c;

  public static final int dialog_content = 0x7f0a058c;

  public static final int editTitleBar = 0x7f0a05ea;

  /**
   * The empty_ view ids run from 0x7f0a0601 to 0x7f0a0605, then empty_title sits at 0x7f0a0607.
   */
  public static final int empty_action_button = 0x7f0a0601;

  public static final int empty_action_link = 0x7f0a0602;

  public static final int empty_illustration = 0x7f0a0603;

  public static final int empty_message = 0x7f0a0604;

  public static final int empty_text_container = 0x7f0a0605;

  public static final int empty_title = 0x7f0a0607;

  public static final int error = 0x7f0a0616;

  public static final int et_comment_content = 0x7f0a061f;

  public static final int et_xun_search = 0x7f0a0630;

  public static final int extendable = 0x7f0a0669;

  public static final int fixed = 0x7f0a06a7;

  /**
   * flTabFixedHost, flTabOuter and flTabRowWrapper are three consecutive ids, 0x7f0a06aa to
   * 0x7f0a06ac.
   */
  public static final int flTabFixedHost = 0x7f0a06aa;

  public static final int flTabOuter = 0x7f0a06ab;

  public static final int flTabRowWrapper = 0x7f0a06ac;

  public static final int fl_0 = 0x7f0a06ad;

  public static final int gray = 0x7f0a06fb;

  public static final int history_text = 0x7f0a076c;

  public static final int history_title = 0x7f0a076d;

  public static final int hsvTab = 0x7f0a0788;

  public static final int icon_text = 0x7f0a079e;

  public static final int item_checkbox_desc = 0x7f0a07fd;

  public static final int item_hint = 0x7f0a0805;

  public static final int item_name = 0x7f0a080e;

  /**
   * The camel-case ivIcon, 0x7f0a0824, and the underscored iv_icon, 0x7f0a0953, are different ids,
   * so each spelling finds a different view.
   */
  public static final int ivArrow = 0x7f0a081e;

  public static final int ivDot = 0x7f0a0821;

  public static final int ivIcon = 0x7f0a0824;

  public static final int iv_back = 0x7f0a0875;

  public static final int iv_check = 0x7f0a08b0;

  public static final int iv_clean_text = 0x7f0a08c7;

  public static final int iv_close = 0x7f0a08ce;

  public static final int iv_content = 0x7f0a08dd;

  public static final int iv_icon = 0x7f0a0953;

  public static final int iv_menu = 0x7f0a09ab;

  public static final int iv_next_month = 0x7f0a09cc;

  public static final int iv_note = 0x7f0a09e8;

  public static final int iv_prev_month = 0x7f0a0a20;

  /**
   * iv_xun_clear and iv_xun_search here are view ids; R$drawable has fields of the same names
   * holding drawable ids.
   */
  public static final int iv_xun_clear = 0x7f0a0b50;

  public static final int iv_xun_search = 0x7f0a0b51;

  public static final int iv_xunscore_goal = 0x7f0a0b53;

  public static final int largeTitleBar = 0x7f0a0e3c;

  public static final int layout_title_container = 0x7f0a0fec;

  public static final int layout_toolbar_title_container = 0x7f0a0ff4;

  public static final int line = 0x7f0a1068;

  public static final int link = 0x7f0a107d;

  public static final int list_container = 0x7f0a1083;

  public static final int llTabContainer = 0x7f0a108d;

  public static final int ll_checkbox_desc = 0x7f0a1099;

  public static final int ll_content = 0x7f0a109b;

  public static final int ll_indicator = 0x7f0a10ac;

  public static final int ll_xun_search_box = 0x7f0a10c5;

  public static final int ly_bottom = 0x7f0a1115;

  /**
   * mainTitleLarge and mainTitleSmall, like subTitleLarge and subTitleSmall further down, are
   * adjacent pairs of distinct ids.
   */
  public static final int mainTitleLarge = 0x7f0a1221;

  public static final int mainTitleSmall = 0x7f0a1222;

  public static final int network_error = 0x7f0a12d2;

  public static final int none = 0x7f0a1303;

  public static final int normal = 0x7f0a1306;

  public static final int nsv_content = 0x7f0a1321;

  public static final int oval = 0x7f0a1372;

  public static final int rectangle = 0x7f0a1425;

  public static final int rv_calendar = 0x7f0a14d9;

  public static final int rv_list = 0x7f0a14e9;

  public static final int rv_page_items = 0x7f0a14ef;

  public static final int search_card = 0x7f0a155a;

  public static final int search_icon = 0x7f0a1560;

  public static final int search_input = 0x7f0a1561;

  public static final int selectedCountText = 0x7f0a158d;

  public static final int smallTitleBar = 0x7f0a161a;

  public static final int standard = 0x7f0a1653;

  public static final int subTitleLarge = 0x7f0a1682;

  public static final int subTitleSmall = 0x7f0a1683;

  public static final int switchButton = 0x7f0a16b2;

  public static final int textContainer = 0x7f0a1720;

  public static final int text_container = 0x7f0a1728;

  /**
   * This tip is 0x7f0a1771; R$attr.tip is the attribute id 0x7f040829, and neither can stand in
   * for the other.
   */
  public static final int tip = 0x7f0a1771;

  public static final int toolbar = 0x7f0a17be;

  public static final int toolbar_action_container = 0x7f0a17bf;

  public static final int top = 0x7f0a17c3;

  /**
   * top_round_bottom_straight and top_straight_bottom_round are adjacent ids, 0x7f0a17c8 and
   * 0x7f0a17c9.
   */
  public static final int top_round_bottom_straight = 0x7f0a17c8;

  public static final int top_straight_bottom_round = 0x7f0a17c9;

  /**
   * tvTitle at 0x7f0a1807 and tv_title at 0x7f0a1dc5 are different ids; a layout using one is not
   * found through the other.
   */
  public static final int tvArrowText = 0x7f0a17fc;

  public static final int tvCancel = 0x7f0a17fd;

  public static final int tvConfirm = 0x7f0a17ff;

  public static final int tvDelete = 0x7f0a1803;

  public static final int tvHint = 0x7f0a1805;

  public static final int tvLeftHint = 0x7f0a1806;

  public static final int tvTitle = 0x7f0a1807;

  public static final int tv_comment_count = 0x7f0a1912;

  public static final int tv_day = 0x7f0a1944;

  public static final int tv_error = 0x7f0a199a;

  public static final int tv_hint = 0x7f0a1a30;

  public static final int tv_link = 0x7f0a1a90;

  public static final int tv_main_text = 0x7f0a1aad;

  public static final int tv_message = 0x7f0a1ad0;

  public static final int tv_name = 0x7f0a1b02;

  public static final int tv_phone_number_select = 0x7f0a1b85;

  public static final int tv_sub_text = 0x7f0a1d4b;

  /**
   * tv_sub_title and tv_subtitle are also distinct, 0x7f0a1d4c and 0x7f0a1d54, as are tv_tip and
   * tv_tips.
   */
  public static final int tv_sub_title = 0x7f0a1d4c;

  public static final int tv_subtitle = 0x7f0a1d54;

  public static final int tv_tip = 0x7f0a1dac;

  public static final int tv_tips = 0x7f0a1dc0;

  public static final int tv_title = 0x7f0a1dc5;

  public static final int tv_today_btn = 0x7f0a1ded;

  public static final int tv_toolbar_hint = 0x7f0a1df0;

  public static final int tv_toolbar_title = 0x7f0a1df1;

  public static final int tv_xun_cancel = 0x7f0a1f11;

  public static final int tv_xunscore_add = 0x7f0a1f12;

  public static final int tv_xunscore_goal = 0x7f0a1f13;

  public static final int tv_xunscore_name = 0x7f0a1f14;

  public static final int tv_year_month = 0x7f0a1f15;

  public static final int v_link_underline = 0x7f0a1f59;

  public static final int v_selected_bg = 0x7f0a1f5f;

  public static final int v_today_dot = 0x7f0a1f61;

  public static final int viewTabIndicator = 0x7f0a1f7d;

  public static final int view_height = 0x7f0a1fa1;

  public static final int view_top = 0x7f0a1fd2;

  public static final int vp_share_items = 0x7f0a1ff1;

  public static final int warning = 0x7f0a2013;

  /**
   * This white is the view id 0x7f0a2055, unrelated to R$color.white at 0x7f0605ea.
   */
  public static final int white = 0x7f0a2055;

  /**
   * The ids from xunPasswordInput through xunmEdit run consecutively, 0x7f0a2078 to 0x7f0a2093, in
   * the text order of their names, where capital P sorts before the underscore and the underscore
   * before lowercase m.
   */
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

  /**
   * Private constructor: the class only groups constants.
   */
  private R$id() {}
}
