package com.welderex.wear;

/**
 * A list's selection changed: id is the first selected row's id.
 */
public interface SelectionCallback {
    void onSelected(String id);
}
