package com.welderex.wear;

import android.content.res.Resources;

/**
 * Screen size in px, and the height a bottom sheet opens at: three quarters of the screen.
 */
public class BottomSheetUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getPeekHeight() {
        return getScreenHeight() * 3 / 4;
    }

    public static int peekHeight() {
        return getPeekHeight();
    }
}
