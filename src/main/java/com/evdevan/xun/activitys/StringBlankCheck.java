/*
 * Returns true when a string is null or becomes empty once trim() strips its leading and trailing
 * characters.
 */
package com.evdevan.xun.activitys;

class StringBlankCheck {
    public static boolean isNullOrBlank(String value) {
        return value == null || value.trim().length() == 0;
    }
}
