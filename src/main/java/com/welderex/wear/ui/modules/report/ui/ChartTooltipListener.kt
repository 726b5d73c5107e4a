/*
 * Opens a familiarity-details dialog when the pointer moves over a chart point, and ignores
 * move-over events that come within 800 ms of the last one it acted on. The dialog is created on
 * the first qualifying event and kept in activity.memoryDialog. Later events show that same dialog
 * again and launch a MemoryListLoader for the hovered point on the dialog's view model scope. The
 * last-handled time lives in activity.reportTime, which this listener both reads and writes. Any
 * Throwable raised along the way is caught and dropped, so a failed hover does nothing.
 */
package com.welderex.wear.ui.modules.report.ui

import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import com.github.aachartmodel.aainfographics.aachartcreator.AAMoveOverEventMessageModel
import com.welderex.wear.AppLogger
import com.welderex.wear.FamiliarDetailsDialog
import com.welderex.wear.base.tools.LocalTimeUtil
import com.welderex.wear.ui.widgets.WelderexAAChartView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChartTooltipListener(private val activity: StudyReportDetailsActivity) : WelderexAAChartView.ChartEventListener {
    override fun onChartEvent(aaChartView: WelderexAAChartView) {

    }
    override fun onMoveOverEvent(
        aaChartView: WelderexAAChartView,
        messageModel: AAMoveOverEventMessageModel
    ) {
        try {
            val systime = LocalTimeUtil.getSystime()
            // The throttle is measured from activity.reportTime, so with reportTime 1000 an event
            // at 1500 is ignored and one at 1801 is handled; points whose category is "0词" never
            // open the dialog.
            if (systime - activity.reportTime > 800 && messageModel.category != "0词") {
                if (activity.memoryDialog == null) {
                    // The chart index is zero-based and the dialog type is one-based, so index 2
                    // gives type 3 and a missing index gives type 1.
                    val type = (messageModel.index ?: 0) + 1
                    val dialog = FamiliarDetailsDialog()
                    dialog.arguments = bundleOf("extra_familiar_type" to type)
                    activity.memoryDialog = dialog
                    activity.memoryDialog?.show(activity.supportFragmentManager, "ReportFamiliarDetailsDialog${messageModel.category}")
                } else {
                    activity.memoryDialog?.show(activity.supportFragmentManager, "ReportFamiliarDetailsDialog${messageModel.category}")
                    activity.memoryDialog?.let { dialog ->
                        val type = (messageModel.index ?: 0) + 1
                        AppLogger.e("ReportFamiliarDetailsDialog", "showSpecificFamiliarData:$type")
                        // The dialog already exists, so its data is refreshed by loading the list
                        // for the new type on the main dispatcher instead of passing new
                        // arguments.
                        dialog.viewModel2.viewModelScope.launch(Dispatchers.Main) {
                            MemoryListLoader(dialog, type).load()
                        }
                    }
                }
                // The timestamp is updated only after a dialog was shown, so ignored events never
                // extend the throttle window.
                activity.reportTime = LocalTimeUtil.getSystime()
                aaChartView.clearFocus()
            }
        } catch (ignore: Throwable)
        {

        }
    }
}
