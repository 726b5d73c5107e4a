/*
 * Backs a study book screen with the cached book and the review plan. loadBook fetches the user's
 * stored plan and the book on a background dispatcher, and saveReviewPlan writes a plan for the
 * cached book and then syncs. clampWordCount caps a requested word count by the cached book, so
 * both it and saveReviewPlan depend on loadBook having delivered a book.
 */
package com.welderex.wear

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welderex.wear.base.BaseViewModel
import com.welderex.wear.pojo.StudyBookEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StudyBookViewModel : BaseViewModel() {

    private val frameworkDao by lazy { AppDatabaseHolder.getUidServerTagDao() }
    private val reviewDao by lazy { AppDatabaseHolder.getInstance().getDatabase().resourceDao() }

    var plan: ReviewPlan? = null
    private var book: StudyBookEntity? = null
    val bookLiveData = MutableLiveData<StudyBookEntity>()
    val savingLiveData = MutableLiveData<Boolean>()

    //保存复习计划
    fun saveReviewPlan(dayOffset: Int, reviewTimes: Int, newWords: Int, endCallback: () -> Unit) {
        viewModelScope.launch(Dispatchers.Default) {
            // With no book cached, book?.bookId.toString() produces the string "null" as the plan
            // key.
            val plan = ReviewPlan(
                indexKey = book?.bookId.toString(),
                cpl = newWords,
                order = reviewTimes,
                isUntiOrder = dayOffset,
                isDictOpen = 1
            )
            reviewDao?.savePlan(plan)
            AppLogger.info(TAG, "保存复习计划：$plan")

            // The plan is saved before the sync so the sync can include it. savingLiveData is true
            // only while syncUserData runs, and endCallback runs on the Default dispatcher, not
            // the main thread.
            savingLiveData.postValue(true)
            CloudClient.syncUserData()
            savingLiveData.postValue(false)

            endCallback()
        }
    }

    fun loadBook(bookId: String) {

        viewModelScope.launch(Dispatchers.Default) {
            plan = reviewDao.getReviewPlan(IdUtils.instance.userId)

            // A missing plan, or one stored for another book, is replaced in memory by a default
            // plan for bookId, and that default is not saved here.
            if (plan == null || plan?.indexkey != bookId) {
                plan = ReviewPlan(
                    indexKey = bookId,
                    cpl = 20,
                    order = 501,
                    isUntiOrder = 0,
                    isDictOpen = 1
                )
            }

            val book = BookCacheHolder.BookLoader.loadBook(bookId)
            if (book != null) {
                this@StudyBookViewModel.book = book
                bookLiveData.postValue(book)
            }
        }
    }

    fun clampWordCount(
        count: Int,
        tooManyCallback: () -> Unit,
        alertCallback: () -> Unit
    ): Int {
        var result = count
        //限制1：最多500个单词（大于这个数量默认设为最大数量）
        //限制2：最多书的单词量
        val maxWordLimit = Math.min((book?.wordCount ?: 0), 500)
        if (count > maxWordLimit) {
            if ((book?.wordCount ?: 0) < 500) {
                alertCallback()
                result = book?.wordCount ?: 0
            } else {
                tooManyCallback()
                result = 500
            }
        }
        return result
    }

}
