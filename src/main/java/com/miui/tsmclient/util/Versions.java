/*
 * Returns fixed identification strings: ROM type "ANDROID", a constant ROM version, and empty
 * HyperOS values.
 */
package com.miui.tsmclient.util;

public class Versions {
    public static String getRomType() {
        return "ANDROID";
    }

    public static String getRomVersion() {
        return "20.09.30";
    }

    public static String getHyperOSVersion() {
        return "";
    }

    public static String getHyperOSRomType() {
        return "";
    }
}
