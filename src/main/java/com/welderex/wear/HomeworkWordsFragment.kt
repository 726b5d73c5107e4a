/*
 * Dialog that lists the review words of a ReviewReportViewModel through a WordDetailAdapter and
 * closes from its close icon.
 */
package com.welderex.wear

import com.welderex.wear.base.BaseViewModel
import com.welderex.wear.base.binding.click

class HomeworkWordsFragment : BaseBindingDialogFragment<BaseViewModel, DialogWordDetailsBinding>() {
    /**
     * Fails with a cast exception unless viewModel is a ReviewReportViewModel.
     */
    private val viewModel2 by lazy { viewModel as ReviewReportViewModel }
    private val adapter by lazy { WordDetailAdapter(requireContext()) }
    override fun getLayoutId(): Int = R.layout.dialog_report_words_details

    override fun observeData() {
        // Bound to viewLifecycleOwner, so the list stops updating once the dialog's view is
        // destroyed.
        viewModel2.reviewWords.observe(viewLifecycleOwner) { adapter.list = it }
    }

    override fun initView() {}

    override fun initData() {
        binding.apply {
            wordList.adapter = adapter
            binding.closeIcon.click {
                dismiss()
            }
        }
    }

    /**
     * Overridden with an empty body, so the base class's window configuration does not run.
     */
    override fun configureWindow() {
    }
}
