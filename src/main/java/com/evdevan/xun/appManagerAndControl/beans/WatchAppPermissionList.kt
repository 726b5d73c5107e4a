/*
 * Response wrapper for WatchAppPermission entries; unlike WatchAppManageList, code and data have
 * no defaults.
 */
package com.evdevan.xun.appManagerAndControl.beans

data class WatchAppPermissionList (
    val code: Int,
    val msg: String,
    val data: List<WatchAppPermission>
)
