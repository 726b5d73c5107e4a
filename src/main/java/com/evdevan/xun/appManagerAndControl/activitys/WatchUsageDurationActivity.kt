/*
 * Shows a watch's screen-time and per-app usage for either today or the past week, with a bar
 * chart, a total time header and an app list. Startup draws empty charts, checks the watch's app
 * store authorisation and then, if allowed, starts five requests whose observers fill the view
 * model's LiveData. The screen-usage observers rebuild the charts and write hour and minute totals
 * back into the view model. The day/week buttons swap which chart is visible and which cached list
 * and totals go into the single shared adapter and header. The mode field is read by every
 * observer, so results that arrive later still land in whichever mode is showing.
 */
package com.evdevan.xun.appManagerAndControl.activitys

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.newcharting.charts.BarChart
import com.github.mikephil.newcharting.components.XAxis
import com.github.mikephil.newcharting.components.YAxis
import com.github.mikephil.newcharting.data.BarEntry
import com.google.gson.Gson
import com.welderex.wear.BarDataSet
import com.welderex.wear.AxisValueFormatter
import com.welderex.wear.AxisBase
import com.welderex.wear.BarData
import com.welderex.wear.LoadingDialog4
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.BR
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.WatchManage.activitys.RefuseClassDisturbActivity
import com.evdevan.xun.activitys.SilenceVolumeActivity
import com.evdevan.xun.appManagerAndControl.beans.WatchAppUsageDuration
import com.evdevan.xun.appManagerAndControl.beans.WatchScreenUsageDurationDay
import com.evdevan.xun.appManagerAndControl.beans.WatchScreenUsageDurationWeek
import com.evdevan.xun.appManagerAndControl.viewmodel.WatchUsageDurationViewModel
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.base.adapter.BaseBindingAdapter
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.ActivityWatchUsageDurationBinding
import com.evdevan.xun.focustimeV2.FocusTimeMainActivity
import com.evdevan.xun.utils.PersonalAuth
import com.evdevan.xun.utils.StatusBarUtil
import com.evdevan.xun.utils.TimeUtil
import java.text.DecimalFormat
import kotlin.math.ceil

class WatchUsageDurationActivity : BaseMvvmActivity<ActivityWatchUsageDurationBinding,WatchUsageDurationViewModel>
    (R.layout.activity_watch_usage_duration) {

    /**
     * Only this value decides which cached list, totals and hint reach the shared adapter and
     * header. Every response observer checks it, so data for the hidden mode is only cached until
     * the user switches.
     */
    private var mUseSelect = 0 //0--day ,1--week

    private val mApp: BralalorApp by lazy { application as BralalorApp }
    private val mWatch : WatchData by lazy { mApp.curUser.focusWatch }
    private val  loadingDialog  by lazy { LoadingDialog4(this, R.style.CustomDialogTheme, getString(R.string.loading), null, true) }
    /**
     * Each item pairs a flag with an app entry. The flag is true for every entry except the last,
     * set when the list is built in initUseageData. A click sends the entry as JSON to the detail
     * screen, along with the current update time and mode.
     */
    private val mAppUsageAdapter : BaseBindingAdapter<Pair<Boolean,WatchAppUsageDuration>> by lazy {
        BaseBindingAdapter<Pair<Boolean, WatchAppUsageDuration>>(R.layout.item_rv_app_usage_duration, BR.item, BR.itemListener)
            .apply {
                setItemListener(object : BaseBindingAdapter.OnItemListener<Pair<Boolean, WatchAppUsageDuration>> {
                    override fun onClick(v: View, item: Pair<Boolean, WatchAppUsageDuration>) {
                        val intent = Intent(this@WatchUsageDurationActivity, WatchUsageDurationDetailActivity::class.java).apply {
                            putExtra("watchAppDurationInfo", Gson().toJson(item.second))
                            putExtra("watchUsageUpdateTime",viewModel.mWatchScreenUpdateTime.value)
                            putExtra("watchUsageType",mUseSelect)
                        }
                        startActivity(intent)
                    }
                })
            }
    }

    /**
     * The day and week branches mirror each other. Each returns early if its mode is already
     * active, swaps the charts and button backgrounds, and restores that mode's cached list, or an
     * empty list when none was cached. It then refreshes the header and reloads everything without
     * the loading dialog.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back -> finish()
            R.id.rl_day ->{
                if(mUseSelect == 0) return
                mUseSelect = 0
                dataBinding.hourChartView.visibility = View.VISIBLE
                dataBinding.sevenChartView.visibility = View.GONE

                dataBinding.rlDay.setBackgroundResource(R.drawable.button_blue_selected)
                dataBinding.rlWeek.setBackgroundResource(R.drawable.button_write_selected)

                val tempList = viewModel.mWatchAppUsageListDay.value
                if(null == tempList || tempList.isEmpty()){
                    mAppUsageAdapter.setData(emptyList())
                    updateAppNoListLayout(emptyList<Pair<Boolean, WatchAppUsageDuration>>())
                }else{
                    mAppUsageAdapter.setData(viewModel.mWatchAppUsageListDay.value!!)
                    updateAppNoListLayout(viewModel.mWatchAppUsageListDay.value!!)
                }
                // The !! reads expect the view model to already hold hour, minute and hint values.
                // The chart setup in onCreate writes the hour and minute values before any button
                // can be tapped.
                updateAppUsageState(
                    viewModel.mWatchAppUsageDayHour.value!!,
                    viewModel.mWatchAppUsageDayMin.value!!,
                    viewModel.mWatchAppUsageDayHint.value!!
                )

                checkWatchPermission(false)

            }
            R.id.rl_week ->{
                if(mUseSelect == 1) return
                mUseSelect = 1
                dataBinding.hourChartView.visibility = View.GONE
                dataBinding.sevenChartView.visibility = View.VISIBLE
                dataBinding.rlWeek.setBackgroundResource(R.drawable.button_blue_selected)
                dataBinding.rlDay.setBackgroundResource(R.drawable.button_write_selected)

                val tempList = viewModel.mWatchAppUsageListWeek.value
                if(null == tempList || tempList.isEmpty()){
                    mAppUsageAdapter.setData(emptyList())
                    updateAppNoListLayout(emptyList<Pair<Boolean, WatchAppUsageDuration>>())
                }else{
                    mAppUsageAdapter.setData(viewModel.mWatchAppUsageListWeek.value!!)
                    updateAppNoListLayout(viewModel.mWatchAppUsageListWeek.value!!)
                }
                updateAppUsageState(
                    viewModel.mWatchAppUsageWeekHour.value!!,
                    viewModel.mWatchAppUsageWeekMin.value!!,
                    viewModel.mWatchAppUsageWeekHint.value!!
                )

                checkWatchPermission(false)

            }
            // The screen opened depends on silence_type: 1, then 2 or 3, then 4, and any other
            // value falls back to the volume screen.
            R.id.rl_watch_feature_silence -> {
                if(mApp.curWatchConfigData.silence_type == 1){
                    startActivity(Intent(this, RefuseClassDisturbActivity::class.java))
                }else if(mApp.curWatchConfigData.silence_type == 2
                    ||mApp.curWatchConfigData.silence_type == 3){
                    startActivity(Intent(this, com.evdevan.xun.focustime.FocusTimeMainActivity::class.java))
                }else if(mApp.curWatchConfigData.silence_type == 4){
                    //new Focus time
                    startActivity(Intent(this, FocusTimeMainActivity::class.java))
                }else{
                    startActivity(Intent(this, SilenceVolumeActivity::class.java))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.changeStatusBarColor(this, resources.getColor(R.color.white))

        // This runs before the chart setup, because the setup's final onSetChartListValue calls
        // already read the hint values from the view model.
        viewModel.initData()
        initBarChartAndView()

        // When offline, only a toast is shown and no data is requested, so the screen keeps the
        // zeroed charts.
        if(!myApp.netService.isConnected()){
            ToastUtil3.showToast(
                this,
                getString(R.string.device_offline),
                Toast.LENGTH_SHORT
            )
        }else{
            checkWatchPermission(true)
        }
    }

    /**
     * Returns quietly when offline. Otherwise it refreshes the "appstore" authorisation from the
     * cloud. The callback ignores results that arrive after the activity is finishing or
     * destroyed. If the watch is authorised, data loads. If not, an admin is asked to authorise: a
     * result of 1 loads the data and anything else closes the screen. A non-admin only sees a
     * dialog, and nothing loads.
     */
    private fun checkWatchPermission(isShowLoading:Boolean){
        if(!myApp.netService.isConnected()){
            return
        }

        PersonalAuth.getAuthResultFromCloud(mWatch.eid,"appstore",myApp){code,msg->
            if(!isDestroyed && !isFinishing){
                if(!PersonalAuth.isAppStoreAuthorised(myApp,mWatch.eid)){
                    if(myApp.isMeAdmin(mWatch)){
                        PersonalAuth.showAppStoreAuthorisedDialog(this,myApp, myApp.curUser.eid,mWatch.eid){ result->
                            if(result == 1){
                                initUseageData(isShowLoading)
                            }else{
                                if(!isDestroyed && !isFinishing){
                                    finish()
                                }
                            }
                        }
                    }else{
                        PersonalAuth.showAppStoreAuthorisedNotAdminDialog(this,myApp)
                    }
                }else{
                    initUseageData(isShowLoading)
                }
            }
        }
    }

    private fun initBarChartAndView(){
        initBarChartParms(dataBinding.hourChartView)
        initBarChartParms(dataBinding.sevenChartView)
        // A granularity of 15 with a forced count of 5 labels on 0 to 60 gives labels at 0, 15,
        // 30, 45 and 60 minutes.
        dataBinding.hourChartView.getAxisRight().setGranularity(15f)
        dataBinding.hourChartView.getAxisRight().setAxisMaximum(60f)
        dataBinding.hourChartView.getAxisRight().setLabelCount(5, true)
        // Five forced labels are spread over the hour indexes, so they can land on fractional
        // positions. value.toInt() truncates each position before the view model formats it.
        dataBinding.hourChartView.getXAxis().setLabelCount(5, true)
        dataBinding.hourChartView.getXAxis().setValueFormatter(object :AxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                return viewModel.actionConvertFormat(value.toInt())
            }
        })
        dataBinding.hourChartView.getAxisRight().setValueFormatter(object :AxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                return value.toInt().toString() + "min"
            }

        })
        // This starting maximum is replaced on each update by onSetChartListValue. With 6 forced
        // labels and a maximum of 2, the labels step by 0.4: 0.0h, 0.4h and up to 2.0h.
        dataBinding.sevenChartView.getAxisRight().setAxisMaximum(1f)
        dataBinding.sevenChartView.getAxisRight().setLabelCount(6, true)
        dataBinding.sevenChartView.getXAxis().setValueFormatter(object :AxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                return viewModel.onGetDayHintByIndex(applicationContext,value.toInt())
            }

        })

        dataBinding.sevenChartView.getAxisRight().setValueFormatter(object :AxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // fractional hours while the axis maximum is small
                return if(dataBinding.sevenChartView.getAxisRight().mAxisMaximum <= 6f){
                    DecimalFormat("0.0h").format(value)
                }else{
                    "${value.toInt()}h"
                }
            }

        })


        dataBinding.rvAppNoList.adapter = mAppUsageAdapter
        dataBinding.rvAppNoList.layoutManager = LinearLayoutManager(this)

        // Builds one bar per hour, 0 to 23, using the first record whose hour matches. If several
        // records share an hour, only the first is drawn, but all of them count toward the total.
        // For example, a useTime of 1800 s draws a 30 min bar against the fixed 60 min axis.
        viewModel.mWatchScreenUsageDay.observe(this){
            if(it.isNotEmpty()){
                val tempDayValues = ArrayList<BarEntry>()
                for(index in 0..23){
                    val tempIndexList = ArrayList<WatchScreenUsageDurationDay>()
                    it.forEach { day->
                        if(day.hour == index)
                            tempIndexList.add(day)
                    }
                    val tempItem = tempIndexList.firstOrNull()
                    tempDayValues.add(BarEntry(index.toFloat(), if(null == tempItem) 0f else tempItem.useTime / 60f))
                }

                var totalUsage = 0
                it.forEach { day->
                    totalUsage += day.useTime
                }

                // The current mode is passed so the header only switches to day totals when day
                // mode is showing. The day hour and minute values are written either way.
                onSetChartListValue(dataBinding.hourChartView, tempDayValues, 60f,totalUsage, mUseSelect, 0)
            }else{
                val tempDayValues = ArrayList<BarEntry>()
                for(index in 0..23){
                    tempDayValues.add(BarEntry(index.toFloat(),0f))
                }

                onSetChartListValue(dataBinding.hourChartView, tempDayValues, 60f, 0, mUseSelect, 0)
            }
        }

        // Builds bars for days 1 to 7, in hours. The axis top is the week's total rounded up to
        // whole hours, with a minimum of 1, so no single day's bar can exceed it. For example, a
        // total of 9000 s is 2.5 h, which gives an axis maximum of 3.
        viewModel.mWatchScreenUsageWeek.observe(this){
            if(it.isNotEmpty()){
                val tempWeekValues = ArrayList<BarEntry>()
                for(index in 1..7){
                    val tempIndexList = ArrayList<WatchScreenUsageDurationWeek>()
                    it.forEach { day->
                        if(day.day== index)
                            tempIndexList.add(day)
                    }
                    val tempItem = tempIndexList.firstOrNull()
                    tempWeekValues.add(BarEntry(index.toFloat(), if(null == tempItem) 0f else tempItem.useTime / 3600f))
                }

                var totalUsage = 0
                it.forEach { week->
                    totalUsage += week.useTime
                }
                // Because this maximum is at most 6 for totals up to 6 hours, the axis formatter
                // shows one decimal place in that range.
                var maxValue = ceil(totalUsage / 3600.0).toFloat()
                if(maxValue  < 1f)
                    maxValue =1f

                onSetChartListValue(dataBinding.sevenChartView, tempWeekValues, maxValue,totalUsage, mUseSelect, 1)
            }else{
                val tempXWeekList = ArrayList<String>()
                val tempWeekValues = ArrayList<BarEntry>()
                for(index in 1..7){
                    tempXWeekList.add(viewModel.onGetDayHintByIndex(applicationContext,index))
                    tempWeekValues.add(BarEntry(index.toFloat(), 0f))
                }
                // An empty result still redraws seven zero bars and writes zero week totals,
                // clearing any earlier values.
                onSetChartListValue(dataBinding.sevenChartView, tempWeekValues, 1f, 0, mUseSelect, 1)
            }
        }

        viewModel.mWatchScreenUpdateTime.observe(this){
            if(it.isNotEmpty()){
                // A string of 14 characters or fewer gets three '0' characters appended before
                // TimeUtil.getTime reads it. For example, a 14-character string becomes 17
                // characters long. Longer strings are passed through unchanged.
                val tempTime = if(it.length <= 14){
                    it.padEnd(it.length + 3,'0')
                }else{
                    it
                }

                // Both hints are rebuilt together so that switching modes later shows the same
                // update time. Only the active one is written straight to the header text.
                viewModel.mWatchAppUsageDayHint.value ="${mApp.getString(R.string.watch_app_usage_today_hint)} ${getString(R.string.stats_date_update, TimeUtil.getTime(tempTime))}"
                viewModel.mWatchAppUsageWeekHint.value = "${mApp.getString(R.string.watch_app_usage_week_hint)} ${getString(R.string.stats_date_update, TimeUtil.getTime(tempTime))}"
                if(mUseSelect == 0)
                    dataBinding.mHint.text = viewModel.mWatchAppUsageDayHint.value
                else
                    dataBinding.mHint.text = viewModel.mWatchAppUsageWeekHint.value
            }
        }

        // Before any response arrives, both charts start with zero bars and both totals are set to
        // zero. Passing mode 0 in both calls leaves the header showing the day values.
        val tempDayValues = ArrayList<BarEntry>()
        for(index in 0..23){
            tempDayValues.add(BarEntry(index.toFloat(), 0f))
        }

        onSetChartListValue(dataBinding.hourChartView, tempDayValues, 60f,0, 0, 0)


        val tempWeekValues = ArrayList<BarEntry>()
        for(index in 1..7){
            tempWeekValues.add(BarEntry(index.toFloat(), 0f))
        }

        onSetChartListValue(dataBinding.sevenChartView, tempWeekValues, 1f, 0, 0,1)
    }

    /**
     * Shared styling for both charts. Drag stays on while scaling and zoom are off. The left axis
     * is hidden because the data sets plot against the right axis, which starts at 0.
     */
    private fun initBarChartParms(mChart: BarChart) {
        mChart.setNoDataText("")
        mChart.getDescription().setEnabled(false)
        mChart.setTouchEnabled(true)
        mChart.setDrawGridBackground(false)
        mChart.setDragEnabled(true)
        mChart.setScaleEnabled(false)
        mChart.setPinchZoom(false)
        mChart.getLegend().setEnabled(false)
        mChart.setDoubleTapToZoomEnabled(false)
        mChart.getXAxis().setDrawGridLines(true)

        //x轴样式
        val xAxis = mChart.getXAxis()
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setDrawLabels(true)
        xAxis.setDrawAxisLine(false)
        xAxis.setGridColor(0)
        xAxis.setTextColor(Color.parseColor("#4c000000"))


        //右边y轴样式
        val rightYAxis = mChart.getAxisRight()
        rightYAxis.enableGridDashedLine(10F, 10F, 0f)
        rightYAxis.setDrawGridLines(false)
        rightYAxis.setDrawLabels(true)
        rightYAxis.setAxisMinimum(0f)
        rightYAxis.setTextColor(Color.parseColor("#4c000000"))

        //左边y轴样式
        val leftYAxis = mChart.getAxisLeft()
        leftYAxis.setEnabled(false)
    }

    /**
     * The offline check also dismisses the dialog, since this can run from a button tap after an
     * earlier load showed it.
     */
    private  fun initUseageData(isShowLoading: Boolean){

        if(null == myApp.netService || !myApp.netService.isConnected() ){
            hideLoading(loadingDialog)
            return
        }

        if(isShowLoading)
            // Five requests start here. Each observer dismisses the dialog, so it closes as soon
            // as the first response arrives, not the last.
            showLoadingDialog(loadingDialog)

        viewModel.onGetWatchAppUsageList(mWatch.eid,0)
            .observe(this){result->
                hideLoading(loadingDialog)
                if(result.code == 1){
                    val tempAllList = arrayListOf<Pair<Boolean,WatchAppUsageDuration>>()
                    // Apps with zero usage are dropped before the flags are assigned, so the flag
                    // for the last shown entry is false even when hidden entries followed it.
                    val tempItemList = result!!.data.filter { it.useTime > 0 }
                    val tempAppList = tempItemList.mapIndexed { index, item -> Pair(index != tempItemList.lastIndex,item)}
                    tempAllList.addAll(tempAppList)
                    // The list is always cached in the view model so that the day button can
                    // restore it later. It only reaches the adapter if day mode is active right
                    // now.
                    viewModel.mWatchAppUsageListDay.value = tempAllList
                    if(mUseSelect == 0){
                        mAppUsageAdapter.setData(tempAllList)
                        updateAppNoListLayout(tempAllList)
                    }
                }
            }

        viewModel.onGetWatchAppUsageList(mWatch.eid,1)
            .observe(this){result->
                hideLoading(loadingDialog)
                if(result.code == 1){
                    val tempAllList = arrayListOf<Pair<Boolean,WatchAppUsageDuration>>()
                    val tempItemList = result!!.data.filter { it.useTime > 0 }
                    val tempAppList = tempItemList.mapIndexed { index, item -> Pair(index != tempItemList.lastIndex,item)}
                    tempAllList.addAll(tempAppList)
                    // Same steps as the day list, but cached for week mode and shown only when
                    // week mode is active.
                    viewModel.mWatchAppUsageListWeek.value = tempAllList
                    if(mUseSelect == 1){
                        mAppUsageAdapter.setData(tempAllList)
                        updateAppNoListLayout(tempAllList)
                    }
                }
            }

        viewModel.onGetWatchScreenDayUsageList(mWatch.eid)
            .observe(this){result->
                hideLoading(loadingDialog)
                if(result.code == 1){
                    // Setting this LiveData triggers the day chart observer in
                    // initBarChartAndView.
                    viewModel.mWatchScreenUsageDay.value = result!!.data
                }
            }

        viewModel.onGetWatchScreenWeekyUsageList(mWatch.eid)
            .observe(this){result->
                hideLoading(loadingDialog)
                // Unlike the other observers, this one sets the value without checking
                // result.code.
                viewModel.mWatchScreenUsageWeek.value = result.data
            }

        viewModel.onGetWatchAppUpdateTime(mWatch.eid)
            .observe(this){result->
                hideLoading(loadingDialog)
                // Only a successful, non-empty string is stored. Storing it triggers the observer
                // that builds both hint texts.
                if(result.code == 1 && null != result.data && (result.data as String).isNotEmpty()){
                    (viewModel.mWatchScreenUpdateTime as MutableLiveData<String>).value = result.data as String
                }
            }
    }
    /**
     * Shows either the list or its empty placeholder, never both. Any list type works, because
     * only emptiness is checked.
     */
    private fun updateAppNoListLayout(mDataList: List<Any>) {
        if (mDataList.isNotEmpty()) {
            dataBinding.llAppNoList.visibility = View.GONE
            dataBinding.rvAppNoList.visibility = View.VISIBLE
        } else {
            dataBinding.llAppNoList.visibility = View.VISIBLE
            dataBinding.rvAppNoList.visibility = View.GONE
        }
    }

    /**
     * The axis maximum is set before the data is attached, so the redraw uses the new scale.
     * mCurType chooses whether the day or week totals in the view model are written. The
     * mUseSelect parameter shadows the field and chooses which totals are pushed to the header.
     */
    private fun onSetChartListValue(mChartView: BarChart, list: ArrayList<BarEntry>, mMaxValue: Float, totalUsage:Int,mUseSelect:Int, mCurType:Int) {
        mChartView.getAxisRight().setAxisMaximum(mMaxValue)
        val barDataSet = BarDataSet(list, "")
        barDataSet.setColor(Color.parseColor("#04DEAE"))
        barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT)
        barDataSet.setDrawValues(true)
        barDataSet.setValueTextSize(9f)
        barDataSet.setValueTextColor(Color.parseColor("#04DEAE"))
        barDataSet.setHighlightEnabled(false)

        val data = BarData(barDataSet)
        data.setDrawValues(false)
        mChartView.setData(data)
        mChartView.invalidate()
        // usage under a minute still shows as one minute; otherwise minutes are rounded up
        if (mCurType == 0) {
            if (totalUsage < 60 && totalUsage >= 1) {
                viewModel.mWatchAppUsageDayHour.value = 0
                viewModel.mWatchAppUsageDayMin.value = 1
            } else {
                // For example, 3661 s rounds up to 62 min, giving 1 h 2 min. 45 s gives 0 h 1 min
                // through the branch above, and 0 s gives 0 min.
                viewModel.mWatchAppUsageDayHour.value = ((totalUsage + 59) / 60 / 60)
                viewModel.mWatchAppUsageDayMin.value = ((totalUsage + 59) / 60 % 60)
            }
        } else {
            if (totalUsage < 60 && totalUsage >= 1) {
                viewModel.mWatchAppUsageWeekHour.value = 0
                viewModel.mWatchAppUsageWeekMin.value = 1
            } else {
                viewModel.mWatchAppUsageWeekHour.value = ((totalUsage + 59) / 60 / 60)
                viewModel.mWatchAppUsageWeekMin.value = ((totalUsage + 59) / 60 % 60)
            }
        }
        if (mUseSelect == 0) {
            updateAppUsageState(
                viewModel.mWatchAppUsageDayHour.value!!,
                viewModel.mWatchAppUsageDayMin.value!!,
                viewModel.mWatchAppUsageDayHint.value!!
            )
        } else {
            updateAppUsageState(
                viewModel.mWatchAppUsageWeekHour.value!!,
                viewModel.mWatchAppUsageWeekMin.value!!,
                viewModel.mWatchAppUsageWeekHint.value!!
            )
        }
    }

    /**
     * When hours are zero, the hour number and its label are hidden, so only minutes show. For
     * example, 0 h 45 min reads as just 45.
     */
    private fun updateAppUsageState(hour: Int, minute: Int, hint: String) {
        if(hour > 0){
            dataBinding.mHour.visibility = View.VISIBLE
            dataBinding.mHint1.visibility = View.VISIBLE
            dataBinding.mHour.text = hour.toString()
        }else{
            dataBinding.mHour.visibility = View.GONE
            dataBinding.mHint1.visibility = View.GONE
        }
        dataBinding.mMin.text = minute.toString()
        dataBinding.mHint.text = hint
    }

    /**
     * Dismisses only when the dialog is showing, so each of the five response observers can call
     * this safely.
     */
    fun hideLoading(loadingDialog4: LoadingDialog4?) {
        if (null != loadingDialog4 && loadingDialog4.isShowing()) {
            loadingDialog4.dismiss()
        }
    }
    /**
     * The dialog cannot be cancelled, and it is not shown twice if it is already on screen.
     */
    fun showLoadingDialog(dialog: LoadingDialog4?) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.setCanCancel(false)
            dialog.show()
        }
    }
}
