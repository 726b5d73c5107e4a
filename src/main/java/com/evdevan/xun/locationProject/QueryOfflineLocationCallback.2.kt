/*
 * Handles the offline-location query result. Both paths disconnect the AIDL service before
 * notifying the caller. On success the manager parses the Bundle, stores the parsed data as JSON
 * for the focused watch when parsing gives a value, and forwards it.
 */
package com.evdevan.xun.locationProject

import android.os.Bundle

import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.LogUtil

class QueryOfflineLocationCallback(
    private val manager: OfflineFindManager,
    private val focusWatch: WatchData,
    private val callback: OfflineFindManager.OfflineFindCallback
) : FindDeviceAidlManager.FindDeviceAidlCallback {
    override fun onError(error: String) {
        LogUtil.e("OfflineFindManager", "查询离线位置失败: $error")
        manager.findDeviceAidlManager.disconnectService()
        callback.onError("查询离线位置失败: $error")
    }

    override fun onSuccess(message: String, data: Bundle?) {
        LogUtil.i("OfflineFindManager", "查询离线位置成功: $message")
        manager.findDeviceAidlManager.disconnectService()
        val offlineData = manager.parseOfflineLocationData(data)
        if (offlineData != null) {
            manager.storeOfflineLocationDataAsJson(focusWatch, offlineData)
        }
        // A null parse result is still reported as success, with null data.
        callback.onSuccess("查询离线位置成功", offlineData)
    }
}
