package com.welderex.wear;

import java.util.List;

/**
 * 对象列表包装工具
 */
public final class ObjectListWrapper {

    /**
     * 将单个对象包装为列表
     *
     * @param item the object
     * @return a List holding the object
     */
    public static List asList(Object item) {
        // Always yields exactly one element, even when item is null.
        return ListUtils3.asUnmodifiableList(new Object[]{item});
    }
}
