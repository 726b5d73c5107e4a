/*
 * A RecyclerView adapter that shows search results as a title and a function path, colouring the
 * matched parts of the title. submitList replaces the whole backing list and redraws every row.
 * Each bound row passes clicks to the onItemClick callback given at construction.
 */
package com.evdevan.xun.deviceSearch

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdevan.xun.R
import com.evdevan.xun.deviceSearch.bean.SearchResultItem

class SearchResultAdapter(
    private val onItemClick: (SearchResultItem) -> Unit,
) : RecyclerView.Adapter<SearchResultAdapter.ViewHolder>() {

    private val items = mutableListOf<SearchResultItem>()

    fun submitList(newItems: List<SearchResultItem>) {
        items.clear()
        // At most the first 100 results are kept; the rest are dropped.
        items.addAll(newItems.take(100))
        // The whole list is redrawn because the items are replaced wholesale rather than diffed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_result, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val tvPath: TextView = itemView.findViewById(R.id.tvPath)

        fun bind(item: SearchResultItem) {
            val path = item.config.functionPath
            tvPath.text = path
            // Each highlight range is treated as inclusive indexes into resultTitle and gets the
            // skin_primary colour.
            if (item.highlightRanges.isNotEmpty()) {
                val span = SpannableString(item.config.resultTitle)
                for (range in item.highlightRanges) {
                    // Both ends are clamped to the title length, so out-of-range indexes cannot
                    // throw. For a 5-character title, the range 3..9 becomes start 3 and end 5,
                    // colouring the last two characters.
                    val start = range.first.coerceIn(0, span.length)
                    val end = (range.last + 1).coerceIn(0, span.length)
                    // Ranges that are empty or inverted after clamping are skipped.
                    if (start < end) {
                        span.setSpan(
                            ForegroundColorSpan(tvTitle.context.getColor(R.color.skin_primary)),
                            start,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                        )
                    }
                }
                tvTitle.text = span
            } else {
                tvTitle.text = item.config.resultTitle
            }
            // The listener is set again on every bind, so a recycled row reports the item it now
            // shows.
            itemView.setOnClickListener { onItemClick(item) }
        }
    }
}
