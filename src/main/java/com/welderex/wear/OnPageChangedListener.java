/*
 * Callback that receives the previous and the new page index on a page change.
 */
package com.welderex.wear;

public interface OnPageChangedListener {
    void onPageChanged(int oldPageIndex, int newPageIndex);
}
