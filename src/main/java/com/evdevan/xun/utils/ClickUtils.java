/*
 * Throttles clicks with one static last-click time shared by every caller. A click is "fast" when
 * it comes within the interval after the last accepted click; fast clicks do not move that time.
 */
package com.evdevan.xun.utils;

public class ClickUtils {

    private static final long DEFAULT_INTERVAL_MILLIS = 1000;

    private static long sLastClickTime = 0;

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL_MILLIS);
    }

    public static boolean isFastClick(long intervalMillis) {
        boolean flag;
        long currentClickTime = System.currentTimeMillis();
        long timeInterval = currentClickTime - sLastClickTime;

        // An interval of 0 or less (same millisecond, or the clock going back) counts as not fast.
        // For example, with an acceptance at 1000, a call at 1500 is fast, while a call at 2000 is
        // accepted and becomes the new baseline.
        if (0 < timeInterval && timeInterval < intervalMillis) {
            flag = true;
        } else {
            sLastClickTime = currentClickTime;
            flag = false;
        }
        return flag;
    }
}
