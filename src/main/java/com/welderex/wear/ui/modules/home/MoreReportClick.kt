/*
 * Click handler for the book list's more link. It opens the full report list only when the home
 * book list has at least one item.
 */
package com.welderex.wear.ui.modules.home

import android.content.Intent
import android.widget.TextView
import com.welderex.wear.ui.modules.report.ui.ReportMoreListActivity

internal class MoreReportClick constructor(private val activity: HomeActivity) :
    Function1<@ParameterName(name = "it") TextView, Unit> {
    override fun invoke(p1: TextView) {
        if (activity.bookListAdapter.itemCount > 0) {
            activity.startActivity(Intent(activity, ReportMoreListActivity::class.java))
        }
    }
}
