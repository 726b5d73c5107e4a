/*
 * Holds one public static final int identifier per named animation resource, for code to pass
 * wherever an Android animation resource id is expected. Each field gets a literal in its
 * declaration, which makes it a constant variable: other classes that reference it carry the value
 * itself, and it can serve as a switch case label or an annotation argument. The class has no
 * state and no methods, and every value is distinct within it, so each field name maps to exactly
 * one id.
 */
package com.evdevan.mapadapter;

public final class R$anim {
    /**
     * Values rise in declaration order but are not consecutive, so an id must always be taken by
     * its field name and never computed from a neighbour: abc_tooltip_exit is 2130771979, so
     * adding 1 gives 2130771980, not the 2130771984 of
     * btn_checkbox_to_checked_box_inner_merged_animation.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771984;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771985;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771986;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771987;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771988;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771989;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771990;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771991;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771992;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771993;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771994;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771995;
    public static final int design_bottom_sheet_slide_in = 2130771998;
    public static final int design_bottom_sheet_slide_out = 2130771999;
    public static final int design_snackbar_in = 2130772000;
    public static final int design_snackbar_out = 2130772001;
    public static final int fragment_fast_out_extra_slow_in = 2130772011;
    public static final int linear_indeterminate_line1_head_interpolator = 2130772014;
    public static final int linear_indeterminate_line1_tail_interpolator = 2130772015;
    public static final int linear_indeterminate_line2_head_interpolator = 2130772016;
    public static final int linear_indeterminate_line2_tail_interpolator = 2130772017;
    public static final int m3_bottom_sheet_slide_in = 2130772020;
    public static final int m3_bottom_sheet_slide_out = 2130772021;
    public static final int m3_motion_fade_enter = 2130772022;
    public static final int m3_motion_fade_exit = 2130772023;
    public static final int m3_side_sheet_enter_from_left = 2130772024;
    public static final int m3_side_sheet_enter_from_right = 2130772025;
    public static final int m3_side_sheet_exit_to_left = 2130772026;
    public static final int m3_side_sheet_exit_to_right = 2130772027;
    public static final int mtrl_bottom_sheet_slide_in = 2130772029;
    public static final int mtrl_bottom_sheet_slide_out = 2130772030;
    public static final int mtrl_card_lowers_interpolator = 2130772031;

    /**
     * The private constructor stops instances from being made, since every member is static and
     * read through the class name; because the class is also final, it cannot be subclassed to get
     * round this.
     */
    private R$anim() {
    }
}
