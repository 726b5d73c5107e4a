/*
 * Recycler adapter that shows each String item by assigning it to the word variable of a
 * layout_word_familiar_item binding.
 */
package com.welderex.wear

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.welderex.wear.base.adapters.SimpleBaseBindingAdapter

class WordFamiliarAdapter(mContext: Context) :
    SimpleBaseBindingAdapter<String, WordFamiliarItemBinding>(
        mContext,
        R.layout.layout_word_familiar_item
    ) {

    override fun onSimpleBindItem(
        binding: WordFamiliarItemBinding,
        item: String,
        holder: RecyclerView.ViewHolder
    ) {
        binding.word = item
    }
}
