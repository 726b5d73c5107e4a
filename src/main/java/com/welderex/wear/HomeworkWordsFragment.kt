package com.welderex.wear

import com.welderex.wear.base.BaseViewModel
import com.welderex.wear.base.binding.click

class HomeworkWordsFragment : BaseBindingDialogFragment<BaseViewModel, DialogWordDetailsBinding>() {
    /**
     * Fails with a cast exception unless getViewModel() returns a ReportViewModel.
     */
    private val viewModel by lazy { getViewModel() as ReportViewModel }
    private val adapter by lazy { WordDetailAdapter(requireContext()) }
    override fun getLayoutId(): Int = R.layout.dialog_report_words_details

    override fun observeData() {
        // Bound to the view lifecycle, so updates stop once the dialog's view is destroyed.
        viewModel.reviewWords.observe(viewLifecycleOwner) { adapter.setList(it) }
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

    override fun configureWindow() {
    }
}
