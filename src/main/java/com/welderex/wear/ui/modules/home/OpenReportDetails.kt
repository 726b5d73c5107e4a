/*
 * Item click handler for the home book report list. It opens StudyReportDetailsActivity with the
 * report id, start time and day count as extras.
 */
package com.welderex.wear.ui.modules.home

import android.content.Intent
import androidx.core.os.bundleOf
import com.welderex.wear.pojo.StudyReportInfo
import com.welderex.wear.ui.modules.report.ui.StudyReportDetailsActivity

internal class OpenReportDetails constructor(private val activity: HomeActivity) :
    Function1<@ParameterName(name = "reportId") StudyReportInfo, Unit> {
    override fun invoke(data: StudyReportInfo) {

        // 跳转到学习报告详情页面
        activity.startActivity(Intent(activity, StudyReportDetailsActivity::class.java).apply {
            // zeroTime is sent as its string form, while daysCount keeps its own type, so the
            // details screen must read each with a matching getter.
            putExtras(
                bundleOf(
                    "extra_report_source" to (data.reportId),
                    "extra_report_time" to (data.zeroTime.toString()),
                    "extra_report_duration" to (data.daysCount)
                )
            )
        })
    }
}
