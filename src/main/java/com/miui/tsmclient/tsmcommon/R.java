package com.miui.tsmclient.tsmcommon;

/**
 * The purpose of this class is to provide compile-time resources with support for library projects.
 *
 * @hide
 */
public final class R {
  private R() {}
}
