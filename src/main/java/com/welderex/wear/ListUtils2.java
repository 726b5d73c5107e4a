package com.welderex.wear;

import java.util.List;

public final class ListUtils2 {
    /**
     * Puts the single item into a one-element array before handing it on as a list.
     */
    public static List wrapInList(Object item) {
        return ListUtils3.asUnmodifiableList(new Object[]{item});
    }
}
