/*
 * Response wrapper for WatchAppUsageDuration entries; code defaults to 0, data to an empty list,
 * and msg is required.
 */
package com.evdevan.xun.appManagerAndControl.beans

data class WatchAppUsage (
    val code: Int? = 0,
    val data: List<WatchAppUsageDuration> = mutableListOf(),
    val msg: String
)
