/*
 * Supplies integer identifiers for animator resources, such as state-list animators and motion
 * specs, as static constants that callers read directly when loading them through the platform. No
 * state is shared and no call order matters; the class serves only as a namespace for these
 * numbers. Every value carries the prefix 0x7f02, a different type byte from the animation
 * constants, so the two sets never collide.
 */
package com.evdevan.statistics;

public final class R$animator {
  /**
   * 0x7f020000 splits into package 0x7f, type 0x02 and entry 0, the lowest animator entry in this
   * class.
   */
  public static final int design_appbar_state_list_animator = 0x7f020000;

  public static final int design_fab_hide_motion_spec = 0x7f020001;

  public static final int design_fab_show_motion_spec = 0x7f020002;

  public static final int fragment_close_enter = 0x7f020003;

  public static final int fragment_close_exit = 0x7f020004;

  public static final int fragment_fade_enter = 0x7f020005;

  public static final int fragment_fade_exit = 0x7f020006;

  public static final int fragment_open_enter = 0x7f020007;

  public static final int fragment_open_exit = 0x7f020008;

  /**
   * The previous field is 0x7f020008 and this one is 0x7f02000a, so 0x7f020009 belongs to no field
   * here and the numbering is not contiguous.
   */
  public static final int m3_appbar_state_list_animator = 0x7f02000a;

  public static final int m3_btn_elevated_btn_state_list_anim = 0x7f02000b;

  public static final int m3_btn_state_list_anim = 0x7f02000c;

  public static final int m3_card_elevated_state_list_anim = 0x7f02000d;

  public static final int m3_card_state_list_anim = 0x7f02000e;

  public static final int m3_chip_state_list_anim = 0x7f02000f;

  public static final int m3_elevated_chip_state_list_anim = 0x7f020010;

  public static final int m3_extended_fab_change_size_collapse_motion_spec =
      0x7f020011;

  public static final int m3_extended_fab_change_size_expand_motion_spec = 0x7f020012;

  public static final int m3_extended_fab_hide_motion_spec = 0x7f020013;

  public static final int m3_extended_fab_show_motion_spec = 0x7f020014;

  public static final int m3_extended_fab_state_list_animator = 0x7f020015;

  public static final int mtrl_btn_state_list_anim = 0x7f020016;

  public static final int mtrl_btn_unelevated_state_list_anim = 0x7f020017;

  public static final int mtrl_card_state_list_anim = 0x7f020018;

  public static final int mtrl_chip_state_list_anim = 0x7f020019;

  public static final int mtrl_extended_fab_change_size_collapse_motion_spec = 0x7f02001a;

  public static final int mtrl_extended_fab_change_size_expand_motion_spec = 0x7f02001b;

  public static final int mtrl_extended_fab_hide_motion_spec = 0x7f02001c;

  public static final int mtrl_extended_fab_show_motion_spec = 0x7f02001d;

  public static final int mtrl_extended_fab_state_list_animator = 0x7f02001e;

  public static final int mtrl_fab_hide_motion_spec = 0x7f02001f;

  public static final int mtrl_fab_show_motion_spec = 0x7f020020;

  public static final int mtrl_fab_transformation_sheet_collapse_spec = 0x7f020021;

  public static final int mtrl_fab_transformation_sheet_expand_spec = 0x7f020022;

  /**
   * Blocks instantiation, leaving static access as the only use.
   */
  private R$animator() {
  }
}
