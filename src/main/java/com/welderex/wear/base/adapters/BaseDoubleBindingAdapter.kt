/*
 * Two-layout variant of the binding adapter: each row is either a head or a child, inflated with
 * its own binding type and bound by its own abstract method. onCreateViewHolder picks the layout
 * from the view type, and onBindViewHolder uses the same type to recover the binding and choose
 * onBindHeadItem or onBindChildItem. getItemViewType is not overridden here, and RecyclerView's
 * default returns 0, so every row is a head unless a subclass overrides it.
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

abstract class BaseDoubleBindingAdapter<M, BH : ViewDataBinding, BC : ViewDataBinding>(protected val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var data: List<M>? = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * View type values; any type other than VIEW_TYPE_HEAD is inflated and bound as a child.
     */
    companion object {
        const val VIEW_TYPE_HEAD = 0
        const val VIEW_TYPE_CHILD = 1
    }

    inner class BaseBindingViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)


    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    @LayoutRes
    protected abstract fun getHeaderLayoutResId(viewType: Int): Int

    @LayoutRes
    protected abstract fun getChildLayoutResId(viewType: Int): Int


    protected abstract fun onBindHeadItem(binding: ViewDataBinding, item: M, holder: RecyclerView.ViewHolder)

    protected abstract fun onBindChildItem(binding: ViewDataBinding, item: M, holder: RecyclerView.ViewHolder)

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int
    ) {
        var binding: ViewDataBinding? = null
        // Both branches pass the binding on as a plain ViewDataBinding, and the subclass callbacks
        // cast it to the head or child type.
        when (getItemViewType(position)) {
            VIEW_TYPE_HEAD -> {
                binding = DataBindingUtil.getBinding<BH>(holder.itemView)
                data?.get(position)?.let {
                    binding?.let { bind ->
                        onBindHeadItem(bind, it, holder)
                    }

                }

            }
            else -> {
                binding = DataBindingUtil.getBinding<BC>(holder.itemView)
                data?.get(position)?.let {
                    binding?.let { bind ->
                        onBindChildItem(bind, it, holder)
                    }
                }
            }
        }
        // Flushes the binding immediately for whichever branch ran, and is skipped when the row
        // has no binding.
        binding?.executePendingBindings()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        mContext.let {
            val inflater = LayoutInflater.from(it)
            return if (viewType == VIEW_TYPE_HEAD) {
                BaseBindingViewHolder(DataBindingUtil.inflate<BH>(inflater, getHeaderLayoutResId(viewType), parent, false).root)
            } else {
                BaseBindingViewHolder(DataBindingUtil.inflate<BC>(inflater, getChildLayoutResId(viewType), parent, false).root)
            }
        }
    }


}
