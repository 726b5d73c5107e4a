/*
 * Shows a video-call record sent by the local user as one line of text. The message's
 * getmAudioPath field holds a JSON object whose callType picks a string resource. Call type 4 also
 * reads a Duration field to show the call length. updateReadStatus is overridden to do nothing,
 * while the send state uses the same spinner and resend icon as the other right-hand holders.
 */
package com.evdevan.xun.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.welderex.wear.ItemClickListener2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.TimeUtil;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class ChatRightVideoCallHolder extends ChatRightHolder{
    private TextView callText;

    public ChatRightVideoCallHolder(View view, Activity activity, int mode, WatchData watchData,
                                    ItemClickListener2 listener, boolean space) {
        super(view, activity, mode, watchData, listener, space);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        this.callText = (TextView) view.findViewById(R.id.chat_text);
    }

    @Override
    protected void bindContent() {
        showCallText();
        updateSendState();
        // Both click and long click are attached only when chatType is not 2.
        if(chatType != 2) {
            callText.setOnLongClickListener(this);
            callText.setOnClickListener(this);
        }
    }

    /**
     * Overriding with an empty body skips whatever the parent does for read state on these rows.
     */
    @Override
    protected void updateReadStatus(int read, int sended) {
    }

    private void showCallText() {
        // Any failure here is caught and printed, and the text is left as the previous bind set
        // it. This covers null content, text that is not a JSON object, and a missing key or a
        // value that is not an Integer. callType values outside 1 to 5 also leave the text
        // unchanged.
        try {
            String jsonStr = this.message.getmAudioPath();
            JSONObject obj = (JSONObject) JSONValue.parse(jsonStr);
            int callType = (int) obj.get("callType");
            if(callType == 1) { //取消
                callText.setText(R.string.chat_text_video_call_cancel);
            } else if (callType == 2) { //呼叫无应答
                callText.setText(R.string.chat_text_video_call_no_answer);
            } else if (callType == 3) { //拒绝
                callText.setText(R.string.chat_text_str_reject);
            } else if (callType == 5) { //响应超时
                callText.setText(R.string.chat_text_response_timeout);
            } else if (callType == 4){ //通话时长
                // Duration is multiplied by 1000 before formatting, so a value of 75 is passed as
                // 75000 ms to formatTimeMs.
                int duration = (int) obj.get("Duration");
                String time = TimeUtil.formatTimeMs(duration * 1000, false);
                callText.setText(activity.getString(R.string.chat_text_call_duration, time));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateSendState() {
        // Status 0 and 3 show the spinner, 1 hides both indicators, and 2 shows the resend icon.
        // Other values change nothing.
        int status = message.getmSended();
        switch (status) {
            case 0:
            case 3:
                statusIcon.setVisibility(View.GONE);
                sendProgress.setVisibility(View.VISIBLE);
                break;
            case 1:
                statusIcon.setVisibility(View.GONE);
                sendProgress.setVisibility(View.GONE);
                break;
            case 2:
                statusIcon.setBackgroundResource(R.drawable.msg_state_fail_resend);
                statusIcon.setVisibility(View.VISIBLE);
                sendProgress.setVisibility(View.GONE);
                statusIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConnectEvent msg = new ConnectEvent("com.evdevan.xun.action.resend.chat");
                        msg.putExtra("position", getLayoutPosition());
                        LiveEventBus.get("connect").postOrderly(msg);
                    }
                });
                break;
        }
    }
}
