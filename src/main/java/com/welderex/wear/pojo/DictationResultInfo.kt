/*
 * Turns a stored lesson record into a display summary. The title is the cached book title followed
 * by the subtitles of the record's units, and the timestamp is formatted anew on every read.
 */
package com.welderex.wear.pojo

import com.welderex.wear.BookCacheHolder
import com.welderex.wear.LessonRecordEntity
import com.welderex.wear.base.tools.LocalTimeUtil

class DictationResultInfo(val reportId: String, val modifyTime: Long = 0) {
    var bookId: String? = null
    var bookTitle: String? = null
    var units:List<String>? = null
    var timeFormatText: String = ""
        get() = LocalTimeUtil.getDateString(modifyTime * 1000, "yyyy-MM-dd HH:mm:ss")
    companion object {
        fun createByDictationRaw(rawdata: LessonRecordEntity): DictationResultInfo {
            val book = BookCacheHolder.loadBook(rawdata.bookId)
            val dicationResult = DictationResultInfo(rawdata.recordId, rawdata.modifyTime)
            dicationResult.bookId= rawdata.bookId
            dicationResult.bookTitle=book?.booktitle ?: book?.name ?: ""
            val strLesson= rawdata.lessonList
            // Without a comma, the whole string becomes a single unit, while "a,b" gives [a, b].
            dicationResult.units=if (strLesson.contains(",")) rawdata.lessonList.split(",") else listOf(rawdata.lessonList)
            val units=dicationResult.units?.map {  unit->
                return@map BookCacheHolder.loadBook(unit.replace("#","_"))
            }?.map {
                return@map it?.subTitle
            }?.mapNotNull {
                it
            }?.joinToString("、")
            // Units with no cached book or no subtitle are dropped. Subtitles are joined with 、
            // and appended with no separator, so "Book" plus "U1、U2" gives "BookU1、U2".
            dicationResult.bookTitle=dicationResult.bookTitle+units
            return dicationResult
        }
    }
}
