package com.welderex.wear

import com.welderex.wear.base.tools.LocalTimeUtil

/**
 * Review-plan arithmetic: a plan reviews dailyCount words a day until the book's words are done.
 */
object ProgressCalculator {

    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    /** Days a plan of dailyCount words a day takes for wordCount words (0 when either is 0). */
    fun getDaysNeeded(dailyCount: Int, wordCount: Int): Int {
        if (dailyCount <= 0 || wordCount <= 0) return 0
        return (wordCount + dailyCount - 1) / dailyCount
    }

    /** The day (yyyy-MM-dd) such a plan, started today, finishes. */
    fun getFinishDateText(dailyCount: Int, wordCount: Int): String {
        val finish = LocalTimeUtil.getZeroTime() + getDaysNeeded(dailyCount, wordCount) * DAY_MILLIS
        return LocalTimeUtil.getDateString(finish, "yyyy-MM-dd")
    }

    /** cur of max as a whole percentage text, e.g. "25%"; capped at 100%. */
    fun calculate(cur: Int, max: Int): String {
        if (max <= 0 || cur <= 0) return "0%"
        return "${minOf(100, cur * 100 / max)}%"
    }
}
