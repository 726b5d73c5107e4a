package com.welderex.wear.pojo

import com.welderex.wear.base.tools.LocalTimeUtil

/**
 * 首页的学习报告
 */
class StudyReportInfo(
    val reportId: String,
    //时间
    val zeroTime: Long = 0L, //日志所属当天0时时间戳
    val ts: Long = 0L  //生成日志时间戳
) {

    //标题
    var bookId: String? = null
    var bookTitle: String? = null

    //闯关成绩
    var score = 0

    //听写成绩 N/A:0 否则1~5星级
    var scoreSpoken: Int = 0

    //测试成绩
    var scoreTest: Int = 0

    /**
     * All counters default to 0, so a report that was never filled in reads as zero activity
     * rather than as missing data.
     */
    var daysCount = 0 //学习天数
    var reviewCount = 0 //复习单词数量
    var learningCount = 0 //学习单词数量
    var masterCount = 0 //掌握单词数量

    //闯关 单词选择题
    var listen = 0 //1听词选意
    var reading = 0 //2看词选意
    var translate = 0 //3看意选词
    var spoken = 0 //4看意拼词
    var written = 0 //5看意拼词

    //单词周期数据,初始为 null
    var details: List<ReviewWord>? = null

    // 读取时总是按 zeroTime 格式化,设置的值不会被读取
    var timeFormatText: String = ""
        get() = LocalTimeUtil.getDateString(zeroTime, "yyyy-MM-dd")

}
