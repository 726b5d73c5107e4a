/*
 * Binds DictationResultInfo items into dictation list rows and sends a click on a row's report
 * button to listener with that item's reportId.
 */
package com.welderex.wear

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.welderex.wear.base.adapters.SimpleBaseBindingAdapter
import com.welderex.wear.base.binding.click
import com.welderex.wear.pojo.DictationResultInfo
import com.welderex.wear.ui.modules.home.HomeActivity

class DictationResultAdapter(context: HomeActivity) :
    SimpleBaseBindingAdapter<Any, ViewDataBinding>(context, R.layout.layout_dictation_item) {
    var listener: ((String) -> Unit)? = null

    override fun onSimpleBindItem(
        binding: ViewDataBinding,
        item: Any,
        holder: RecyclerView.ViewHolder
    ) {
        // Both casts assume every row uses DictationItemBinding and every item is a
        // DictationResultInfo. Any other type throws ClassCastException.
        val itemBinding = binding as DictationItemBinding
        val listItem = item as DictationResultInfo
        itemBinding.setItem(listItem)
        itemBinding.reportButton.click {
            // listener is read when the click happens, so it can be set after binding. If it is
            // null, clicks are ignored.
            listener?.invoke(listItem.reportId)
        }
    }
}
