package com.welderex.wear;

import com.evdevan.xun.NoticeManage.message.system.bean.SystemMessage;

import java.util.ArrayList;

/**
 * Receives the messages SystemMessageManager fetched: the whole list, and the newest message (null
 * where there is none). Callers implement either the onMessage* or the onSystemMessage* names; the
 * manager calls onMessage*, which hand on to onSystemMessage* unless overridden.
 */
public interface SystemMessageCallback {
    default void onMessage(SystemMessage message) {
        onSystemMessage(message);
    }

    default void onMessageList(ArrayList<SystemMessage> messages) {
        onSystemMessageList(messages);
    }

    default void onSystemMessage(SystemMessage message) {
    }

    default void onSystemMessageList(ArrayList<SystemMessage> messages) {
    }
}
