/*
 * Supplies the single header row for one group inside the concatenated list. It also defines the
 * View.visible extension that the item adapter uses to toggle its margin views.
 */
package com.evdevan.xun.appManagerAndControl.activitys

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evdevan.xun.R
import com.evdevan.xun.appManagerAndControl.beans.AppGroup

/**
 * 分组头部适配器
 */
class GroupHeaderAdapter(private val group: AppGroup) :
    RecyclerView.Adapter<GroupHeaderViewHolder>() {

    /**
     * A fixed count of one means each group takes exactly one header position, whatever its apps.
     */
    override fun getItemCount(): Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHeaderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_group_header, parent, false)
        return GroupHeaderViewHolder(view)
    }

    override fun onBindViewHolder(holder: GroupHeaderViewHolder, position: Int) {
        holder.bind(group)
    }
}

// 可见时为VISIBLE，不可见时为GONE
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        visibility = if (value) View.VISIBLE else View.GONE
    }
