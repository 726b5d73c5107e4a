/*
 * Ids of the two animation resources, for calls that take an animation id.
 */
package com.brarovia.ui_component;

public final class R$anim {
  public static final int xiaomi_dialog_push_up_in = 0x7f010050;

  public static final int xiaomi_dialog_push_up_out = 0x7f010051;

  private R$anim() {}
}
