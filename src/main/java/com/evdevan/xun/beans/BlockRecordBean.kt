package com.evdevan.xun.beans

/**
 * 拦截记录数据Bean
 */
data class BlockRecordBean(
    val id: String,                       // 唯一标识
    val nickname: String,                 // 联系人姓名/昵称
    val blockTime: String,                // 拦截时间
    val type: Int,                         // 拦截类型
    val phoneNumber: String,              // 手机号码
    val contactType: Int = -1             // 联系人类型
)
