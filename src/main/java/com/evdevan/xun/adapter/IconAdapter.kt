/*
 * Shows a list of icon entries in a RecyclerView. It starts with two built-in entries and grows as
 * callers insert more. Every row uses one layout; the row's position decides whether it gets a
 * FixedViewHolder (the first two) or a DynamicViewHolder, and both bind icon, title and content
 * the same way. Taps are passed to the listener with the row view and the current adapter
 * position. A per-holder timestamp drops taps that come within 1500 ms of the last accepted tap.
 * Callers find, add, remove or edit items by title, and each change sends its matching notify
 * call.
 */
package com.evdevan.xun.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welderex.wear.IconItem
import com.evdevan.xun.R

class IconAdapter(
    private val listener: (View, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 数据集合
    private val dataList = ArrayList<IconItem>()

    companion object {
        private const val TYPE_FIXED = 0
        private const val TYPE_DYNAMIC = 1
    }

    // 初始化固定数据
    init {
        dataList.add(IconItem("安全守护", R.drawable.icn_anquangyouhu, "掌握宝贝动态，守护全天出行"))
        dataList.add(IconItem("足迹", R.drawable.icn_youjiangzhuanshu, "查看宝贝历史足迹"))
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on position, not on the item. If an item is inserted at index 0 or
        // 1, a built-in entry moves past index 1 and is then bound as a dynamic row.
        return if (position < 2) TYPE_FIXED else TYPE_DYNAMIC
    }

    override fun getItemCount(): Int = dataList.size

override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // 统一布局
    val layout = R.layout.item_fixed
    val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)

    // 根据类型返回对应ViewHolder
    return if (viewType == TYPE_FIXED) {
        FixedViewHolder(view)
    } else {
        DynamicViewHolder(view)
    }
}

override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // 清除复用视图上残留的tag
    holder.itemView.apply {
        // Clears any tag left on a recycled view before it is rebound.
        tag = null
    }

    when (holder) {
        is FixedViewHolder -> {
            val item = dataList[position]
            holder.icon.setImageResource(item.iconResId)
            holder.title.text = item.title
            holder.content.text = item.content // 内容绑定

            // 点击防抖处理
            holder.itemView.setOnClickListener {
                val currentTime = System.currentTimeMillis()
                // lastClickTime starts at 0, so the first tap always passes. After an accepted tap
                // at 10000 ms, a tap at 11000 (a 1000 ms gap) is dropped, and a tap at 11600 is
                // accepted. The timestamp belongs to the holder, so it carries over to whichever
                // item the holder shows next.
                if (currentTime - holder.lastClickTime > 1500) {
                    holder.lastClickTime = currentTime
                    // The position is read when the tap happens, not when the row was bound, so it
                    // accounts for later inserts. It is NO_POSITION if the item was removed or the
                    // layout is still pending.
                    if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                        listener(holder.itemView, holder.adapterPosition)
                    }
                }
            }
        }

        is DynamicViewHolder -> {
            val item = dataList[position]
            holder.icon.setImageResource(item.iconResId)
            holder.title.text = item.title
            holder.content.text = item.content // 内容绑定

            // 统一处理动态项点击防抖
            holder.itemView.setOnClickListener {
                val currentTime = System.currentTimeMillis()
                if (currentTime - holder.lastClickTime > 1500) {
                    holder.lastClickTime = currentTime
                    if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                        listener(holder.itemView, holder.adapterPosition)
                    }
                }
            }
        }

    }
}

    // 添加新项方法
    fun addDynamicItem(item: IconItem) {
        dataList.add(item)
        notifyItemInserted(dataList.size - 1)
    }

    // 在指定位置添加新项，位置超出范围时追加到末尾
    fun addDynamicItemAtPosition(item: IconItem, position: Int) {
        // A position equal to the list size appends at the end through add(position); larger
        // positions fall back to addDynamicItem.
        if (position <= dataList.size) {
            dataList.add(position, item)
            notifyItemInserted(position)
        } else {
            addDynamicItem(item)
        }
    }

    // 固定项ViewHolder
    class FixedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holds the time of the last accepted tap for the click debounce in onBindViewHolder.
         */
        var lastClickTime: Long = 0L

        val icon: ImageView = itemView.findViewById(R.id.icon)
        val title: TextView = itemView.findViewById(R.id.title)
        val content: TextView = itemView.findViewById(R.id.content)
    }

    // 动态项ViewHolder
    class DynamicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var lastClickTime: Long = 0L

        val icon: ImageView = itemView.findViewById(R.id.icon)
        val title: TextView = itemView.findViewById(R.id.title)
        val content: TextView = itemView.findViewById(R.id.content)

    }
    fun containsItem(title: String): Boolean {
        // Matches the title exactly; content and icon are ignored.
        return dataList.any { it.title == title }
    }

    // 获取指定位置的item
    fun getItem(position: Int): IconItem? {
        // Returns null for an out-of-range position instead of throwing.
        return if (position in dataList.indices) dataList[position] else null
    }
    fun removeItem(title: String) {
        // Removes every item with this title, not just the first, so a full refresh is used
        // instead of a single-item notify.
        dataList.removeIf { it.title == title }
        notifyDataSetChanged() // 每次删除都会触发onBindViewholder
    }
    fun updateItemContent(title: String, newContent: String) {
        for ((index, item) in dataList.withIndex()) {
            if (item.title == title) {
                // Changes the existing IconItem in place and then rebinds only that row. If
                // several items share the title, only the first is updated.
                item.content = newContent
                notifyItemChanged(index)
                break // 找到第一个就停止遍历
            }
        }
    }
}
