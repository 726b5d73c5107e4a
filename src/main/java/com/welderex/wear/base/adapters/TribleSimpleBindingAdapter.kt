/*
 * Provides a three-section RecyclerView adapter base in which every header, child and "more" row
 * uses one fixed layout resource given at construction, whatever the view type. It overrides the
 * base adapter's three bind hooks, casts each binding to its type parameter, passes it to the
 * subclass's typed hook, and sets a root click handler that reports the holder's position to an
 * optional listener. getItem and getParentPosition map a reported position back to its data and
 * its header.
 */
package com.welderex.wear.base.adapters

import android.content.Context
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class TribleSimpleBindingAdapter<M : Any?, BH : ViewDataBinding,
        BC : ViewDataBinding, BD : ViewDataBinding>(context: Context,
                                              private val layoutHeader:Int,
                                              private val layoutChild:Int,
                                              private val layoutMore:Int) :
    BaseTribleBindingAdapter<M, BH, BC, BD>(context) {

    /**
     * Read when the click happens, so a listener set after binding still receives clicks; while it
     * is null, clicks are ignored.
     */
    var onItemClickListener:OnItemClickListener? = null
    /**
     * viewType is ignored, so every child row inflates layoutChild.
     */
    override fun getChildLayoutResId(viewType: Int): Int {
        return layoutChild
    }

    override fun getHeaderLayoutResId(viewType: Int): Int {
        return layoutHeader

    }

    override fun getMoreLayoutResId(viewType: Int): Int {
        return layoutMore

    }

    override fun onBindChildItem(binding: ViewDataBinding, item: M, holder: RecyclerView.ViewHolder) {
        onChildBindItem(binding as BC,item,holder)
        binding.root.setOnClickListener {
            if(onItemClickListener!=null){
                // adapterPosition is read at click time, so it reflects moves since binding; a
                // removed holder reports RecyclerView.NO_POSITION (-1), which getItem turns into
                // null.
                onItemClickListener!!.onItemClick(holder.adapterPosition)
            }
        }

    }

    override fun onBindMoreItem(binding: ViewDataBinding, item: M, holder: RecyclerView.ViewHolder) {
        onMoreBindItem(binding as BD,item,holder)
        binding.root.setOnClickListener {
            if(onItemClickListener!=null){
                onItemClickListener!!.onItemClick(holder.adapterPosition)
            }
        }

    }

    override fun onBindHeadItem(binding: ViewDataBinding, item: M, holder: RecyclerView.ViewHolder) {
        onHeaderBindItem(binding as BH,item,holder)
        binding.root.setOnClickListener {
            if(onItemClickListener!=null){
                onItemClickListener!!.onItemClick(holder.adapterPosition)
            }
        }

    }


    protected abstract fun onHeaderBindItem(binding: BH, item: M, holder: RecyclerView.ViewHolder)
    protected abstract fun onChildBindItem(binding: BC, item: M, holder: RecyclerView.ViewHolder)
    protected abstract fun onMoreBindItem(binding: BD, item: M, holder: RecyclerView.ViewHolder)
    open fun getItem(pos:Int) : M?{
       // Negative positions, such as NO_POSITION (-1), return null instead of reaching the list.
       return if(pos < 0){
            null
        }else{
           data?.get(pos)
        }
    }
    // Walks back to the nearest header item (view type 0)
    fun getParentPosition(position: Int): Int {
        if (getItemViewType(position) == 0) {
            return position
        }
        // For view types [0, 1, 1] and position 2, the loop checks 2 and 1, then returns 0 when it
        // reaches the header.
        for (i in position downTo 0) {
            if (getItemViewType(i) == 0) {
                return i
            }
        }
        // No header at or before the position, for example types [1, 1] with position 1, also
        // falls back to 0.
        return 0
    }
    interface OnItemClickListener{
        fun onItemClick(position:Int)
    }
}
