/*
 * Three-layout binding adapter: rows are heads, children or a third "more" kind, each inflated
 * with its own binding type and filled by its own abstract bind method. onCreateViewHolder chooses
 * the layout from the view type and keeps only the inflated root in a plain holder.
 * onBindViewHolder recovers the binding from that root, dispatches on the same view type, then
 * flushes pending bindings. Since getItemViewType is not overridden here and RecyclerView's
 * default returns 0, subclasses must override it to produce child or more rows.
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

/**
 * 复杂布局的Base Adapter
 */
abstract class BaseTribleBindingAdapter<M, BH : ViewDataBinding, BC : ViewDataBinding, BD : ViewDataBinding>(protected val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Unlike the other base adapters, assigning data does not notify the adapter, so a caller must
     * call notifyDataSetChanged or a finer notify method itself.
     */
    var data: List<M>? = mutableListOf()

    /**
     * View type codes; anything other than 0 or 1 falls into the more branch in both create and
     * bind.
     */
    companion object {
        const val VIEW_TYPE_HEAD = 0
        const val VIEW_TYPE_CHILD = 1
        const val VIEW_TYPE_MORE = 2
    }

    inner class BaseBindingViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)


    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    @LayoutRes
    protected abstract fun getHeaderLayoutResId(viewType: Int): Int

    @LayoutRes
    protected abstract fun getChildLayoutResId(viewType: Int): Int

    @LayoutRes
    protected abstract fun getMoreLayoutResId(viewType: Int): Int

    protected abstract fun onBindHeadItem(binding: ViewDataBinding, item: M, holder: RecyclerView.ViewHolder)

    protected abstract fun onBindChildItem(binding: ViewDataBinding, item: M, holder: RecyclerView.ViewHolder)


    protected abstract fun onBindMoreItem(binding: ViewDataBinding, item: M, holder: RecyclerView.ViewHolder)


    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int
    ) {
        // Holds whichever binding the branch recovers, so one executePendingBindings call at the
        // end covers all three kinds.
        var binding: ViewDataBinding? = null
        when (getItemViewType(position)) {
            VIEW_TYPE_HEAD -> {
                binding = DataBindingUtil.getBinding<BH>(holder.itemView)
                // If data is null or the holder's root has no binding, the bind callback is
                // skipped silently.
                data?.get(position)?.let {
                    binding?.let { bind ->
                        onBindHeadItem(bind, it, holder)
                    }

                }

            }
            VIEW_TYPE_CHILD -> {
                binding = DataBindingUtil.getBinding<BC>(holder.itemView)
                data?.get(position)?.let {
                    binding?.let { bind ->
                        onBindChildItem(bind, it, holder)
                    }
                }
            }
            else -> {
                binding = DataBindingUtil.getBinding<BD>(holder.itemView)
                data?.get(position)?.let {
                    binding?.let { bind ->
                        onBindMoreItem(bind, it, holder)
                    }
                }

            }
        }
        // Applies the bound values now instead of on the next frame.
        binding?.executePendingBindings()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        // Example: type 2, or any unknown type such as 5, inflates getMoreLayoutResId's layout
        // with the BD binding.
        return when (viewType) {
            VIEW_TYPE_HEAD -> {
                inflater.let {
                    BaseBindingViewHolder(
                        DataBindingUtil.inflate<BH>(
                            inflater,
                            getHeaderLayoutResId(viewType),
                            parent,
                            false
                        ).root
                    )
                }
            }
            VIEW_TYPE_CHILD -> {
                inflater.let {
                    BaseBindingViewHolder(
                        DataBindingUtil.inflate<BC>(
                            inflater,
                            getChildLayoutResId(viewType),
                            parent,
                            false
                        ).root
                    )
                }
            }
            else -> {
                inflater.let {
                    BaseBindingViewHolder(
                        DataBindingUtil.inflate<BD>(
                            inflater,
                            getMoreLayoutResId(viewType),
                            parent,
                            false
                        ).root
                    )
                }
            }
        }

    }

}
