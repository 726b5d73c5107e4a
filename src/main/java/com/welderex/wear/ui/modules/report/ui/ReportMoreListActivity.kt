/*
 * Shows the list of study reports. The adapter is built lazily with this screen's click listener
 * and bound to the layout together with the view model in initData. initListeners then asks the
 * view model to generate the reports.
 */
package com.welderex.wear.ui.modules.report.ui

import com.welderex.wear.BaseBindingActivity
import com.welderex.wear.R
import com.welderex.wear.ReportMoreBinding
import com.welderex.wear.ReportViewModel
import com.welderex.wear.StudyReportAdapter
import com.welderex.wear.base.binding.click

class ReportMoreListActivity : BaseBindingActivity<ReportViewModel, ReportMoreBinding>() {

    private val adapter by lazy {
        StudyReportAdapter(this, true).apply {
            // Inside apply, this is the adapter, so the listener reads rows from the same adapter
            // it is attached to.
            onItemClickListener = ReportItemClickListener(this, this@ReportMoreListActivity)
        }
    }

    override fun bindLayoutId2() = R.layout.activity_report_more

    override fun initView() {

    }

    override fun initData() {
        binding.viewModel = viewModel
        binding.adapter = adapter
        binding.toolbar.setTitle(getString(R.string.title_study_report))
        binding.toolbar.ivBack.click { finish() }
    }

    override fun initListeners() {
        viewModel.generateReports()
    }


}
