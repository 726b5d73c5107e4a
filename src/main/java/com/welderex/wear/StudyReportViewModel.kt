/*
 * Builds the data behind a study report screen: counts for the current review plan's book, up to
 * three recent daily study reports, a live list of completed dictation results, and a device
 * authorization retry loop that ends in a cloud sync. Each entry point launches its work in
 * viewModelScope on the IO dispatcher and publishes with postValue. The DAOs are created lazily on
 * first use. Shared state ties the methods together: currentBook is filled in by refreshBookStats,
 * attempts limits retryVerify across its recursive calls, and the persisted needReloadUId flag
 * decides whether syncData runs.
 */
package com.welderex.wear

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welderex.wear.base.BaseViewModel
import com.welderex.wear.base.tools.LocalTimeUtil
import com.welderex.wear.pojo.DictationResultInfo
import com.welderex.wear.pojo.StudyBookEntity
import com.welderex.wear.pojo.StudyReportInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StudyReportViewModel : BaseViewModel() {
    /**
     * Each DAO is wrapped in a Lazy, so the database is first opened inside the IO coroutines, and
     * the getters below unwrap these values.
     */
    private val bookDaoLazy = lazy {
        AppDatabaseHolder.getInstance().getDatabase().resourceDao()
    }
    private val studyDaoLazy = lazy {
        AppDatabaseHolder.getHistoryRepository()
    }
    private val reportDaoLazy = lazy {
        AppDatabaseHolder.getInstance().getDatabase().studyRecordDao()
    }
    private val localDaoLazy = lazy {
        AppDatabaseHolder.getBookRepository()
    }
    private val syncDaoLazy = lazy {
        AppDatabaseHolder.getInstance().getDatabase().wordDao()
    }
    private val DictationStatsDao by lazy { AppDatabaseHolder.getAuthDao() }
    private val bookDao get() = bookDaoLazy.value
    private val localDao get() = localDaoLazy.value
    private val studyDao get() = studyDaoLazy.value
    private val reportDao get() = reportDaoLazy.value
    private val syncDao get() = syncDaoLazy.value

    /**
     * Counts the authorization calls made by retryVerify. A call is refused once this passes 3, so
     * an instance makes at most four requests.
     */
    var attempts = 0

    var currentBook: StudyBookEntity? = null
    val studyReportsLiveData = MutableLiveData<List<StudyReportInfo>>()
    val dictationResultsLiveData = MutableLiveData<List<DictationResultInfo>>()
    val selectedBookLiveData = MutableLiveData<ReviewPlan>()
    val syncTimeLiveData = MutableLiveData<String>()
    /**
     * Starts as true, so the screen shows the learning state until the second authorization
     * attempt or a later one posts a result.
     */
    val hasLearningLiveData = MutableLiveData<Boolean>(true)

    /**
     * Persisted preference with default "0". While it is "1", syncData does nothing and
     * retryVerify clears the auth store. Only resetNeedReloadUId writes it.
     */
    var needReloadUId: String by PrefDelegate("200002", "0")
        private set

    fun refreshBookStats() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val uid = SessionHolder.getUid()
                val currentReviewPlan = bookDao?.getReviewPlan(uid)
                if (currentReviewPlan != null) {
                    val bookKey = currentReviewPlan.indexkey
                    currentBook = BookCacheHolder.BookLoader.loadBook(bookKey)
                    val allStudyRecordsR = studyDao.getStudyRecords(uid, bookKey)
                    // The book key is wrapped in % on both sides, so words whose key contains the
                    // book key anywhere are matched.
                    val books = syncDao.searchByKey("%$bookKey%")
                    val ws1 = books.map { it.uwid }
                    val wids2 = allStudyRecordsR?.distinctBy {
                        it.uniqueWordId
                    }?.map { it.uniqueWordId } ?: listOf()
                    // Merges both id lists without duplicates while keeping first-seen order. For
                    // example, [a,b] and [b,c] become [a,b,c].
                    val wids3 = LinkedHashSet<String>().apply {
                        addAll(ws1)
                        addAll(wids2)
                    }
                    val wordsLocalR = localDao.findByUidAndUwids(uid, wids3.toList())
                    currentBook?.apply {
                        // Every local row counts as learning, level 5 as mastered, and levels 1–4
                        // as due for review, so a level 0 word adds only to learningCount.
                        learningCount = wordsLocalR?.size ?: 0
                        masterdCount = wordsLocalR?.count { it.level == 5 } ?: 0
                        todayReviewCount = wordsLocalR?.count { it.level in 1..4 } ?: 0
                    }
                    // Posted after currentBook's counts are written, so observers of the plan find
                    // the updated book. If any step throws, nothing is posted.
                    selectedBookLiveData.postValue(currentReviewPlan)
                }
            } catch (ex: Throwable) {
                // 刷新失败时忽略
            }
        }
    }

    /**
     * 获取本地日志记录
     */
    fun loadStudyReports() {
        viewModelScope.launch(Dispatchers.IO) {
            //单词卡本地数据遍历、确定最早一天时间戳
            val uid = SessionHolder.getUid()
            //本地所有记录
            val allRecordsR = studyDao.loadRecords(uid)
            //只保留 type 大于 0 的记录
            val allRecordsR2 = allRecordsR?.filter { it.type > 0 }?.toMutableList()
            //当时记录总数
            AppLogger.debug("getStudyReportsAll:${allRecordsR2?.size}")
            //去掉没有 type 为 6 记录的单词
            val timeNotUploadedWordIds = arrayListOf<kotlin.Pair<String, Long>>()
            // For each word on each day, the whole group is dropped if it has no type 6 record.
            // For example, types [1,2] are removed, while [1,6] are kept.
            allRecordsR2?.groupBy { it.uniqueWordId to it.zeroTime }
                ?.forEach {
                    val fs = it.value.find { w -> w.type == 6 }
                    if (fs == null) {
                        timeNotUploadedWordIds.add(it.key)
                    }
                }
            timeNotUploadedWordIds.forEach {
                val key = it
                allRecordsR2?.removeAll { it.uniqueWordId == key.first && it.zeroTime == key.second }
            }

            //每天的单词数量汇总
            //根据日期分组
            val studyReports1 = ArrayList<StudyReportInfo>()
            // One report per (day, source) pair. The source serves as both the report id and the
            // book key.
            allRecordsR2?.groupBy { it.zeroTime to it.source }
                ?.forEach {
                    val (zt, ss) = it.key
                    //当时日期已产生的词汇
                    val wids1 = it.value.distinctBy { it.uniqueWordId }
                        .map { it.uniqueWordId }
                    // groupBy never yields an empty group, so maxOf cannot throw here.
                    val sw1 = it.value.maxOf { it.modifyTime }
                    // One local lookup per group. A day with no local progress for its words
                    // produces no report.
                    val wordsLocal = localDao.findByUidAndUwids(uid, wids1)
                    //获取已学词汇
                    //存在本地进度数据的日期，才会添加至学习报告中
                    if (!wordsLocal.isNullOrEmpty()) {
                        val td = sw1
                        var book = BookCacheHolder.BookLoader.loadBook(ss)
                        val t = "生成了一个报告：$ss" + "_" + zt + ",ts=$td"
                        AppLogger.info(t)
                        val sr =
                            StudyReportInfo(reportId = ss, zeroTime = zt,
                                ts = sw1)
                        sr.daysCount = 0
                        // Uses the first non-null title field and falls back to the source key
                        // itself.
                        sr.bookTitle = book?.booktitle ?: book?.name ?: book?.title ?: ss
                        studyReports1.add(sr)
                    }
                }
            // Sorting newest first makes take(3) below keep the three latest days.
            if (studyReports1.size > 1) {
                //时间降序
                studyReports1.sortByDescending { it.zeroTime }
            }
            val earliest = studyReports1.minOfOrNull { it.zeroTime }
            studyReports1.forEach {
                // Day numbers are measured from the earliest of all the reports, not only the
                // three posted. The 0L fallback is never used, because the loop runs only when
                // earliest exists.
                it.daysCount = LocalTimeUtil.differentDaysByMillisecond(it.zeroTime, earliest ?: 0L) + 1
            }
            studyReportsLiveData.postValue(studyReports1.take(3))
        }
    }

    /**
     * 获取本地听写结果
     */
    fun loadDictationResults() {
        viewModelScope.launch(Dispatchers.IO) {
            // 获取dictationResults
            val uid = SessionHolder.getUid()
            // collect keeps the coroutine suspended for as long as the scope lives, so each call
            // adds another collector that reposts on every database change.
            reportDao.observeDictationResults(uid).collect {
                AppLogger.warn(BaseViewModel.TAG, "dictationResults更新：${it.size}")
                dictationResultsLiveData.postValue(it.filter { !it.isIncomplete() }
                    .map { DictationResultInfo.createByDictationRaw(it) })
            }
        }
    }

    fun resetNeedReloadUId() {
        needReloadUId = "0"
    }

    fun syncData() {
        // While the flag is "1", no sync is launched.
        if (needReloadUId == "1") return
        viewModelScope.launch(Dispatchers.IO) {
            val t1 = System.currentTimeMillis()
            CloudClient.syncUserData()
            val t2 = System.currentTimeMillis()
            AppLogger.debug("同步耗时：${t2 - t1}")
            syncTimeLiveData.postValue(LocalTimeUtil.ts)
        }
    }

    /**
     * Each failed attempt calls itself again, which launches a new coroutine. A result of 1 counts
     * as success.
     */
    fun retryVerify(sn: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The auth store is cleared on every call while the flag is "1", including each retry.
            if (needReloadUId == "1") {
                try {
                    AppDatabaseHolder.getAuthDao().clear()
                } catch (ex: Throwable) {
                    // 清理失败时忽略
                }
            }
            if (attempts > 3) return@launch
            attempts += 1
            val r = CloudClient.deviceAuth(sn)
            // The first attempt posts nothing. Four failures post false on attempts 2 to 4, and
            // the fifth call returns at once.
            if (attempts >= 2) {
                hasLearningLiveData.postValue(1 == r)
            }
            if (1 != r) {
                retryVerify(sn)
            } else {
                // The flag is reset before syncData, so its "1" check lets the sync run.
                resetNeedReloadUId()
                syncData()
            }
        }
    }
}
