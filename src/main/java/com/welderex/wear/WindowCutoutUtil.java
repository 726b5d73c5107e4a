/*
 * Writes the given display cutout mode into the layoutInDisplayCutoutMode field of the supplied
 * window layout params.
 */
package com.welderex.wear;

import android.view.WindowManager;

public final class WindowCutoutUtil {
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams attrs, int layoutInDisplayCutoutMode) {
        attrs.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }
}
