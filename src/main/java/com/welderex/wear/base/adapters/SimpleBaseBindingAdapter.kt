/*
 * Single-layout adapter whose layout comes from the constructor. It forwards binding to
 * onSimpleBindItem and wires click and long-click on each row's root to listeners of
 * DoubleSimpleBindingAdapter's listener type, passing the current adapter position and the view.
 */
package com.welderex.wear.base.adapters

import android.content.Context
import android.view.View
import androidx.annotation.IntRange
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class SimpleBaseBindingAdapter<M, B : ViewDataBinding>(
    context: Context,
    @LayoutRes private val layout: Int
) : BaseBindingAdapter<M, B>(context) {


    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    open var onItemClickListener: DoubleSimpleBindingAdapter.OnItemClickListener? = null

    open var onItemLongClickListener: DoubleSimpleBindingAdapter.OnItemClickListener? = null

    @LayoutRes
    override fun getLayoutResId(viewType: Int): Int = layout

    protected abstract fun onSimpleBindItem(binding: B, item: M, holder: RecyclerView.ViewHolder)

    override fun onBindItem(binding: B, item: M, holder: RecyclerView.ViewHolder) {
        onSimpleBindItem(binding, item, holder)
        // Listeners are read when the event fires, so assigning them after binding still takes
        // effect.
        binding.root.setOnClickListener { v: View ->
            onItemClickListener?.onItemClick(holder.adapterPosition, v)
        }
        binding.root.setOnLongClickListener { v: View ->
            onItemLongClickListener?.onItemClick(holder.adapterPosition, v)
            // The long press is consumed only when a long-click listener is set.
            onItemLongClickListener != null
        }
    }

    /**
     * add one item data
     * @param data
     */
    open fun addData(data: M) {
        (list as? MutableList<M>)?.add(data)
        // Notifies the last index: a list grown to three items reports index 2.
        notifyItemInserted((list?.size ?: 1) - 1)
    }

    /**
     * reset one item data
     * @param index
     * @param data
     */
    open fun setData(@IntRange(from = 0) index: Int, data: M) {
        (list as? MutableList<M>)?.set(index, data)
        // index must lie inside the current list; only that row is redrawn.
        notifyItemChanged(index)
    }


}
