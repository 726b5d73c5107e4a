/*
 * Leave screen for one group: it shows the group name from the intent and, after the user confirms
 * in a dialog, sends the user's own member record with operation code 3. A reply code of 1 shows a
 * success toast, returns "leave_suc" = 1 with RESULT_OK and finishes; other codes only show a
 * failure toast. The screen also closes when the "connect" bus carries a dissolve event whose
 * "chat_gid" equals this group's id.
 */
package com.evdevan.xun.groupchat.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.GroupChatDao;
import com.welderex.wear.GroupChatProtocol;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.groupchat.bean.Memberbean;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;

public class GroupChatSettingDelActivity extends NormalAppCompatActivity {

    private String groupId;
    private String groupName;
    private BralalorApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_setting_del);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.ui_component_background_lv2));
        app = (BralalorApp)getApplication();
        // Both extras may be absent; groupId is then null and no dissolve event can match it.
        groupId =  getIntent().getStringExtra("gid");
        groupName =  getIntent().getStringExtra("group_name");
        initViews();
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, new Observer<ConnectEvent>() {
            @Override
            public void onChanged(ConnectEvent connectEvent) {
                String event = connectEvent.getEventName();
                if ("com.evdevan.xun.group_chat_dissolve".equals(event)) {
                    String gid = connectEvent.getStringExtra("chat_gid");
                    if (gid!=null && gid.equals(groupId)) {
                        finish();
                    }
                }
            }
        });
    }

    private void initViews() {
        ImageView titleBack = findViewById(R.id.title_bar_back);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView groupNameView = findViewById(R.id.group_name);
        groupNameView.setText(groupName);

        Button dissmissOrQuitBtn = findViewById(R.id.btn_leave_group);
        dissmissOrQuitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLeaveDialog();
            }
        });
    }

    /**
     * Searches the DAO members for the record whose id equals the current user's eid; when none
     * matches, no request is sent and nothing is shown.
     */
    private void leaveGroup() {
        String eid = app.getCurUser().getEid();
        List<Memberbean> members = GroupChatDao.getInstance(this).queryMembers(groupId);
        Memberbean me = null;
        for (int i=0 ; i<members.size() ; i++) {
            Memberbean member = members.get(i);
            if (member.getMemberId().equals(eid)) {
                me = member;
                break;
            }
        }

        if(me!=null) {
            List<Memberbean> mlist = new ArrayList<>();
            mlist.add(me);
            GroupChatProtocol.updateGroupMembers(app, groupId, mlist,3,new CloudCallback() {
                @Override
                public void doCallBack(JSONObject request, JSONObject response) {
                    // Code 1 means success; the result extra tells the caller that the user left.
                    int rc = CloudBridgeUtil.getCloudMsgRC(response);
                    if (rc == 1) {
                        ToastUtil3.showToast(GroupChatSettingDelActivity.this, R.string.msg_leave_suc);
                        Intent data = new Intent();
                        data.putExtra("leave_suc", 1);
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        ToastUtil3.showToast(GroupChatSettingDelActivity.this, R.string.msg_leave_failed);
                    }
                }
            });
        }
    }

    /**
     * Only the right button acts; the item and left callbacks do nothing here.
     */
    private void showLeaveDialog() {
        new MiCustomDialog.Builder(this).setTitle(getResources().getString(R.string.msg_quit_group))
                .setTvContent(getResources().getString(R.string.msg_quit_group_ts))
                .setRightText(getResources().getString(R.string.delete))
                .setLeftText(getResources().getString(R.string.cancel))
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onRightClick() {
                        leaveGroup();
                    }
                    @Override
                    public void onItemClick(@NonNull Object o) {}
                    @Override
                    public void onLeftClick() {}
                }).create().show();
    }

    /**
     * Only calls super; this screen holds no handler or waiting dialog to release.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
