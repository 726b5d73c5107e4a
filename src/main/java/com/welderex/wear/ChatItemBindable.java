package com.welderex.wear;

import com.evdevan.xun.beans.ChatMsgEntity;

/**
 * A chat row holder that the chat adapter binds: bindMessage with the message and the time of the
 * one before it ("**********" for the first row, whose time always shows), setEditMode when the
 * list enters or leaves multi-select (and whether this row is checked).
 */
public interface ChatItemBindable {
    void bindMessage(ChatMsgEntity msg, String lastTime);

    void setEditMode(boolean editMode, boolean selected);
}
