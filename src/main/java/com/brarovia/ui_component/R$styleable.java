/*
 * Pairs each custom view's attribute list with index constants for reading it. A view passes an
 * array such as R$styleable.BaseEmptyView to context.obtainStyledAttributes(attrs, array), and the
 * returned TypedArray holds one slot per array entry, so
 * getString(R$styleable.BaseEmptyView_empty_tip) reads slot 3. Each array entry equals an R$attr
 * value, except the first entry of XunTextView, and each array is in ascending id order. The index
 * constants are positions in those arrays, so changing an array's contents or order shifts which
 * attribute every later index reads.
 */
package com.brarovia.ui_component;

public final class R$styleable {
  /**
   * The BaseEmptyView indices 0 to 4 match its five entries in order: index 3, empty_tip, reads
   * entry 0x7f04024a, which equals R$attr.empty_tip.
   */
  public static final int BaseEmptyView_empty_button_txt = 0;

  public static final int BaseEmptyView_empty_icon = 0x00000001;

  public static final int BaseEmptyView_empty_link_txt = 0x00000002;

  public static final int BaseEmptyView_empty_tip = 0x00000003;

  public static final int BaseEmptyView_empty_type = 0x00000004;

  /**
   * ComplexEmptyView indices 0 to 6 follow the seven consecutive cev_ ids; cev_guideline_percent
   * at index 2 reads 0x7f040113.
   */
  public static final int ComplexEmptyView_cev_bottom_button_text = 0;

  public static final int ComplexEmptyView_cev_bottom_margin = 0x00000001;

  public static final int ComplexEmptyView_cev_guideline_percent = 0x00000002;

  public static final int ComplexEmptyView_cev_icon = 0x00000003;

  public static final int ComplexEmptyView_cev_link_text = 0x00000004;

  public static final int ComplexEmptyView_cev_sub_button_text = 0x00000005;

  public static final int ComplexEmptyView_cev_tip = 0x00000006;

  /**
   * CustomSwitch's entries are not adjacent ids, yet its indices still count 0 to 4 in array
   * order; thumbColor at index 2 reads 0x7f04080d.
   */
  public static final int CustomSwitch_checked = 0;

  public static final int CustomSwitch_isAutoChangeStatus = 0x00000001;

  public static final int CustomSwitch_thumbColor = 0x00000002;

  public static final int CustomSwitch_trackOffColor = 0x00000003;

  public static final int CustomSwitch_trackOnColor = 0x00000004;

  /**
   * DatePickerView indices run 0 to 0x12 over 19 entries; 0x0000000a is index 10, dpvDateTextSize,
   * which reads entry 0x7f04021f.
   */
  public static final int DatePickerView_dpvBackgroundColor = 0;

  public static final int DatePickerView_dpvDateEnableAlpha = 0x00000001;

  public static final int DatePickerView_dpvDateEnd = 0x00000002;

  public static final int DatePickerView_dpvDatePaddingEnd = 0x00000003;

  public static final int DatePickerView_dpvDatePaddingStart = 0x00000004;

  public static final int DatePickerView_dpvDatePosition = 0x00000005;

  public static final int DatePickerView_dpvDateSize = 0x00000006;

  public static final int DatePickerView_dpvDateStart = 0x00000007;

  public static final int DatePickerView_dpvDateTextColor = 0x00000008;

  public static final int DatePickerView_dpvDateTextSideColor = 0x00000009;

  public static final int DatePickerView_dpvDateTextSize = 0x0000000a;

  public static final int DatePickerView_dpvLineColor = 0x0000000b;

  public static final int DatePickerView_dpvLineWidth = 0x0000000c;

  public static final int DatePickerView_dpvPaddingTop = 0x0000000d;

  public static final int DatePickerView_dpvPlaceViewWidth = 0x0000000e;

  public static final int DatePickerView_dpvUnitMarginStart = 0x0000000f;

  public static final int DatePickerView_dpvUnitScroll = 0x00000010;

  public static final int DatePickerView_dpvUnitTextColor = 0x00000011;

  public static final int DatePickerView_dpvUnitTextSize = 0x00000012;

  /**
   * EmptyStateView writes its indices in decimal; 4, titleText, reads the last entry, 0x7f040837.
   */
  public static final int EmptyStateView_buttonText = 0;

  public static final int EmptyStateView_descriptionText = 1;

  public static final int EmptyStateView_illustration = 2;

  public static final int EmptyStateView_linkText = 3;

  public static final int EmptyStateView_titleText = 4;

  /**
   * RefreshFooterView indices 0 to 6 pair with circleColor through tipSize; tip at 4 reads
   * 0x7f040829.
   */
  public static final int RefreshFooterView_circleColor = 0;

  public static final int RefreshFooterView_circleRadius = 0x00000001;

  public static final int RefreshFooterView_dotColor = 0x00000002;

  public static final int RefreshFooterView_dotRadius = 0x00000003;

  public static final int RefreshFooterView_tip = 0x00000004;

  public static final int RefreshFooterView_tipColor = 0x00000005;

  public static final int RefreshFooterView_tipSize = 0x00000006;

  /**
   * ShadowRelativeLayout runs from shadow_blur at 0 to shadow_radius at 4, which reads 0x7f04063b.
   */
  public static final int ShadowRelativeLayout_shadow_blur = 0;

  public static final int ShadowRelativeLayout_shadow_color = 0x00000001;

  public static final int ShadowRelativeLayout_shadow_dx = 0x00000002;

  public static final int ShadowRelativeLayout_shadow_dy = 0x00000003;

  public static final int ShadowRelativeLayout_shadow_radius = 0x00000004;

  /**
   * ShapeButton leaves out several shape_common_ ids, so its indices are not offsets from the
   * first id: normal_background is index 4, yet its id 0x7f04064f is seven above entry 0's
   * 0x7f040648.
   */
  public static final int ShapeButton_shape_common_bottomLeftRadius = 0x00000000;

  public static final int ShapeButton_shape_common_bottomRightRadius = 0x00000001;

  public static final int ShapeButton_shape_common_disabled_background = 0x00000002;

  public static final int ShapeButton_shape_common_disabled_solid = 0x00000003;

  public static final int ShapeButton_shape_common_normal_background = 0x00000004;

  public static final int ShapeButton_shape_common_pressed_background = 0x00000005;

  public static final int ShapeButton_shape_common_pressed_solid = 0x00000006;

  /**
   * shape_common_radius sits at index 7 here, 3 in ShapeTextView and 2 in ShapeView, so an index
   * is only valid with the array named by its own prefix.
   */
  public static final int ShapeButton_shape_common_radius = 0x00000007;

  public static final int ShapeButton_shape_common_sizeHeight = 0x00000008;

  public static final int ShapeButton_shape_common_sizeWidth = 0x00000009;

  public static final int ShapeButton_shape_common_solid = 0x0000000a;

  public static final int ShapeButton_shape_common_strokeColor = 0x0000000b;

  public static final int ShapeButton_shape_common_strokeDashGap = 0x0000000c;

  public static final int ShapeButton_shape_common_strokeDashWidth = 0x0000000d;

  public static final int ShapeButton_shape_common_strokeWidth = 0x0000000e;

  public static final int ShapeButton_shape_common_topLeftRadius = 0x0000000f;

  public static final int ShapeButton_shape_common_topRightRadius = 0x00000010;

  /**
   * shape_custom_view is the last ShapeButton slot, index 0x11, that is 17 of 18, reading
   * 0x7f040661.
   */
  public static final int ShapeButton_shape_custom_view = 0x00000011;

  /**
   * ShapeTextView has 20 entries, indices 0 to 0x13; it adds maxLines and the text and image
   * attributes that ShapeButton lacks, and drops ShapeButton's disabled, normal and pressed ones.
   */
  public static final int ShapeTextView_shape_common_bottomLeftRadius = 0;

  public static final int ShapeTextView_shape_common_bottomRightRadius = 0x00000001;

  public static final int ShapeTextView_shape_common_maxLines = 0x00000002;

  public static final int ShapeTextView_shape_common_radius = 0x00000003;

  public static final int ShapeTextView_shape_common_sizeHeight = 0x00000004;

  public static final int ShapeTextView_shape_common_sizeWidth = 0x00000005;

  public static final int ShapeTextView_shape_common_solid = 0x00000006;

  public static final int ShapeTextView_shape_common_strokeColor = 0x00000007;

  public static final int ShapeTextView_shape_common_strokeDashGap = 0x00000008;

  public static final int ShapeTextView_shape_common_strokeDashWidth = 0x00000009;

  public static final int ShapeTextView_shape_common_strokeWidth = 0x0000000a;

  public static final int ShapeTextView_shape_common_topLeftRadius = 0x0000000b;

  public static final int ShapeTextView_shape_common_topRightRadius = 0x0000000c;

  public static final int ShapeTextView_shape_custom_view = 0x0000000d;

  public static final int ShapeTextView_shape_imagePadding = 0x0000000e;

  public static final int ShapeTextView_shape_text = 0x0000000f;

  public static final int ShapeTextView_shape_textColor = 0x00000010;

  public static final int ShapeTextView_shape_textImagePadding = 0x00000011;

  public static final int ShapeTextView_shape_textSize = 0x00000012;

  /**
   * shape_textStyle, index 0x13, that is 19, reads the final entry 0x7f040667.
   */
  public static final int ShapeTextView_shape_textStyle = 0x00000013;

  /**
   * ShapeView's 13 entries are exactly those found in both ShapeButton and ShapeTextView;
   * bottomLeftRadius and bottomRightRadius are the only shape attributes at the same index, 0 and
   * 1, in all three arrays.
   */
  public static final int ShapeView_shape_common_bottomLeftRadius = 0;

  public static final int ShapeView_shape_common_bottomRightRadius = 0x00000001;

  public static final int ShapeView_shape_common_radius = 0x00000002;

  public static final int ShapeView_shape_common_sizeHeight = 0x00000003;

  public static final int ShapeView_shape_common_sizeWidth = 0x00000004;

  public static final int ShapeView_shape_common_solid = 0x00000005;

  public static final int ShapeView_shape_common_strokeColor = 0x00000006;

  public static final int ShapeView_shape_common_strokeDashGap = 0x00000007;

  public static final int ShapeView_shape_common_strokeDashWidth = 0x00000008;

  public static final int ShapeView_shape_common_strokeWidth = 0x00000009;

  public static final int ShapeView_shape_common_topLeftRadius = 0x0000000a;

  public static final int ShapeView_shape_common_topRightRadius = 0x0000000b;

  public static final int ShapeView_shape_custom_view = 0x0000000c;

  /**
   * TabNavigation indices 0 to 6 map normalBackground through tabVerticalPadding in id order;
   * tabTextSize at 5 reads 0x7f040757.
   */
  public static final int TabNavigation_normalBackground = 0;

  public static final int TabNavigation_normalTextColor = 0x00000001;

  public static final int TabNavigation_selectedBackground = 0x00000002;

  public static final int TabNavigation_selectedTextColor = 0x00000003;

  public static final int TabNavigation_tabHorizontalPadding = 0x00000004;

  public static final int TabNavigation_tabTextSize = 0x00000005;

  public static final int TabNavigation_tabVerticalPadding = 0x00000006;

  /**
   * TempPickerView has 19 entries like DatePickerView, but its index constants name different
   * attributes, such as tpvIsTextBold at 8 and tpvPickerViewNum at 0x0c, that is 12, which reads
   * 0x7f04085a; a DatePickerView index used on this TypedArray reads whatever sits in that slot.
   */
  public static final int TempPickerView_tpvBackgroundColor = 0;

  public static final int TempPickerView_tpvDateEnableAlpha = 0x00000001;

  public static final int TempPickerView_tpvDatePaddingEnd = 0x00000002;

  public static final int TempPickerView_tpvDatePaddingStart = 0x00000003;

  public static final int TempPickerView_tpvDateSize = 0x00000004;

  public static final int TempPickerView_tpvDateTextColor = 0x00000005;

  public static final int TempPickerView_tpvDateTextSideColor = 0x00000006;

  public static final int TempPickerView_tpvDateTextSize = 0x00000007;

  public static final int TempPickerView_tpvIsTextBold = 0x00000008;

  public static final int TempPickerView_tpvLineColor = 0x00000009;

  public static final int TempPickerView_tpvLineWidth = 0x0000000a;

  public static final int TempPickerView_tpvPaddingTop = 0x0000000b;

  public static final int TempPickerView_tpvPickerViewNum = 0x0000000c;

  public static final int TempPickerView_tpvPlaceType = 0x0000000d;

  public static final int TempPickerView_tpvPlaceViewWidth = 0x0000000e;

  public static final int TempPickerView_tpvUnitMarginStart = 0x0000000f;

  public static final int TempPickerView_tpvUnitScroll = 0x00000010;

  public static final int TempPickerView_tpvUnitTextColor = 0x00000011;

  public static final int TempPickerView_tpvUnitTextSize = 0x00000012;

  /**
   * XunArrowCardView indices run 0 to 9; xacvCornerType at 1 reads 0x7f0408c5.
   */
  public static final int XunArrowCardView_xacvArrowText = 0;

  public static final int XunArrowCardView_xacvCornerType = 0x00000001;

  public static final int XunArrowCardView_xacvHintText = 0x00000002;

  public static final int XunArrowCardView_xacvIcon = 0x00000003;

  public static final int XunArrowCardView_xacvShowArrow = 0x00000004;

  public static final int XunArrowCardView_xacvShowDot = 0x00000005;

  public static final int XunArrowCardView_xacvShowHint = 0x00000006;

  public static final int XunArrowCardView_xacvShowIcon = 0x00000007;

  public static final int XunArrowCardView_xacvShowTitle = 0x00000008;

  public static final int XunArrowCardView_xacvTitleText = 0x00000009;

  /**
   * XunNormalCardView indices run 0 to 7; xncvShowSwitch at 5 reads 0x7f0408d3.
   */
  public static final int XunNormalCardView_xncvChecked = 0;

  public static final int XunNormalCardView_xncvHintText = 0x00000001;

  public static final int XunNormalCardView_xncvIcon = 0x00000002;

  public static final int XunNormalCardView_xncvShowHint = 0x00000003;

  public static final int XunNormalCardView_xncvShowIcon = 0x00000004;

  public static final int XunNormalCardView_xncvShowSwitch = 0x00000005;

  public static final int XunNormalCardView_xncvShowTitle = 0x00000006;

  public static final int XunNormalCardView_xncvTitleText = 0x00000007;

  /**
   * XunNotificationView indices run 0 to 8, with xun_notif_type last at 8, reading 0x7f0408eb.
   */
  public static final int XunNotificationView_xun_notif_custom_bg_color = 0;

  public static final int XunNotificationView_xun_notif_custom_close_icon = 0x00000001;

  public static final int XunNotificationView_xun_notif_custom_icon = 0x00000002;

  public static final int XunNotificationView_xun_notif_custom_layout_type = 0x00000003;

  public static final int XunNotificationView_xun_notif_custom_text = 0x00000004;

  public static final int XunNotificationView_xun_notif_custom_text_color = 0x00000005;

  public static final int XunNotificationView_xun_notif_shadow_enable = 0x00000006;

  public static final int XunNotificationView_xun_notif_text = 0x00000007;

  public static final int XunNotificationView_xun_notif_type = 0x00000008;

  /**
   * XunTabLayout indices run 0 to 8; xtlTabMode at 4 reads 0x7f0408da.
   */
  public static final int XunTabLayout_xtlSelectedTabBackgroundColor = 0;

  public static final int XunTabLayout_xtlSurfaceStyle = 0x00000001;

  public static final int XunTabLayout_xtlTabCornerRadius = 0x00000002;

  public static final int XunTabLayout_xtlTabHorizontalPadding = 0x00000003;

  public static final int XunTabLayout_xtlTabMode = 0x00000004;

  public static final int XunTabLayout_xtlTabTextColor = 0x00000005;

  public static final int XunTabLayout_xtlTabTextColorSelected = 0x00000006;

  public static final int XunTabLayout_xtlTabTextSize = 0x00000007;

  public static final int XunTabLayout_xtlTabVerticalPadding = 0x00000008;

  /**
   * XunTextView_android_text, index 0, reads the entry 0x0101014f, which is not an R$attr value;
   * xunType at index 1 reads 0x7f0408e2, equal to R$attr.xunType.
   */
  public static final int XunTextView_android_text = 0;

  public static final int XunTextView_xunType = 0x00000001;

  /**
   * The arrays below are the attribute lists handed to obtainStyledAttributes; each lists ids in
   * ascending order, and its length bounds the valid indices, so BaseEmptyView's five entries
   * allow indices 0 to 4.
   */
  public static final int[] BaseEmptyView = new int[] {
    0x7f040247, 0x7f040248, 0x7f040249, 0x7f04024a,
    0x7f04024b
  };

  public static final int[] ComplexEmptyView = new int[] {
    0x7f040111, 0x7f040112, 0x7f040113, 0x7f040114,
    0x7f040115, 0x7f040116, 0x7f040117
  };

  public static final int[] CustomSwitch = new int[] {
    0x7f040120, 0x7f04031c, 0x7f04080d, 0x7f04086b,
    0x7f04086c
  };

  public static final int[] DatePickerView = new int[] {
    0x7f040215, 0x7f040216, 0x7f040217, 0x7f040218,
    0x7f040219, 0x7f04021a, 0x7f04021b, 0x7f04021c,
    0x7f04021d, 0x7f04021e, 0x7f04021f, 0x7f040220,
    0x7f040221, 0x7f040222, 0x7f040223, 0x7f040224,
    0x7f040225, 0x7f040226, 0x7f040227
  };

  public static final int[] EmptyStateView = new int[] {
    0x7f0400e7, 0x7f0401fb, 0x7f040300, 0x7f04045e,
    0x7f040837
  };

  public static final int[] RefreshFooterView = new int[] {
    0x7f040143, 0x7f040144, 0x7f040213, 0x7f040214,
    0x7f040829, 0x7f04082a, 0x7f04082b
  };

  public static final int[] ShadowRelativeLayout = new int[] {
    0x7f040637, 0x7f040638, 0x7f040639, 0x7f04063a,
    0x7f04063b
  };

  /**
   * ShapeButton's 18 entries pass over 0x7f040647 and 0x7f04064c to 0x7f04064e, which is why its
   * indices drift away from the id offsets.
   */
  public static final int[] ShapeButton = new int[] {
    0x7f040648, 0x7f040649, 0x7f04064a, 0x7f04064b,
    0x7f04064f, 0x7f040650, 0x7f040651, 0x7f040652,
    0x7f040653, 0x7f040654, 0x7f040655, 0x7f040656,
    0x7f040657, 0x7f040658, 0x7f040659, 0x7f04065f,
    0x7f040660, 0x7f040661
  };

  /**
   * ShapeTextView repeats many of ShapeButton's ids at other positions, 20 entries in all.
   */
  public static final int[] ShapeTextView = new int[] {
    0x7f040648, 0x7f040649, 0x7f04064e, 0x7f040652,
    0x7f040653, 0x7f040654, 0x7f040655, 0x7f040656,
    0x7f040657, 0x7f040658, 0x7f040659, 0x7f04065f,
    0x7f040660, 0x7f040661, 0x7f040662, 0x7f040663,
    0x7f040664, 0x7f040665, 0x7f040666, 0x7f040667
  };

  /**
   * ShapeView holds the 13 ids shared by the two arrays above, in the same ascending order.
   */
  public static final int[] ShapeView = new int[] {
    0x7f040648, 0x7f040649, 0x7f040652, 0x7f040653,
    0x7f040654, 0x7f040655, 0x7f040656, 0x7f040657,
    0x7f040658, 0x7f040659, 0x7f04065f, 0x7f040660,
    0x7f040661
  };

  public static final int[] TabNavigation = new int[] {
    0x7f04053e, 0x7f040540, 0x7f04062f, 0x7f040630,
    0x7f04073d, 0x7f040757, 0x7f040759
  };

  /**
   * TempPickerView's 19 entries are the contiguous run 0x7f04084e to 0x7f040860.
   */
  public static final int[] TempPickerView = new int[] {
    0x7f04084e, 0x7f04084f, 0x7f040850, 0x7f040851,
    0x7f040852, 0x7f040853, 0x7f040854, 0x7f040855,
    0x7f040856, 0x7f040857, 0x7f040858, 0x7f040859,
    0x7f04085a, 0x7f04085b, 0x7f04085c, 0x7f04085d,
    0x7f04085e, 0x7f04085f, 0x7f040860
  };

  public static final int[] XunArrowCardView = new int[] {
    0x7f0408c4, 0x7f0408c5, 0x7f0408c6, 0x7f0408c7,
    0x7f0408c8, 0x7f0408c9, 0x7f0408ca, 0x7f0408cb,
    0x7f0408cc, 0x7f0408cd
  };

  public static final int[] XunNormalCardView = new int[] {
    0x7f0408ce, 0x7f0408cf, 0x7f0408d0, 0x7f0408d1,
    0x7f0408d2, 0x7f0408d3, 0x7f0408d4, 0x7f0408d5
  };

  public static final int[] XunNotificationView = new int[] {
    0x7f0408e3, 0x7f0408e4, 0x7f0408e5, 0x7f0408e6,
    0x7f0408e7, 0x7f0408e8, 0x7f0408e9, 0x7f0408ea,
    0x7f0408eb
  };

  public static final int[] XunTabLayout = new int[] {
    0x7f0408d6, 0x7f0408d7, 0x7f0408d8, 0x7f0408d9,
    0x7f0408da, 0x7f0408db, 0x7f0408dc, 0x7f0408dd,
    0x7f0408de
  };

  /**
   * XunTextView holds two entries, the smaller id 0x0101014f first, since entries are in ascending
   * order.
   */
  public static final int[] XunTextView = new int[] {
    0x0101014f, 0x7f0408e2
  };

  /**
   * Private constructor: the class only groups constants and arrays.
   */
  private R$styleable() {}
}
