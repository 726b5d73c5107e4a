/*
 * Builds a word-review report for one day and one source, and prepares the radar chart and avatar
 * shown with it. loadReportInfos runs on a background dispatcher under a mutex, so overlapping
 * calls run one after another. It reads history, word, familiarity and written-result records from
 * the lazy repositories, then filters and deduplicates them. It posts averages, a banded score,
 * familiarity counts, per-skill scores, per-word rows and highlight strings to the LiveData
 * fields, each one separately, so observers may see a partly updated report and an early return
 * leaves later fields at their previous values. buildScoreChartOptions turns the six per-skill
 * averages into chart options, and loadUserIcon delivers the avatar bitmap on the main thread.
 */
package com.welderex.wear

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AAOptions
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.github.aachartmodel.aainfographics.aachartcreator.aa_toAAOptions
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAPlotBandsElement
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAStyle
import com.welderex.wear.base.BaseViewModel
import com.welderex.wear.base.tools.AppStringApi
import com.welderex.wear.base.tools.LocalTimeUtil
import com.welderex.wear.pojo.ReviewWord
import java.io.File
import java.util.Locale
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex

/**
 * 测评报告 ViewModel。
 */
class ReviewReportViewModel : BaseViewModel() {

    /** 日期展示：yyyy-MM-dd */
    val date = MutableLiveData(LocalTimeUtil.getDateString(LocalTimeUtil.getZeroTime(), "yyyy-MM-dd"))

    /** 核心结果 */
    val reviewWords = MutableLiveData<MutableList<ReviewWord>>()
    /**
     * Holds, in order, the number of history record ids, all words for the user, and study records
     * whose uwIds is non-empty.
     */
    val totalCounts = MutableLiveData(Triple(0, 0, 0))
    /** 总平均分/题型 2、3、4 平均分/题型 5、6 平均分 */
    val scoreTriple = MutableLiveData(Triple(0, 0, 0))
    /** 学习情况：全部单词/已认识/不认识 数量 */
    val summaryCounts = MutableLiveData(Triple(0, 0, 0))
    /** 亮点：满分单词/高分单词 字符串 */
    val highlightWords = MutableLiveData<Pair<String, String>>()
    /** 综合得分 */
    val score = MutableLiveData(0)
    /** 听说读写译用平均数组 */
    val typeScores = MutableLiveData(mutableListOf(0, 0, 0, 0, 0, 0))

    /** 各熟悉度单词数 */
    val answerCounts = MutableLiveData(mutableListOf(0, 0, 0, 0, 0))

    val loading = MutableLiveData(false)

    /** uniqueWordId -> word 的映射表 */
    private val wordMap = LinkedHashMap<String, String>()
    /** level -> 单词列表 */
    val wordLists = SparseArray<List<String>>()
    /** 串行化报告加载 */
    private val loadMutex = Mutex()

    // region Lazy 仓库入口
    val historyRepo: HistoryRepository2 by lazy { AppDatabaseHolder.getHistoryRepository() }
    val wordRepo: DictationDao by lazy { AppDatabaseHolder.getInstance().getDatabase().dictationDao() }
    val reportRepo: DictationWordDao by lazy { AppDatabaseHolder.getInstance().getDatabase().studyRecordDao() }
    val familiarityRepo: BookRepository2 by lazy { AppDatabaseHolder.getBookRepository() }
    private val englishQuizRepo: AuthDao by lazy { AppDatabaseHolder.getAuthDao() }
    private val wordDao: BookSupportDao by lazy { AppDatabaseHolder.getInstance().getDatabase().wordDao() }
    val localRepo: ColumnDao by lazy { AppDatabaseHolder.getInstance().getDatabase().columnDao() }
    // endregion

    /** 随机数（以服务器时间为种子） */
    val random: Random = Random(LocalTimeUtil.getServerTime())

    /** 头像路径与用户标识 */
    val userKey: String by lazy { PrefDelegate.getPref("003") as String }
    /**
     * Both avatar values are read once, on first access; loadUserIcon uses userKey only to name
     * the cached download file.
     */
    val iconPath: String by lazy { PrefDelegate.getPref("004") as String }

    /**
     * 加载指定时间戳的测评报告数据。
     */
    fun loadReportInfos(source: String, ts: Long) {
        // 在后台线程计算，通过 postValue 刷新 LiveData
        viewModelScope.launch(Dispatchers.Default) {
            // The lock is taken before the try, so the finally below runs only once the lock is
            // held; every return@launch inside the try still passes through finally, so the mutex
            // is always released.
            loadMutex.lock()
            try {
                AppLogger.debug("loadReportInfosByTs：$source,ts:$ts")
                date.postValue(LocalTimeUtil.getDateString(ts, "yyyy-MM-dd"))

                val uid = SessionHolder.getUid()
                val curTsUniqueIds = historyRepo.loadRecords(uid)

                // Study records with a null or empty uwIds are dropped before counting, so only
                // records that name words reach totalCounts.
                val allPH = reportRepo.listByUid(uid)?.filterNot { it.uwIds.isNullOrEmpty() } ?: emptyList()
                val allWords = wordRepo.findAllByUid(uid)
                totalCounts.postValue(Triple(curTsUniqueIds.size, allWords?.size ?: 0, allPH.size))

                // 本次测评在当前章节出现的单词
                var curTsWordIds: List<String>? = null
                // A null result ends the load here, after date and totalCounts are posted but
                // before any score field changes.
                val res = historyRepo.getDayRecords(ts, uid, source)
                if (res == null) {
                    return@launch
                } else {
                    curTsWordIds = res.map { it.uniqueWordId }
                }

                /* 本章节所有单词按 word 维度 */
                val allWordIds = wordDao.searchByKey("%$source%").map { it.uwid }

                /* 本轮测评出现的当前小节的单词 */
                val quizWordIds = LinkedHashSet<String>().apply {
                    // Chapter words come first and this round's ids follow; the LinkedHashSet
                    // drops repeats but keeps first-seen order, so an id in both lists appears
                    // once.
                    addAll(allWordIds)
                    if (curTsWordIds != null) {
                        addAll(curTsWordIds)
                    }
                }.toList()

                var l: List<WordEntity>? = null
                val res3 = historyRepo.getDayWords(uid, quizWordIds, ts)
                if (res3 == null) {
                    return@launch
                } else {
                    // 按 uniqueWordId 与题型去重，保留先出现的记录
                    val seen = HashSet<Pair<String, Int?>>()
                    val deduped = mutableListOf<WordEntity>()
                    for (word in res3) {
                        val key = word.uniqueWordId to word.type
                        // seen.add returns false for a repeated (uniqueWordId, type) pair, so for
                        // each word only the first record of each question type survives; a null
                        // type counts as its own key.
                        if (seen.add(key)) {
                            deduped.add(word)
                        }
                    }
                    l = deduped
                }
                // Copying to a MutableList lets removeAll below edit it in place.
                l = l.toMutableList()

                // 去掉没有题型 6 记录的单词
                val groups = l.groupBy { it.uniqueWordId }
                val mIds = mutableListOf<String>()
                for ((t, v) in groups) {
                    // Example: if word A has records of types 2 and 6 and word B has only types 2
                    // and 3, B's id is collected and all its records are removed, so every later
                    // statistic covers only words with a type 6 record.
                    if (v.isEmpty() || !v.any { it.type == 6 }) {
                        mIds.add(t)
                    }
                }
                for (mid in mIds) {
                    l.removeAll { it.uniqueWordId == mid }
                }

                // 题型 1 以外的得分总和
                var all100 = l.filterNot { it.type == 1 }
                    .sumOf { if (it.status > 0) it.status else 0 }
                // 题型 1 以外且 status>=0 的数量
                val nonDictationList = l.filter { it.type != 1 && it.status >= 0 }
                // Type 1 records are left out of both the sum and the count; negative statuses add
                // nothing and are not counted, and max(1, …) keeps an empty list from dividing by
                // zero. Example: statuses 100, 60 and -1 give 160 / 2 = 80.
                val nonDictationSize = max(1, nonDictationList.size).toFloat()
                /*这里按题目的数量进行平均分的计算*/
                AppLogger.debug("计算平均分：分子$all100,分母：$nonDictationSize")
                val sTotal = all100 / nonDictationSize
                // 题型 2、3、4 与题型 5、6 分别求平均
                val writ = intArrayOf(2, 3, 4)
                val speak = intArrayOf(5, 6)
                val groupByWord = l.groupBy { it.type }
                var divendWrit = 0
                var divendSpeak = 0
                var sumWrit = 0
                var sumSpeak = 0
                // Types 2, 3 and 4 go to the first group and types 5 and 6 to the second; any
                // other type, including 1, matches neither branch and is ignored.
                for ((t, v) in groupByWord) {
                    // 只统计 status>=0 的记录
                    val valid = v.filter { it.status >= 0 }
                    when (t) {
                        in writ -> {
                            sumWrit += valid.sumOf { if (it.status > 0) it.status else 0 }
                            divendWrit += valid.size
                        }
                        in speak -> {
                            sumSpeak += valid.sumOf { if (it.status > 0) it.status else 0 }
                            divendSpeak += valid.size
                        }
                    }
                }
                AppLogger.debug("答题平均分，分子：$sumWrit,分母：$divendWrit")
                // Each group average is its positive-status sum over its count of non-negative
                // records, with a divisor of at least 1, so a group with no valid records gives 0.
                val sWrit = sumWrit.toFloat() / max(1, divendWrit)
                val sSpeak = sumSpeak.toFloat() / max(1, divendSpeak)
                AppLogger.debug("当前总平均分：$sTotal")
                scoreTriple.postValue(Triple(sTotal.roundToInt(), sWrit.roundToInt(), sSpeak.roundToInt()))

                // 按总平均分所在区间随机取综合得分
                val l2 = sTotal.roundToInt()
                // Branches are tested in order, so exactly 100 stays 100 while 90 to 99 lands in
                // the first range, and nextInt excludes its upper bound. Example: an average of
                // 84.6 rounds to 85 and yields a random value from 80 to 89; anything below 60
                // yields 30 to 59. Because random is seeded once per ViewModel, repeated loads
                // draw different values.
                val scoreRes = when {
                    l2 == 100 -> 100
                    l2 in 90 until 101 -> random.nextInt(90, 100)
                    l2 in 80 until 91 -> random.nextInt(80, 90)
                    l2 in 70 until 81 -> random.nextInt(70, 80)
                    l2 in 60 until 71 -> random.nextInt(60, 70)
                    else -> random.nextInt(30, 60)
                }
                score.postValue(scoreRes)

                // 按 uniqueWordId 去重
                val words: List<WordEntity> = l.distinctBy { it.uniqueWordId }
                AppLogger.debug("当前筛选之后的单词数量：${words.size}")

                // wordMap turns familiarity ids into word text in the familiarity block below, so
                // it must be filled first.
                for (wold in words) {
                    wordMap[wold.uniqueWordId] = wold.word
                }

                val allSize = words.size
                val curTsPH = familiarityRepo.findByUidAndUwids(uid, words.map { it.uniqueWordId })
                AppLogger.debug("当前熟悉度：${curTsPH?.joinToString { "${it.userWordId}----${it.level}###" }}")
                // Words with familiarity level 5 or more count as known; every other word,
                // including one with no familiarity record, counts as unknown. When the lookup
                // returns null, knowPHSize is 0 and every word counts as unknown.
                val knowPHSize = curTsPH?.count { it.level >= 5 } ?: 0
                val unknowPHSize = allSize - knowPHSize
                summaryCounts.postValue(Triple(allSize, knowPHSize, unknowPHSize))

                // 熟悉度分布与词表映射
                curTsPH?.let { list ->
                    val phd = list.groupBy { it.level }
                    val phs = mutableListOf(0, 0, 0, 0, 0)
                    for (key in phd.keys) {
                        // Level k fills slot k-1 of the five-slot list and key k of wordLists, so
                        // levels are expected to lie in 1 to 5; a level outside that range throws,
                        // and the outer catch logs it, leaving the later fields unposted. Ids
                        // missing from wordMap become empty strings.
                        phs[key - 1] = phd[key]?.size ?: 0
                        wordLists.put(key, phd[key]?.map { word -> wordMap[word.userWordId] ?: "" } ?: emptyList())
                    }
                    answerCounts.postValue(phs)
                }

                /*听写部分*/
                val temp = l.distinctBy { it.uniqueWordId }
                // 按题型计算平均
                val tsMap = l.groupBy { it.type }
                val tsArray = mutableListOf(0, 0, 0, 0, 0, 0)
                for (key in tsMap.keys) {
                    val list = tsMap[key]
                    val data = if (list != null) {
                        // Within one type, records are sorted newest first by modifyTime so
                        // distinctBy keeps each word's latest record; negative statuses are
                        // dropped only after that choice, so a word whose latest record is
                        // negative adds nothing even if an older record was positive.
                        list.sortedByDescending { it.modifyTime }
                            .distinctBy { it.uniqueWordId }
                            .filterNot { it.status < 0 }
                    } else null
                    val sum = data?.sumOf { if (it.status > 0) it.status else 0 } ?: 0
                    val avg = (sum.toFloat() / max(1, data?.size ?: 1)).roundToInt()
                    AppLogger.debug("题型：$key,平均分：$avg")
                    // Slots follow the chart order listen, speak, read, write, translate, use:
                    // type 2 goes to 0, 5 to 1, 6 to 2, 3 to 4 and 4 to 5. Slot 3 is filled from
                    // written results below, and any other type skips to the next key.
                    val index = when (key) {
                        2 -> 0
                        6 -> 2
                        5 -> 1
                        4 -> 5
                        3 -> 4
                        else -> continue
                    }
                    tsArray[index] = avg
                }

                // 写：按单词取书写结果的平均分
                val writtenIds = temp.map { it.uniqueWordId }
                val writtenResults = writtenIds.mapNotNull { id -> localRepo.getDetail(ts, uid, id) }
                // Missing or unparsable results count as 0 and negative values are raised to 0,
                // but the divisor is the number of distinct words, so a word without a written
                // record lowers the average.
                val writtenSum = writtenResults.sumOf { it.result?.toIntOrNull()?.coerceAtLeast(0) ?: 0 }
                tsArray[3] = (writtenSum.toFloat() / max(1, temp.size)).roundToInt()
                typeScores.postValue(tsArray)

                val reviewBeans = mutableListOf<ReviewWord>()
                val overList = mutableListOf<String>()
                val heightList = mutableListOf<String>()
                // Rows are grouped by word text, not by id; when several ids share a text, the
                // written lookup uses the first non-null id in the group.
                val m = l.groupBy { it.word }
                for ((t, v) in m) {
                    val wId = v.firstNotNullOf { it.uniqueWordId }
                    val record = localRepo.getDetail(ts, uid, wId)
                    val bean = ReviewWord(t)
                    // Missing or unparsable written results show as -1; for the other skills, a
                    // later record of the same type overwrites an earlier one.
                    bean.written = (record?.result?.toIntOrNull() ?: -1)
                    v.forEach { h ->
                        when (h.type) {
                            2 -> bean.listen = h.status
                            3 -> bean.translate = h.status
                            4 -> bean.usages = h.status
                            5 -> bean.spoken = h.status
                            6 -> bean.reading = h.status
                        }
                    }
                    reviewBeans.add(bean)
                    // A word goes to the full-score list when every record is 100; otherwise it
                    // goes to the high-score list when none is below 90. A negative status
                    // therefore keeps a word out of both lists.
                    if (v?.all { it.status == 100 } == true) {
                        overList.add(t)
                    } else if (v?.none { it.status < 90 } == true) {
                        heightList.add(t)
                    }
                }

                // 排序
                if (reviewBeans.size > 1) {
                    // Lowercasing with Locale.ROOT gives a case-insensitive order that does not
                    // depend on the device locale.
                    reviewBeans.sortBy { it.word.lowercase(Locale.ROOT) }
                }

                reviewWords.postValue(reviewBeans)

                // 亮点词
                val overWord = overList.joinToString("\t\t").ifEmpty { "本次没有满分单词" }
                val heightWord = heightList.joinToString("\t\t").ifEmpty { "本次没有高分单词" }
                highlightWords.postValue(overWord to heightWord)
            } catch (t: Throwable) {
                // Any failure is only logged, and fields already posted keep their new values.
                AppLogger.verbose(t.message)
            } finally {
                loadMutex.unlock()
            }
        }
    }

    fun loadUserIcon(downloadCallback: (Bitmap) -> Unit) {
        // 拉取用户头像，仅在主线程返回 Bitmap
        if (iconPath.isNotEmpty()) {
            // Work runs on the IO dispatcher and the callback is switched to Main, so callers may
            // touch views directly; nothing is called when decoding fails.
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    if (!iconPath.startsWith("http://") && !iconPath.startsWith("https://")) {
                        val localPath = if (iconPath.startsWith("file://")) iconPath.removePrefix("file://") else iconPath
                        val localBitmap = BitmapFactory.decodeFile(localPath)
                        if (localBitmap != null) {
                            withContext(Dispatchers.Main) { downloadCallback(localBitmap) }
                        } else {
                            AppLogger.debug("downloadAndLoadUserIcon: decode local file failed, path=$localPath")
                        }
                        return@launch
                    }

                    // The cache file sits in the app files directory and is named by the MD5 of
                    // userKey plus .png, so each user key maps to one cached image.
                    val output = buildString {
                        append(AssetFileUtils.FileHelper.getFilesDirPath(AppRuntime.instance.context) ?: "")
                        append(AppStringApi.getMD5String(userKey))
                        append(".png")
                    }

                    // An existing cache file is reused without downloading, so the remote image is
                    // not fetched again while that file exists.
                    val needDownload = output.isEmpty() || !File(output).exists()
                    val ok = if (needDownload) {
                        CloudClient.downloadFile(AppRuntime.instance.context, iconPath, output)
                    } else true

                    if (ok) {
                        val bitmap = BitmapFactory.decodeFile(output)
                        if (bitmap != null) {
                            withContext(Dispatchers.Main) { downloadCallback(bitmap) }
                        }
                    }
                } catch (e: Throwable) {
                    // 忽略头像加载失败，避免影响主流程
                }
            }
        }
    }

    companion object {
        /** 生成各题型得分雷达图的配置。*/
        fun buildScoreChartOptions(averageScores: List<Int>): AAOptions {
            val aaSeriesElement = AASeriesElement().apply {
                color("#FF8B3499")
            }

            lateinit var options: AAOptions

            // Labels and icons share one index order with averageScores, so averageScores must
            // hold six values in the order listen, speak, read, write, translate, use.
            val texts = arrayOf("听", "说", "读", "写", "译", "用")
            val imagePaths = arrayOf("https://localhost/ic_report_t.png", "https://localhost/ic_report_s.png", "https://localhost/ic_report_du.png", "https://localhost/ic_report_x.png", "https://localhost/ic_report_yi.png", "https://localhost/ic_report_yong.png",)

            val labels = texts.toJsArrayString()
            val icons = imagePaths.toJsArrayString()
            val scores = averageScores.map { "${it}" }.toTypedArray().toJsArrayString()

            val xAxisLabelsJS = """function () {
        return %s[this.value];
    }
    """.trimIndent().format(labels)

            // The %s slots are filled in order with icons, labels and scores. For each axis
            // position the function uses this.pos to pick the icon, label and score and returns
            // them as HTML, which is why useHTML is set below.
            val labelFormatter = """function () {
let imageFlag = %s[this.pos];
let imageName = %s[this.pos];
let score = %s[this.pos];
let imageLink = "<span style=\"display:inline-block;\"><span style=\"display:flex;align-items: center;\"><img src= "+imageFlag+" style=\"width: 20px; height: 20px;margin-right:6px;\"><b style=\"font-size:15px;\">"+imageName+"</b></span><span style=\"display:block; text-align: center;font-size:14px;color:#FF8846\">"+score+"分</span></span>";
return imageLink;}""".trimMargin().format(icons, labels, scores)

            val chartModel = AAChartModel().apply {
                chartType = AAChartType.Area
                markerRadius = 0
                // The y axis runs from 0 to 120, and the six plot bands below each cover 20
                // points, matching tickInterval 20.
                yAxisMax = 120
                yAxisLabelsEnabled = false
                tooltipEnabled = false
                margin(arrayOf(30, 30, 30, 30, 30, 30))
                yAxisMin = 0
                xAxisGridLineWidth = 1
                yAxisGridLineWidth = 0
                polar = true // 设置图标为雷达图
                series = arrayOf(
                    aaSeriesElement
                        .name("")
                        .showInLegend(false)
                        .data(averageScores.toTypedArray<Any>())
                        .lineWidth(1)
                )
            }

            options = chartModel.aa_toAAOptions()
            options.xAxis?.apply {
                gridLineColor("#3DFF7123")
                gridLineWidth(0)
                lineWidth(0)
                this.labels?.apply {
                    useHTML = true
                    formatter = labelFormatter
                }
            }

            options.yAxis?.apply {
                tickInterval(20)
                // Polygon interpolation draws the grid as straight-edged rings, which gives the
                // radar shape on the polar chart.
                gridLineInterpolation("polygon")
                gridLineDashStyle("Dash")
                this.labels?.apply {
                    style(
                        AAStyle.style("#FFFFE3D5")
                    )
                }
            }

            val plotBandsArr = arrayOf(
                AAPlotBandsElement()
                    .from(0)
                    .to(20)
                    .color("#FFC8B0"),
                AAPlotBandsElement()
                    .from(20)
                    .to(40)
                    .color("#FFD3BF"),
                AAPlotBandsElement()
                    .from(40)
                    .to(60)
                    .color("#FFDFD2"),
                AAPlotBandsElement()
                    .from(60)
                    .to(80)
                    .color("#FFE9E0"),
                AAPlotBandsElement()
                    .from(80)
                    .to(100)
                    .color("#FFF4EF"),
                AAPlotBandsElement()
                    .from(100)
                    .to(120)
                    .color("#FFFFFF")
            )
            options.yAxis?.plotBands(plotBandsArr)
            return options
        }

        /**
         * Each element is wrapped in single quotes and followed by a comma, so ["a","b"] becomes
         * ['a','b',] and an empty array gives [].
         */
        private fun Array<String>.toJsArrayString(): String {
            // 拼接为 JS 数组字符串
            val sb = StringBuilder()
            for (str in this) {
                sb.append("'")
                sb.append(str.toString())
                sb.append("',")
            }
            return "[$sb]"
        }
    }
}
