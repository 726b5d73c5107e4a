/*
 * Response wrapper for WatchScreenUsageDurationDay entries, with the same defaults as
 * WatchAppUsage.
 */
package com.evdevan.xun.appManagerAndControl.beans

data class WatchScreenUsageDay (
    val code: Int? = 0,
    val data: List<WatchScreenUsageDurationDay> = mutableListOf(),
    val msg: String
)
