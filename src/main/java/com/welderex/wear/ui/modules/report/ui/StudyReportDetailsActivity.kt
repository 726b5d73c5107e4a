/*
 * Shows one study report and lets the user share it as an image. The launch extras carry the
 * report source, zero time and duration. initListeners passes the first two to the view model,
 * whose typeScores and answerCounts LiveData drive the radar chart and the column chart set up in
 * initView. Sharing sets loading to true so the root gets a share background, draws the root into
 * a bitmap after a delay, saves the bitmap to app storage and sends it through a chooser, then
 * sets loading back to false.
 */
package com.welderex.wear.ui.modules.report.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.WindowCompat
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartStackingType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartSymbolType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.github.aachartmodel.aainfographics.aachartcreator.aa_toAAOptions
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAChartEvents
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AATooltip
import com.welderex.wear.AAChartRequestHandler
import com.welderex.wear.AppLogger
import com.welderex.wear.BaseBindingActivity
import com.welderex.wear.FamiliarDetailsDialog
import com.welderex.wear.HomeworkWordsFragment
import com.welderex.wear.R
import com.welderex.wear.AppRuntime
import com.welderex.wear.ReviewReportViewModel
import com.welderex.wear.StudyReportBinding
import com.welderex.wear.base.BaseViewModel
import com.welderex.wear.base.binding.click
import com.welderex.wear.base.binding.clickWithTrigger
import com.welderex.wear.base.tools.AppStringApi
import com.welderex.wear.base.tools.LocalTimeUtil
import com.welderex.wear.tag
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class StudyReportDetailsActivity : BaseBindingActivity<ReviewReportViewModel, StudyReportBinding>(),
    AAChartRequestHandler {

    /**
     * Created on first use and reused for every tap on the detail button.
     */
    val detailDialog by lazy {
        HomeworkWordsFragment()
    }

    var memoryDialog: FamiliarDetailsDialog? = null

    var reportTime: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the window content extend behind the system bars instead of being fitted inside
        // them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    override fun onChartLoadStart() {
    }

    override fun onChartLoadFinish() {
    }


    fun shareBitmap(bitmap: Bitmap, context: Context) {
        try {
            // Returns early for a finishing or destroyed activity, so no chooser is started from
            // it.
            if (context is Activity && (context.isFinishing || context.isDestroyed)) {
                return
            }
            val picFile = saveSharePicture(bitmap, context)
            // The file must lie in a directory exposed by the provider with this authority.
            // Otherwise getUriForFile throws IllegalArgumentException, which the catch below turns
            // into a toast.
            val contentUri =
                FileProvider.getUriForFile(context, "com.welderex.wear.fileprovider", picFile)

            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "image/*"
                putExtra(Intent.EXTRA_STREAM, contentUri)
                // Gives the receiving app read access to this content URI for the share.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            val chooseTitle = "分享图像"
            val chooseIntent = Intent.createChooser(shareIntent, chooseTitle)

            context.startActivity(chooseIntent)
        } catch (t: Throwable) {
            AppLogger.verbose(t.message)
            if (!isFinishing) {
                Toast.makeText(this, "分享失败：${t.localizedMessage ?: "未知错误"}", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }


    override fun loadLocalImage(url: String?): ByteArrayInputStream? {
        AppLogger.info(tag, url)
        AppLogger.debug("${BaseViewModel.TAG}-->url: $url")
        if (url.isNullOrEmpty()) return null
        var inputStream: ByteArrayInputStream? = null
        try {
            //将https://localhost/修饰去掉
            var realImgName = url.replace("https://localhost/", "")
            // Only names ending in .png or .webp are looked up, and any other URL returns null.
            // Only the .png suffix is stripped, so a .webp name keeps its suffix when passed to
            // getResId.
            if (realImgName.endsWith(".png") || realImgName.endsWith(".webp")) {
                //获取文件名
                realImgName = (realImgName.substring(realImgName.lastIndexOf("/") + 1))
                // 去掉png后缀名
                realImgName = realImgName.replace(".png", "")
                val bitmap = realImgName.let {
                    AppCompatResources.getDrawable(
                        this@StudyReportDetailsActivity,
                        AppRuntime.getResId(it)
                    )?.toBitmap()
                }
                // Re-encodes the drawable as PNG bytes whatever its source format.
                val byteArray = bitmap?.let { AppRuntime.bitmapToPng(it) }
                inputStream = byteArray?.inputStream() as ByteArrayInputStream
            }
        } catch (error: Exception) {
        }

        // Null here covers an unsupported suffix, a missing drawable and any exception swallowed
        // above.
        if (inputStream == null) {
            AppLogger.info(BaseViewModel.TAG, "empty data url: $url")
        }
        return inputStream
    }

    /**
     * Writes to a fixed name in the app's files directory, so each share overwrites the previous
     * picture. An IOException while writing is only printed, and the File is still returned.
     */
    @Throws(IOException::class)
    fun saveSharePicture(bitmap: Bitmap, context: Context): File {
        val picName = "report_share_pic.png"
        val picFile = File(context.filesDir.canonicalFile, picName)
        try {
            val out = FileOutputStream(picFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return picFile
    }

    override fun bindLayoutId2() = R.layout.activity_study_report_details

    override fun initView() {
        // Each new score list redraws the radar chart and registers this activity as the chart's
        // request handler. It also sets the detail button's click again.
        viewModel.typeScores.observe(this, {
            val typeScores: List<Int> = it
            val chartModel = ReviewReportViewModel.buildScoreChartOptions(typeScores)
            binding.layoutVocabulary.chartRadarVocabulary.setRequestListener(this)
            binding.layoutVocabulary.chartRadarVocabulary.aa_drawChartWithChartOptions(chartModel)

            // 点击时打开详情
            binding.layoutVocabulary.btnVocabularyDetail.clickWithTrigger {
                detailDialog.show(supportFragmentManager, "TAG-detail-dialog")
            }
        })
        viewModel.answerCounts.observe(this, {
            val answerCounts: List<Int> = it
            // Each count becomes one bar, labelled by its own value with a suffix. For example,
            // counts [12, 30] give the categories "12词" and "30词". colorByPoint colors each bar
            // from the five-color theme in order.
            val chartModel = AAChartModel()
                .chartType(AAChartType.Column)
                .stacking(AAChartStackingType.False)
                .legendEnabled(true)
                .yAxisVisible(false)
                .xAxisVisible(true)
                .legendEnabled(false)
                .xAxisLabelsEnabled(true)
                .touchEventEnabled(true)
                .markerSymbol(AAChartSymbolType.Circle)
                .colorsTheme(arrayOf("#F65B6F", "#F87E5F", "#F8DD8F", "#ABD4A1", "#86A7F7"))
                .categories(Array(answerCounts.size) { "${answerCounts[it].toInt()}词" })
                .series(
                    arrayOf(
                        AASeriesElement()
                            .name("")
                            .borderRadiusTopLeft(10)
                            .borderRadiusTopRight(10)
                            .data(answerCounts.toTypedArray<Any>())
                            .colorByPoint(true)
                    )
                )
            val options = chartModel.aa_toAAOptions()
            // The formatter heads the tooltip with the category and adds a line only for points
            // whose y value is negative.
            options.tooltip = AATooltip()
                .useHTML(true)
                .formatter(
                    """function () {
    let wholeContentStr = this.points[0].x + '<br/>';
    let length = this.points.length;
    for (let i = 0; i < length; i++) {
        let thisPoint = this.points[i];
        let yValue = thisPoint.y;
        if (yValue < 0) {
            let prefixStr = '<span style=\"' + 'color:'+ thisPoint.color + '; font-size:13px\"' + '>◉ ';
            wholeContentStr += prefixStr + thisPoint.series.name + ': ' + yValue + '<br/>';
        }
    }
    return wholeContentStr;
}"""
                )
            // On chart load, every tooltip refresh hides the tooltip again after 1 ms, so the
            // built-in tooltip does not stay visible.
            options.chart?.events(
                AAChartEvents()
                    .load(
                        """
            function() {
                const chart = this;
                Highcharts.addEvent(
                    chart.tooltip,
                    'refresh',
                    function () {
                        chart.tooltip.hide(1);
                });
            }"""
                    )
            )

            binding.layoutWordsHistory.chartWordsHistory.setCallBack(ChartTooltipListener(this))
            binding.layoutWordsHistory.chartWordsHistory.aa_drawChartWithChartOptions(options)
        })

        // loading doubles as the share flag. True paints the share background so the captured
        // bitmap includes it, and false restores transparency.
        viewModel.loading.observe(this, {
            val sharing = it
            val root = binding.llReportRoot

            if (sharing) {
                root.setBackgroundResource(R.drawable.bg_study_report_gradient_share)
            } else {
                root.setBackgroundColor(Color.TRANSPARENT)
            }
        })

    }

    override fun initListeners() {
        val reportSource = intent.getStringExtra("extra_report_source")
        // A missing extra or a time that is not numeric falls back to LocalTimeUtil.zeroTime.
        val reportTimeText = intent.getStringExtra("extra_report_time") ?: LocalTimeUtil.zeroTime.toString()
        viewModel.loadReportInfos(
            reportSource.toString(),
            reportTimeText.toLongOrNull() ?: LocalTimeUtil.zeroTime
        )
        viewModel.loadUserIcon { bitmap ->
            val card = binding.layoutUserInfo.ivAvatar
            // Wraps the loaded bitmap in a circular drawable for the avatar.
            val dr = RoundedBitmapDrawableFactory.create(resources, bitmap)
            dr.isCircular = true
            card.setImageDrawable(dr)
        }
    }

    override fun initData() {
        binding.viewModel = viewModel

        binding.ivBack.click {
            finish()
        }

        binding.tvShare.click {
            // postValue delivers the background switch on a later main-thread pass. The 300 ms
            // delay gives it time to apply before the root is drawn into the bitmap.
            viewModel.loading.postValue(true)
            binding.llReportRoot.postDelayed({
                val root = binding.llReportRoot
                var bitmap: Bitmap? = null
                try {
                    val width = root.width
                    val height = root.height
                    // A root that is not yet laid out has zero size, and createBitmap would throw
                    // on it. In that case capture is skipped and nothing is shared.
                    if (width > 0 && height > 0) {
                        val b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        root.draw(Canvas(b))
                        bitmap = b
                    }
                } catch (e: Exception) {
                    AppLogger.error(tag, e)
                }
                if (bitmap != null) {
                    shareBitmap(bitmap, this)
                }
                // Runs even when capture failed, so the root goes back to a transparent
                // background.
                viewModel.loading.postValue(false)
            }, 300)


        }

        binding.layoutUserInfo.tvUserName.text = viewModel.userKey

        // The duration defaults to 1 when the extra is absent. The formatted resource string is
        // rendered as HTML.
        binding.tvDuration.text = AppStringApi.text2Html(
            getString(
                R.string.share_prefix_duration,
                intent.getIntExtra("extra_report_duration", 1)
            )
        )

    }

}
