/*
 * Style and theme resource ids, passed to calls such as Activity.setTheme or a Dialog constructor
 * that takes a theme id; each value is an id, not a style object.
 */
package com.brarovia.ui_component;

public final class R$style {
  public static final int CalendarWeekTextStyle = 0x7f13012f;

  public static final int Theme_XunCoreSdk = 0x7f13032a;

  public static final int Theme_XunDataSheet = 0x7f13032b;

  public static final int Theme_XunToast = 0x7f13032c;

  public static final int Theme_XunUi = 0x7f13032d;

  public static final int XunBottomSheetDialogStyle = 0x7f130529;

  public static final int XunBottomSheetStyleWrapper = 0x7f13052a;

  public static final int XunDataSheetAnimation = 0x7f13052b;

  private R$style() {}
}
