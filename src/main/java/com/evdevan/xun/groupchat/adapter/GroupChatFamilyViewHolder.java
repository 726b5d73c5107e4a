/*
 * Holds the name text, check image and device icon of one family row, looked up once so
 * GroupChatFamilyAdapter's onBindViewHolder can set them directly on each rebind.
 */
package com.evdevan.xun.groupchat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GroupChatFamilyViewHolder extends RecyclerView.ViewHolder{

    TextView nameView;
    ImageView checkView;
    ImageView avatarView;
    public GroupChatFamilyViewHolder(@NonNull View itemView) {
        super(itemView);
        {
            nameView = itemView.findViewById(2131368706);
            checkView = itemView.findViewById(2131363019);
            avatarView = itemView.findViewById(2131363020);
        }
    }

}
