/*
 * Copies an array into a new list and returns a read-only view of it. A null element throws
 * NullPointerException, and an empty array gives an empty list.
 */
package com.welderex.wear;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ListUtils3 {
    public static List asUnmodifiableList(Object[] objArr) {
        ArrayList list = new ArrayList<>(objArr.length);
        for (Object obj : objArr) {
            Objects.requireNonNull(obj);
            list.add(obj);
        }
        return Collections.unmodifiableList(list);
    }
}
