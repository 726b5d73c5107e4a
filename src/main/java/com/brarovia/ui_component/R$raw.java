/*
 * Ids of two raw resources, read through openRawResource or another loader.
 */
package com.brarovia.ui_component;

public final class R$raw {
  public static final int xun_loading_l = 0x7f11000e;

  public static final int xun_loading_l_w = 0x7f11000f;

  private R$raw() {}
}
