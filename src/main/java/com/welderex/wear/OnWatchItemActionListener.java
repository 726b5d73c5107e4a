package com.welderex.wear;

import com.evdevan.xun.beans.WatchData;

/**
 * Taps on the four action icons of a watch card in the watch list, with the watch and its row.
 */
public interface OnWatchItemActionListener {
    void onFirstActionClick(WatchData watch, int position);

    void onSecondActionClick(WatchData watch, int position);

    void onThirdActionClick(WatchData watch, int position);

    void onFourthActionClick(WatchData watch, int position);
}
