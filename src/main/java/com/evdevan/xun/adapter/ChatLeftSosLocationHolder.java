/*
 * Shows a received SOS location notice as just a time header and the sender's name. It has no
 * click, selection or content handling. bindMessage stores the message, then decides the header
 * from the previous message's time.
 */
package com.evdevan.xun.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ChatItemBindable;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.utils.TimeUtil;

public class ChatLeftSosLocationHolder extends RecyclerView.ViewHolder implements ChatItemBindable {

    private RelativeLayout timeLayout;
    private TextView timeView;
    private TextView nameView;
    private ChatMsgEntity message;
    private Activity activity;

    private int viewType;

    private BralalorApp app;

    public ChatLeftSosLocationHolder(@NonNull View itemView, Activity activity, int viewType) {
        super(itemView);
        this.activity = activity;
        this.app = (BralalorApp)activity.getApplication();
        this.viewType = viewType;
        initViews(itemView);
    }

    private void initViews(View itemView) {
        timeLayout = itemView.findViewById(R.id.timelayout);
        timeView = itemView.findViewById(R.id.time);
        nameView = itemView.findViewById(R.id.name);
    }

    @Override
    public void bindMessage(ChatMsgEntity message, String preMessageTime) {
        this.message = message;
        updateTimeVisibility(preMessageTime);
        updateName();
    }

    private void updateTimeVisibility(String preMessageTime) {
        // The asterisk string marks a row with no previous message. In that case the time header
        // is always shown.
        if (!preMessageTime.equals("**********")) {
            long preTime = TimeUtil.getMillisByTime(preMessageTime);
            long currentTime = TimeUtil.getMillisByTime(message.getmDate());
            // The gap is taken in whole seconds with the sign ignored. Messages 301 s apart show
            // the header, 300 s or less hide it, except that a viewType 2 row at layout position 1
            // always shows it.
            long difference = Math.abs((currentTime - preTime) / 1000);
            
            if (difference > 300 ||
                (this.viewType == 2 && getLayoutPosition() == 1)) {
                timeLayout.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(TimeUtil.getTime2(message.getmDate()));
            } else {
                timeLayout.setVisibility(View.GONE);
                timeView.setVisibility(View.GONE);
            }
        } else {
            timeLayout.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(TimeUtil.getTime2(message.getmDate()));
        }
    }

    private void updateName() {
        this.nameView.setText(message.getmUserName());
    }

    @Override
    public void setEditMode(boolean inEdit, boolean selected) {
        // 空实现，因为这是简单的 ViewHolder
    }

}
