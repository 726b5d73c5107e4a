/*
 * Binds each WordRecord into the familiar item layout by setting it as the row binding's item
 * variable.
 */
package com.welderex.wear

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.welderex.wear.base.adapters.SimpleBaseBindingAdapter
import com.welderex.wear.ui.modules.home.FamiliarQuickActivity

class FamiliarAdapter(context: FamiliarQuickActivity) : SimpleBaseBindingAdapter<WordRecord, FamiliarItemBinding>(context, R.layout.layout_familiar_item) {
    override fun onSimpleBindItem(binding: FamiliarItemBinding, item: WordRecord, holder: RecyclerView.ViewHolder) {
        val itemBinding = binding as FamiliarItemBinding
        val entity = item as WordRecord
        // Setting the item lets the layout's expressions read this row's record.
        itemBinding.setItem(entity)
    }
}
