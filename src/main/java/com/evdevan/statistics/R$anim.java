/*
 * Holds integer identifiers for animation resources as compile-time constants, which other code
 * passes to the platform's resource and animation loaders instead of file names. The class has no
 * state or behaviour beyond these numbers. Its private constructor means it is used only through
 * static field access. Every value shares the high bytes 0x7f01, and the fields appear in
 * ascending ID order.
 */
package com.evdevan.statistics;

/**
 * Final with only static constants, the class cannot be extended. Each field is a constant
 * variable, so javac copies its value into every class that reads it, and a changed number here
 * takes effect only once those callers are recompiled.
 */
public final class R$anim {
  /**
   * Under the platform's resource ID layout, 0x7f010000 splits into package byte 0x7f, type byte
   * 0x01 and entry index 0x0000, so this is entry 0 of the animation type.
   */
  public static final int abc_fade_in = 0x7f010000;

  public static final int abc_fade_out = 0x7f010001;

  public static final int abc_grow_fade_in_from_bottom = 0x7f010002;

  public static final int abc_popup_enter = 0x7f010003;

  public static final int abc_popup_exit = 0x7f010004;

  public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;

  public static final int abc_slide_in_bottom = 0x7f010006;

  public static final int abc_slide_in_top = 0x7f010007;

  public static final int abc_slide_out_bottom = 0x7f010008;

  public static final int abc_slide_out_top = 0x7f010009;

  public static final int abc_tooltip_enter = 0x7f01000a;

  public static final int abc_tooltip_exit = 0x7f01000b;

  /**
   * Numbering jumps here from 0x7f01000b to 0x7f010010, so IDs are not contiguous, and no code may
   * derive one field's ID by adding an offset to another's.
   */
  public static final int btn_checkbox_to_checked_box_inner_merged_animation =
      0x7f010010;

  public static final int btn_checkbox_to_checked_box_outer_merged_animation =
      0x7f010011;

  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010012;

  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation =
      0x7f010013;

  public static final int btn_checkbox_to_unchecked_check_path_merged_animation =
      0x7f010014;

  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010015;

  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010016;

  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010017;

  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation =
      0x7f010018;

  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010019;

  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001a;

  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001b;

  public static final int design_bottom_sheet_slide_in = 0x7f01001e;

  public static final int design_bottom_sheet_slide_out = 0x7f01001f;

  public static final int design_snackbar_in = 0x7f010020;

  public static final int design_snackbar_out = 0x7f010021;

  public static final int fragment_fast_out_extra_slow_in = 0x7f01002b;

  public static final int linear_indeterminate_line1_head_interpolator = 0x7f01002e;

  public static final int linear_indeterminate_line1_tail_interpolator = 0x7f01002f;

  public static final int linear_indeterminate_line2_head_interpolator = 0x7f010030;

  public static final int linear_indeterminate_line2_tail_interpolator = 0x7f010031;

  public static final int m3_bottom_sheet_slide_in = 0x7f010034;

  public static final int m3_bottom_sheet_slide_out = 0x7f010035;

  public static final int m3_motion_fade_enter = 0x7f010036;

  public static final int m3_motion_fade_exit = 0x7f010037;

  public static final int m3_side_sheet_enter_from_left = 0x7f010038;

  public static final int m3_side_sheet_enter_from_right = 0x7f010039;

  public static final int m3_side_sheet_exit_to_left = 0x7f01003a;

  public static final int m3_side_sheet_exit_to_right = 0x7f01003b;

  public static final int mtrl_bottom_sheet_slide_in = 0x7f01003d;

  public static final int mtrl_bottom_sheet_slide_out = 0x7f01003e;

  public static final int mtrl_card_lowers_interpolator = 0x7f01003f;

  /**
   * Private so that no instance is ever created; every member is static.
   */
  private R$anim() {
  }
}
