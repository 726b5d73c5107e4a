/*
 * Builds study reports off the main thread from the current uid's word records and posts them to
 * reportLiveData, newest day first. (word, day) groups with no type-6 record are dropped. The
 * remaining records are grouped by (day, source), and a group becomes a report only when reportDao
 * finds entries for its distinct word ids. Each report is titled from the cached book and gets a
 * day count measured from the earliest report.
 */
package com.welderex.wear

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welderex.wear.base.BaseViewModel
import com.welderex.wear.base.tools.LocalTimeUtil
import com.welderex.wear.pojo.StudyReportInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReportViewModel : BaseViewModel() {
    val reportLiveData = MutableLiveData<List<StudyReportInfo>>()
    private val recordDao: HistoryRepository2 by lazy {
        AccountHolder.accountHolderInstance.secondaryDao
    }
    private val reportDao: BookRepository2 by lazy {
        AccountHolder.accountHolderInstance.primaryDao
    }

    fun generateReports() {
        viewModelScope.launch(Dispatchers.Default) {
            val stateHolder = IdUtils.networkStateHolder
            val uid = stateHolder.uid
            // Keeps only records whose type is above 0. If loadRecords returns null, no reports
            // are built and an empty list is posted.
            val rawRecordList = recordDao.loadRecords(uid)?.filter { it.type > 0 }?.toMutableList()
            // dodo points to the same list as rawRecordList, so the removals made through it also
            // shape the reports grouped below.
            var dodo = rawRecordList
            var pairs = mutableListOf<Pair<String, Long>>()
            dodo?.let {
                val uniqueMap = mutableMapOf<Pair<String, Long>, MutableList<WordEntity>>()
                for (item in it) {
                    val key = Pair(item.uniqueWordId, item.zeroTime)
                    val list = uniqueMap.getOrPut(key) { mutableListOf() }
                    list.add(item)
                }
                // groups (word, day) that have no record of type 6 are dropped
                val keysToRemove = uniqueMap.keys.filter { key ->
                    val list = uniqueMap.getValue(key)
                    list.none { item -> item.type == 6 }
                }
                pairs = keysToRemove.toMutableList()
            }
            pairs.forEach {
                // For example, if word A on day D has records of types 1 and 3 but none of type 6,
                // every A/D record is removed.
                dodo?.removeAll { entity -> entity.uniqueWordId == it.first && entity.zeroTime == it.second }
            }
            val rlts = mutableListOf<StudyReportInfo>()
            rawRecordList?.let { list ->
                val pairWordMap = mutableMapOf<Pair<Long, String>, MutableList<WordEntity>>()
                list.forEach {
                    val key = Pair(it.zeroTime, it.source)
                    val recordList = pairWordMap.getOrPut(key) { mutableListOf() }
                    recordList.add(it)
                }
                pairWordMap.keys.forEach {
                    val time = it.first
                    val bid = it.second
                    val records = pairWordMap.getValue(it)
                    // The report timestamp is the latest modifyTime among the group's records.
                    val ts = records.maxOf { entity -> entity.modifyTime }
                    val wordIds = records.distinctBy { entity ->
                        entity.uniqueWordId
                    }.map { entity ->
                        entity.uniqueWordId
                    }
                    val report = reportDao.findByUidAndUwids(uid, wordIds)
                    if (!report.isNullOrEmpty()) {
                        val book = BookCacheHolder.loadBook(bid)
                        // The title falls back from booktitle to name to title, and uses the
                        // source id when the book is missing or all three are null.
                        var bookTitle = bid
                        book?.let { entity ->
                            bookTitle = entity.booktitle ?: entity.name ?: entity.title ?: bid
                        }
                        AppLogger.warn(TAG, "生成了一个报告：$bid" + "_" + time + ",ts=" + ts)
                        rlts.add(StudyReportInfo(bid, time, ts).apply {
                            daysCount = 0
                            this.bookTitle = bookTitle
                        })
                    }
                }
            }
            if (rlts.size > 1) {
                rlts.sortByDescending { it.zeroTime }
            }
            // This is null only when rlts is empty, and then the loop below does nothing.
            val minStudyTime = rlts.minOfOrNull { it.zeroTime }
            rlts.forEach {
                // Adds 1 to the day difference between this report's zeroTime and the earliest
                // report's zeroTime.
                val daysCount = LocalTimeUtil.differentDaysByMillisecond(
                    it.zeroTime, minStudyTime ?: 0L
                ) + 1
                it.daysCount = daysCount
            }
            reportLiveData.postValue(rlts)
        }
    }
}
