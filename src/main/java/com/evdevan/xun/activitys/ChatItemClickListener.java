package com.evdevan.xun.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.groupchat.activitys.GroupChatActivity;

/**
 * A tapped family opens its group chat (by the family's group id, as the push messages open it).
 */
class ChatItemClickListener implements AdapterView.OnItemClickListener {
    private final FamilyChatList activity;

    ChatItemClickListener(FamilyChatList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FamilyData family = (FamilyData) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, GroupChatActivity.class);
        intent.putExtra("gid", family.getFamilyId());
        activity.startActivity(intent);
    }
}
