package com.welderex.wear

import android.content.Intent
import androidx.core.os.bundleOf
import com.welderex.wear.pojo.StudyBookEntity
import com.welderex.wear.ui.modules.review.activity.ReviewPlanEditActivity

/**
 * The version picked for a book with several versions: the plan editor opens for that version, and the book
 * list closes, as for a book without versions.
 */
class BookVersionSelectListener(
    private val fragment: MemoBooksListFragment,
    private val versions: List<StudyBookEntity>,
) : OptionsSelectListener {
    override fun onOptionsSelect(index: Int) {
        val book = versions.getOrNull(index) ?: return
        val intent = Intent(fragment.context, ReviewPlanEditActivity::class.java).apply {
            putExtras(bundleOf("extra_book_id" to book.bookId.toString()))
        }
        fragment.startActivity(intent)
        fragment.activity?.finish()
    }
}
