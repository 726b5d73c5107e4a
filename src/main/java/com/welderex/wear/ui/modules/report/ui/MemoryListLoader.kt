/*
 * Fills a word-list dialog for one memory stage. A stage index from 1 to 5 picks both the title
 * and the word list, and the dialog closes when that list is null or empty.
 */
package com.welderex.wear.ui.modules.report.ui

import com.welderex.wear.FamiliarDetailsDialog

class MemoryListLoader(
    private val memoryDialog: FamiliarDetailsDialog,
    private val itemIndex: Int
) {

    fun load() {
        // Any index outside 1..5 leaves the title empty.
        val title = when (itemIndex) {
            1 -> "初次记忆"
            2 -> "短期记忆"
            3 -> "长期转化记忆"
            4 -> "长期巩固记忆"
            5 -> "永久记忆"
            else -> ""
        }
        memoryDialog.binding.title = title

        val list = memoryDialog.viewModel2.wordLists[itemIndex]

        memoryDialog.adapter.list = list
        if (list.isNullOrEmpty()) {
            memoryDialog.dismiss()
        }
    }
}
