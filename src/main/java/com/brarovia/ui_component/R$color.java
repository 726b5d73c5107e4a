/*
 * Maps color resource names to their integer ids so code can name a color without a string lookup.
 * A value here is an id, not a color: the ARGB int comes from a call such as
 * context.getColor(R$color.black), which throws Resources.NotFoundException when the id is absent
 * from the loaded resources. The class holds only static constants and cannot be instantiated.
 */
package com.brarovia.ui_component;

public final class R$color {
  public static final int black = 0x7f060062;

  /**
   * Names that read like hex values are still only names: color_00000000 is the id 0x7f0600ad, and
   * handing that int straight to a method expecting a color, such as setBackgroundColor, would use
   * the id's bits as the color instead of the resource's value.
   */
  public static final int color_00000000 = 0x7f0600ad;

  public static final int color_0D000000 = 0x7f0600b0;

  public static final int color_13 = 0x7f0600b6;

  public static final int color_1AFF8846 = 0x7f0600bd;

  public static final int color_1a000000 = 0x7f0600be;

  public static final int color_33000000 = 0x7f0600c5;

  public static final int color_7 = 0x7f0600cc;

  /**
   * Ids are not consecutive, as between color_7 at 0x7f0600cc and color_7F000000 at 0x7f0600ce, so
   * an id cannot be computed from a neighbour's.
   */
  public static final int color_7F000000 = 0x7f0600ce;

  public static final int color_B3B3B3 = 0x7f0600d3;

  public static final int color_DADBDE = 0x7f0600d5;

  public static final int color_E6E6E6 = 0x7f0600d7;

  public static final int color_E8E9EB = 0x7f0600d8;

  public static final int color_F1F1F1 = 0x7f0600dc;

  public static final int color_F5A623 = 0x7f0600df;

  public static final int color_F5F5F5 = 0x7f0600e0;

  public static final int color_F7F7F7 = 0x7f0600e1;

  public static final int color_FF8846 = 0x7f0600e7;

  public static final int color_FFFFA816 = 0x7f0600ec;

  /**
   * color_background and the color_base group sort together and run one id apart, from 0x7f0600ee
   * to color_base_white at 0x7f0600f3.
   */
  public static final int color_background = 0x7f0600ee;

  public static final int color_base = 0x7f0600ef;

  public static final int color_base_black = 0x7f0600f0;

  public static final int color_base_deepen = 0x7f0600f1;

  public static final int color_base_disabled = 0x7f0600f2;

  public static final int color_base_white = 0x7f0600f3;

  public static final int color_black_alpha30 = 0x7f0600fd;

  public static final int color_black_alpha40 = 0x7f0600fe;

  public static final int color_black_alpha6 = 0x7f0600ff;

  public static final int color_black_alpha60 = 0x7f060100;

  public static final int color_black_alpha80 = 0x7f060101;

  public static final int color_btn_click = 0x7f060103;

  public static final int color_btn_default = 0x7f060104;

  public static final int color_btn_disabled = 0x7f060105;

  public static final int color_cc000000 = 0x7f060106;

  public static final int color_ff202726 = 0x7f06010c;

  public static final int color_fff7f7f7 = 0x7f06010d;

  public static final int color_fff8f8f8 = 0x7f06010e;

  public static final int color_hint = 0x7f060110;

  /**
   * The six color_status_ ids run consecutively from 0x7f06012c to 0x7f060131.
   */
  public static final int color_status_connected = 0x7f06012c;

  public static final int color_status_default = 0x7f06012d;

  public static final int color_status_error = 0x7f06012e;

  public static final int color_status_normal = 0x7f06012f;

  public static final int color_status_success = 0x7f060130;

  public static final int color_status_waring = 0x7f060131;

  /**
   * error_bg and error_bg_light are adjacent, but error_text is 0x7f060177, four above
   * error_bg_light, so these small groups are not contiguous either.
   */
  public static final int error_bg = 0x7f060172;

  public static final int error_bg_light = 0x7f060173;

  public static final int error_text = 0x7f060177;

  public static final int normal_bg = 0x7f0604d8;

  public static final int normal_bg_light = 0x7f0604d9;

  public static final int normal_text = 0x7f0604da;

  public static final int purple_200 = 0x7f06053b;

  public static final int purple_500 = 0x7f06053c;

  public static final int purple_700 = 0x7f06053d;

  public static final int schedule_no_class = 0x7f060562;

  public static final int teal_200 = 0x7f0605a4;

  public static final int teal_700 = 0x7f0605a5;

  public static final int warning_bg = 0x7f0605da;

  public static final int warning_bg_light = 0x7f0605db;

  public static final int warning_text = 0x7f0605dd;

  /**
   * This white, 0x7f0605ea, is a color id; R$id also declares a white with the value 0x7f0a2055,
   * and because both are plain ints nothing stops one being passed for the other until the lookup
   * runs.
   */
  public static final int white = 0x7f0605ea;

  public static final int xun_bottom_btn_cancel_2 = 0x7f0605ee;

  public static final int xun_bottom_btn_cancel_noclick = 0x7f0605ef;

  public static final int xun_bottom_btn_cancel_normal = 0x7f0605f0;

  public static final int xun_bottom_btn_cancel_press = 0x7f0605f1;

  public static final int xun_bottom_btn_cancel_unclickble = 0x7f0605f2;

  public static final int xun_bottom_btn_checked = 0x7f0605f3;

  public static final int xun_bottom_btn_confirm_unclickble = 0x7f0605f4;

  public static final int xun_bottom_text_checked = 0x7f0605f5;

  /**
   * xun_brand_primary and its four variants are color ids looked up directly; R$attr's
   * xunBrandPrimary entries are attribute ids with other values, which are resolved through a
   * theme instead.
   */
  public static final int xun_brand_primary = 0x7f0605f7;

  public static final int xun_brand_primary_alpha10 = 0x7f0605f8;

  public static final int xun_brand_primary_disabled = 0x7f0605f9;

  public static final int xun_brand_primary_disabled_alpha30 = 0x7f0605fa;

  public static final int xun_brand_primary_pressed = 0x7f0605fb;

  public static final int xun_dialog_edit_text = 0x7f0605fc;

  public static final int xun_new_auth_color = 0x7f0605fe;

  /**
   * The xun_notification_ colors are seven consecutive ids from 0x7f0605ff to 0x7f060605.
   */
  public static final int xun_notification_error_bg = 0x7f0605ff;

  public static final int xun_notification_error_text = 0x7f060600;

  public static final int xun_notification_normal_bg = 0x7f060601;

  public static final int xun_notification_normal_text = 0x7f060602;

  public static final int xun_notification_shadow = 0x7f060603;

  public static final int xun_notification_warning_bg = 0x7f060604;

  public static final int xun_notification_warning_text = 0x7f060605;

  public static final int xun_tab_selected_gray = 0x7f06060d;

  public static final int xun_tab_selected_white = 0x7f06060e;

  public static final int xun_tab_surface_gray = 0x7f06060f;

  public static final int xun_text_input_focus = 0x7f060610;

  /**
   * Private constructor: the class only groups constants.
   */
  private R$color() {}
}
