/*
 * Wraps one object in an unmodifiable single-element list.
 */
package com.welderex.wear;

import java.util.List;

public final class ListUtil {
    public static List singletonList(Object obj) {
        return ListUtils3.asUnmodifiableList(new Object[]{obj});
    }
}
