/*
 * Data-binding attributes for RecyclerView: setting an adapter, pushing a new list into the
 * attached adapter, attaching drag and pager-snap helpers, and rebuilding item decorations, plus
 * formatted count text for a TextView. A list update is routed by adapter type. The two binding
 * adapter types take the list through their own setters, and BaseQuickAdapter takes it through
 * setNewData and then expandAll. Any other adapter gets no data but is still notified. Every
 * non-null list ends with a full notifyDataSetChanged and a replayed layout animation.
 */
package com.welderex.wear.base.binding

import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welderex.wear.base.adapters.BaseBindingAdapter
import com.welderex.wear.base.adapters.BaseDoubleBindingAdapter
import com.welderex.wear.base.widgets.SimpleDividerDecoration
import com.welderex.wear.base.widgets.SpacingItemDecoration

/*** -------------------------------------recyclerview ------------------------------- */
object RecyclerViewBindingAdapter {
    @JvmStatic
    @BindingAdapter("listdata", "listadapter")
    fun refreshAdapterList(
        recyclerView: RecyclerView,
        listdata: List<Any>?,
        listadapter: RecyclerView.Adapter<*>?
    ) {
        // The adapter is set before the list is applied, so a list bound together with a new
        // adapter goes into that new adapter; a null adapter keeps the current one.
        listadapter?.let {
            recyclerView.adapter = listadapter
        }
        listdata?.let {
            recyclerView.adapter?.let { adapter ->
                when (adapter) {
                    is BaseDoubleBindingAdapter<*, *, *> -> {
                        // Type arguments are erased, so this cast cannot be checked; the list
                        // elements must be what the adapter binds.
                        @Suppress("UNCHECKED_CAST")
                        (adapter as BaseDoubleBindingAdapter<Any, ViewDataBinding, ViewDataBinding>).setData(
                            listdata
                        )
                    }
                    is BaseBindingAdapter<*,*> -> {
                        // toMutableList makes a new list, so the adapter never holds or changes
                        // the caller's list.
                        @Suppress("UNCHECKED_CAST")
                        (adapter as BaseBindingAdapter<Any,ViewDataBinding>).setList(listdata.toMutableList())
                    }
                    is BaseQuickAdapter<*,*> ->{
                        @Suppress("UNCHECKED_CAST")
                        (adapter as BaseQuickAdapter<Any, *>).setNewData(listdata)
                        // expandAll expands every expandable item in the new data, so nested rows
                        // appear at once.
                        adapter.expandAll()

                    }
                }

            }
            // A full refresh happens for every adapter type, even if the setter above already
            // notified; scheduleLayoutAnimation then replays the RecyclerView's layout animation
            // on the next layout.
            recyclerView.adapter?.notifyDataSetChanged()
            recyclerView.scheduleLayoutAnimation()
        }

    }

    /**
     * Same routing as refreshAdapterList without changing the adapter; with no adapter attached,
     * only the layout animation is scheduled.
     */
    @JvmStatic
    @BindingAdapter("refreshList")
    fun refreshList(
        recyclerView: RecyclerView,
        list: List<Any>?
    ) {
        list?.let {
            recyclerView.adapter?.let { adapter ->
                when (adapter) {
                    is BaseDoubleBindingAdapter<*, *, *> -> {
                        @Suppress("UNCHECKED_CAST")
                        (adapter as BaseDoubleBindingAdapter<Any, ViewDataBinding, ViewDataBinding>).setData(
                            list
                        )
                    }
                    is BaseBindingAdapter<*,*> -> {
                        @Suppress("UNCHECKED_CAST")
                        (adapter as BaseBindingAdapter<Any,ViewDataBinding>).setList(list.toMutableList())
                    }
                    is BaseQuickAdapter<*,*> ->{
                        @Suppress("UNCHECKED_CAST")
                        (adapter as BaseQuickAdapter<Any, *>).setNewData(list)
                        adapter.expandAll()
                    }
                }
            }
            recyclerView.adapter?.notifyDataSetChanged()
            recyclerView.scheduleLayoutAnimation()
        }
    }

    @JvmStatic
    @BindingAdapter("adapter")
    fun setAdapter(recyclerView: RecyclerView?, adapter: RecyclerView.Adapter<*>?) {
        // A null adapter leaves the current one in place.
        if (recyclerView != null && adapter != null) {
            recyclerView.adapter = adapter
        }
    }

    @JvmStatic
    @BindingAdapter("draghelper")
    fun setDragHelper(recyclerView: RecyclerView?, draghelper: ItemTouchHelper?) {
        if (recyclerView != null && draghelper != null) {
            // Attaching to a different RecyclerView moves the helper off its previous one.
            draghelper.attachToRecyclerView(recyclerView)
        }
    }

    @JvmStatic
    @BindingAdapter("format","count")
    fun setFormatWordCount(textView:TextView,format:String,count:Int){
        // A count of 0 leaves the previous text unchanged instead of formatting it.
        if(count == 0) return
        // For example, format "%d items" with count 3 gives "3 items", formatted in the default
        // locale.
        val words = String.format(format,count)
        textView.text = words
    }


    /**
     * 支持分页滑动
     */
    @JvmStatic
    @BindingAdapter("pagerSnaper")
    fun setPagerSnaper(recyclerView: RecyclerView?, need: Boolean) {
        if (recyclerView != null) {
            // false does not remove a snap helper that is already attached; each true call creates
            // a new PagerSnapHelper.
            if (need) {
                PagerSnapHelper().attachToRecyclerView(recyclerView)
            }
        }

    }

    /**
     * 添加分割线
     */
    @JvmStatic
    @BindingAdapter("decoration")
    fun setSimpleDecoration(recyclerView: RecyclerView?, need: Boolean) {
        if (recyclerView != null) {
            // Runs whether need is true or false, so decorations are rebuilt on every binding and
            // repeated bindings do not pile up dividers.
            clearDecorations(recyclerView)

        }
        if (recyclerView != null) {
            if (need) {
                recyclerView.addItemDecoration(SimpleDividerDecoration(recyclerView.context))
            }
        }
    }
    @JvmStatic
    @BindingAdapter("spacedecoration")
    fun setSpaceDecoration(recyclerView: RecyclerView?, need: Boolean) {
        if (recyclerView != null) {
            // Clearing also removes any divider added through "decoration", so the two attributes
            // replace each other's decorations.
            clearDecorations(recyclerView)

        }
        if (recyclerView != null) {
            if (need) {
                // Both spacing arguments are 16.
                recyclerView.addItemDecoration(SpacingItemDecoration(16,16))
            }
        }
    }
}
