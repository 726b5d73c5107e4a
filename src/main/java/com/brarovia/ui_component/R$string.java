/*
 * Holds string resource ids; getString(R$string.retry) returns the text for the current locale,
 * and an id absent from the loaded table throws Resources.NotFoundException.
 */
package com.brarovia.ui_component;

public final class R$string {
  public static final int alipay_wait = 0x7f120105;

  public static final int app_name = 0x7f1201a4;

  public static final int back = 0x7f120216;

  /**
   * cancel and confirm here are text ids; R$id has fields of the same names with other values,
   * meant for findViewById.
   */
  public static final int cancel = 0x7f120376;

  public static final int confirm = 0x7f1204c2;

  public static final int please_update_new_version = 0x7f120f7c;

  public static final int please_wait_support_version = 0x7f120f7f;

  public static final int retry = 0x7f121098;

  public static final int security_zone_next = 0x7f12115e;

  public static final int sendSms = 0x7f121194;

  public static final int synch_szone_message = 0x7f121368;

  public static final int trace_anim_no_point = 0x7f1213ec;

  public static final int trace_getting_data = 0x7f1213f5;

  public static final int trace_retry_prompt_msg = 0x7f1213fb;

  public static final int trace_retry_prompt_title = 0x7f1213fc;

  public static final int xun_custom_password_title = 0x7f121739;

  public static final int xun_input_clear = 0x7f12173a;

  public static final int xun_input_hint = 0x7f12173b;

  public static final int xun_input_password_prefix = 0x7f12173c;

  public static final int xun_input_password_toggle = 0x7f12173d;

  public static final int xunscore_send_message_success = 0x7f12174a;

  private R$string() {}
}
