/*
 * Pairs an integer hour with an integer useTime; neither value is range-checked.
 */
package com.evdevan.xun.appManagerAndControl.beans

data class WatchScreenUsageDurationDay (
    val hour:Int,
    val useTime:Int
)
