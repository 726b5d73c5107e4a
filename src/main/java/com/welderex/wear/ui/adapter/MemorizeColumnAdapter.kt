/*
 * Binds StudyBookEntity items into book cards, showing title, subtitle and a count, and styles a
 * card as selected or unselected. Items are typed Any and cast, so every item handed to the
 * adapter must be a StudyBookEntity. The add button and the selector icon are hidden in both
 * states, and the background depends only on bookType.
 */
package com.welderex.wear.ui.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welderex.wear.R
import com.welderex.wear.pojo.StudyBookEntity

class MemorizeColumnAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.memorize_word_column_item_book_layout) {

    /**
     * A card counts as selected when this equals the book's id or merely contains it as a
     * substring. Changing it does not refresh rows by itself.
     */
    var selectedBookId: String? = null

    override fun convert(holder: BaseViewHolder, item: Any) {
        val entity = item as StudyBookEntity
        val value = entity.bookType
        holder.setText(R.id.tv_book_title, entity.title ?: entity.name)
        holder.setText(R.id.tv_book_subtitle, entity.subTitle)
        // A zero wordCount switches the label to the number of dtype entries: wordCount 0 with
        // three dtype entries shows "3版", and wordCount 120 shows "120词".
        if (entity.wordCount == 0) {
            holder.setText(R.id.tv_book_count, "${entity.dtype?.size ?: 0}版")
        } else {
            holder.setText(R.id.tv_book_count, "${entity.wordCount}词")
        }

        val ivAdd = holder.getView<ImageView>(R.id.add_column)
        ivAdd.visibility = View.GONE

        val ivBookSelector = holder.getView<ImageView>(R.id.iv_book_selector)
        // The unselected branch needs all three: not added, id unequal, and not contained. A null
        // bookId is searched for as "/".
        if (!entity.added && entity.bookId != selectedBookId && selectedBookId?.contains(entity.bookId ?: "/") != true) {
            ivBookSelector.visibility = View.GONE

            val ivBookSelected = R.id.iv_book_selected
            // Here setGone gets false, while the selected path passes true and also sets
            // le_ic_selection, so the two branches differ only in iv_book_selected.
            holder.setGone(ivBookSelected, false)

            val vTypeBg = holder.getView<View>(R.id.view)
            val bgResId = when (value) {
                1 -> R.drawable.ic_thesaurus_xxks
                2 -> R.drawable.ic_thesaurus_cglx
                3 -> R.drawable.ic_thesaurus_ztfl
                4 -> R.drawable.ic_thesaurus_jctb

                else -> R.drawable.ic_thesaurus_jctb
            }
            vTypeBg.setBackgroundResource(bgResId)
            // The early return skips the selected-state code below. Both paths set the same type
            // background.
            return
        }
        ivBookSelector.visibility = View.GONE

        val ivBookSelected = R.id.iv_book_selected
        holder.setGone(ivBookSelected, true)
        holder.setImageResource(ivBookSelected, R.drawable.le_ic_selection)

        val vTypeBg = holder.getView<View>(R.id.view)
        // Each bookType from 1 to 4 picks its own drawable. Any other value, 0 included, falls
        // back to the type-4 drawable.
        val bgResId = when (value) {
            1 -> R.drawable.ic_thesaurus_xxks
            2 -> R.drawable.ic_thesaurus_cglx
            3 -> R.drawable.ic_thesaurus_ztfl
            4 -> R.drawable.ic_thesaurus_jctb

            else -> R.drawable.ic_thesaurus_jctb
        }
        vTypeBg.setBackgroundResource(bgResId)
    }
}
