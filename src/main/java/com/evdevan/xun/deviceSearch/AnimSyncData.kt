package com.evdevan.xun.deviceSearch

/**
 * 动画同步数据类
 */
data class AnimSyncData(
    val progress: Float,
    val currentY: Float
)
