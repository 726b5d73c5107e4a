/*
 * RecyclerView adapter that uses layout_word_detail_column_item for each ReviewWord and binds an
 * item only by setting it as the binding's word variable. All other adapter work is left to
 * SimpleBaseBindingAdapter.
 */
package com.welderex.wear

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.welderex.wear.base.adapters.SimpleBaseBindingAdapter
import com.welderex.wear.pojo.ReviewWord

class WordDetailAdapter(mContext: Context) : SimpleBaseBindingAdapter<ReviewWord, WordDetailItemBinding>(mContext, R.layout.layout_word_detail_column_item) {
    override fun onSimpleBindItem(binding: WordDetailItemBinding, item: ReviewWord, holder: RecyclerView.ViewHolder) {
        binding.word = item
    }


}
