/*
 * Shows one watch's daily health record: steps against a target, plus two hourly bar charts for
 * steps and body motion, for a date the user can step through or pick from a calendar. onCreate
 * finds the watch from the "eid" extra, sets curDate, configures the charts, seeds default
 * view-model values and then loads. Every date change rewrites curDate and the month/day display
 * text, then calls getHealthyData. That method clears the charts and observes the view model's
 * LiveData for the date. A successful result updates target, count and progress, then fills both
 * charts; a target edited in StepSettingActivity comes back through onActivityResult.
 */
package com.evdevan.xun.health.ring

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.github.mikephil.newcharting.components.XAxis
import com.github.mikephil.newcharting.components.YAxis
import com.github.mikephil.newcharting.data.BarEntry
import com.welderex.wear.BarData
import com.welderex.wear.BarDataSet
import com.welderex.wear.CalendarPickerDialog
import com.welderex.wear.HistogramEntry
import com.welderex.wear.ToastHelper
import com.evdevan.xun.R
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.HealthRingBinding
import com.evdevan.xun.health.monitor.StepSettingActivity
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.TimeUtil

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class HealthRingActivity : BaseMvvmActivity<HealthRingBinding, HealthRingViewModel>(R.layout.health_ring) {

    private lateinit var eid: String
    private lateinit var curWatch: WatchData
    /**
     * Date being shown, written as yyyyMMdd text by formatSelectDate, toNextDay and toPreDay, and
     * parsed with that pattern in getDisplayTimeText and the day-step methods.
     */
    private lateinit var curDate: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kotlin's toString on a null String? gives the text "null", so a missing extra does not
        // throw here.
        eid = intent.getStringExtra("eid").toString()
        curWatch = myApp.curUser.queryWatchDataByEid(eid)
        curDate = TimeUtil.getDay()
        // Charts are configured before initData because initData starts the load that fills them,
        // and setWalkChartData relies on the axis set up by initWalkChart.
        initCharts()
        initData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 41 for request 40, the step-setting launch below, changes the target;
        // the int extra falls back to 0 when absent.
        if (resultCode == 41) {
            LogUtil.e("onActivityResult data = " + data!!.getStringExtra("target"))
            if (requestCode == 40) {
                val target = data.getIntExtra("target", 0)
                viewModel.stepTarget.set(target)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bar_back -> finish()
            R.id.iv_step_setting -> {
                // The device config decides whether the setting button works; when
                // switch_target_step_setting is false the tap does nothing.
                val config = myApp.getConfigFormDeviceType(curWatch.deviceType, curWatch.verCur,curWatch.machSn)
                if(config.switch_target_step_setting){
                    val mIntent = Intent(this, StepSettingActivity::class.java)
                    mIntent.putExtra("target",viewModel.stepTarget.get())
                    mIntent.putExtra("eid", curWatch.eid)
                    // Request code 40 must match the check in onActivityResult for the returned
                    // target to be applied.
                    startActivityForResult(mIntent, 40)
                }
            }
            // The picker's month is treated as 1-based, since formatSelectDate subtracts 1 before
            // handing it to Calendar. curDate is updated before getHealthyData because the load
            // reads the field.
            R.id.tv_date -> {// 使用日历插件显示日期
                val calendarPicker = CalendarPickerDialog(this)
                calendarPicker.setOnDateSelectListener { year, month, day ->
                    val dateShow = "" + month + getString(R.string.health_month) + day + getString(R.string.health_day)
                    viewModel.curDate.set(dateShow)
                    curDate = formatSelectDate(year, month, day)
                    getHealthyData()
                }
                calendarPicker.setSelectedDate(curDate)
                calendarPicker.show()
            }
            R.id.iv_pre_day -> {
                toPreDay()
            }
            R.id.iv_next_day -> {
                toNextDay()
            }
        }
    }

    /**
     * Starts from the current instant and overwrites only the date fields, which are all the
     * pattern prints; month 3 and day 5 become Calendar month 2 and format as yyyy0305.
     */
    private fun formatSelectDate(year: Int, month: Int, day: Int): String {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month - 1)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        return dateFormat.format(calendar.time)
    }

    private fun initCharts() {
        initWalkChart()
        initMotionChart()
        initTrainChart()
    }


    /**
     * These defaults, a target of 8000 and zero counts, stay on screen when the first load fails,
     * since only a successful result overwrites them.
     */
    private fun initData() {
        viewModel.stepTarget.set(8000)
        viewModel.stepCount.set(0)
        viewModel.trainCount.set(0)
        viewModel.curDate.set(getDisplayTimeText(curDate))
        viewModel.motionTag.set(true)
        viewModel.trainTag.set(false)
        getHealthyData()
    }

    /**
     * Drops the chart contents so a failed or empty load does not leave the previous date's bars
     * visible; monthChart is cleared though this class never configures it.
     */
    private fun clearCharts() {
        dataBinding.yearChart.clear()
        dataBinding.weekChart.clear()
        dataBinding.monthChart.clear()
    }

    /**
     * Each call observes the LiveData returned for the current curDate and eid, with the observer
     * tied to this activity's lifecycle.
     */
    private fun getHealthyData() {
        clearCharts()
        val liveData = viewModel.getHealthyData(curDate, eid)
        liveData.observe(this) { taskEntity: HealthRingEntity ->
            val leftAxis: YAxis = dataBinding.yearChart.axisLeft
            // Resets the step axis to its floor of 8 for every result, so a tall maximum from an
            // earlier date does not carry over; setWalkChartData raises it again when needed.
            leftAxis.setAxisMaximum(8f)
            // A null code or any value other than 1 counts as failure; only a toast is shown and
            // the cleared charts stay empty.
            if (taskEntity.code == null || taskEntity.code != 1) {
                ToastHelper.show(this, "获取健康记录数据失败")
            } else {
                LogUtil.e("getHealthyData = $taskEntity")
                //说明获取数据成功 那么需要更新对应的目标步数
                viewModel.healthInfo.set(taskEntity)
                // A null target or step total is passed through to the observable as null.
                viewModel.stepTarget.set(taskEntity.steps.target?.toInt())
                viewModel.stepCount.set(taskEntity.steps.totalsteps?.toInt())
                // The total step count must be non-null here. The result is a truncated
                // percentage, so 6000 steps against 8000 gives 75, and a missing or zero target
                // gives 0.
                val target = taskEntity.steps.target?.toInt()
                viewModel.stepProgress.set(if (target != null && target > 0) ((taskEntity.steps.totalsteps!!.toDouble() / target) * 100).toInt() else 0)
                //设置图表数据
                (viewModel.healthInfo.get() as HealthRingEntity?)?.walkData()
                    ?.let { setWalkChartData(it) }
                (viewModel.healthInfo.get() as HealthRingEntity?)?.motionData()
                    ?.let { setMotionChartData(it) }
                // motionTag is only ever set to true here; a result with no motion data leaves it
                // as it was.
                if ((viewModel.healthInfo.get() as HealthRingEntity?)?.motionData() != null) {
                    viewModel.motionTag.set(true)
                }
            }
        }
    }

    //体动
    private fun initMotionChart() {
        // weekChart holds the motion bars; touch and the left and right axes are off, so it is
        // display only.
        dataBinding.weekChart.description.setEnabled(false)
        dataBinding.weekChart.setNoDataText(getString(R.string.no_data))//没有数据时显示的文字
        dataBinding.weekChart.setTouchEnabled(false) // 设置是否可以触摸
        dataBinding.weekChart.setPinchZoom(true)

        dataBinding.weekChart.axisLeft.setEnabled(false)
        dataBinding.weekChart.axisRight.setEnabled(false)
        dataBinding.weekChart.legend.setEnabled(false) // 隐藏比例尺
        dataBinding.weekChart.setBackgroundColor(Color.WHITE)///设置背景颜色
        dataBinding.weekChart.setDrawGridBackground(false) // 设置不显示表格颜色
        dataBinding.weekChart.setExtraBottomOffset(16f)//底部填充
        val xAxis: XAxis = dataBinding.weekChart.xAxis
        xAxis.setDrawAxisLine(false) //设置不画坐标轴
        // The x axis spans 0 to 24, one unit per hour, matching the hour values used as bar
        // positions.
        xAxis.setAxisMaximum(24f)
        xAxis.Q(0f)
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)//x轴在底部
        // Forcing five labels over 0..24 places them at 0, 6, 12, 18 and 24, which are exactly the
        // values the formatter below names.
        xAxis.setLabelCount(5, true)
        // Colour 0 has zero alpha, so the vertical grid lines are drawn transparent.
        xAxis.setGridColor(0)
        xAxis.setTextColor(resources.getColor(R.color.sounds_state_tip))
        xAxis.setTextSize(12f)
        // Any position other than the five listed returns an empty label.
        xAxis.setValueFormatter { value: Float, _ ->
            if (value == 0f) {
                return@setValueFormatter "00:00"
            } else if (value == 6f) {
                return@setValueFormatter "06:00"
            } else if (value == 12f) {
                return@setValueFormatter "12:00"
            } else if (value == 18f) {
                return@setValueFormatter "18:00"
            } else if (value == 24f) {
                return@setValueFormatter "24:00"
            }
            ""
        }
        val leftAxis: YAxis = dataBinding.weekChart.axisLeft
        leftAxis.setDrawGridLines(false)
        leftAxis.enableGridDashedLine(0f, 0f, 0f)
        // A top of 1 lets the grey filler bars, whose height is 1, reach the full chart height.
        leftAxis.setAxisMaximum(1f)
        leftAxis.Q(0f)
        leftAxis.setLabelCount(1, true)
        leftAxis.setTextColor(resources.getColor(R.color.remind_ever_to_click))
        leftAxis.setTextSize(12f)
        // All left-axis labels are blank, and the axis itself is disabled above.
        leftAxis.setValueFormatter { _: Float, _ ->
            ""
        }
    }

    //步数
    private fun initWalkChart() {
        // yearChart holds the step bars and, unlike the motion chart, shows its left axis.
        dataBinding.yearChart.description.setEnabled(false)
        dataBinding.yearChart.setNoDataText(getString(R.string.no_data))//没有数据时显示的文字
        dataBinding.yearChart.setTouchEnabled(false) // 设置是否可以触摸
        dataBinding.yearChart.setPinchZoom(true)

        dataBinding.yearChart.axisLeft.setEnabled(true)
        dataBinding.yearChart.axisRight.setEnabled(false)
        dataBinding.yearChart.legend.setEnabled(false) // 隐藏比例尺
        dataBinding.yearChart.setBackgroundColor(Color.WHITE)///设置背景颜色
        dataBinding.yearChart.setDrawGridBackground(false) // 设置不显示表格颜色
        dataBinding.yearChart.setExtraBottomOffset(16f)//底部填充
        val xAxis: XAxis = dataBinding.yearChart.xAxis

        xAxis.setDrawAxisLine(false) //设置不画坐标轴
        xAxis.setAxisMaximum(24f)
        xAxis.Q(0f)
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)//x轴在底部
        xAxis.setLabelCount(5, true)
        xAxis.setTextColor(resources.getColor(R.color.sounds_state_tip))
        xAxis.setTextSize(12f)
        xAxis.setValueFormatter { value: Float, _ ->
            if (value == 0f) {
                return@setValueFormatter "00:00"
            } else if (value == 6f) {
                return@setValueFormatter "06:00"
            } else if (value == 12f) {
                return@setValueFormatter "12:00"
            } else if (value == 18f) {
                return@setValueFormatter "18:00"
            } else if (value == 24f) {
                return@setValueFormatter "24:00"
            }
            ""
        }
        val leftAxis: YAxis = dataBinding.yearChart.axisLeft
        leftAxis.setDrawGridLines(false)
        leftAxis.enableGridDashedLine(10f, 0f, 0f)
        // Eight is the starting maximum; with five forced labels the axis reads 0, 2, 4, 6 and 8
        // until setWalkChartData raises the maximum.
        leftAxis.setAxisMaximum(8f)
        leftAxis.Q(0f)
        leftAxis.setLabelCount(5, true)
        leftAxis.setTextColor(resources.getColor(R.color.remind_ever_to_click))
        leftAxis.setTextSize(12f)
        // Labels are truncated to whole numbers, so an axis position of 7.5 prints as 7.
        leftAxis.setValueFormatter { value: Float, _ ->
            val part = value.toInt()
            part.toString() + ""
        }
    }

    //训练
    private fun initTrainChart() {

    }

    //体动数据 进行柱状图显示
    private fun setMotionChartData(walkData: List<HistogramEntry>) {
        // Blue series: one bar per entry at the hour taken from the truncated timeStamp, with the
        // raw value as height.
        val yVals1 = ArrayList<BarEntry>()
        for (i in walkData.indices) {
            val xVal = walkData[i].timeStamp.toInt()
            val yVal = walkData[i].value
            yVals1.add(BarEntry(xVal.toFloat(), yVal.toFloat()))
        }
        // Grey series at the same hours: height 1 where the value is 0 and 0 otherwise, so value 0
        // draws a full grey bar and value 3 draws only a blue bar of height 3.
        val yVal2 = ArrayList<BarEntry>()
        for (i in walkData.indices) {
            val xVal = walkData[i].timeStamp.toInt()
            val yValue = walkData[i].value
            val yVal = if (yValue == 0) 1 else 0
            yVal2.add(BarEntry(xVal.toFloat(), yVal.toFloat()))
        }
        // When the chart still holds data, the entries of the first two sets are replaced in
        // place; this relies on the two-set layout that the else branch builds.
        if (dataBinding.weekChart.data != null && (dataBinding.weekChart.data as BarData).getDataSetCount() > 0) {
            ((dataBinding.weekChart.data as BarData).getDataSetByIndex(0) as BarDataSet).setEntries(yVals1)
            ((dataBinding.weekChart.data as BarData).getDataSetByIndex(1) as BarDataSet).setEntries(yVal2)
            (dataBinding.weekChart.data as BarData).notifyDataChanged()
            dataBinding.weekChart.notifyDataSetChanged()
        } else {
            val set1: BarDataSet = BarDataSet(yVals1, "")
            set1.setDrawIcons(false)
            set1.setDrawValues(false)
            set1.setColor(resources.getColor(R.color.progress_blue))
            set1.setAxisDependency(YAxis.AxisDependency.LEFT)
            val set2: BarDataSet = BarDataSet(yVal2, "")
            set2.setDrawIcons(false)
            set2.setDrawValues(false)
            set2.setColor(resources.getColor(R.color.grey_3))
            set2.setAxisDependency(YAxis.AxisDependency.LEFT)

            val dataSets = ArrayList<BarDataSet>()
            dataSets.add(set1)
            dataSets.add(set2)
            val data = BarData(dataSets)
            // Half an hour unit wide, so neighbouring hourly bars leave a gap.
            data.setBarWidth(0.5f)
            dataBinding.weekChart.data = data
        }
        dataBinding.weekChart.invalidate() //重绘视图
    }

    //步数数据 进行柱状图显示
    private fun setWalkChartData(walkData: List<HistogramEntry>) {
        val yVals1 = ArrayList<BarEntry>()
        // The maximum starts at 8, so the step axis never ends below 8; values 120 and 45 raise it
        // to 120, while values of 5 and 3 leave it at 8.
        var max = 8
        for (i in walkData.indices) {
            val xVal = walkData[i].timeStamp.toInt()
            val yVal = walkData[i].value
            yVals1.add(BarEntry(xVal.toFloat(), yVal.toFloat()))
            if (yVal > max) {
                max = yVal
            }
        }
        if (max > 8) {
            val leftAxis: YAxis = dataBinding.yearChart.axisLeft
            leftAxis.setAxisMaximum(max.toFloat())
        }
        // Same reuse as the motion chart, with one data set only.
        if (dataBinding.yearChart.data != null && (dataBinding.yearChart.data as BarData).getDataSetCount() > 0) {
            ((dataBinding.yearChart.data as BarData).getDataSetByIndex(0) as BarDataSet).setEntries(yVals1)
            (dataBinding.yearChart.data as BarData).notifyDataChanged()
            dataBinding.yearChart.notifyDataSetChanged()
        } else {
            val set1: BarDataSet = BarDataSet(yVals1, "")
            set1.setDrawIcons(false)
            set1.setDrawValues(false)
            set1.setColor(resources.getColor(R.color.step_chart_color))
            set1.setAxisDependency(YAxis.AxisDependency.LEFT)
            val data = BarData(set1)
            data.setBarWidth(0.5f)
            dataBinding.yearChart.data = data
        }
        dataBinding.yearChart.invalidate() //重绘视图
    }

    /**
     * Turns yyyyMMdd text into the month number, month word, day number and day word; yyyy0305
     * gives 3, the month word, 5 and the day word. Parse failure yields an empty string.
     */
    private fun getDisplayTimeText(curSelDay: String): String {
        var result = ""
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        try {
            val date = dateFormat.parse(curSelDay)
            val calendar = Calendar.getInstance()
            calendar.time = date
            val month = calendar[Calendar.MONTH] + 1
            val day = calendar[Calendar.DAY_OF_MONTH]
            result = "" + month + getString(R.string.health_month) + day + getString(R.string.health_day)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Moves one day forward unless TimeUtil.isTheSameDay reports that curDate matches the current
     * time, in which case nothing changes and no load happens.
     */
    private fun toNextDay() {
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        try {
            // This local curDate shadows the field; the field is only written through this.curDate
            // below.
            var curDate = dateFormat.parse(curDate)
            val calendar = Calendar.getInstance()
            calendar.time = curDate
            val isTheSameDay = TimeUtil.isTheSameDay(curDate, Calendar.getInstance().time)
            if (isTheSameDay) {
                return
            }
            // Calendar.add carries into month and year, so the last day of a year advances to the
            // first day of the next.
            calendar.add(Calendar.DAY_OF_YEAR, 1)
            curDate = calendar.time
            this.curDate = dateFormat.format(curDate)
            val month = calendar[Calendar.MONTH] + 1
            val day = calendar[Calendar.DAY_OF_MONTH]
            val dateShow =
                "" + month + getString(R.string.health_month) + day + getString(R.string.health_day)
            viewModel.curDate.set(dateShow)
            LogUtil.e("toNextDay : $dateShow")
            getHealthyData()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * Moves one day back with no lower bound and reloads; like toNextDay, a parse failure only
     * prints the stack trace and leaves the date unchanged.
     */
    private fun toPreDay() {
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        try {
            val curDate = dateFormat.parse(curDate)
            val calendar = Calendar.getInstance()
            calendar.time = curDate
            // Adding -1 to DAY_OF_YEAR rolls back across month and year boundaries.
            calendar.add(Calendar.DAY_OF_YEAR, -1 * 1)
            val date = calendar.time
            this.curDate = dateFormat.format(date)
            val month = calendar[Calendar.MONTH] + 1
            val day = calendar[Calendar.DAY_OF_MONTH]
            val dateShow =
                "" + month + getString(R.string.health_month) + day + getString(R.string.health_day)
            LogUtil.e("toPreDay : $dateShow")
            viewModel.curDate.set(dateShow)
            getHealthyData()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }
}
