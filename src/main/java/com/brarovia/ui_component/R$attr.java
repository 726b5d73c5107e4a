/*
 * Holds the integer ids of custom view attributes, one public static constant per attribute, with
 * a private constructor so the class only groups values. Each value is what the arrays in
 * R$styleable list, so an attribute such as empty_tip reaches a view through the id here and the
 * matching index constant there. Values rise in the same order as the names sort as text, and ids
 * sharing a prefix sit together, as with the dpv entries running from 0x7f040215 to 0x7f040227.
 */
package com.brarovia.ui_component;

public final class R$attr {
  /**
   * buttonText is entry 0 of the EmptyStateView array in R$styleable; the other four entries of
   * that array are descriptionText, illustration, linkText and titleText below.
   */
  public static final int buttonText = 0x7f0400e7;

  /**
   * The seven cev_ ids, 0x7f040111 through 0x7f040117, form the ComplexEmptyView array in this
   * same order, so cev_bottom_button_text is read at index 0 and cev_tip at index 6.
   */
  public static final int cev_bottom_button_text = 0x7f040111;

  public static final int cev_bottom_margin = 0x7f040112;

  public static final int cev_guideline_percent = 0x7f040113;

  public static final int cev_icon = 0x7f040114;

  public static final int cev_link_text = 0x7f040115;

  public static final int cev_sub_button_text = 0x7f040116;

  public static final int cev_tip = 0x7f040117;

  /**
   * checked, isAutoChangeStatus, thumbColor, trackOffColor and trackOnColor together make up the
   * CustomSwitch array; their ids are far apart, so that array lists each one by value rather than
   * as a run.
   */
  public static final int checked = 0x7f040120;

  /**
   * circleColor, circleRadius, dotColor, dotRadius, tip, tipColor and tipSize form
   * RefreshFooterView in that order, tip being index 4 there.
   */
  public static final int circleColor = 0x7f040143;

  public static final int circleRadius = 0x7f040144;

  public static final int descriptionText = 0x7f0401fb;

  public static final int dotColor = 0x7f040213;

  public static final int dotRadius = 0x7f040214;

  /**
   * The nineteen dpv ids run without a gap and match the DatePickerView array slot for slot:
   * dpvBackgroundColor is index 0 and dpvUnitTextSize, 0x7f040227, is index 0x12.
   */
  public static final int dpvBackgroundColor = 0x7f040215;

  public static final int dpvDateEnableAlpha = 0x7f040216;

  public static final int dpvDateEnd = 0x7f040217;

  public static final int dpvDatePaddingEnd = 0x7f040218;

  public static final int dpvDatePaddingStart = 0x7f040219;

  public static final int dpvDatePosition = 0x7f04021a;

  public static final int dpvDateSize = 0x7f04021b;

  public static final int dpvDateStart = 0x7f04021c;

  public static final int dpvDateTextColor = 0x7f04021d;

  public static final int dpvDateTextSideColor = 0x7f04021e;

  public static final int dpvDateTextSize = 0x7f04021f;

  public static final int dpvLineColor = 0x7f040220;

  public static final int dpvLineWidth = 0x7f040221;

  public static final int dpvPaddingTop = 0x7f040222;

  public static final int dpvPlaceViewWidth = 0x7f040223;

  public static final int dpvUnitMarginStart = 0x7f040224;

  public static final int dpvUnitScroll = 0x7f040225;

  public static final int dpvUnitTextColor = 0x7f040226;

  public static final int dpvUnitTextSize = 0x7f040227;

  /**
   * The five empty_ ids, 0x7f040247 to 0x7f04024b, form BaseEmptyView; empty_type is its index 4.
   */
  public static final int empty_button_txt = 0x7f040247;

  public static final int empty_icon = 0x7f040248;

  public static final int empty_link_txt = 0x7f040249;

  public static final int empty_tip = 0x7f04024a;

  public static final int empty_type = 0x7f04024b;

  public static final int illustration = 0x7f040300;

  public static final int isAutoChangeStatus = 0x7f04031c;

  public static final int linkText = 0x7f04045e;

  /**
   * normalBackground, normalTextColor, selectedBackground and selectedTextColor join the three tab
   * ids further down to form TabNavigation, ordered there by id rather than grouped by prefix.
   */
  public static final int normalBackground = 0x7f04053e;

  public static final int normalTextColor = 0x7f040540;

  public static final int selectedBackground = 0x7f04062f;

  public static final int selectedTextColor = 0x7f040630;

  /**
   * The shadow_ ids fill ShadowRelativeLayout, with shadow_blur at index 0 and shadow_radius at
   * index 4.
   */
  public static final int shadow_blur = 0x7f040637;

  public static final int shadow_color = 0x7f040638;

  public static final int shadow_dx = 0x7f040639;

  public static final int shadow_dy = 0x7f04063a;

  public static final int shadow_radius = 0x7f04063b;

  /**
   * The shape_common_ and shape_ ids are shared: ShapeButton, ShapeTextView and ShapeView each
   * list a different subset, so one attribute can sit at a different index in each array.
   */
  public static final int shape_common_background = 0x7f040647;

  public static final int shape_common_bottomLeftRadius = 0x7f040648;

  public static final int shape_common_bottomRightRadius = 0x7f040649;

  public static final int shape_common_disabled_background = 0x7f04064a;

  public static final int shape_common_disabled_solid = 0x7f04064b;

  public static final int shape_common_hasTips = 0x7f04064c;

  public static final int shape_common_hint = 0x7f04064d;

  public static final int shape_common_maxLines = 0x7f04064e;

  public static final int shape_common_normal_background = 0x7f04064f;

  public static final int shape_common_pressed_background = 0x7f040650;

  public static final int shape_common_pressed_solid = 0x7f040651;

  public static final int shape_common_radius = 0x7f040652;

  public static final int shape_common_sizeHeight = 0x7f040653;

  public static final int shape_common_sizeWidth = 0x7f040654;

  public static final int shape_common_solid = 0x7f040655;

  public static final int shape_common_strokeColor = 0x7f040656;

  public static final int shape_common_strokeDashGap = 0x7f040657;

  public static final int shape_common_strokeDashWidth = 0x7f040658;

  public static final int shape_common_strokeWidth = 0x7f040659;

  public static final int shape_common_tipsColor = 0x7f04065a;

  public static final int shape_common_tipsIcon = 0x7f04065b;

  public static final int shape_common_tipsSize = 0x7f04065c;

  public static final int shape_common_tipsText = 0x7f04065d;

  public static final int shape_common_title = 0x7f04065e;

  public static final int shape_common_topLeftRadius = 0x7f04065f;

  public static final int shape_common_topRightRadius = 0x7f040660;

  public static final int shape_custom_view = 0x7f040661;

  public static final int shape_imagePadding = 0x7f040662;

  public static final int shape_text = 0x7f040663;

  public static final int shape_textColor = 0x7f040664;

  public static final int shape_textImagePadding = 0x7f040665;

  public static final int shape_textSize = 0x7f040666;

  public static final int shape_textStyle = 0x7f040667;

  /**
   * tabHorizontalPadding, tabTextSize and tabVerticalPadding are indices 4, 5 and 6 of
   * TabNavigation.
   */
  public static final int tabHorizontalPadding = 0x7f04073d;

  public static final int tabTextSize = 0x7f040757;

  public static final int tabVerticalPadding = 0x7f040759;

  public static final int thumbColor = 0x7f04080d;

  public static final int tip = 0x7f040829;

  public static final int tipColor = 0x7f04082a;

  public static final int tipSize = 0x7f04082b;

  public static final int titleText = 0x7f040837;

  /**
   * The tpv ids, 0x7f04084e to 0x7f040860, fill TempPickerView; they are separate ids from the dpv
   * ones despite the shared suffixes, so an index from one array read against a TypedArray built
   * from the other returns whatever attribute sits in that slot.
   */
  public static final int tpvBackgroundColor = 0x7f04084e;

  public static final int tpvDateEnableAlpha = 0x7f04084f;

  public static final int tpvDatePaddingEnd = 0x7f040850;

  public static final int tpvDatePaddingStart = 0x7f040851;

  public static final int tpvDateSize = 0x7f040852;

  public static final int tpvDateTextColor = 0x7f040853;

  public static final int tpvDateTextSideColor = 0x7f040854;

  public static final int tpvDateTextSize = 0x7f040855;

  public static final int tpvIsTextBold = 0x7f040856;

  public static final int tpvLineColor = 0x7f040857;

  public static final int tpvLineWidth = 0x7f040858;

  public static final int tpvPaddingTop = 0x7f040859;

  public static final int tpvPickerViewNum = 0x7f04085a;

  public static final int tpvPlaceType = 0x7f04085b;

  public static final int tpvPlaceViewWidth = 0x7f04085c;

  public static final int tpvUnitMarginStart = 0x7f04085d;

  public static final int tpvUnitScroll = 0x7f04085e;

  public static final int tpvUnitTextColor = 0x7f04085f;

  public static final int tpvUnitTextSize = 0x7f040860;

  public static final int trackOffColor = 0x7f04086b;

  public static final int trackOnColor = 0x7f04086c;

  /**
   * The xacv ids fill XunArrowCardView at indices 0 to 9, and the xncv ids after them fill
   * XunNormalCardView at 0 to 7.
   */
  public static final int xacvArrowText = 0x7f0408c4;

  public static final int xacvCornerType = 0x7f0408c5;

  public static final int xacvHintText = 0x7f0408c6;

  public static final int xacvIcon = 0x7f0408c7;

  public static final int xacvShowArrow = 0x7f0408c8;

  public static final int xacvShowDot = 0x7f0408c9;

  public static final int xacvShowHint = 0x7f0408ca;

  public static final int xacvShowIcon = 0x7f0408cb;

  public static final int xacvShowTitle = 0x7f0408cc;

  public static final int xacvTitleText = 0x7f0408cd;

  public static final int xncvChecked = 0x7f0408ce;

  public static final int xncvHintText = 0x7f0408cf;

  public static final int xncvIcon = 0x7f0408d0;

  public static final int xncvShowHint = 0x7f0408d1;

  public static final int xncvShowIcon = 0x7f0408d2;

  public static final int xncvShowSwitch = 0x7f0408d3;

  public static final int xncvShowTitle = 0x7f0408d4;

  public static final int xncvTitleText = 0x7f0408d5;

  /**
   * The xtl ids make up XunTabLayout, with xtlSelectedTabBackgroundColor first and
   * xtlTabVerticalPadding at index 8.
   */
  public static final int xtlSelectedTabBackgroundColor = 0x7f0408d6;

  public static final int xtlSurfaceStyle = 0x7f0408d7;

  public static final int xtlTabCornerRadius = 0x7f0408d8;

  public static final int xtlTabHorizontalPadding = 0x7f0408d9;

  public static final int xtlTabMode = 0x7f0408da;

  public static final int xtlTabTextColor = 0x7f0408db;

  public static final int xtlTabTextColorSelected = 0x7f0408dc;

  public static final int xtlTabTextSize = 0x7f0408dd;

  public static final int xtlTabVerticalPadding = 0x7f0408de;

  public static final int xunBrandPrimary = 0x7f0408df;

  public static final int xunBrandPrimaryDisabled = 0x7f0408e0;

  public static final int xunBrandPrimaryPressed = 0x7f0408e1;

  /**
   * xunType is entry 1 of XunTextView; entry 0 of that array is not an id declared in this class.
   */
  public static final int xunType = 0x7f0408e2;

  /**
   * The nine xun_notif_ ids form XunNotificationView in the order declared here, ending with
   * xun_notif_type at index 8.
   */
  public static final int xun_notif_custom_bg_color = 0x7f0408e3;

  public static final int xun_notif_custom_close_icon = 0x7f0408e4;

  public static final int xun_notif_custom_icon = 0x7f0408e5;

  public static final int xun_notif_custom_layout_type = 0x7f0408e6;

  public static final int xun_notif_custom_text = 0x7f0408e7;

  public static final int xun_notif_custom_text_color = 0x7f0408e8;

  public static final int xun_notif_shadow_enable = 0x7f0408e9;

  public static final int xun_notif_text = 0x7f0408ea;

  public static final int xun_notif_type = 0x7f0408eb;

  /**
   * The private constructor blocks instances; every member is a static constant.
   */
  private R$attr() {}
}
