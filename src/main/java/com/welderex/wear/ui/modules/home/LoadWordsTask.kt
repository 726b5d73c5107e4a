/*
 * Gives each of the current user's word records its word text, then publishes the list to the view
 * model's items. A null result publishes an empty list.
 */
package com.welderex.wear.ui.modules.home

import androidx.lifecycle.MutableLiveData
import com.welderex.wear.SessionHolder
import com.welderex.wear.StudyViewModel
import com.welderex.wear.WordRecord

internal class LoadWordsTask constructor(private val viewModel: StudyViewModel) {
    suspend fun run() {
        val records = viewModel.bookRepository.findByUid(SessionHolder.getUid())
        records?.forEach {
            val word =
                viewModel.studyRepository.getWords(it.userWordId)?.firstOrNull()?.word ?: "没查到词"
            it.message = word
        }
        (viewModel.items as MutableLiveData<List<WordRecord>>).postValue(records ?: emptyList())
    }
}
