/*
 * Holds LiveData for a device's app management screen. It sorts an app list into fixed category
 * groups, flags apps stuck in status 3 with no receipt, and sends list and switch requests through
 * XunServiceApi. The request methods return LiveData from launch, while grouping and the
 * stuck-install check publish through the two mutable fields.
 */
package com.evdevan.xun.appManagerAndControl.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welderex.wear.DomainConfig
import com.evdevan.xun.appManagerAndControl.beans.AppGroup
import com.evdevan.xun.appManagerAndControl.beans.WatchAppInfo
import com.evdevan.xun.appManagerAndControl.beans.WatchAppManageList
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.base.ResponseBody
import com.evdevan.xun.base.XunServiceApi
import com.evdevan.xun.utils.TimeUtil
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

class WatchAppControlV3ViewModel : BaseViewModel() {
    /** 设备应用分组 */
    var mWatchAppGroup: MutableLiveData<ArrayList<AppGroup>> = MutableLiveData()

    /**
     * 设备应用异常安装
     */
    var mWatchAppUnInstallStateExeList: MutableLiveData<ArrayList<WatchAppInfo>> = MutableLiveData()


    /**
     * Keeps only apps whose classifyCode equals type exactly, in input order, and returns null
     * instead of an empty group so callers skip empty categories.
     */
    private fun getAppGroupByType(data: List<WatchAppInfo>, type: String, typeName: String): AppGroup? {
        val groupWatchApp: ArrayList<WatchAppInfo> = ArrayList()
        for (bean in data) {
            if (bean.classifyCode == type) {
                groupWatchApp.add(bean)
            }
        }
        return if (groupWatchApp.isEmpty()) {
            null
        } else AppGroup(typeName, groupWatchApp)
    }

    /**
     * 应用分组显示
     */
    fun onGroupWatchAppInfo(data: List<WatchAppInfo>) {
        // Starts each call from a fresh empty list so earlier groups never carry over; setValue
        // must run on the main thread.
        mWatchAppGroup.setValue(ArrayList())
        // Groups are appended in a fixed order: learn, puzzle, social, music, then system. Apps
        // with any other classifyCode land in no group.
        val learnGroup = getAppGroupByType(data, "learn", "教育学习")
        if (learnGroup != null) {
            mWatchAppGroup.getValue()?.add(learnGroup)
        }
        val puzzleGroup = getAppGroupByType(data, "puzzle", "休闲益智")
        if (puzzleGroup != null) {
            mWatchAppGroup.getValue()?.add(puzzleGroup)
        }
        val socialGroup = getAppGroupByType(data, "social", "生活社交")
        if (socialGroup != null) {
            mWatchAppGroup.getValue()?.add(socialGroup)
        }
        val musicGroup = getAppGroupByType(data, "music", "音乐故事")
        if (musicGroup != null) {
            mWatchAppGroup.getValue()?.add(musicGroup)
        }
        val systemGroup = getAppGroupByType(data, "system", "系统应用")
        systemGroup?.let { mWatchAppGroup.getValue()?.add(it) }
        // Posts the same list object again after filling it in place, so observers receive the
        // filled groups.
        mWatchAppGroup.postValue(mWatchAppGroup.getValue())
    }

    /**
     * 获取设备应用列表数据
     */
    fun onGetWatchAppManageList(eid: String): LiveData<WatchAppManageList> {
        return launch {
            // The base URL is the flow meter domain with a trailing slash appended, built the same
            // way in onSetWatchAppState.
            val mApi: XunServiceApi = XunServiceApi.getInstance(DomainConfig.getInstance().xunDomainFlowMeter + '/')
            val params: HashMap<String, Any> = HashMap()
            params["EID"] = eid
            mApi.getWatchAppMangeList(params)
        }
    }

    /**
     * 设置应用开关
     */
    fun onSetWatchAppState(eid: String, watchAppInfo: WatchAppInfo): LiveData<ResponseBody<Any>> {
        return launch {
            val mApi: XunServiceApi = XunServiceApi.getInstance(DomainConfig.getInstance().xunDomainFlowMeter + '/')
            val params: HashMap<String, Any> = HashMap()
            params["EID"] = eid
            // Sends the whole WatchAppInfo as appConfig, with a fixed reqResource of 1.
            params["reqResource"] = 1
            params["appConfig"] = watchAppInfo
            mApi.setWatchAppState(params)
        }
    }

    /**
     * 检查应用安装异常
     */
    fun onCheckWatchAppUnInstallStateExe(data: List<WatchAppInfo>) {
        val cur = System.currentTimeMillis()
        val format: SimpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
        val listUnInstalled: MutableList<WatchAppInfo> = ArrayList()
        for (bean in data) {
            val d: Date = TimeUtil.getDataFromTimeStamp(bean.updateTS)
            val w_t = d.time
            // For example, an app updated 45 seconds ago gives t = 45000, above 30000, so it is
            // flagged if status is 3 and receiptStatus is -1.
            val t = cur - w_t
            // status 3 without receipt for more than 30 seconds
            if (bean.status == 3 && bean.receiptStatus == -1 && t > 30 * 1000) {
                listUnInstalled.add(bean)
            }
        }
        val list: ArrayList<WatchAppInfo> = ArrayList(listUnInstalled)

        // An empty list is posted too, so observers can clear an earlier warning.
        mWatchAppUnInstallStateExeList.postValue(list)
    }
}
