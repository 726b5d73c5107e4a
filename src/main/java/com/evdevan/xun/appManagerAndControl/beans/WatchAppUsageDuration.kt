/*
 * Usage record for one app: id, name and icon strings plus an integer useTime.
 */
package com.evdevan.xun.appManagerAndControl.beans

data class WatchAppUsageDuration (
    val appId:String,
    val appName:String,
    val appIcon:String,
    val useTime:Int
)
