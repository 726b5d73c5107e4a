/*
 * Logs each find-device status check result and forwards it to the wrapped callback, passing
 * success, errors and the open-find-device prompt through unchanged.
 */
package com.evdevan.xun.locationProject

import com.evdevan.xun.locationProject.OfflineFindManager.OfflineFindCallback
import com.evdevan.xun.utils.LogUtil

/** 检查查找设备状态结果转发 */
internal class FindStatusCheckCallback(
    private val callback: OfflineFindCallback
) : OfflineFindCallback {

    override fun onSuccess(message: String, data: Map<String, Any>?) {
        LogUtil.i("OfflineFindManager", "查找设备状态检查成功: $message")
        callback.onSuccess(message, data)
    }

    override fun onError(error: String) {
        LogUtil.e("OfflineFindManager", "查找设备状态检查失败: $error")
        callback.onError(error)
    }

    override fun onNeedOpenFindDevice() {
        LogUtil.i("OfflineFindManager", "需要开启查找设备功能")
        callback.onNeedOpenFindDevice()
    }

    override fun onNeedLoginXiaomiAccount() {
        // The login-required signal is not forwarded as its own event; the wrapped callback sees
        // it as an error with a fixed message.
        callback.onError("账号状态异常")
    }
}
