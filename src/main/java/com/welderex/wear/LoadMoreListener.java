package com.welderex.wear;

/**
 * Told when a list has scrolled to its last row, so that the next page can be loaded.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
