/*
 * Holds a watch's usage figures as LiveData and fetches the raw data from the flow-meter domain of
 * the service. initData seeds the day and week totals with zero and default hint strings before
 * any response arrives. Each onGet method builds a parameter map keyed by "EID" and returns what
 * launch yields as LiveData, so observers decide what to do with the result. The remaining helpers
 * turn the calendar and the usage items into a Monday-based weekday index, a rounded total, a
 * weekday label and an hour label.
 */
package com.evdevan.xun.appManagerAndControl.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welderex.wear.DomainConfig
import com.evdevan.xun.R
import com.evdevan.xun.appManagerAndControl.beans.WatchAppUsage
import com.evdevan.xun.appManagerAndControl.beans.WatchAppUsageDuration
import com.evdevan.xun.appManagerAndControl.beans.WatchScreenUsageDay
import com.evdevan.xun.appManagerAndControl.beans.WatchScreenUsageDurationDay
import com.evdevan.xun.appManagerAndControl.beans.WatchScreenUsageDurationWeek
import com.evdevan.xun.appManagerAndControl.beans.WatchScreenUsageWeek
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.base.ResponseBody
import com.evdevan.xun.base.XunServiceApi
import java.util.Calendar

class WatchUsageDurationViewModel : BaseViewModel() {

    /**
     * Day totals are kept as separate hour and minute values; they are zero until initData or an
     * observer sets them.
     */
    var mWatchAppUsageDayHour = MutableLiveData<Int>()
    var mWatchAppUsageDayMin = MutableLiveData<Int>()
    var mWatchAppUsageDayHint = MutableLiveData<String>()

    var mWatchAppUsageWeekHour = MutableLiveData<Int>()
    var mWatchAppUsageWeekMin = MutableLiveData<Int>()
    var mWatchAppUsageWeekHint = MutableLiveData<String>()

    var mWatchScreenUpdateTime = MutableLiveData<String>()

    /**
     * Each entry pairs a usage item with a Boolean flag that this class never reads.
     */
    var mWatchAppUsageListDay = MutableLiveData<List<Pair<Boolean, WatchAppUsageDuration>>>()
    var mWatchAppUsageListWeek = MutableLiveData<List<Pair<Boolean, WatchAppUsageDuration>>>()


    /**
     * 柱状图数据
     * */

    var mWatchScreenUsageDay = MutableLiveData<List<WatchScreenUsageDurationDay>>()

    var mWatchScreenUsageWeek = MutableLiveData<List<WatchScreenUsageDurationWeek>>()


    /**
     * Call before observing, so the totals show zero and the default today and this-week hints.
     */
    fun initData(){
        mWatchAppUsageDayHour.value = 0
        mWatchAppUsageDayMin.value = 0
        mWatchAppUsageDayHint.value = mApp.getString(R.string.text_today_app_manager)
        mWatchAppUsageWeekHour.value = 0
        mWatchAppUsageWeekMin.value = 0
        mWatchAppUsageWeekHint.value = mApp.getString(R.string.text_this_week_app_manager)
    }

    /**
     * @param eid 手表eid
     * @param period 查询类型，作为 "type" 参数发送
     * */
    fun onGetWatchAppUsageList(eid: String, period: Int): LiveData<WatchAppUsage> {
        return launch {
            // The slash is appended to the domain to form the base address handed to
            // XunServiceApi.getInstance.
            val api = XunServiceApi.getInstance(DomainConfig.getInstance().xunDomainFlowMeter + "/")
            val params = HashMap<String, Any>()
            params["EID"] = eid
            params["type"] = period
            api.getWatchAppUsageList(params)
        }
    }

    fun onGetWatchScreenDayUsageList(eid: String): LiveData<WatchScreenUsageDay> {
        return launch {
            val api = XunServiceApi.getInstance(DomainConfig.getInstance().xunDomainFlowMeter + "/")
            val params = HashMap<String, Any>()
            params["EID"] = eid
            api.getWatchScreenDayList(params)
        }
    }

    fun onGetWatchScreenWeekyUsageList(eid: String): LiveData<WatchScreenUsageWeek> {
        return launch {
            val api = XunServiceApi.getInstance(DomainConfig.getInstance().xunDomainFlowMeter + "/")
            val params = HashMap<String, Any>()
            params["EID"] = eid
            api.getWatchScreenWeekList(params)
        }
    }

    fun onGetWatchAppUpdateTime(eid: String): LiveData<ResponseBody<String?>> {
        return launch {
            val api = XunServiceApi.getInstance(DomainConfig.getInstance().xunDomainFlowMeter + "/")
            val params = HashMap<String, Any>()
            params["EID"] = eid
            api.getWatchAppUpdateTime(params)
        }
    }

    fun getTodayWeekIndex(): Int {
        val calendar = Calendar.getInstance()
        val todayWeekday = calendar.get(Calendar.DAY_OF_WEEK)
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7, and this shifts it to Monday=1 to Sunday=7:
        // Monday (2) gives 7%7+1=1, and Sunday (1) gives 6%7+1=7.
        return (todayWeekday + 5) % 7 + 1
    }

    /**
     * Each item adds useTime/60 with integer truncation, but any item below 60 adds 1, so that
     * small usage is never counted as zero. For example, items of 30 and 150 add 1 and 2, for a
     * total of 3. An empty list returns 0.
     */
    fun calculateTotalUsage(filteredData: List<WatchAppUsageDuration>): Int {
        var sum = 0
        filteredData.forEach {
            sum = if (it.useTime < 60) {
                sum + 1
            } else {
                sum + it.useTime / 60
            }
        }
        return sum
    }

    fun onGetDayHintByIndex(context: Context, todayIndex: Int): String {
        val calendar = Calendar.getInstance()
        val todayWeekday = calendar.get(Calendar.DAY_OF_WEEK)
        // This repeats the getTodayWeekIndex formula, so todayIndex must use the same Monday=1
        // numbering.
        val todayWeekIndex = (todayWeekday + 5) % 7 + 1
        return if (todayWeekIndex == todayIndex) {
            context.getString(R.string.text_today)
        } else {
            when (todayIndex) {
                1 -> context.getString(R.string.text_one)
                2 -> context.getString(R.string.text_two)
                3 -> context.getString(R.string.text_three)
                4 -> context.getString(R.string.text_four)
                5 -> context.getString(R.string.text_five)
                6 -> context.getString(R.string.text_six)
                7 -> context.getString(R.string.text_seven)
                else -> context.getString(R.string.text_one)
            }
        }
    }

    /**
     * Position 0 maps to "00:00" and every other position p maps to p+1, padded to two digits, so
     * 8 gives "09:00" and 23 gives "24:00".
     */
    fun actionConvertFormat(pos: Int) = when (pos) {
        0 -> "00:00"
        else -> "${(pos + 1).toString().padStart(2, '0')}:00"
    }

}
