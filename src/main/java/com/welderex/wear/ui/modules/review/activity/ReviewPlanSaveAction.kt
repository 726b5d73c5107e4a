package com.welderex.wear.ui.modules.review.activity

/**
 * Runs once the review plan is saved and synced: the editor closes, back to the learning home.
 */
internal class ReviewPlanSaveAction(private val activity: ReviewPlanEditActivity) : () -> Unit {
    override fun invoke() {
        activity.runOnUiThread { activity.finish() }
    }
}
