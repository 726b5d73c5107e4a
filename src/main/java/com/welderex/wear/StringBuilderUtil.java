/*
 * Returns a StringBuilder from StringBuilders.of, started with the given string.
 */
package com.welderex.wear;

public final class StringBuilderUtil {

    public static StringBuilder newStringBuilder(String str){
        return StringBuilders.of(str);
    }
}
