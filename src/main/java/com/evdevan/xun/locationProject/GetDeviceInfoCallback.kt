/*
 * Adapts a FindDeviceServiceManager result to the offline-find callback after logging; errors get
 * a step prefix, and on success the map is passed through with a fixed message, dropping the
 * service message.
 */
package com.evdevan.xun.locationProject

import com.evdevan.xun.utils.LogUtil

class GetDeviceInfoCallback(private val callback: OfflineFindManager.OfflineFindCallback) : FindDeviceServiceManager.FindDeviceCallback {
    override fun onError(error: String) {
        LogUtil.e("OfflineFindManager", "获取设备信息失败: $error")
        callback.onError("获取设备信息失败: $error")
    }

    override fun onSuccess(message: String, data: Map<String, Any>?) {
        LogUtil.i("OfflineFindManager", "获取设备信息成功: $message")
        callback.onSuccess("获取设备信息成功", data)
    }
}
