/*
 * Continues after an account check. On success it asks the manager to recheck find status with the
 * same outer callback. On failure it clears the manager's findDeviceManageCallback before
 * forwarding the error.
 */
package com.evdevan.xun.locationProject

import android.os.Bundle

import com.evdevan.xun.locationProject.FindDeviceAidlManager.FindDeviceAidlCallback
import com.evdevan.xun.utils.LogUtil

private const val TAG = "FindDeviceAidlManager"

/**
 * 重新检查查找状态回调
 */
class RecheckFindStatusCallback(
    private val manager: FindDeviceAidlManager,
    private val callback: FindDeviceAidlCallback,
) : FindDeviceAidlCallback {
    override fun onError(error: String) {
        LogUtil.e(TAG, "账号验证失败: $error")
        manager.findDeviceManageCallback = null
        callback.onError("账号验证失败: $error")
    }

    /**
     * Success is not forwarded here; the outer callback is handed to manager.recheckFindStatus
     * instead.
     */
    override fun onSuccess(message: String, data: Bundle?) {
        LogUtil.i(TAG, "账号验证成功: $message")
        // 重新检查查找状态
        manager.recheckFindStatus(callback)
    }
}
