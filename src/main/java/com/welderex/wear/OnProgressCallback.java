package com.welderex.wear;

/**
 * A list asks its screen to load more (the next page) or refresh a row. The adapters call it under
 * three names and the screens answer under one of them: each name hands on to the next, so the
 * screen's own override is reached whichever name the adapter calls.
 */
public interface OnProgressCallback {
    default void onProgress(int value) {
        onRefresh(value);
    }

    default void onRefresh(int value) {
        onRefreshItem(value);
    }

    default void onRefreshItem(int value) {
    }
}
