package com.evdevan.xun.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.evdevan.xun.utils.LogUtil

/**
 * BaseBindingAdapter
 */
class BaseBindingAdapter<T> @JvmOverloads constructor(
    @LayoutRes private val itemLayout: Int = 0,
    private val brData: Int,
    private val brListener: Int = 0,
    private val data: MutableList<T> = mutableListOf(),
    private var itemListener: OnItemListener<T>? = null
) : RecyclerView.Adapter<BaseBindingAdapter<T>.BindingHolder>() {
    /**
     * Variables
     */
    private var variables: HashMap<Int, Any?>? = null


    /**
     * 添加集合
     * @param items 集合数据源
     */
    fun addAll(items: List<T>) {
        // An empty list returns early, so no zero-length insert is notified.
        if (items.isEmpty()) return
        // The start index is read before adding. For example, with 3 items, adding 2 notifies an
        // insert of 2 items starting at position 3.
        val index = data.size
        data.addAll(items)
        notifyItemRangeInserted(index, items.size)
    }

    /**
     * 添加Item
     *
     * @param item 数据对象
     */
    fun addData(item: T) {
        data.add(item)
        // After the add, the new item sits at the last position, size - 1.
        notifyItemInserted(data.size - 1)
    }

    /**
     * 添加需要绑定的变量
     * @param brVariable BR.variable
     * @param value 要设置的变量值
     */
    fun addVariable(brVariable: Int, value: Any?) {
        if (variables == null) variables = HashMap()
        if (variables == null) return
        // A later value for the same BR id replaces the earlier one. All stored variables are
        // applied to every row on each bind.
        variables!![brVariable] = value
    }
    
    /**
     * 获取数据列表
     *
     * @return 数据列表
     */
    fun getData(): MutableList<T> = data

    /**
     * Get item count
     * @return Int 列表数量
     */
    override fun getItemCount(): Int = data.size

    /**
     * Position
     * @param item T
     * @return Int
     */
    fun position(item: T) = data.indexOf(item)

    /**
     * Remove data
     * @param items Array<out T>
     */
    fun removeData(vararg items: T) {
        if (items.isEmpty()) return
        // Every element equal to any given item is removed, including duplicates. The positions
        // are not tracked, so the whole list is refreshed.
        data.removeAll(items.toSet())
        notifyDataSetChanged()
    }

    /**
     * Replace item
     * @param index Int
     * @param newItem T
     */
    fun replaceItem(index: Int, newItem: T) {
        // An out-of-range index is logged and ignored, not thrown.
        if (index < 0 || index >= data.size) {
            LogUtil.e("BaseBindingAdapter Position $index out of bounds for data size ${data.size}")
            return
        }
        data[index] = newItem
        notifyItemChanged(index)
    }

    /**
     * Set data
     * @param data List<T>?
     */
    fun setData(data: List<T>?) {
        // A null list clears the adapter, the same as an empty one.
        if (data == null) {
            this.data.clear()
        } else {
            this.data.clear()
            this.data.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * Set item listener
     * @param itemListener OnItemListener<T>
     */
    fun setItemListener(itemListener: OnItemListener<T>) {
        this.itemListener = itemListener
    }

    /**
     * On bind view holder
     * @param holder BindingHolder
     * @param position Int
     */
    override fun onBindViewHolder(holder: BindingHolder, position: Int) {
        val item = data[position]
        // A null item skips data binding for that row.
        item?.let { holder.bindData(it) }
       itemListener?.let { holder.bindListener(it) }
        // Shared variables are set after the item and listener, on every bind.
        if (variables != null){
            for ((key, value) in variables!!.entries) {
                holder.setVariable(key, value)
            }
        }
    }

    /**
     * On create view holder
     * @param parent ViewGroup
     * @param viewType Int
     * @return BindingHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            itemLayout,
            parent,
            false
        )
        // DataBindingUtil.inflate returns null when the layout is not a data-binding layout, so
        // itemLayout must be one. The default of 0 cannot be inflated.
        return BindingHolder(binding!!)
    }

    /**
     * 以位置作为条目ID
     * @param position Int
     * @return Long
     */
    override fun getItemId(position: Int): Long {
        // The ID follows the position, so an item's ID changes whenever it moves or items before
        // it are removed.
        return position.toLong()
    }

    /**
     * 绑定BindingViewHolder
     *
     * @property binding ViewDataBinding
     * @constructor
     */
    inner class BindingHolder(private val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Bind data
         *
         * @param item T
         */
        fun bindData(item: T) {
            // 0 means no BR id was given, so nothing is bound.
            if (brData != 0) binding.setVariable(brData, item)
        }

        /**
         * Bind listener
         *
         * @param itemListener OnItemListener<T>?
         */
        fun bindListener(itemListener: OnItemListener<T>?) {
            if (brListener != 0) binding.setVariable(brListener, itemListener)
        }
        
        /**
         * 设置任意绑定变量
         *
         * @param brVariable BR变量
         * @param value 要设置的变量值
         */
        fun setVariable(brVariable: Int, value: Any?) {
            if (brVariable != 0 ) {
                binding.setVariable(brVariable, value)
                // Bindings are applied now rather than on the next frame, so the row shows the new
                // values before it is laid out.
                binding.executePendingBindings()
            }
        }
    }

    /**
     * 条目事件监听
     */
    interface OnItemListener<T> {
        /**
         * Defaults are empty, so implementers override only the events they use.
         */
        fun onCheckedChanged(v: CompoundButton, isChecked: Boolean, item: T) {}
        fun onClick(v: View, item: T) {}
        fun onCustomClick(v: View, item: T) {}
        /**
         * Returning false leaves the long click unconsumed.
         */
        fun onLongClick(v: View, item: T): Boolean { return false }
    }
}
