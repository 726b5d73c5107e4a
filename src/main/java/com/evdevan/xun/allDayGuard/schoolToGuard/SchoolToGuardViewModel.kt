/*
 * Holds the school-guard screen state in LiveData, loads dangerous-area and fence data through
 * XunServiceApi via BaseViewModel's launch, and reads and writes the device's "guard_list_new"
 * setting over the cloud message bridge. A read sends a 60021 request, and its callback handles
 * only 60022 replies, which mark the setting as enabled and, on rc 1, replace _schoolToGuardBean
 * with the parsed payload. A write serializes the current _schoolToGuardBean with version "00002"
 * and posts the reply's rc to rcLiveData. Calling the read first makes the write send the device's
 * content rather than the default-constructed bean.
 */
package com.evdevan.xun.allDayGuard.schoolToGuard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.welderex.wear.DomainConfig
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.allDayGuard.areaDangerousToGuard.bean.DangerousAreaGuard
import com.evdevan.xun.allDayGuard.areaDangerousToGuard.bean.DangerousAreaGuardDataResponse
import com.evdevan.xun.allDayGuard.commonAreaGuard.bean.AreaGuardResponse
import com.evdevan.xun.allDayGuard.schoolToGuard.bean.SchoolToGuardBean
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.base.ResponseBody
import com.evdevan.xun.base.XunServiceApi
import com.evdevan.xun.beans.MyMsgData
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.CloudBridgeUtil
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.TimeUtil

import java.util.AbstractMap
import java.util.ArrayList
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.minidev.json.JSONObject

class SchoolToGuardViewModel : BaseViewModel() {
    var needCloseSchoolToGuard = false
    val schoolToGuard = MutableLiveData(false)
    val homeAreaDesc = MutableLiveData<String>().apply { value = "" }
    val schoolAreaDesc = MutableLiveData<String>().apply { value = "" }
    val schoolToGuardTime = MutableLiveData<String>().apply { value = "" }
    var mDangerousList: MutableList<DangerousAreaGuard> = ArrayList()
    val schoolAndHomeSetTag = MutableLiveData(false)
    /**
     * Read-only view over schoolAndHomeSetTag, so observers cannot post to it.
     */
    val schoolAndHomeLivedata: LiveData<Boolean>
        get() = schoolAndHomeSetTag

    //-------------中小学解决方案写入设备contentBegin-----------------
    val rcLiveData=MutableLiveData<Int>()
    /**
     * Starts as a default-constructed bean, so a write before any read serializes that default. A
     * read replaces it only when the parse gives a non-null bean.
     */
    val _schoolToGuardBean = MutableLiveData<SchoolToGuardBean>().apply { value= SchoolToGuardBean() }
    /**
     * Turns true on any 60022 reply, whatever its rc, so it shows that the device answered, not
     * that the read succeeded.
     */
    val isSchoolToGuardSettingEnabled=MutableLiveData(false)
    //-------------中小学解决方案写入设备contentEnd-----------------

    fun getDangerousAreaGuardList(eid: String): LiveData<ResponseBody<DangerousAreaGuardDataResponse>?> {
        return launch {
            XunServiceApi.getInstance(DomainConfig.getInstance().xunKidsLocation).getEXPEfence(
                HashMap<String, Any>().apply {
                    put("EID", eid)
                    // This request stamps a GMT time, while getEfence stamps local time.
                    put("timestamp", TimeUtil.getTimeStampGMT())
                    put("protocol", 0)
                    put("version", 1)
                }
            )
        }
    }

    fun getEfence(eid: String): LiveData<AreaGuardResponse?> {
        return launch {
            XunServiceApi.getInstance(DomainConfig.getInstance().xunKidsLocation).getEfence(
                HashMap<String, Any>().apply {
                    put("EID", eid)
                    put("timestamp", TimeUtil.getTimeStampLocal())
                    put("protocol", 0)
                    put("version", 1)
                }
            )
        }
    }

    /**
     * The first icon shows only when guarding is true and the tag is not true. A null tag counts
     * as not set, so tag null with guard true gives shangxue, and tag true gives qvxiao whatever
     * the guard value.
     */
    fun getIcon(schoolToGuard: MutableLiveData<Boolean>,schoolAndHomeSetTag: MutableLiveData<Boolean>): Int {
        return if (schoolAndHomeSetTag.value!=true && schoolToGuard.value == true) {
            R.drawable.big_icon_shangxue_1
        } else {
            R.drawable.big_icon_qvxiao_1
        }
    }

    //-------------中小学解决方案写入设备contentBegin-----------------

    //从设备拿内容
    fun getSchoolToGuardContent(eid: String) {
        viewModelScope.launch {
            fetchSchoolToGuardContent(eid,mApp)
        }
    }

    private suspend fun fetchSchoolToGuardContent(eid: String, mApp: BralalorApp) {
        withContext(Dispatchers.IO){
            val data = MyMsgData()
            // The net service may run this callback on another thread, so results go out with
            // postValue.
            data.setCallback { _, p1 ->
                    val rc = CloudBridgeUtil.getCloudMsgRC(p1)
                    val tmpCid = CloudBridgeUtil.getCloudMsgCID(p1)
                    // 60022: response to the guard map read request
                    if (tmpCid == 60022) {
                        isSchoolToGuardSettingEnabled.postValue(true)
                        if (rc == 1) {
                            val mNewMap: AbstractMap<String, *> = CloudBridgeUtil.getCloudMsgPL(p1)
                            LogUtil.e("fetchSchoolToGuardContent map = " + mNewMap["guard_list_new"] + " ")
                            // If the payload has no "guard_list_new" entry, toString yields
                            // "null", which Gson parses to null. The check below then skips it.
                            val schoolToGuardBean = Gson().fromJson(
                                mNewMap["guard_list_new"].toString(),
                                SchoolToGuardBean::class.java
                            )
                            LogUtil.e("fetchSchoolToGuardContent schoolToGuardBean = " + schoolToGuardBean + " ")
                            if(schoolToGuardBean!=null){
                                _schoolToGuardBean.postValue(schoolToGuardBean)
                            }
                        }
                    }
                }

            // json-smart's JSONObject is a HashMap, so it can serve as the payload map.
            val plMap: AbstractMap<String, Any> = JSONObject()
            plMap["EID"] = eid
            plMap["Key"] = "guard_list_new"
            // Same version string that the write path stamps onto the bean.
            plMap["version"] = "00002"
            val msgSN = TimeUtil.generateMsgSN()
            // 60021: guard map read request
            val bodyStr = CloudBridgeUtil.obtainCloudMsgContent(
                60021,
                msgSN, mApp.token, plMap
            )
            data.setReqMsg(bodyStr)
            // Without a net service the request is never sent, the callback never fires, and all
            // LiveData stays unchanged.
            if (mApp.netService != null) {
                mApp.netService.sendMessage2(data)
            }
        }
    }

    //返回写入设备是否成功的结果
    fun setSchoolToGuardContent(focusWatch: WatchData){
        viewModelScope.launch {
            fetchSchoolToGuardContent(focusWatch,mApp)
        }
    }

    private suspend fun fetchSchoolToGuardContent(focusWatch: WatchData, mApp: BralalorApp) {
        withContext(Dispatchers.IO){
            // Mutates the current bean in place without posting, so observers are not notified. A
            // null value skips the assignment.
            _schoolToGuardBean.value?.version = "00002"
            // The reply's rc goes to rcLiveData as-is, and the caller decides what counts as
            // success.
            mApp.netService.sendCloudMapSetAutoSn(
                focusWatch.eid,
                focusWatch.familyId,
                "guard_list_new",
                Gson().toJson(_schoolToGuardBean.value)
            ) { _, p1 -> rcLiveData.postValue(CloudBridgeUtil.getCloudMsgRC(p1)) }

        }
    }

    //-------------中小学解决方案写入设备contentEnd-----------------
}
