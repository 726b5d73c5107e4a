/*
 * Receives the reply to the add-members update sent by ActionClickListener. On result code 1 it
 * fetches the group list and hands the reply to AfterSubmitCallback, which finishes the activity.
 * On any other code it shows one of two toasts, chosen by whether the net service reports a
 * network, and logs the code.
 */
package com.evdevan.xun.groupchat.activitys;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.GroupChatProtocol;
import com.welderex.wear.ToastUtil2;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;

import java.util.List;

import net.minidev.json.JSONObject;

class SubmitCallback implements CloudCallback {
    final ActionClickListener listener;
    /**
     * The selection from the click, kept so AfterSubmitCallback can put it in the result Intent.
     */
    final List selectMembers;

    SubmitCallback(ActionClickListener listener, List list) {
        this.listener = listener;
        this.selectMembers = list;
    }

    @Override
    public void doCallBack(JSONObject jsonObject, JSONObject jsonData) {
        int rc = CloudBridgeUtil.getCloudMsgRC(jsonData);
        if (rc == 1) {
            // Get group chat list to refresh
            GroupChatProtocol.queryGroupList(GroupChatMemberAddActivity.getApp(listener.owner), new AfterSubmitCallback(this));
        } else {
            if (GroupChatMemberAddActivity.getApp(listener.owner).getNetService() != null
                    && GroupChatMemberAddActivity.getApp(listener.owner).getNetService().isNetworkAvailable()) {
                ToastUtil2.showToast(listener.owner, listener.owner.getString(2131887860));
            } else {
                ToastUtil2.showTextToast(listener.owner, listener.owner.getString(2131889324));
            }
            LogUtil.e("GroupChatMemberAddActivity groupChatOprate fail.rc = " + rc);
        }
        // Runs after both branches, so the waiting dialog closes even when the request failed; on
        // success the group-list query is still pending at this point.
        if (GroupChatMemberAddActivity.getWaitingDialog(listener.owner) != null
                && GroupChatMemberAddActivity.getWaitingDialog(listener.owner).isShowing()) {
            GroupChatMemberAddActivity.getWaitingDialog(listener.owner).dismiss();
        }
    }
}
