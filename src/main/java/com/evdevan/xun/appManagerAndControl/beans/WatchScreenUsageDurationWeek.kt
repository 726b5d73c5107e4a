/*
 * Pairs an integer day with an integer useTime; neither value is range-checked.
 */
package com.evdevan.xun.appManagerAndControl.beans

data class WatchScreenUsageDurationWeek (
    val day:Int,
    val useTime:Int
)
