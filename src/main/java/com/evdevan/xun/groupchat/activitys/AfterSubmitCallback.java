/*
 * Handles the group list fetched after a successful add. On result code 1 it saves the list,
 * returns the added members to the caller through the activity result and closes the activity; any
 * other code is only logged. It reaches the activity through SubmitCallback and that callback's
 * listener.
 */
package com.evdevan.xun.groupchat.activitys;

import android.app.Activity;
import android.content.Intent;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.GroupChatProtocol;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;

import net.minidev.json.JSONObject;

class AfterSubmitCallback implements CloudCallback {
    final SubmitCallback submitCallback;

    AfterSubmitCallback(SubmitCallback submitCallback) {
        this.submitCallback = submitCallback;
    }

    @Override
    public void doCallBack(JSONObject jsonObject, JSONObject jsonData) {
        int rc = CloudBridgeUtil.getCloudMsgRC(jsonData);
        if (rc == 1) {
            GroupChatProtocol.saveGroupChatList(GroupChatMemberAddActivity.getApp(submitCallback.listener.owner), jsonData);
            Intent data = new Intent();
            data.putExtra("add_members", 1);
            // Holds the selected member IDs joined by "、", built by joinMemberNames.
            data.putExtra("new_members", GroupChatMemberAddActivity.joinMemberNamesOf(submitCallback.listener.owner, submitCallback.selectMembers));
            submitCallback.listener.owner.setResult(Activity.RESULT_OK, data);
            submitCallback.listener.owner.finish();
        } else {
            LogUtil.e("GroupChatMemberAddActivity getGroupChats fail.rc = " + rc);
        }
    }
}
