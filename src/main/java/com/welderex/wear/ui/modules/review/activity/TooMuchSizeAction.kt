/*
 * Callback that shows the too_much_size message as a toast on the plan edit screen.
 */
package com.welderex.wear.ui.modules.review.activity

import com.welderex.wear.R
import com.welderex.wear.showToast

internal class TooMuchSizeAction(private val activity: ReviewPlanEditActivity) : () -> Unit {
    override fun invoke() {
        activity.showToast(activity.getString(R.string.too_much_size))
    } }
