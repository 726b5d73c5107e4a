/*
 * Two-layout adapter with fixed head and child layouts given to the constructor. It casts the
 * generic binding to BH or BC for the subclass and attaches a row click listener that reports the
 * clicked row's current adapter position.
 */
package com.welderex.wear.base.adapters

import android.content.Context
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class DoubleSimpleBindingAdapter<M, BH : ViewDataBinding, BC : ViewDataBinding> constructor(
    context: Context,
    private val layoutHeader: Int,
    private val layoutChild: Int
) :
    BaseDoubleBindingAdapter<M, BH, BC>(context) {

    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View)
    }

    open var onItemClickListener: OnItemClickListener? = null

    /**
     * Negative positions, such as RecyclerView.NO_POSITION (-1) from a detached row, return null.
     */
    open fun getItem(pos: Int): M? {
        if (pos < 0) return null
        return data?.get(pos)
    }

    /**
     * Scans backwards to the nearest head: with heads at 0 and 3, position 5 returns 3; with no
     * head at or before the position, it returns 0.
     */
    open fun getParentPosition(position: Int): Int {
        return if (getItemViewType(position) == VIEW_TYPE_HEAD) {
            position
        } else {
            for (i in position downTo 0) {
                if (getItemViewType(i) == VIEW_TYPE_HEAD) {
                    return i
                }
            }
            return 0
        }
    }

    override fun getHeaderLayoutResId(viewType: Int): Int {
        return layoutHeader
    }

    override fun getChildLayoutResId(viewType: Int): Int {
        return layoutChild
    }

    protected abstract fun onChildBindItem(binding: BC, item: M, holder: RecyclerView.ViewHolder)

    protected abstract fun onHeaderBindItem(
        binding: BH, item: M, holder: RecyclerView.ViewHolder
    )

    override fun onBindChildItem(
        binding: ViewDataBinding, item: M, holder: RecyclerView.ViewHolder
    ) {
        onChildBindItem(binding as BC, item, holder)
        // The listener is set again on every bind and reads adapterPosition at click time, so it
        // reports the row's position after any moves.
        binding.root.setOnClickListener { v: View? ->
            onItemClickListener?.onItemClick(holder.adapterPosition, v!!)
        }
    }

    override fun onBindHeadItem(
        binding: ViewDataBinding, item: M, holder: RecyclerView.ViewHolder
    ) {
        onHeaderBindItem(binding as BH, item, holder)
        binding.root.setOnClickListener { v: View? ->
            onItemClickListener?.onItemClick(holder.adapterPosition, v!!)
        }
    }
}
