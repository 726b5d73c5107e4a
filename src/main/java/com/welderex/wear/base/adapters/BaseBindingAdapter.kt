/*
 * Base RecyclerView adapter that inflates rows through data binding and passes each row's binding
 * and list item to the subclass. onCreateViewHolder inflates the layout chosen for the view type
 * and keeps only its root in a plain holder. onBindViewHolder recovers the binding from that root,
 * calls onBindItem, then flushes pending bindings.
 */
package com.welderex.wear.base.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class BaseBindingAdapter<M, B : ViewDataBinding>(val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list refreshes every row; changing the current list in place notifies
     * nothing.
     */
    var list: List<M>? = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class BaseBindingViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    @LayoutRes
    protected abstract fun getLayoutResId(viewType: Int): Int

    protected abstract fun onBindItem(binding: B, item: M, holder: RecyclerView.ViewHolder)

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int
    ) {
        val binding = DataBindingUtil.getBinding<B>(holder.itemView)
        list?.get(position)?.let {
            binding?.let { bind ->
                onBindItem(bind, it, holder)
            }
        }
        // Applies the bound values at once rather than on the next frame.
        binding?.executePendingBindings()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        LayoutInflater.from(mContext).let {
            val binding = DataBindingUtil.inflate<B>(it, getLayoutResId(viewType),parent, false)
            return  BaseBindingViewHolder(binding.root)
        }
    }

}
