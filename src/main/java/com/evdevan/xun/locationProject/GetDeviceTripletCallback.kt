/*
 * Relays the device-triplet request result to the offline-find callback after logging; unlike the
 * device-info variant, the service message is appended to the success text, and the data map is
 * passed through unchanged.
 */
package com.evdevan.xun.locationProject

import com.evdevan.xun.utils.LogUtil

class GetDeviceTripletCallback(private val callback: OfflineFindManager.OfflineFindCallback) : FindDeviceServiceManager.FindDeviceCallback {
    override fun onError(error: String) {
        LogUtil.e("OfflineFindManager", "获取设备三元组失败: $error")
        callback.onError("获取设备三元组失败: $error")
    }

    override fun onSuccess(message: String, data: Map<String, Any>?) {
        LogUtil.i("OfflineFindManager", "获取设备三元组成功: $message")
        callback.onSuccess("获取设备三元组成功: $message", data)
    }
}
