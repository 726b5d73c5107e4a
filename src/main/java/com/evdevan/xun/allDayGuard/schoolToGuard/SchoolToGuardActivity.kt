/*
 * Shows and edits the school guard settings of the user's focused watch: a switch, a home area, a
 * school area and a time range. onCreate calls getData, which loads the geofences, the dangerous
 * areas and the guard bean and observes their LiveData to fill the ViewModel fields the layout
 * shows. Clicks change the switch right away and send it to the server, and undo the change if the
 * reply fails. Two result launchers open child screens, and their results either post a new bean
 * or reload the data. Leaving through save or back returns has_set_school_guard to the caller and
 * finishes.
 */
package com.evdevan.xun.allDayGuard.schoolToGuard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.google.gson.Gson
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.allDayGuard.areaDangerousToGuard.bean.DangerousAreaGuardDataResponse
import com.evdevan.xun.allDayGuard.areaGuardSetting.AreaGuardSettingActivity
import com.evdevan.xun.allDayGuard.commonAreaGuard.bean.CommonAreaGuard
import com.evdevan.xun.allDayGuard.schoolToGuard.bean.SchoolToGuardBean
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.ActivitySchoolToGuardBinding
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.StatusBarUtil
import com.evdevan.xun.utils.ToastUtil

/**
 * 上学守护
 */
class SchoolToGuardActivity : BaseMvvmActivity<ActivitySchoolToGuardBinding, SchoolToGuardViewModel>(R.layout.activity_school_to_guard) {

    private val mApp: BralalorApp by lazy {
        application as BralalorApp
    }
    /**
     * lazy keeps the first focusWatch it reads, so a later change of focus is not seen by this
     * screen.
     */
    private val mWatch: WatchData by lazy {
        mApp.curUser.focusWatch
    }

    /**
     * Ordered list of geofences: index 0 is always EFID1, the home, and index 1 is always EFID2,
     * the school, once getData has filled it. All other fences follow. It is sent as JSON to the
     * area setting screen.
     */
    private val items = ArrayList<Pair<String, CommonAreaGuard>>()
    private lateinit var schoolToGuardLauncher: ActivityResultLauncher<Intent>
    private lateinit var areaGuardLauncher: ActivityResultLauncher<Intent>

    private fun initActivtyLuncher() {
        // The setting screen returns the bean as JSON. An empty or missing extra makes Gson return
        // null, which falls back to a default SchoolToGuardBean.
        schoolToGuardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it?.resultCode == Activity.RESULT_OK) {
                val result = it.data?.getStringExtra("schoolToGuardBean") ?: ""
                LogUtil.e("schoolToGuardLauncher result ：$result")
                val jsonToBean = Gson().fromJson(result, SchoolToGuardBean::class.java) ?: SchoolToGuardBean()
                LogUtil.e("schoolToGuardLauncher result jsonToBean ：$jsonToBean")
                // Posting wakes the _schoolToGuardBean observer in getData, which rebuilds the
                // switch state and the time text.
                viewModel._schoolToGuardBean.postValue(jsonToBean)
            }
        }
        
        areaGuardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result?.resultCode == Activity.RESULT_OK) {
                val data = result.data
                // The flag is only set here and is cleared when getData's bean observer next runs.
                // getData below registers that observer again, so it runs at once on the current
                // bean.
                val needCloseSchoolToGuard = data?.getBooleanExtra("needCloseSchoolToGuard", false) ?: false
                if (needCloseSchoolToGuard) {
                    viewModel.needCloseSchoolToGuard = true
                }
                // 重新获取数据以刷新界面
                getData()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.changeStatusBarColor(this, resources.getColor(R.color.assistant_control_bg))
        getData()
        initActivtyLuncher()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_save) {
            doSave()
        }else if (v?.id == R.id.rl_open) {
            // Turning the switch on, from false, is refused while schoolAndHomeLivedata is true.
            if (!viewModel.schoolToGuard.value!! && viewModel.schoolAndHomeLivedata.value!!) {
                ToastUtil.show(this, getString(R.string.school_and_home_need_set))
                return
            }

            // Flip first, confirm later. The switch and the bean's onoff are flipped before the
            // request. run is called on whatever let returns, so the repost happens even when the
            // bean is null, and the bean observer ignores null.
            viewModel.schoolToGuard.value = !viewModel.schoolToGuard.value!!
            viewModel._schoolToGuardBean.value?.let {
                it.onoff = if (it.onoff == "1") "0" else "1"
            }.run {
                viewModel._schoolToGuardBean.postValue(viewModel._schoolToGuardBean.value)
            }
            // Drops the handler from any earlier tap, so one reply does not trigger several
            // rollbacks.
            viewModel.rcLiveData.removeObservers(this)
            var awaitingReply = false
            // observe replays the last rc at once if the screen is started. awaitingReply is still
            // false then, so that old result is skipped.
            viewModel.rcLiveData.observe(this) {rc ->
                if (!awaitingReply) {
                    return@observe
                }
                // Only rc == 1 counts as success. Null or any other code applies the same flip
                // again, which brings the switch and onoff back to their values before the tap.
                if (rc != null && rc == 1) {
                    ToastUtil.show(this, getString(R.string.save_success))
                }else {
                    viewModel.schoolToGuard.value = !viewModel.schoolToGuard.value!!
                    viewModel._schoolToGuardBean.value?.let {
                        it.onoff = if (it.onoff == "1") "0" else "1"
                    }.run {
                        viewModel._schoolToGuardBean.postValue(viewModel._schoolToGuardBean.value)
                    }
                    // 失败
                    LogUtil.e("setSchoolToGuardContent error:$rc")
                }
            }
            // Set only after observe has returned, so only values that come after the request is
            // sent are handled.
            awaitingReply = true
            viewModel.setSchoolToGuardContent(mWatch)
        }else if (v?.id == R.id.rl_school_home) {
            startAreaGuardSetting(1)
        }else if (v?.id == R.id.rl_my_home) {
            startAreaGuardSetting(2)
        }else if (v?.id == R.id.ll_set_time) {
            // The current bean goes out as JSON. The edited bean comes back through
            // schoolToGuardLauncher.
            schoolToGuardLauncher.launch(Intent(this, SchoolToGuardSettingActivity::class.java).putExtra("schoolToGuardBean",
                Gson().toJson(viewModel._schoolToGuardBean.value)))
        }
    }

    private fun startAreaGuardSetting(type: Int) {
        val intent = Intent(this, AreaGuardSettingActivity::class.java).apply {
            // The full fence list and the dangerous area list go along as JSON, together with the
            // efid and the name of the area being edited.
            putExtra("area_guard_data", Gson().toJson(items))
            // Type 1 edits EFID2, the school, and any other type edits EFID1, the home.
            putExtra("efid", if (type == 1) "EFID2" else "EFID1")
            putExtra("isAdd", false)
            putExtra("areaName", getString(if (type == 1) R.string.school else R.string.home))
            putExtra("danger_guard_data", Gson().toJson(viewModel.mDangerousList))
        }
        areaGuardLauncher.launch(intent)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Called from onCreate and again after an area edit. Each call adds new observers to the
     * LiveData the ViewModel returns.
     */
    fun getData() {
        val efence = viewModel.getEfence(mWatch.eid)
        efence.observe(this) {
            if (it?.code == 1) {
                // The list is cleared and rebuilt only when code is 1. For any other code the old
                // contents stay, and the placeholder step below still runs.
                items.clear()
                
                // 将数据转换为Pair列表
                val dataList = it.dataMap?.map { (k, v) -> Pair(k, v) } ?: emptyList()
                
                // 首先找到EFID1和EFID2
                val efid1 = dataList.find { pair -> pair.first == "EFID1" }
                val efid2 = dataList.find { pair -> pair.first == "EFID2" }
                
                // 先添加EFID1和EFID2
                if (efid1 != null) {
                    efid1.second.efid = "EFID1"
                    items.add(efid1)
                }
                if (efid2 != null) {
                    efid2.second.efid = "EFID2"
                    items.add(efid2)
                }
                
                // 获取其他EFID项并按时间戳降序排序
                val otherItems = dataList.filter { pair -> pair.first != "EFID1" && pair.first != "EFID2" }
                    .sortedByDescending { pair ->
                        try {
                            // 从efid中提取时间戳进行降序排序
                            if (pair.first.startsWith("EFID") && pair.first.length > 4) {
                                // The number after "EFID" is the sort key. For example, keys
                                // EFID12, EFID3 and EFIDx give 12, 3 and 0, so the order is
                                // EFID12, EFID3, EFIDx. A suffix that is not a number counts as 0
                                // and sorts last.
                                pair.first.substring(4).toLongOrNull() ?: 0L
                            } else {
                                0L
                            }
                        } catch (e: Exception) {
                            LogUtil.e("SchoolToGuardActivity: 解析EFID时间戳异常：${e.message}")
                            0L
                        }
                    }
                
                // 添加其他EFID项
                for (item in otherItems) {
                    // Copies the map key into the guard's efid, so each item carries its own id
                    // when it is serialized.
                    item.second.efid = item.first
                    items.add(item)
                }
            }
            
            // 确保EFID1和EFID2都存在
            if (items.none { pair -> pair.first == "EFID1" }) {
                // Placeholders are inserted at fixed places to keep the order. With only EFID2
                // present, [EFID2, …] becomes [EFID1, EFID2, …]. With only EFID1, adding at 1
                // gives [EFID1, EFID2, …]. With an empty list, the adds at 0 and then 1 also work.
                // This is what makes items[0] and items[1] below safe.
                items.add(0, Pair("EFID1", CommonAreaGuard(name = getString(R.string.home),
                    efid = "EFID1")))
            }
            if (items.none { pair -> pair.first == "EFID2" }) {
                items.add(1, Pair("EFID2", CommonAreaGuard(name = getString(R.string.school),
                    efid = "EFID2")))
            }
            
            viewModel.homeAreaDesc.value = items[0].second.desc.ifEmpty { getString(R.string.not_set) }
            viewModel.schoolAreaDesc.value = items[1].second.desc.ifEmpty { getString(R.string.not_set) }
            // True when the home desc or the school desc is still empty.
            viewModel.schoolAndHomeSetTag.value = items[0].second.desc.isEmpty() || items[1].second.desc.isEmpty()
        }


        val dangerousAreaGuardList = viewModel.getDangerousAreaGuardList(mWatch.eid)
        dangerousAreaGuardList.observe(this) { body ->
            if (body != null ) {
                when(body.code) {
                    1 -> {
                        val actionData = body.data as DangerousAreaGuardDataResponse
                        LogUtil.e("actionData: ${actionData.efences}")

                        viewModel.mDangerousList.clear()
                        // Replaces the list with the server's fences. It is later sent to the area
                        // setting screen.
                        viewModel.mDangerousList = actionData.efences
                    }
                }
            }
        }


        // Asks for the stored guard content. The observer below handles every value of
        // _schoolToGuardBean, including those posted by the launchers and by clicks.
        viewModel.getSchoolToGuardContent(mWatch.eid)
        viewModel._schoolToGuardBean.observe(this) {
            if (it == null) {
                return@observe
            }

            LogUtil.e("schoolToGuardBean observe : $it")
            viewModel.schoolToGuard.value = it.onoff == "1"
            // Fewer than two time entries give "08:00 - 16:00". With noon_home 0 there is one
            // range: the start is timeType 1 type "1" and the end is timeType 2 type "2".
            // Otherwise there are two ranges, for example "07:30 - 11:30 13:30 - 17:00". Any
            // missing entry uses its own default.
            viewModel.schoolToGuardTime.value = if (it.times.size >= 2) {
                if (it.noon_home == 0) {
                    val morning_start = it.times.find { it.timeType == 1 && it.type == "1" }?.time ?: "08:00"
                    val morning_end = it.times.find { it.timeType == 2 && it.type == "2" }?.time ?: "16:00"
                    "$morning_start - $morning_end"
                }else {
                    val morning_start = it.times.find { it.timeType == 1 && it.type == "1" }?.time ?: "08:00"
                    val morning_end_1 = it.times.find { it.timeType == 1 && it.type == "2" }?.time ?: "12:00"
                    val morning_start_2 = it.times.find { it.timeType == 2 && it.type == "1" }?.time ?: "14:00"
                    val morning_end_2 = it.times.find { it.timeType == 2 && it.type == "2" }?.time ?: "16:00"
                    "$morning_start - $morning_end_1 $morning_start_2 - $morning_end_2"
                }
            } else {
                "08:00 - 16:00"
            }

            // Consumes the flag set by areaGuardLauncher and forces the switch off. The repost
            // runs this observer again, but the flag is already false, so it does not loop.
            if (viewModel.needCloseSchoolToGuard) {
                viewModel.needCloseSchoolToGuard = false
                viewModel.schoolToGuard.value = false
                viewModel._schoolToGuardBean.value?.let {
                    it.onoff = "0"
                }.run {
                    viewModel._schoolToGuardBean.postValue(viewModel._schoolToGuardBean.value)
                }
            }
        }
    }

    fun doSave() {
        val intent = Intent()
        
        // 检查是否同时配置了家和学校
        val hasHomeAndSchool = items.size >= 2 && items[0].second.desc.isNotEmpty() && items[1].second.desc.isNotEmpty()
        
        // 检查是否开启了上学守护
        val isGuardOn = viewModel._schoolToGuardBean.value?.onoff == "1"
        
        // 实际的守护状态：既要开启开关，也要配置了地址
        val actualGuardStatus = isGuardOn && hasHomeAndSchool
        
        intent.putExtra("has_set_school_guard", actualGuardStatus)
        
        LogUtil.e("SchoolToGuardActivity doSave: isGuardOn=$isGuardOn, hasHomeAndSchool=$hasHomeAndSchool, actualGuardStatus=$actualGuardStatus")
        LogUtil.e("SchoolToGuardActivity doSave: home desc='${if (items.isNotEmpty()) items[0].second.desc else "empty"}', school desc='${if (items.size > 1) items[1].second.desc else "empty"}'")
        
        // Always RESULT_OK. The caller reads the state from has_set_school_guard.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
    
    /**
     * Back goes through doSave so the caller always gets the result. doSave's finish() closes the
     * screen.
     */
    override fun onBackPressed() {
        doSave()
    }
}
