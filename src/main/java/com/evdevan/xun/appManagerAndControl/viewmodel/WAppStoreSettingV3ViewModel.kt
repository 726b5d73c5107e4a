/*
 * Keeps four on/off app store settings for a watch as LiveData and fills them from cloud replies.
 * onLoadSettingInfo queries the settings and setWAppAutoUpdate writes one; both go through
 * netService and share the same callback. That callback picks a branch by the reply's CID. An
 * update reply applies the values from the request that was sent, and a query reply applies the
 * values it returns. A value of "1" maps to true and any other non-empty string to false.
 */
package com.evdevan.xun.appManagerAndControl.viewmodel

import androidx.lifecycle.MutableLiveData

import com.welderex.wear.CloudCallback
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.CloudBridgeUtil

import net.minidev.json.JSONObject

class WAppStoreSettingV3ViewModel : BaseViewModel() {
    /**
     * These are the defaults shown until a reply arrives: auto-upgrade on and the other three off.
     */
    val isWAppAutoUpgradeEnabled = MutableLiveData<Boolean>(true)
    val isWAppAutoUpgradeUseTrafficEnabled = MutableLiveData<Boolean>(false)
    val isWAppDownloadAndInstallNewEnabled = MutableLiveData<Boolean>(false)
    val isWAppDownloadUseTrafficEnabled = MutableLiveData<Boolean>(false)

    /**
     * Every request in this class uses this single callback. postValue is used so the flags can be
     * updated from any thread.
     */
    private val mMsgCallback: CloudCallback = object : CloudCallback {
        override fun doCallBack(reqMsg: JSONObject, respMsg: JSONObject) {
            // Replies with any other CID are ignored.
            when (respMsg["CID"] as Int) {
                // response to a settings update: apply the values that were sent
                60032 -> {
                    // Only a result code of 1 updates the flags. Any other code leaves all four
                    // unchanged.
                    if (CloudBridgeUtil.getCloudMsgRC(respMsg) != 1) {
                        return
                    }
                    // The values are read from the request payload, not the reply. The reply only
                    // confirms that the write succeeded.
                    val jsonObject: JSONObject = reqMsg.get("PL") as JSONObject
                    // In this branch, an empty string for this key is not skipped and posts false.
                    // A null value leaves the flag unchanged.
                    var value = jsonObject["app_auto_update"] as String?
                    if (value != null) {
                        isWAppAutoUpgradeEnabled.postValue(value == "1")
                    }
                    var value2 = jsonObject["app_update_nettype"] as String?
                    if (value2 != null && value2 != "") {
                        isWAppAutoUpgradeUseTrafficEnabled.postValue(value2 == "1")
                    }
                    var value3 = jsonObject["appstore_auth_onoff"] as String?
                    if (value3 != null && value3 != "") {
                        isWAppDownloadAndInstallNewEnabled.postValue(value3 == "1")
                    }
                    var value4 = jsonObject["appstore_watch_download_net_type"] as String?
                    if (value4 != null && value4 != "") {
                        isWAppDownloadUseTrafficEnabled.postValue(value4 == "1")
                    }
                }
                // response to a settings query: apply the returned values
                60052 -> {
                    if (CloudBridgeUtil.getCloudMsgRC(respMsg) != 1) {
                        return
                    }
                    // Here the values come from the reply payload. Null or empty values are
                    // skipped, so keys that were not returned keep their current state.
                    val jsonObject: JSONObject = respMsg.get("PL") as JSONObject
                    var value = jsonObject["app_auto_update"] as String?
                    if (value != null && value != "") {
                        isWAppAutoUpgradeEnabled.postValue(value == "1")
                    }
                    var value2 = jsonObject["app_update_nettype"] as String?
                    if (value2 != null && value2 != "") {
                        isWAppAutoUpgradeUseTrafficEnabled.postValue(value2 == "1")
                    }
                    var value3 = jsonObject["appstore_auth_onoff"] as String?
                    if (value3 != null && value3 != "") {
                        isWAppDownloadAndInstallNewEnabled.postValue(value3 == "1")
                    }
                    var value4 = jsonObject["appstore_watch_download_net_type"] as String?
                    if (value4 != null && value4 != "") {
                        isWAppDownloadUseTrafficEnabled.postValue(value4 == "1")
                    }
                }

            }
        }
    }
    fun onLoadSettingInfo(mApp: BralalorApp, mCurWatch: WatchData) {
        // These four keys are the ones the query branch of the callback reads back.
        val fields: Array<String> =  arrayOf("app_auto_update","app_update_nettype","appstore_auth_onoff","appstore_watch_download_net_type")
        // If netService is null, no request is sent and the flags keep their current values.
        if (mApp.netService != null) {
            mApp.netService.getMapValues(mCurWatch.eid, fields, mMsgCallback)
        }
    }
    /**
     * mMapName is the key to write and mSetValue its value. For example, setting "app_auto_update"
     * to "0" sets isWAppAutoUpgradeEnabled to false once the reply succeeds, provided the request
     * payload carries that key.
     */
    fun setWAppAutoUpdate(myApp: BralalorApp, mCurWatch: WatchData, mMapName: String?, mSetValue: String?) {
        val familyIds = mCurWatch.familyId
        if (myApp.netService != null) {
            myApp.netService.setMapValue(mCurWatch.eid,familyIds,mMapName,mSetValue,mMsgCallback)
        }
    }
}
