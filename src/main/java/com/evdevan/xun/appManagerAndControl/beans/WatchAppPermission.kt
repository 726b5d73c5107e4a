/*
 * Pairs a permission code with a permission name; both are required strings.
 */
package com.evdevan.xun.appManagerAndControl.beans

data class WatchAppPermission (
    val permissionCode: String,
    val permissionName: String
)
