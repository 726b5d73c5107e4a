package com.welderex.wear;

import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.utils.TimeUtil;

import java.util.Collections;
import java.util.List;

/**
 * Puts a page of chat messages in time order, oldest first, by their order time (mDate).
 */
public class ChatMsgSorter {

    public static void sort(List<ChatMsgEntity> messages) {
        Collections.sort(messages, (a, b) -> Long.compare(timeOf(a), timeOf(b)));
    }

    private static long timeOf(ChatMsgEntity message) {
        return message.getmDate() == null ? 0 : TimeUtil.getMillisByTime(message.getmDate());
    }
}
