/*
 * Renames a group chat: the screen starts with the current name from the group_name extra, and the
 * finish button sends the edited text to the cloud for the group id from the gid extra. On success
 * it shows a toast, returns the new name under group_name with RESULT_OK and closes; on failure it
 * shows a toast and stays open. It also closes when the connect bus reports that this group was
 * dissolved.
 */
package com.evdevan.xun.groupchat.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.GroupChatProtocol;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import net.minidev.json.JSONObject;

public class GroupChatEditNameActivity extends NormalAppCompatActivity {

    private String groupName;
    private BralalorApp app;
    private String groupId;

    private void initViews() {
        ImageView btBack = findViewById(R.id.btn_back);
        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 初始化EditText
        EditText editText = findViewById(R.id.et_group_name);
        editText.setText(groupName);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        Button finish = findViewById(R.id.finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editText.getText().toString();
                // Only an exactly empty string is rejected; a name made only of spaces is sent as
                // typed.
                if (name.equals("")) {
                    ToastUtil3.showById(GroupChatEditNameActivity.this, 2131887890);
                } else {
                    // name is captured as typed and reused in the result intent, so the caller
                    // receives the same text the cloud accepted.
                    GroupChatProtocol.updateGroupInfo(app, groupId, name, "1", new CloudCallback() {
                        @Override
                        public void doCallBack(JSONObject j, JSONObject r) {
                            int rc = CloudBridgeUtil.getCloudMsgRC(r);
                            if (rc == 1) {
                                ToastUtil3.showById(GroupChatEditNameActivity.this, R.string.update_group_name_success);
                                Intent intent  = new Intent();
                                intent.putExtra("group_name",name);
                                // The result is set before finish so the calling screen gets the
                                // new name together with RESULT_OK.
                                setResult(Activity.RESULT_OK,intent);
                                finish();
                            } else {
                                ToastUtil3.showById(GroupChatEditNameActivity.this, R.string.update_member_info_fail);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_chat_group_edit_name_page);
        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(R.color.g13));
        app = (BralalorApp) getApplication();
        // Both extras are read before initViews, which fills the text field from groupName and
        // uses groupId in the click handler.
        groupName = getIntent().getStringExtra("group_name");
        groupId = getIntent().getStringExtra("gid");
        initViews();
        // Observing with this activity as the lifecycle owner ties the subscription to it; events
        // of other kinds, for other gids or with no chat_gid are ignored.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, msg -> {
            if ("com.evdevan.xun.group_chat_dissolve".equals(msg.getEventName())) {
                String tmpGid = msg.getStringExtra("chat_gid");
                if ((tmpGid != null) && (tmpGid.equals(groupId))) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
