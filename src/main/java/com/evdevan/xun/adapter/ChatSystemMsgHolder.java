/*
 * Binds a system notice row holding only the notice text and an optional time header, and it does
 * not extend the right-hand holders. The header is always shown when lastTime equals the fixed
 * marker string. Otherwise it is shown when this message is more than five minutes from lastTime,
 * or for layout position 1 in chat mode 2. Edit mode has no effect on these rows.
 */
package com.evdevan.xun.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ChatItemBindable;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

public class ChatSystemMsgHolder extends RecyclerView.ViewHolder implements ChatItemBindable {

    private Activity activity;
    private ChatMsgEntity message;
    private int chatMode;
    private RelativeLayout timeLayout;
    private TextView timeText;
    private TextView contentText;

    public ChatSystemMsgHolder(@NonNull View view, Activity activity, int chatMode) {
        super(view);
        this.activity = activity;
        this.chatMode = chatMode;
        this.timeLayout = view.findViewById(R.id.chat_time_layout);
        this.timeText = view.findViewById(R.id.chat_time);
        this.contentText = view.findViewById(R.id.chat_system_msg);
    }

    @Override
    public void bindMessage(ChatMsgEntity msg, String lastTime) {
        this.message = msg;
        bindTime(lastTime);
        LogUtil.e("groupchat holder content : " + msg.getmAudioPath());
        contentText.setText(msg.getmAudioPath());
    }

    @Override
    public void setEditMode(boolean select, boolean animate) {
    }


    private void bindTime(String lastTime) {
        if (lastTime.equals("**********")) {
            timeLayout.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(TimeUtil.getTime2(message.getmDate()));

        } else {
            long lastTime1 = TimeUtil.getMillisByTime(lastTime);
            long thisTime = TimeUtil.getMillisByTime(message.getmDate());
            // Absolute difference in seconds: 10:00:00 against 10:06:00 gives 360, which shows the
            // header. A gap of 240 hides it unless the chat mode 2, position 1 case applies.
            long time = Math.abs(thisTime - lastTime1) / 1000;
            // 间隔大于5分钟显示时间，并且如果聊天开始第一个时间也显示
            if (time > 300 ||
                    (chatMode == 2 && getLayoutPosition() == 1)) {
                timeLayout.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(TimeUtil.getTime2(message.getmDate()));
            } else {
                timeLayout.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
            }
        }
    }

}
