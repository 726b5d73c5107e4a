package com.welderex.wear;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.MyMediaPlayerUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.List;

/**
 * The messages of a chat in a ListView (the SOS screen's chat with the watch): one row each with the
 * sender, the time and the text, or the length of a voice message, which plays when the row is
 * tapped (type 19 voice is AES-encrypted with the first 16 characters of its sender's id).
 */
public class ChatListAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final List<ChatMsgEntity> messages;
    private final int chatType;
    private final WatchData watch;
    private final BralalorApp app;

    public ChatListAdapter(Context context, LayoutInflater inflater, List<ChatMsgEntity> messages, int chatType, WatchData watch) {
        this.context = context;
        this.inflater = inflater;
        this.messages = messages;
        this.chatType = chatType;
        this.watch = watch;
        this.app = (BralalorApp) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public ChatMsgEntity getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        final ChatMsgEntity message = messages.get(position);
        // a text message (type 6) holds its words where a voice holds its file, as the chat's records keep it
        boolean text = message.getmType() == 6;
        boolean voice = !text && message.getmAudioPath() != null && !message.getmAudioPath().isEmpty();
        String sender = message.getmUserName() != null ? message.getmUserName()
                : (message.getmIsFrom() && watch != null ? watch.getNickname() : "");
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(sender + "  " + TimeUtil.getMsgTime(message.getmDate()));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(voice ? message.getmDuration() + "\"" : text ? message.getmAudioPath() : message.getmContent());
        convertView.setOnClickListener(voice ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(message);
            }
        } : null);
        return convertView;
    }

    public void play(ChatMsgEntity message) {
        boolean useCall = app.getmUseCall();
        if (message.getmType() == 19 && message.getmSrcId() != null && message.getmSrcId().length() >= 16) {
            MyMediaPlayerUtil.getInstance().StarMediaPlayerFile(message.getmAudioPath(), message.getmSrcId().substring(0, 16), app, useCall);
        } else {
            MyMediaPlayerUtil.getInstance().StarMediaPlayer(message.getmAudioPath(), app, useCall);
        }
    }

    /** Stops the voice message that is playing, if any. */
    public void stopPlayback() {
        MyMediaPlayerUtil.getInstance().stopMediaPlayer(app);
    }
}
