/*
 * Holds the group-name TextView from item_group_header and writes the group's name into it on
 * bind.
 */
package com.evdevan.xun.appManagerAndControl.activitys

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdevan.xun.R
import com.evdevan.xun.appManagerAndControl.beans.AppGroup

/**
 * 分组头部ViewHolder
 */
class GroupHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tvGroupName: TextView = itemView.findViewById(R.id.tv_group_name)

    fun bind(group: AppGroup) {
        tvGroupName.text = group.groupName
    }
}
