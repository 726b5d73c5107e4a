/*
 * Holds one app's id, network usage amount, icon URL and display name, which defaults to a fixed
 * placeholder.
 */
package com.evdevan.xun.beans

data class AppUsageBean(
    val appId: String,
    var appUsageNetFlow: Double,
    var appIconUrl: String,
    var appName: String = "未知应用"
)
