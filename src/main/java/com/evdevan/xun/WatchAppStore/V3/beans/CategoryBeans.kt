package com.evdevan.xun.WatchAppStore.V3.beans

/**
 * @description: 类别选择合集
 */
data class CategoryBeans(
    var isSelect:Boolean,
    val categoryTitle:String
)
