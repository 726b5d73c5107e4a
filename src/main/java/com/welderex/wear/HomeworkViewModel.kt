/*
 * Loads one lesson's homework record for the current user, turns its ￥-separated fields into
 * checkable HomeworkWord items published through LiveData, and later writes the user's selection
 * back. loadHomework must run first, because it caches the record that saveWords changes. If no
 * record was found, saveWords persists nothing but still invokes its callback. Both methods run on
 * the IO dispatcher, so they update LiveData with postValue.
 */
package com.welderex.wear

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welderex.wear.base.BaseViewModel
import com.welderex.wear.base.tools.LocalTimeUtil
import com.welderex.wear.pojo.HomeworkWord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch

class HomeworkViewModel : BaseViewModel() {
    private var homeworkRecord: LessonRecordEntity? = null
    val wordTagsLiveData = MutableLiveData<List<String>>()
    val wordsLiveData = MutableLiveData<List<HomeworkWord>>()
    val checkedLiveData = MutableLiveData<Boolean>(false)
    val loadingLiveData = MutableLiveData<Boolean>(false)

    private val repository by lazy { AppDatabaseHolder.getInstance().getDatabase().studyRecordDao() }

    fun loadHomework(lessonId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val uid = IdUtils.networkStateHolder.getUid()
            val record = repository.findRecord(uid, lessonId.toString()) ?: return@launch
            homeworkRecord = record
            // Ids and words are paired by position, and zip stops at the shorter list, so 3 ids
            // with 2 words yield 2 items.
            val words = record.uwIds.splitWords().asFlow().zip(record.words.splitWords().asFlow())
            { uwid, en -> HomeworkWord(uwid, en) }.toList()
            val checks = record.results.splitWords()
            words.forEach { it.checked = it.uwid in checks }
            wordsLiveData.postValue(words)
            checkedLiveData.postValue(record.isIncomplete())
            // An empty imgs or the literal "null" leaves the tags unchanged, "0" posts an empty
            // list, and anything else is split on ￥.
            if (record.imgs.length > 0 && record.imgs != "null") {
                wordTagsLiveData.postValue(if (record.imgs == "0") emptyList() else record.imgs.split("￥"))
            }
        }
    }

    /**
     * A string without ￥ becomes a one-element list even when empty, so "a￥b￥" gives [a, b] but ""
     * gives [""].
     */
    private fun String.splitWords(): List<String> =
        if ("￥" in this) split("￥").filter { it.isNotEmpty() } else listOf(this)

    fun saveWords(selectedUwids: List<String>, saveCallback: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            homeworkRecord?.apply {
                // "0" marks an empty selection
                results = if (selectedUwids.isEmpty()) "0"
                else selectedUwids.joinToString(separator = "￥")
            }
            homeworkRecord?.apply {
                state = 2
                modifyTime =
                    LocalTimeUtil.ts.toLongOrNull() ?: (LocalTimeUtil.getServerTime() / 1000)
            }?.also {
                repository.saveRecord(it)
                LearningDataHolder.DictationSyncHelper.handleDictationDetailsAfterSync(listOf(it))
            }
            saveCallback()
        }
    }
}
