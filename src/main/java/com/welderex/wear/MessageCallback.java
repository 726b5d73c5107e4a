package com.welderex.wear;

import com.evdevan.xun.beans.MessageItemData;

import java.util.ArrayList;

/** Receives the message list's rows: the whole list once, then rows that arrive later one by one. */
public interface MessageCallback {
    void onMessageItem(MessageItemData item);

    void onMessageList(ArrayList<MessageItemData> messageList);
}
