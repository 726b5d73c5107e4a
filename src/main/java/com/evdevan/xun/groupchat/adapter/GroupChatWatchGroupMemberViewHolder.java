/*
 * Looks up the child views of a selectable member row once, by id. It uses the same ids as the
 * setting cell holder, and the icon id serves here as the check mark that the adapter sets.
 */
package com.evdevan.xun.groupchat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

public class GroupChatWatchGroupMemberViewHolder extends RecyclerView.ViewHolder{
    /**
     * Taken from the cell's icon id; the adapter swaps its image for the selected, unselected and
     * limit-reached states.
     */
    ImageView checkView;
    TextView nameView;
    ImageView avatarView;
    TextView phoneView;
    TextView tagView;

    public GroupChatWatchGroupMemberViewHolder(@NonNull View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.group_chat_setting_item_name);
        checkView = itemView.findViewById(R.id.group_chat_setting_item_icon);
        avatarView = itemView.findViewById(R.id.group_chat_setting_item_avatar);
        phoneView = itemView.findViewById(R.id.group_chat_setting_item_subnum);
        tagView = itemView.findViewById(R.id.group_chat_setting_item_tag);
    }
}
