/*
 * Renders a friend-migration request notice with accept and reject buttons. Small getters reparse
 * the JSON content on each call and fall back to "" or 0 when any level is missing. Bind uses
 * EFriend.status to pick one of three message texts and shows the action buttons only for status
 * 0. Pressing a button sends the decision through BralalorEvdevanMigrate with code 2 for accept or
 * 1 for reject. It stores the same code on the message and asks the adapter to rebind this row.
 */
package com.evdevan.xun.NoticeManage.holders;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.NoticeItemBinder;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.utils.BralalorEvdevanMigrate;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.views.cornertextview.BorderTextView;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class MigrateFriendMessageHolder extends RecyclerView.ViewHolder implements NoticeItemBinder {

    private LinearLayout timeHeaderLayout;
    private BorderTextView dateText;
    private TextView timeText;
    private TextView messageText;
    private AppCompatButton acceptButton;
    private AppCompatButton rejectButton;
    private ConstraintLayout actionLayout;
    /**
     * Supplies the application object, the format strings and the time formatting context.
     */
    private Activity activity;

    /**
     * 从通知消息中获取 fnick 字段（EFriend.fnick）
     */
    private String getFriendNickname(NoticeMsgData msgData) {
        // Every level falls back to "", so the formatted message never receives null for the
        // inviter's nickname.
        JSONObject jsonObject = (JSONObject) JSONValue.parse(msgData.getContent());
        if (jsonObject == null) {
            return "";
        }
        
        JSONObject friendObj = (JSONObject) jsonObject.get("EFriend");
        if (friendObj == null) {
            return "";
        }
        
        String nickname = (String) friendObj.get("fnick");
        return nickname != null ? nickname : "";
    }

    /**
     * 从通知消息中获取 EFriend.status 状态
     */
    private int getFriendStatus(NoticeMsgData msgData) {
        JSONObject jsonObject = (JSONObject) JSONValue.parse(msgData.getContent());
        if (jsonObject == null) {
            return 0;
        }
        
        JSONObject friendObj = (JSONObject) jsonObject.get("EFriend");
        if (friendObj == null) {
            return 0;
        }
        
        // The cast expects status to be stored as a JSON integer. A missing status maps to 0; for
        // example, content with no "status" key lands in the first branch of bind and shows the
        // buttons.
        Integer status = (Integer) friendObj.get("status");
        return status != null ? status : 0;
    }

    /**
     * 从通知消息中获取 Key 字段
     */
    private String getKey(NoticeMsgData msgData) {
        JSONObject jsonObject = (JSONObject) JSONValue.parse(msgData.getContent());
        if (jsonObject == null) {
            return "";
        }
        
        // Unlike the other fields, "Key" is read from the top level, not from inside EFriend.
        String key = (String) jsonObject.get("Key");
        return key != null ? key : "";
    }

    /**
     * 从通知消息中获取 nick 字段（EFriend.nick）
     */
    private String getFriendName(NoticeMsgData msgData) {
        JSONObject jsonObject = (JSONObject) JSONValue.parse(msgData.getContent());
        if (jsonObject == null) {
            return "";
        }
        
        JSONObject friendObj = (JSONObject) jsonObject.get("EFriend");
        if (friendObj == null) {
            return "";
        }
        
        String nick = (String) friendObj.get("nick");
        return nick != null ? nick : "";
    }

    protected MigrateFriendMessageHolder() {
        super(null);
    }

    public MigrateFriendMessageHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        timeHeaderLayout = itemView.findViewById(R.id.time_header_layout);
        dateText = itemView.findViewById(R.id.date_text);
        timeText = itemView.findViewById(R.id.time);
        messageText = itemView.findViewById(R.id.content);
        acceptButton = itemView.findViewById(R.id.accept_button);
        rejectButton = itemView.findViewById(R.id.reject_button);
        actionLayout = itemView.findViewById(R.id.action_layout);
    }

    @Override
    public void bind(NoticeMsgData msgData, String timeKey) {
        msgData.getWatchEid();
        // Captured by both button listeners to reach the current user's eid.
        BralalorApp app = (BralalorApp) this.activity.getApplication();

        // 时间头部逻辑
        if (timeKey.equals("**********") || !TimeUtil.getDay(msgData.getTime()).equals(TimeUtil.getDay(timeKey))) {
            timeHeaderLayout.setVisibility(View.VISIBLE);
            dateText.setText(TimeUtil.getDisplayTime2(activity, msgData.getTime()));
        } else {
            timeHeaderLayout.setVisibility(View.GONE);
        }

        // 显示具体时间
        timeText.setText(TimeUtil.getNoticeMsgDisplayTime(activity, msgData.getTime()));
        
        String inviterNickname = getFriendNickname(msgData);
        String name = getFriendName(msgData);
        int status = getFriendStatus(msgData);

        // 根据 status 设置提示文案
        String messageContent;
        // Each format string receives the EFriend fnick and nick values, in that order. Only
        // status 0 keeps the buttons; 1 and every other value hide them and show different texts.
        if (status == 0) {
            messageContent = activity.getString(2131889038, inviterNickname, name);
            actionLayout.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            messageContent = activity.getString(2131889035, inviterNickname, name);
            actionLayout.setVisibility(View.GONE);
        } else {
            messageContent = activity.getString(2131889036, inviterNickname, name);
            actionLayout.setVisibility(View.GONE);
        }
        messageText.setText(messageContent);

        // 获取 key
        String key = getKey(msgData);

        // Accept reports and records code 2. If the stored status becomes 2, the next bind falls
        // into the final else branch and hides the buttons.
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BralalorEvdevanMigrate.sendMigrateFriendsAuthResult(app, key, msgData.getWatchEid(), name,
                        app.getCurUser().getEid(), 2);
                BralalorEvdevanMigrate.updateMigrateFriendStatus(app, msgData, 2);
                // getBindingAdapter is null when the holder is not attached to an adapter, so the
                // refresh is skipped in that case.
                if (getBindingAdapter() != null) {
                    int pos = getBindingAdapterPosition();
                    getBindingAdapter().notifyItemChanged(pos);
                }
            }
        });

        // Reject uses code 1 for both the report and the stored status, matching the status == 1
        // branch in bind.
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BralalorEvdevanMigrate.sendMigrateFriendsAuthResult(app, key, msgData.getWatchEid(), name,
                        app.getCurUser().getEid(), 1);
                BralalorEvdevanMigrate.updateMigrateFriendStatus(app, msgData, 1);
                if (getBindingAdapter() != null) {
                    int pos = getBindingAdapterPosition();
                    getBindingAdapter().notifyItemChanged(pos);
                }
            }
        });
    }
}
