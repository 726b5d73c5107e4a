/*
 * Holds one static String, which getValue returns as is.
 */
package com.welderex.wear;

public class StringHolder {
    private static String value;

    public static String getValue() {
        return value;
    }
}
