/*
 * A single-method contract that reports whether the device supports NFC.
 */
package com.miui.tsmclient.util;

public interface INfcFeature {
    public boolean isSupportNfc();
}
