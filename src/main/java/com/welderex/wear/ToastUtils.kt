/*
 * Small UI helpers: one shows a short toast from the review plan edit screen, and one hides a
 * view.
 */
package com.welderex.wear

import android.app.Activity
import android.view.View
import android.widget.Toast
import com.welderex.wear.ui.modules.review.activity.ReviewPlanEditActivity

fun ReviewPlanEditActivity.showToast(message: String?) {
    try {
        if (message.isNullOrEmpty()) {
            return
        }
        // Posting through runOnUiThread lets background callers show the toast, and null or empty
        // messages return before anything is shown.
        runOnUiThread {
            showToastOnUi(message)
        }

    } catch (ex: Exception) {
        AppLogger.error("", ex)
    }
}
private fun Activity.showToastOnUi(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

fun View.hide(){
    // GONE removes the view from layout as well as hiding it, so it takes up no space.
    this.visibility = View.GONE
}
