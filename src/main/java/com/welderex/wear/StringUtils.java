package com.welderex.wear;

/**
 * String checks of the library.
 */
public final class StringUtils {
    /** True for null or "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
