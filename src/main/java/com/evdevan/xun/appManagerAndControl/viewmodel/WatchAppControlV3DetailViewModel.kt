/*
 * Holds the per-app control state for one watch app as LiveData and turns some of it into display
 * text. limitUseageValue formats the daily limit, and getWatchAppUnInstallState chooses a label
 * from a status code. Three coroutine methods query or update the app through XunServiceApi. Each
 * request map is keyed by the watch's "EID".
 */
package com.evdevan.xun.appManagerAndControl.viewmodel

import androidx.lifecycle.MutableLiveData

import com.welderex.wear.DomainConfig
import com.evdevan.xun.R
import com.evdevan.xun.appManagerAndControl.beans.WatchAppInfo
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.base.XunServiceApi

class WatchAppControlV3DetailViewModel : BaseViewModel() {
    val isAllowWatchUsage = MutableLiveData<Boolean>()//是否允许使用
    var isDailyUsageLimit = MutableLiveData<Int>()//每天使用时长限制
    val isWatchAppPermissionShow = MutableLiveData<Boolean>()//是否显示应用权限
    val isSysemApp = MutableLiveData<Boolean>()//是否是系统应用
    val isAppUnInstall = MutableLiveData<Boolean>()//是否卸载


    /**
     * A negative limit shows the general description text. Otherwise the limit is divided by 60
     * using integer division, so 90 gives "1" and 59 gives "0". A null value is treated as 0.
     */
    val limitUseageValue: String get() {

        return if((isDailyUsageLimit.value ?: 0 )< 0){
            mApp.getString(R.string.watch_app_control_v3_desc)
        } else {
            mApp.getString(R.string.watch_app_control_v3_red_package_detail_time_text_hours_and_minutes_desc,
                    "${(isDailyUsageLimit.value ?: 0).div(60)}")
        }
    }
    /**
     * Status 3 gives the system-app text. Every other status gives the uninstall text.
     */
    fun getWatchAppUnInstallState(status: Int):CharSequence{
        return if (status == 3) {
            mApp.getString(R.string.watch_app_control_v3_app_verify_text_sys_app)
        } else {
           mApp.getString(R.string.watch_app_control_v3_app_verify_text_uninstall)
        }
    }
    fun onGetWatchAppPermission(eid:String,appid:String) = launch {
        // The service base URL is the flow-meter domain with a trailing slash added.
        XunServiceApi.getInstance("${DomainConfig.getInstance().xunDomainFlowMeter}/")
            .getWatchAppPermission(hashMapOf<String,Any>().also {
                it["EID"] = eid
                it["appId"] = appid
            })
    }

    fun onGetWatchAppState(eid:String,appId:String)= launch {
        XunServiceApi.getInstance("${DomainConfig.getInstance().xunDomainFlowMeter}/")
            .getWatchAppConfigInfo(hashMapOf<String,Any>().also {
                it["EID"] = eid
                it["appId"] = appId
            })
    }
    /**
     * The whole WatchAppInfo is sent as "appConfig", together with a fixed "reqResource" of 1.
     */
    fun onSetWatchAppState(eid:String,watchAppInfo: WatchAppInfo)= launch {
        XunServiceApi.getInstance("${DomainConfig.getInstance().xunDomainFlowMeter}/")
            .setWatchAppState(hashMapOf<String,Any>().also {
                it["EID"] = eid
                it["reqResource"] = 1
                it["appConfig"] = watchAppInfo
            })
    }
}
