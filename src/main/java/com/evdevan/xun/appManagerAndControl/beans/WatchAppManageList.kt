/*
 * Response wrapper: nullable code defaulting to 0, empty-list data default, and a required msg.
 */
package com.evdevan.xun.appManagerAndControl.beans

data class WatchAppManageList (
    val code: Int? = 0,
    val data: List<WatchAppInfo> = mutableListOf(),
    val msg: String
)
