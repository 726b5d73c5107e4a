/*
 * Looks up the five child views of a group chat setting cell once, by id, so binding does not
 * search the view tree again; the fields are package-private and read directly by the adapter in
 * this package.
 */
package com.evdevan.xun.groupchat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

public class GroupChatSettingMemberViewHolder extends RecyclerView.ViewHolder{
    ImageView avatarView;
    TextView phoneView;
    TextView nameView;
    TextView tagView;
    ImageView iconView;

    /**
     * findViewById returns null for any id the inflated layout lacks, and the field then stays
     * null.
     */
    public GroupChatSettingMemberViewHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.group_chat_setting_item_avatar);
        phoneView = itemView.findViewById(R.id.group_chat_setting_item_subnum);
        nameView = itemView.findViewById(R.id.group_chat_setting_item_name);
        tagView = itemView.findViewById(R.id.group_chat_setting_item_tag);
        iconView = itemView.findViewById(R.id.group_chat_setting_item_icon);
    }
}
