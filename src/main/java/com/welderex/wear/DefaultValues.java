/*
 * Holds two mutable static string codes, "0" and "-1".
 */
package com.welderex.wear;

public class DefaultValues {

    public static String defaultCode = "0";

    public static String invalidCode = "-1";

}
