package com.welderex.wear;

import com.blankj.utilcode.util.Utils;

/**
 * Reads the app's strings where no Context is at hand.
 */
public final class StringResources {
    private StringResources() {
    }

    public static String getString(int resId) {
        return Utils.getApp().getString(resId);
    }
}
