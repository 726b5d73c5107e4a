/*
 * Dialog listing the words at one familiarity level of the review report. The level from the
 * fragment arguments picks both the title and the word list, and the words wrap into rows through
 * a flexbox layout manager.
 */
package com.welderex.wear

import com.google.android.flexbox.FlexboxLayoutManager
import com.welderex.wear.base.BaseViewModel
import com.welderex.wear.base.binding.click
import com.welderex.wear.base.widgets.SpacingItemDecoration

class FamiliarDetailsDialog :
    BaseBindingDialogFragment<BaseViewModel, FamiliarBinding>() {

    companion object {
        const val EXTRA_FAMILIAR_TYPE = "extra_familiar_type"
    }


    /**
     * Throws ClassCastException unless the base view model is a ReviewReportViewModel.
     */
    val viewModel2: ReviewReportViewModel by lazy {
        viewModel as ReviewReportViewModel
    }

    val adapter: WordFamiliarAdapter by lazy {
        WordFamiliarAdapter(requireContext())
    }

    override fun getLayoutId(): Int = R.layout.dialog_report_familiar_details

    override fun observeData() {}

    override fun initView() {}

    override fun initData() {
        binding.rvWords.adapter = adapter
        binding.rvWords.layoutManager = FlexboxLayoutManager(context)
        binding.rvWords.addItemDecoration(
            SpacingItemDecoration(
                12,
                12
            )
        )

        //familiarity level to display
        val familiarType = arguments?.getInt(EXTRA_FAMILIAR_TYPE) ?: 1

        binding.ivClose.click { dismiss() }
        //title of the familiarity level
        binding.setTitle(
            when (familiarType) {
                1 -> "初次记忆"
                2 -> "短期记忆"
                3 -> "长期转化记忆"
                4 -> "长期巩固记忆"
                5 -> "永久记忆"
                else -> {
                    ""
                }
            }.toString()
        )

        // and show its words.
        val wordList = viewModel2.wordLists[familiarType]
        // Levels outside 1 to 5 get an empty title but still index wordLists with that value. A
        // bundle lacking the key yields level 0, because the fallback 1 covers only null
        // arguments.
        adapter.list = wordList
    }

    override fun configureWindow() {}
}
