/*
 * Edits a school-to-guard schedule: a morning arrival time, an afternoon leave time, and, when
 * noon return is on, a morning leave time and an afternoon arrival time, plus repeat days, travel
 * time and a holiday flag. The schedule arrives as JSON in the launching intent and is parsed into
 * a bean. The bean is handed to the view model before its LiveData is initialised. Each time
 * picker passes its choice to a callback that checks the new value against the stored times and
 * writes it to LiveData only if the order still holds. Saving runs commitCheck over all times,
 * then doSave serialises the bean back to the caller as the activity result.
 */
package com.evdevan.xun.allDayGuard.schoolToGuard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.allDayGuard.schoolToGuard.bean.SchoolToGuardBean
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.ActivitySchoolToGuardSettingBinding
import com.evdevan.xun.miCustomViews.daysRepeat.RepeatDaysActivity
import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog
import com.evdevan.xun.utils.ClickUtils
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.StatusBarUtil
import com.evdevan.xun.utils.ToastUtil
import com.evdevan.xun.views.IsolateData
import java.util.Calendar

class SchoolToGuardSettingActivity :
    BaseMvvmActivity<ActivitySchoolToGuardSettingBinding, SchoolToGuardSettingViewModel>(R.layout.activity_school_to_guard_setting) {

    /**
     * The application is cast to BralalorApp, and the watch being edited is read from its current
     * user's focus watch on first use.
     */
    private val mApp by lazy { application as BralalorApp }
    private val mWatch: WatchData by lazy { mApp.curUser.focusWatch }
    private val gson by lazy { Gson() }

    /**
     * A missing extra becomes an empty string, for which Gson returns null, so both that case and
     * malformed JSON fall back to a default bean.
     */
    private val mSchoolToGuardBean: SchoolToGuardBean by lazy {
        val stringExtra = intent.getStringExtra("schoolToGuardBean")
        try {
            gson.fromJson(stringExtra ?: "", SchoolToGuardBean::class.java) ?: SchoolToGuardBean()
        } catch (e: JsonSyntaxException){
            SchoolToGuardBean()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.changeStatusBarColor(this, resources.getColor(R.color.color_FF9513));

        // The bean must be set before initLiveData, so that the LiveData can be initialised from
        // it.
        viewModel.schoolToGuardBean = mSchoolToGuardBean
        viewModel.initLiveData()
        // The repeat launcher is registered here because the activity result API requires
        // registration before the activity is started.
        initActivtyLuncher()
    }

    override fun onClick(v: View?) {
        // Clicks that ClickUtils.isFastClick reports as too quick are dropped, so a double tap
        // cannot open two pickers or save twice.
        if (ClickUtils.isFastClick()) return
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.cl_school_arrive_time -> {
                showTimePickerDialog(getString(R.string.school_arrive_time), viewModel.morningArrivalTime.value, ::onMorningArrivalTimeSet)
            }
            // One row serves two fields: with noon return on it edits the morning leave time,
            // otherwise the afternoon leave time, each with its own validating callback.
            R.id.cl_leave_time -> {
                val isNoon = viewModel.noonReturn.value ?: false
                val title = getString(viewModel.getText(viewModel.noonReturn))
                val code = if (isNoon) viewModel.morningLeaveTime.value else viewModel.afternoonLeaveTime.value

                if (isNoon) {
                    showTimePickerDialog(title, code, ::onMorningLeaveTimeSet)
                } else {
                    showTimePickerDialog(title, code, ::onAfternoonLeaveTimeSet)
                }
            }
            R.id.cl_afternoon_arrivetime -> {
                showTimePickerDialog(getString(R.string.noon_return), viewModel.afternoonArrivalTime.value, ::onAfternoonArrivalTimeSet)
            }
            R.id.cl_afternoon_leave_time -> {
                showTimePickerDialog(getString(R.string.after_school_leave_time), viewModel.afternoonLeaveTime.value, ::onAfternoonLeaveTimeSet)
            }
            R.id.ll_repeat -> {
                val intent = Intent(
                    this,
                    RepeatDaysActivity::class.java
                )
                // The current repeat description is sent under "days", and the result comes back
                // under the same key in the launcher callback.
                intent.putExtra("days",viewModel.resetDesc.value)
                launcherRepeat.launch(intent)
            }
            R.id.ll_trave_time -> {
                // Travel time is offered as whole minutes from 1 to 60, and the current value is
                // the picker's default.
                val minData = (1..60).map { it.toString() }.toMutableList()
                val listMin = arrayListOf(getString(R.string.min))
                val minDefault = arrayListOf(viewModel.travelTime.value!!)

                PickViewSelectDialog(
                    this, getString(R.string.distance_school_road), "", minData, listMin,
                    minDefault,
                    object : PickViewSelectDialog.BtnClick {
                        override fun onConfirm(
                            first: String,
                            second: String,
                            third: String
                        ) {
                            // Only the first column is used, because this picker has a single
                            // value column.
                            viewModel.travelTime.value = first
                        }

                        override fun onCancel() {
                        }

                    }).show()
            }
            R.id.iv_noon_return -> {
                // Toggling noon return changes which checks commitCheck and the time callbacks
                // apply.
                viewModel.noonReturn.value = !viewModel.noonReturn.value!!
            }
            R.id.iv_holiday -> {
                viewModel.holiday.value = !viewModel.holiday.value!!
            }
            // The success toast and doSave run only after commitCheck passes; a failed check has
            // already shown its own error toast.
            R.id.tv_save -> {
                if (commitCheck()){
                    ToastUtil3.show(this,getString(R.string.save_success))
                    doSave()
                    viewModel.setSchoolToGuardContent(mWatch)

                    viewModel.rcLiveData.observe(this){

                    }

                }

            }
            else -> {}
        }
    }

    /**
     * 重复日期选择页面
     */
    private lateinit var launcherRepeat: ActivityResultLauncher<Intent>

    /**
     * saveData runs before serialising, so the bean written to the result holds the edited values;
     * the result uses the same "schoolToGuardBean" key the activity was launched with.
     */
    private fun doSave(){
        viewModel.saveData()
        LogUtil.e("schoolToGuardLauncher doSave  ："+Gson().toJson(viewModel.schoolToGuardBean))
        val mIntent = Intent()
        mIntent.putExtra("schoolToGuardBean",Gson().toJson(viewModel.schoolToGuardBean))
        this.setResult(Activity.RESULT_OK,mIntent)

        finish()
    }

    private fun initActivtyLuncher(){
        // A non-OK result leaves the repeat description unchanged.
        launcherRepeat = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result?.resultCode == Activity.RESULT_OK){
                val data = result.data
                val resetDesc = data?.getStringExtra("days")
                LogUtil.e("repeat result ："+resetDesc)
                ToastUtil3.show(this,getString(R.string.save_success))
                // postValue queues the update for the main thread instead of setting the value at
                // once.
                viewModel.resetDesc.postValue(resetDesc)
            }

        }
    }

    // 解析时间字符串（如"08:30"）为Pair<Int, Int>
    private fun parseTime(time: String): Pair<Int, Int> {
        // For example, "08:30" splits into "08" and "30" and becomes Pair(8, 30); any extra parts
        // after the second are ignored.
        val parts = time.split(":").map { it.toInt() }
        return Pair(parts[0], parts[1])
    }

    /**
     * Both times are placed on the current date with seconds and milliseconds zeroed, so only hour
     * and minute decide the order; (14, 0) against (12, 30) gives true.
     */
    private fun isAfter(time1: Pair<Int, Int>, time2: Pair<Int, Int>): Boolean {
        val calendar1 = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, time1.first)
            set(Calendar.MINUTE, time1.second)
            set(Calendar.SECOND, 0) // 秒设置为0，保证比较准确
            set(Calendar.MILLISECOND, 0)
        }
        val calendar2 = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, time2.first)
            set(Calendar.MINUTE, time2.second)
            set(Calendar.SECOND, 0) // 秒设置为0，保证比较准确
            set(Calendar.MILLISECOND, 0)
        }
        return calendar1.timeInMillis > calendar2.timeInMillis
    }

    /**
     * Equal times count as out of order, so two points on the schedule can never share a minute.
     */
    private fun isAfterOrSame(time1: Pair<Int, Int>, time2: Pair<Int, Int>): Boolean {
        return isAfter(time1, time2) || isSame(time1, time2)
    }

    /**
     * Compares hour and minute directly, without building calendars.
     */
    private fun isSame(time1: Pair<Int, Int>, time2: Pair<Int, Int>): Boolean {
        return time1.first == time2.first && time1.second == time2.second
    }

    /**
     * 保存前校验各时间点的先后顺序
     */
    fun commitCheck():Boolean{

        // Missing values fall back to 08:00 arrival and 16:00 leave, and later to 12:00 and 14:00,
        // so the check still runs before any time has been picked.
        val morningLearriveTime = viewModel.morningArrivalTime.value?.let { parseTime(it) } ?: parseTime("08:00")
        val afterscholTime = viewModel.afternoonLeaveTime.value?.let { parseTime(it) } ?: parseTime("16:00")
        if (isAfterOrSame(morningLearriveTime, afterscholTime)) {
            ToastUtil.show(this,getString(R.string.school_time_error))
            return false
        }

        // With noon return on, the times must strictly increase: morning arrival, then morning
        // leave, then afternoon arrival, then afternoon leave. For example, 08:00, 12:00, 14:00
        // and 16:00 passes, but a morning leave of 14:00 with an afternoon arrival of 14:00 fails
        // with the noon error.
        if (viewModel.noonReturn.value == true) {
            val morningReturnTime = viewModel.morningLeaveTime.value?.let { parseTime(it) } ?: parseTime("12:00")
            val afternoonLearriveTime = viewModel.afternoonArrivalTime.value?.let { parseTime(it) } ?: parseTime("14:00")
            if (isAfterOrSame(morningLearriveTime, morningReturnTime)) {
                ToastUtil.show(this,getString(R.string.morning_time_error))
                return false
            }
            if (isAfterOrSame(morningReturnTime, afternoonLearriveTime)) {
                ToastUtil.show(this,getString(R.string.noon_time_error))
                return false
            }
            if (isAfterOrSame(afternoonLearriveTime, afterscholTime)) {
                ToastUtil.show(this,getString(R.string.afternoon_time_error))
                return false
            }
            // These equality checks compare times that the ordering checks above already keep
            // apart, and each gives its own message.
            if (isSame(morningLearriveTime, afternoonLearriveTime)){
                ToastUtil.show(this,getString(R.string.same_time_error))
                return false
            }
            if (isSame(morningReturnTime, afterscholTime)){
                ToastUtil.show(this,getString(R.string.same_time_error1))
                return false
            }
        }

        return true
    }

    private fun showTimePickerDialog(title: String, timeLiveData: String?, onTimeSet: (String) -> Unit) {
        LogUtil.e("showTimePickerDialog title: $title, timeLiveData："+timeLiveData)
        // The stored "HH:mm" string is split to preselect the hour and minute columns.
        var suffixString = timeLiveData.toString().split(":")

        var mSplitString = suffixString[0]
        var mReplaceString = suffixString[1]

        // Hours 0 to 23 and minutes 0 to 59 are zero-padded, as in "07", to match the "HH:mm" form
        // that parseTime reads.
        val hourData = (0..23).map {
            if (it < 10) "0$it" else it.toString()
        }.toMutableList()
        val minData = (0..59).map {
            if (it < 10) "0$it" else it.toString()
        }.toMutableList()
        val listMin = arrayListOf(getString(R.string.hour), getString(R.string.minute))
        val minDefault = arrayListOf(mSplitString, mReplaceString)

        PickViewSelectDialog(
            this, title, "",IsolateData(hourData,minData), listMin,
            minDefault,
            object : PickViewSelectDialog.BtnClick {
                override fun onConfirm(first: String, second: String, third: String) {
                    // The two columns are joined back into "HH:mm" before the callback validates
                    // them.
                    val res = "$first:$second"
                    onTimeSet(res)

                }

                override fun onCancel() {
                }

            }).show()
    }

    // 早上到校时间选择回调
    fun onMorningArrivalTimeSet(time:String) {
        // Any required stored time that is null returns early without storing the pick, and no
        // toast is shown.
        val morningArrivalTime = parseTime(time)

        // The new arrival must be strictly before the stored afternoon leave time.
        val afternoonLeaveTime = parseTime(viewModel.afternoonLeaveTime.value?: return)
        if (isAfterOrSame(morningArrivalTime, afternoonLeaveTime)) {
            ToastUtil.show(this, getString(R.string.school_time_error))
            return
        }
        // The noon-dependent checks apply only when noon return is explicitly true; null is
        // treated as off.
        if (viewModel.noonReturn.value == true) {
            val morningLeaveTime = parseTime(viewModel.morningLeaveTime.value?: return)
            val afternoonArrivalTime = parseTime(viewModel.afternoonArrivalTime.value?: return)
            if (isAfterOrSame(morningArrivalTime, morningLeaveTime)) {
                ToastUtil.show(this, getString(R.string.morning_time_error))
                return
            }
            if (isSame(morningArrivalTime, afternoonArrivalTime)){
                ToastUtil.show(this, getString(R.string.same_time_error))
                return
            }
        }

        // The value is written only after every check has passed, so a rejected pick leaves the
        // previous time in place.
        viewModel.morningArrivalTime.value = time
    }

    // 早上离校时间选择回调
    fun onMorningLeaveTimeSet(time: String) {
        // A morning leave time only exists with noon return on, so otherwise the pick is ignored.
        if (viewModel.noonReturn.value != true) return

        // All three other times must be set; if any is null, the method returns without storing
        // the pick.
        val morningArrivalTime = parseTime(viewModel.morningArrivalTime.value ?: return)
        val morningLeaveTime = parseTime(time)
        val afternoonArrivalTime = parseTime(viewModel.afternoonArrivalTime.value ?: return)
        val afternoonLeaveTime = parseTime(viewModel.afternoonLeaveTime.value ?: return)

        if (isAfterOrSame(morningArrivalTime, morningLeaveTime)) {
            ToastUtil.show(this, getString(R.string.morning_time_error))
            return
        }

        // The morning leave time must come strictly before the afternoon arrival time, so 12:00
        // against 12:00 is rejected.
        if (isAfterOrSame(morningLeaveTime, afternoonArrivalTime)) {
            ToastUtil.show(this, getString(R.string.noon_time_error))
            return
        }

        // This shares a message with the same comparison in commitCheck, so a save check and a
        // live pick report the same error.
        if (isSame(morningLeaveTime, afternoonLeaveTime)){
            ToastUtil.show(this, getString(R.string.same_time_error1))
            return
        }

        viewModel.morningLeaveTime.value = time
    }

    // 下午到校时间选择回调
    fun onAfternoonArrivalTimeSet(time:String) {
        // As with the morning leave time, the afternoon arrival time only applies with noon return
        // on.
        if (viewModel.noonReturn.value != true) return

        val afternoonArrivalTime = parseTime(time)
        val morningArrivalTime = parseTime(viewModel.morningArrivalTime.value ?: return)
        val morningLeaveTime = parseTime(viewModel.morningLeaveTime.value ?: return)
        val afternoonLeaveTime = parseTime(viewModel.afternoonLeaveTime.value ?: return)

        if (isAfterOrSame(morningLeaveTime, afternoonArrivalTime)) {
            ToastUtil.show(this, getString(R.string.noon_time_error))
            return
        }

        if (isAfterOrSame(afternoonArrivalTime, afternoonLeaveTime)) {
            ToastUtil.show(this, getString(R.string.afternoon_time_error))
            return
        }

        // The message here differs from the one for the same comparison in onMorningArrivalTimeSet
        // and commitCheck.
        if (isSame(afternoonArrivalTime, morningArrivalTime)){
            ToastUtil.show(this, getString(R.string.same_time_error3))
            return
        }

        viewModel.afternoonArrivalTime.value = time
    }

    // 下午离校时间选择回调
    fun onAfternoonLeaveTimeSet(time:String) {
        // This callback also serves the leave row when noon return is off, so only the morning
        // arrival check is always made.
        val afternoonLeaveTime = parseTime(time)

        // Only the morning arrival time is required here; the noon times are read only when noon
        // return is on.
        val morningArrivalTime = parseTime(viewModel.morningArrivalTime.value ?: return)

        if (isAfterOrSame(morningArrivalTime, afternoonLeaveTime)) {
            ToastUtil.show(this, getString(R.string.school_time_error))
            return
        }
        if (viewModel.noonReturn.value == true) {
            val afternoonArrivalTime = parseTime(viewModel.afternoonArrivalTime.value?: return)
            val morningLeaveTime = parseTime(viewModel.morningLeaveTime.value?: return)
            if (isAfterOrSame(afternoonArrivalTime, afternoonLeaveTime)) {
                ToastUtil.show(this, getString(R.string.afternoon_time_error))
                return
            }
            // The pairing matches commitCheck, which compares morning leave with afternoon leave
            // and shows a different message for it.
            if (isSame(morningLeaveTime, afternoonLeaveTime)){
                ToastUtil.show(this, getString(R.string.same_time_error2))
                return
            }
        }

        // The afternoon leave time is stored only after the checks pass, matching the other
        // callbacks.
        viewModel.afternoonLeaveTime.value = time
    }

}
