/*
 * Handles clicks on the activity's action button. Both modes read the selection from the adapter
 * and show a toast instead when nothing is selected. Delete mode asks for confirmation through the
 * activity; add mode shows the waiting dialog and sends the selection to the cloud, with
 * SubmitCallback handling the reply.
 */
package com.evdevan.xun.groupchat.activitys;

import android.view.View;

import com.welderex.wear.GroupChatProtocol;
import com.welderex.wear.ToastUtil2;
import com.evdevan.xun.groupchat.bean.Memberbean;

import java.util.List;

class ActionClickListener implements View.OnClickListener {
    final GroupChatMemberAddActivity owner;

    ActionClickListener(GroupChatMemberAddActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // isDelete is set once in onCreate from the "is_del" intent extra, so one listener serves
        // both modes.
        if (owner.isDelete) {
            List<Memberbean> selectMembers = GroupChatMemberAddActivity.getAdapter(owner).getSelectedMembers();
            if (selectMembers.isEmpty()) {
                ToastUtil2.showToast(owner, owner.getString(2131887878));
            } else {
                // delete member
                GroupChatMemberAddActivity.showConfirmDialogOf(owner, selectMembers);
            }
        } else {
            // add member
            List<Memberbean> selectMembers = GroupChatMemberAddActivity.getAdapter(owner).getSelectedMembers();
            if (selectMembers.isEmpty()) {
                ToastUtil2.showToast(owner, owner.getString(2131887861));
            } else {
                // SubmitCallback dismisses this dialog when the reply arrives, whatever its result
                // code.
                if (GroupChatMemberAddActivity.getWaitingDialog(owner) != null) GroupChatMemberAddActivity.getWaitingDialog(owner).show();
                GroupChatProtocol.updateGroupMembers(GroupChatMemberAddActivity.getApp(owner), GroupChatMemberAddActivity.getGroupId(owner), selectMembers, 1, (new SubmitCallback(this, selectMembers)));
            }
        }
    }
}
