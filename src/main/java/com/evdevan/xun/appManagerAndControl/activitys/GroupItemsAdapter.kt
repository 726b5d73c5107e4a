/*
 * Shows one group's apps as rows. Each row gets its bound data, a circle-cropped icon, a click
 * callback and a position-based shape. updateItems swaps the list and asks for a full rebind.
 */
package com.evdevan.xun.appManagerAndControl.activitys

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evdevan.xun.R
import com.evdevan.xun.appManagerAndControl.beans.WatchAppInfo

/**
 * 分组的应用列表适配器
 */
class GroupItemsAdapter(
    context: Context,
    items: List<WatchAppInfo>,
    private val onItemClick: (WatchAppInfo) -> Unit = {}
) : RecyclerView.Adapter<GroupItemViewHolder>() {

    // 使用var而非val，以便updateItems可以更新
    private var currentItems = items

    // Kept for Glide.with when loading icons.
    private val context=context
    private val items=items

    override fun getItemCount(): Int = currentItems.size

    fun updateItems(newItems: List<WatchAppInfo>) {
        currentItems = newItems
        // A full data-set change rebinds every row, so the first and last shapes are recomputed
        // when the list grows or shrinks.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_group_app, parent, false)
        return GroupItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: GroupItemViewHolder, position: Int) {
        // position is local to this adapter, so 0 is this group's first app; the icon load and
        // click callback also read currentItems at this position.
        holder.bind(currentItems[position])

        // 加载应用图标
        Glide.with(context)
            .load(currentItems[position].icon)
            .circleCrop()
            .into(holder.ivAppIcon)

        // 设置item点击事件
        holder.itemView.setOnClickListener { onItemClick(currentItems[position]) }

        // Handle different position cases
        when {
            // The order matters: a single row takes both margins and the fully rounded shape
            // before the last-row check could claim it. With 3 items, row 0 is top, row 1 plain
            // and row 2 bottom.
            currentItems.size == 1 -> {
                holder.viewHeadMargin.visible=true
                holder.viewBottomMargin.visible=true
                holder.itemView.setBackgroundResource(R.drawable.shape_item_select_round_bg)
            }
            position == currentItems.size - 1 -> {
                holder.viewHeadMargin.visible=false
                holder.viewBottomMargin.visible=true
                holder.itemView.setBackgroundResource(R.drawable.shape_item_select_bottom_bg)
            }
            position == 0 -> {
                holder.viewHeadMargin.visible=true
                holder.viewBottomMargin.visible=false
                holder.itemView.setBackgroundResource(R.drawable.shape_item_select_top_bg)
            }
            else -> {
                // Each branch sets both margins and the background, because recycled holders would
                // otherwise keep the previous row's look.
                holder.viewHeadMargin.visible=false
                holder.viewBottomMargin.visible=false
                holder.itemView.setBackgroundResource(R.color.white)
            }
        }



    }
}
