package com.welderex.wear;

import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;

/**
 * A notice list row: shows one message; lastTime is the time of the row above it ("**********"
 * for the first row), so the row can show a date header when the day changes.
 */
public interface NoticeItemBinder {
    void bind(NoticeMsgData message, String lastTime);
}
