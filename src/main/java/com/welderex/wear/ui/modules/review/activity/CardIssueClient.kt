package com.welderex.wear.ui.modules.review.activity

import com.welderex.wear.ProgressCalculator

/**
 * Takes the daily word count typed into the input dialog: the view model holds it to the book's words and 500
 * (with the matching toast), and the count and the plan's end date show the result.
 */
internal class CardIssueClient(private val activity: ReviewPlanEditActivity) : (Int) -> Unit {
    override fun invoke(count: Int) {
        val viewModel = activity.viewModel
        val limit = viewModel.clampWordCount(count, TooMuchSizeAction(activity), TooMuchPlanAction(activity))
        viewModel.plan?.limit = limit
        activity.binding.etReviewCount.setText(limit.toString())
        val wordCount = viewModel.bookLiveData.value?.wordCount ?: 0
        activity.binding.tvReviewDate.text = ProgressCalculator.getFinishDateText(limit, wordCount)
    }
}
