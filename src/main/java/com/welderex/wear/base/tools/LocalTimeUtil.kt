package com.welderex.wear.base.tools

import com.welderex.wear.base.utils.WelderexAppEnvApi
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Time helpers of the learning module; "server time" is the clock kept by WelderexAppEnvApi.
 */
object LocalTimeUtil {

    private const val DAY_MILLIS = 24 * 60 * 60 * 1000.0

    /** Server time in seconds, as text. */
    val ts: String
        get() = WelderexAppEnvApi.ts

    /** Today's midnight (server time) in ms. */
    @get:JvmName("zeroTimeMillis")
    val zeroTime: Long
        get() = WelderexAppEnvApi.zeroTime

    /** Server time in ms. */
    fun getServerTime(): Long = WelderexAppEnvApi.serverTime

    /** The device clock in ms. */
    fun getSystime(): Long = System.currentTimeMillis()

    fun getZeroTime(): Long = zeroTime

    /** Midnight of the day that holds timeMillis, in the device's time zone. */
    fun getZeroTime(timeMillis: Long): Long = Calendar.getInstance().apply {
        timeInMillis = timeMillis
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    fun getDateString(timeMillis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeMillis))

    /**
     * Whole days between two times, whichever comes first; midnights a DST hour apart still
     * count as whole days.
     */
    fun differentDaysByMillisecond(time1: Long, time2: Long): Int =
        (abs(time1 - time2) / DAY_MILLIS).roundToInt()
}
