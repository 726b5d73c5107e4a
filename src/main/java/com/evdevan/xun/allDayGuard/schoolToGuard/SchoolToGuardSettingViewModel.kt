/*
 * Holds the school guard settings as LiveData for a settings screen and converts them to and from
 * a SchoolToGuardBean. The expected order is: assign schoolToGuardBean, call initLiveData to fill
 * the fields, let the screen edit them, call saveData to write them back, then call
 * setSchoolToGuardContent to upload the bean. The cloud result code from the upload arrives later
 * in rcLiveData. The getters turn switch, repeat-day and minute values into icons and display
 * text.
 */
package com.evdevan.xun.allDayGuard.schoolToGuard

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.allDayGuard.schoolToGuard.bean.SchoolToGuardBean
import com.evdevan.xun.allDayGuard.schoolToGuard.bean.SchoolToGuardTimeSetBean
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.CloudBridgeUtil
import com.evdevan.xun.utils.TimeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SchoolToGuardSettingViewModel : BaseViewModel() {
    /**
     * Both the source read by initLiveData and the target written by saveData, so replace it
     * before calling initLiveData.
     */
    var schoolToGuardBean: SchoolToGuardBean = SchoolToGuardBean()
    val noonReturn = MutableLiveData(false)//中午是否接回
    val morningArrivalTime = MutableLiveData("08:00")//上午到校时间
    val morningLeaveTime = MutableLiveData("16:00")//上午离校时间
    val afternoonArrivalTime = MutableLiveData("14:00")//下午到校时间
    val afternoonLeaveTime = MutableLiveData("16:00")//下午离校时间
    /**
     * Seven characters, where index 0 is Monday through index 6 is Sunday, and '1' selects that
     * day.
     */
    val resetDesc = MutableLiveData("0111110")//重复日期
    val holiday = MutableLiveData(true)//排除节假日
    val travelTime = MutableLiveData("15")//在校路径到达时间

    /**
     * postValue lets the network callback deliver the result code from any thread.
     */
    val rcLiveData = MutableLiveData<Int>()

    private suspend fun fetchSchoolToGuardContent(focusWatch: WatchData, mApp: BralalorApp) {
        withContext(Dispatchers.IO) {
            // The version is stamped here as well, so the upload carries it even when saveData was
            // not called first.
            schoolToGuardBean.version = "00002"
            // The whole bean is serialized to JSON and stored under the key "guard_list_new" for
            // this watch and family.
            mApp.netService.sendCloudMapSetAutoSn(focusWatch.eid, focusWatch.familyId, "guard_list_new", Gson().toJson(schoolToGuardBean)) { _, response ->
                rcLiveData.postValue(CloudBridgeUtil.getCloudMsgRC(response))
            }
        }
    }

    @DrawableRes
    fun getIcon(liveData: MutableLiveData<Boolean>): Int {
        // A null value counts as off.
        return if (liveData.value == true) {
            R.drawable.icn_open
        } else {
            R.drawable.icn_close
        }
    }

    @StringRes
    fun getText(liveData: MutableLiveData<Boolean>): Int {
        return if (liveData.value == true) {
            R.string.safe_area_on
        } else {
            R.string.safe_area_off
        }
    }


    fun getStr(liveData: MutableLiveData<String>) : String {
        // A null value returns early with no_setting, and three preset patterns map to a single
        // label each.
        return when (val value = liveData.value ?: return mApp.getString(R.string.no_setting)) {
            "0000011" -> mApp.getString(R.string.weekend)
            "1111100" -> mApp.getString(R.string.work_day)
            "1111111" -> mApp.getString(R.string.everyday)
            else -> {
                val weekList: MutableList<String> = ArrayList()
                // For example, "1010000" gives Monday and Wednesday, joined with "、".
                value.withIndex().forEach { (index, item) ->
                    if (item == '1') {
                        val i = when (index) {
                            0 -> {
                                R.string.custom_monday
                            }
                            1 -> {
                                R.string.custom_tuesday
                            }
                            2 -> {
                                R.string.custom_wednesday
                            }
                            3 -> {
                                R.string.custom_thursday
                            }
                            4 -> {
                                R.string.custom_friday
                            }
                            5 -> {
                                R.string.custom_saturday
                            }
                            6 -> {
                                R.string.custom_sunday
                            }
                            else -> {
                                // This is only reached by a '1' past the seventh character.
                                throw ArrayIndexOutOfBoundsException(index)
                            }
                        }
                        weekList.add(mApp.getString(i))
                    }
                }
                // A pattern with no '1' shows no_setting, and a single day is shown without a
                // separator.
                when (weekList.size) {
                    0 -> {
                        mApp.getString(R.string.no_setting)
                    }
                    1 -> {
                        weekList.first()
                    }
                    else -> {
                        weekList.joinToString("、")
                    }
                }
            }
        }
    }

    fun getTravelTimeText(liveData: MutableLiveData<String>): String {
        return "${liveData.value}${mApp.getString(R.string.allDay_minute)}"
    }

    fun initLiveData() {
        noonReturn.value = schoolToGuardBean.noon_home == 1
        // Entries are matched by timeType (1 morning, 2 afternoon) and type ("1" arrival, "2"
        // leave), and a missing entry falls back to a default time.
        morningArrivalTime.value =
            schoolToGuardBean.times.firstOrNull { it.timeType == 1 && it.type == "1" }?.time ?: "08:00"
        morningLeaveTime.value =
            schoolToGuardBean.times.firstOrNull { it.timeType == 1 && it.type == "2" }?.time ?: "12:00"
        afternoonArrivalTime.value =
            schoolToGuardBean.times.firstOrNull { it.timeType == 2 && it.type == "1" }?.time ?: "14:00"
        afternoonLeaveTime.value =
            schoolToGuardBean.times.firstOrNull { it.timeType == 2 && it.type == "2" }?.time ?: "16:00"
        // The days come from the first entry only, because saveData writes the same days into all
        // four entries.
        resetDesc.value = schoolToGuardBean.times.getOrNull(0)?.days ?: "1111100"
        holiday.value = schoolToGuardBean.holiday_onoff == "1"
        // A stored time of 0 is treated as unset and shown as 15.
        travelTime.value = if (schoolToGuardBean.time == 0) "15" else schoolToGuardBean.time.toString()
    }

    fun saveData() {
        schoolToGuardBean.noon_home = if (noonReturn.value == true) 1 else 0
        schoolToGuardBean.holiday_onoff = if (holiday.value == true) "1" else "0"
        // A null value gives 15, and text that is not a number makes toInt throw.
        schoolToGuardBean.time = (travelTime.value?.toInt() ?: 15)
        schoolToGuardBean.version = "00002"
        val days = resetDesc.value ?: "0111110"
        // Clearing before adding leaves exactly four entries with ids "1" to "4". Arrival entries
        // get "18,12" and leave entries get "6,24", and all four share the same days and timestamp
        // source.
        schoolToGuardBean.times.clear()
        schoolToGuardBean.times.addAll(listOf(
            SchoolToGuardTimeSetBean("1", morningArrivalTime.value ?: "08:00", 1, "18,12", "1", days, TimeUtil.getTimeStampLocal()),
            SchoolToGuardTimeSetBean("2", afternoonLeaveTime.value ?: "16:00", 2, "6,24", "2", days, TimeUtil.getTimeStampLocal()),
            SchoolToGuardTimeSetBean("3", morningLeaveTime.value ?: "12:00", 1, "6,24", "2", days, TimeUtil.getTimeStampLocal()),
            SchoolToGuardTimeSetBean("4", afternoonArrivalTime.value ?: "14:00", 2, "18,12", "1", days, TimeUtil.getTimeStampLocal()),
        ))
        // last_time repeats the afternoon leave time.
        schoolToGuardBean.last_time = afternoonLeaveTime.value ?: "16:00"
    }

    fun setSchoolToGuardContent(focusWatch: WatchData) {
        // Because the upload runs in viewModelScope, it is cancelled when the ViewModel is
        // cleared, and fetchSchoolToGuardContent moves the work to the IO dispatcher.
        viewModelScope.launch {
            fetchSchoolToGuardContent(focusWatch, mApp)
        }
    }
}
