/*
 * Holds a result code (default 0), a mutable list of WatchScreenUsageDurationWeek entries, and a
 * required message.
 */
package com.evdevan.xun.appManagerAndControl.beans

data class WatchScreenUsageWeek(
    val code: Int ? = 0,
    val data:MutableList<WatchScreenUsageDurationWeek> = mutableListOf(),
    val msg :String
)
