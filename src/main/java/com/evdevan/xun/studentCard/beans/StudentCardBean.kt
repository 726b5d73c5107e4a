package com.evdevan.xun.studentCard.beans

/**
 * 学生证bean
 */

data class StudentCardBean(
    var studentName: String="",
    var schoolName: String ="",
    var gradeName: String="",
    var className: String="",
    var deviceNo: String="",
    var appImgUrl: String="",
    var firmwareImgUrl: String="",
    var localAppImagePath:String=""
)
