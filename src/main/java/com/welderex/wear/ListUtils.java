/*
 * Wraps one object in a one-element array and converts it to a list.
 */
package com.welderex.wear;

import java.util.List;

/**
 * 列表工具类
 */
public final class ListUtils {
    public static List asList(Object e) {
        return ListUtils3.asUnmodifiableList(new Object[]{e});
    }
}
