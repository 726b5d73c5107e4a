/*
 * Wraps one object, null included, in a one-element array passed to ListUtils3.asUnmodifiableList.
 */
package com.welderex.wear;

import java.util.List;

public final class SingletonLists {
    public static List singletonList(Object data) {
        return ListUtils3.asUnmodifiableList(new Object[]{data});
    }
}
