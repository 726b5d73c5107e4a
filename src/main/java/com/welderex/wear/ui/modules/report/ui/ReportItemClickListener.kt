/*
 * Opens the details screen for a tapped report row. The row's report id, zero time and day count
 * are packed under the same extra keys that StudyReportDetailsActivity reads back.
 */
package com.welderex.wear.ui.modules.report.ui

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import com.welderex.wear.StudyReportAdapter
import com.welderex.wear.base.adapters.DoubleSimpleBindingAdapter

class ReportItemClickListener(
    private val adapter: StudyReportAdapter,
    private val activity: ReportMoreListActivity,
) :
    DoubleSimpleBindingAdapter.OnItemClickListener {

    override fun onItemClick(position: Int, view: View) {
        // A null list or a null item at the position makes the tap do nothing.
        adapter.list?.get(position)?.let {
            val intent = Intent(activity, StudyReportDetailsActivity::class.java).apply {
                // zeroTime is sent as text. The details screen parses it with toLongOrNull and
                // falls back to LocalTimeUtil.zeroTime if that fails.
                val arguments = bundleOf(
                    "extra_report_source" to it.reportId,
                    "extra_report_time" to "${it.zeroTime}",
                    "extra_report_duration" to it.daysCount
                )
                putExtras(arguments)
            }
            activity.startActivity(intent)
        }
    }


}
