package com.evdevan.xun.appManagerAndControl.beans

/** 应用配置信息 */
data class WatchAppConfigInfo(
    val code: Int? = 0,       // 状态码
    val data: WatchAppInfo,      // 应用信息
    val msg: String       // 消息文本
)
