/*
 * Edits the review plan of a study book. The book id comes from the extra_book_id intent extra and
 * is passed to loadBook. When the book arrives, bindBookInfo builds unit chips, picks the order
 * chip and fills in the daily count and the finish date from viewModel.plan. The daily count can
 * be typed, entered through an InputDialogFragment, or worked out from a finish date chosen in the
 * picker. saveReviewPlan sends the chosen unit, order code and count back through the view model.
 * Order codes used here are 501 for book order, 502 for ascending, 503 for descending and 504 for
 * random.
 */
package com.welderex.wear.ui.modules.review.activity

import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.get
import com.google.android.material.chip.Chip
import com.welderex.wear.BaseBindingActivity
import com.welderex.wear.BookCacheHolder
import com.welderex.wear.InputDialogFragment
import com.welderex.wear.PickerHelper
import com.welderex.wear.ProgressCalculator
import com.welderex.wear.R
import com.welderex.wear.ReviewPlan
import com.welderex.wear.ReviewPlanEditBinding
import com.welderex.wear.StudyBookViewModel
import com.welderex.wear.base.binding.click
import com.welderex.wear.base.tools.LocalTimeUtil
import com.welderex.wear.hide
import com.welderex.wear.pojo.StudyBookEntity

class ReviewPlanEditActivity : BaseBindingActivity<StudyBookViewModel, ReviewPlanEditBinding>() {
    override fun initView() {
        viewModel.bookLiveData.observe(this) {
            bindBookInfo(it)
        }
    }

    override fun initListeners() {
        // Without the extra, no book is loaded and the screen is never bound.
        intent.getStringExtra("extra_book_id")?.let { viewModel.loadBook(bookId = it) }
    }

    override fun initData() {
        binding.setViewModel(viewModel)
        binding.titleBar.ivBack.click { finish() }
        binding.tvReviewDate.click { showReviewDatePicker() }
        binding.flReviewInput.click { showReviewInputDialog() }
        binding.btnSave.click { saveReviewPlan() }
    }

    private fun saveReviewPlan() {
        // The unit id is the chip tag set in bindBookInfo: 0 means all units and n means the nth
        // unit. If no chip is checked, 0 is used.
        val unitId = binding.chipGroupUnits.findViewById<Chip?>(binding.chipGroupUnits.checkedChipId)?.tag as? Int ?: 0
        val checkedChipId = binding.chipGroupOrder.checkedChipId
        // An empty or non-numeric count falls back to 10 per day.
        val count = binding.etReviewCount.text.toString().toIntOrNull() ?: 10
        viewModel.saveReviewPlan(
            unitId,
            // 501: book order, 504: random order
            if (checkedChipId == R.id.chip_order_book) { 501 } else { 504 },
            count,
            ReviewPlanSaveAction(this)
        )
    }

    override fun bindLayoutId2(): Int = R.layout.activity_review_plan_edit

    private fun showReviewInputDialog() {
        val title = getString(R.string.number_input_hint)
        // With no plan loaded, the dialog opens with a null default.
        val value = viewModel.plan?.limit
        val dialog = InputDialogFragment()
        dialog.arguments = bundleOf("extra_title" to title, "extra_default" to value)
        dialog.callback = CardIssueClient(this)
        dialog.show(supportFragmentManager, "$title-showReviewInputDialog")
    }
    private fun bindBookInfo(book: StudyBookEntity) {
        binding.titleBar.setTitle(book.booktitle ?: book.name ?: book.title)
        var bookDetails = book.list?.map {
            BookCacheHolder.BookLoader.loadBook(it)
        }
        // A book with no list is treated as having zero units.
        val count = book.list?.count() ?: 0
        val j: ReviewPlan
        if (count == 0) {
            // No units: hide the unit selector and the book-order chip.
            binding.cvDictationContent.hide()
            binding.cvUnitsContent.hide()
            // Ascending and descending chips are offered only when the book has no units.
            binding.chipOrderAsc.visibility = View.VISIBLE
            binding.chipOrderDesc.visibility = View.VISIBLE
            binding.chipOrderBook.hide()

            // 501 (book order) is not available without units
            if (viewModel.plan?.order == 501) {
                // resetOrder is called only when the plan holds book order, which cannot be
                // selected in this branch.
                viewModel.plan?.resetOrder()
            }

            // If there is no plan, binding stops here and the count and date fields are left as
            // they were.
            j = viewModel.plan ?: return
            when (j.order) {
                502 -> {
                    binding.chipGroupOrder.check(R.id.chip_order_asc)
                }

                503 -> {
                    binding.chipGroupOrder.check(R.id.chip_order_desc)
                }

                else -> {
                    // Random is checked for 504 and for any other code that is not 502 or 503.
                    binding.chipGroupOrder.check(R.id.chip_order_random)
                }
            }
        } else {
            binding.cvUnitsContent.visibility = View.VISIBLE
            // add units.
            val list = arrayListOf<String>()
            val string = getString(R.string.unit_all)
            // Chip 0 is always the "all units" entry, so unit chips start at index 1. A unit
            // without unitnum is labelled by its one-based position, so the third unit shows "3".
            list.add(string)
            for (index in 0 until count) {
                val detail = bookDetails?.get(index)
                val unitNumb = detail?.unitnum ?: "${index + 1}"
                list.add(unitNumb)
            }

            list.forEachIndexed { index, value ->
                val chip =
                    LayoutInflater.from(this)
                        .inflate(R.layout.layout_tag_chip_template, binding.chipGroupUnits, false) as Chip
                chip.text = value
                // The tag equals the chip's position in the group, and saveReviewPlan reads it
                // back as the unit id.
                chip.tag = index
                binding.chipGroupUnits.addView(chip)
            }

            j = viewModel.plan ?: return
            try {
                // The chip at position plan.unit is checked. An out-of-range unit throws, and the
                // catch falls back to the "all units" chip.
                binding.chipGroupUnits.check(binding.chipGroupUnits[j.unit].id)
            } catch (e: Throwable) {
                binding.chipGroupUnits.check(binding.chipGroupUnits[0].id)
            }

            // When the book has units, only random or book order can show, so codes 502 and 503
            // are displayed as book order.
            when (j.order) {

                504 -> {
                    binding.chipGroupOrder.check(R.id.chip_order_random)
                }

                else -> {
                    binding.chipGroupOrder.check(R.id.chip_order_book)
                }
            }
        }

        binding.etReviewCount.setText(j.limit.toString())
        val wordCount = book.wordCount
        // The finish-date text is derived from the per-day limit and the book's word count.
        val days = ProgressCalculator.getFinishDateText(j.limit, wordCount)
        binding.tvReviewDate.setText(days)

    }

    private fun showReviewDatePicker() {
        val title = getString(R.string.review_time_select_title)
        PickerHelper.showTimePicker(this, title) { date, _ ->
            val time = date.time
            // Both dates are cut to midnight so that the day difference counts whole days.
            val millis = LocalTimeUtil.getZeroTime(time)
            val differentDaysByMillisecond = LocalTimeUtil.differentDaysByMillisecond(LocalTimeUtil.getZeroTime(), millis)
            var dayCount = -1

            val wordCount = viewModel.bookLiveData.value?.wordCount ?: 0

            // With no known word count, dayCount stays -1 and neither field changes.
            if (wordCount > 0) {
                // Under 6 days away, the per-day count is set to the whole word count.
                if (differentDaysByMillisecond < 6) {
                    dayCount = wordCount
                } else if (differentDaysByMillisecond >= ProgressCalculator.getDaysNeeded(1, wordCount)) {
                    dayCount = 1
                } else {
                    // Scans counts upward for the first count whose duration equals the target, or
                    // the first that drops below it after a longer one was seen. For example,
                    // durations 30, 20, 12, 9 for counts 1 to 4 and a target of 10 give count 4.
                    var upper = -1
                    for (i in 1..wordCount) {
                        val days2 = ProgressCalculator.getDaysNeeded(i, wordCount)
                        if (days2 == differentDaysByMillisecond) {
                            dayCount = i
                            break
                        } else if (days2 > differentDaysByMillisecond) {
                            upper = days2
                        }
                        if (days2 < differentDaysByMillisecond && upper > days2) {
                            dayCount = i
                            break
                        }

                    }
                }
            }
            // If no count matched, the typed count and the shown date stay unchanged.
            if (dayCount > 0) {
                binding.etReviewCount.setText("$dayCount")
                binding.tvReviewDate.setText(LocalTimeUtil.getDateString(millis, "yyyy-MM-dd"))
            }
        }.show()
    }
}
