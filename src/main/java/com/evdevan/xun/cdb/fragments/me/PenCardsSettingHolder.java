/*
 * Looks up the four child views of one pen card row once, so each bind can reuse them without
 * searching the view tree again.
 */
package com.evdevan.xun.cdb.fragments.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

public class PenCardsSettingHolder extends RecyclerView.ViewHolder {

    /**
     * These fields are package-private so the adapter in this package can read them directly.
     */
    ImageView avatar;
    TextView nickname;
    TextView grade;
    ImageView actionIcon;

    public PenCardsSettingHolder(@NonNull View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.avatar);
        nickname = itemView.findViewById(R.id.nick_name);
        grade = itemView.findViewById(R.id.grade);
        actionIcon = itemView.findViewById(R.id.action_icon);
    }

}
