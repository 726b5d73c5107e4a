package com.evdevan.xun.WatchChange

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdevan.xun.R

/**
 * The list of migration items; a tap selects or deselects an item and reports it. With cloud-only
 * migration the items are fixed and can't be deselected.
 */
class MigrationOptionAdapter(
    private val options: List<MigrationOption>,
    private val isCloudOnly: Boolean,
    private val onSelectionChanged: (Int, MigrationOption) -> Unit
) : RecyclerView.Adapter<MigrationOptionAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_option_icon)
        val title: TextView = view.findViewById(R.id.tv_option_title)
        val subtitle: TextView = view.findViewById(R.id.tv_option_subtitle)
        val size: TextView = view.findViewById(R.id.tv_option_size)
        val check: CheckBox = view.findViewById(R.id.cb_option)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_migration_option, parent, false))

    override fun getItemCount(): Int = options.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val option = options[position]
        holder.icon.setImageResource(option.iconResId)
        holder.title.text = option.title
        holder.subtitle.text = option.subtitle
        holder.size.text = "${option.size}MB"
        holder.check.isChecked = option.isSelected
        holder.check.isEnabled = !isCloudOnly
        holder.itemView.setOnClickListener {
            if (isCloudOnly) return@setOnClickListener
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            options[index].isSelected = !options[index].isSelected
            notifyItemChanged(index)
            onSelectionChanged(index, options[index])
        }
    }
}
