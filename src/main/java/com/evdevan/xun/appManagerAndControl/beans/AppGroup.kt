/*
 * Groups watch apps under a category name, expanded unless set otherwise.
 */
package com.evdevan.xun.appManagerAndControl.beans

data class AppGroup(
    val groupName: String,                // 分类名
    val apps: MutableList<WatchAppInfo>,  // 分类下的 app
    var expanded: Boolean = true          // 是否展开，默认展开
)
