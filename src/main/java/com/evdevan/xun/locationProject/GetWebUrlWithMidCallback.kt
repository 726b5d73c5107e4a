/*
 * Relays the web-URL request result to the offline-find callback after logging; success sends a
 * fixed message plus the response map, while errors carry a prefix naming the failed step.
 */
package com.evdevan.xun.locationProject

import com.evdevan.xun.utils.LogUtil

class GetWebUrlWithMidCallback(private val callback: OfflineFindManager.OfflineFindCallback) : FindDeviceServiceManager.FindDeviceCallback {
    override fun onError(error: String) {
        LogUtil.e("OfflineFindManager", "获取Web URL失败: $error")
        callback.onError("获取Web URL失败: $error")
    }

    override fun onSuccess(message: String, data: Map<String, Any>?) {
        LogUtil.i("OfflineFindManager", "获取Web URL成功: $message")
        callback.onSuccess("获取Web URL成功", data)
    }
}
