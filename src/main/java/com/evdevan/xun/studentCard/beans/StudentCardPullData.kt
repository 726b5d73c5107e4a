package com.evdevan.xun.studentCard.beans

/**
 * 拉取学生证数据画像
 */
data class  StudentCardPullData (var studentName: String?=null,
                                 var schoolName: String? = null,
                                 var gradeName: String? = null,
                                 var className: String? = null,
                                 var imgUrl: String?=null)
