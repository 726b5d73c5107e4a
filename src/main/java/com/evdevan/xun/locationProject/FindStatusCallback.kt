/*
 * Final step of the AIDL chain after account verification: either outcome is forwarded to the
 * caller's callback and then the AIDL service is disconnected, so the connection used by the chain
 * is closed at its end.
 */
package com.evdevan.xun.locationProject

import android.os.Bundle

import com.evdevan.xun.utils.LogUtil

class FindStatusCallback(
    private val callback: OfflineFindManager.OfflineFindCallback,
    private val manager: OfflineFindManager
) : FindDeviceAidlManager.FindDeviceAidlCallback {
    override fun onError(error: String) {
        LogUtil.e("OfflineFindManager", "获取查找状态失败: $error")
        callback.onError("获取查找状态失败: $error")
        manager.findDeviceAidlManager.disconnectService()
    }

    override fun onSuccess(message: String, data: Bundle?) {
        LogUtil.i("OfflineFindManager", "获取查找状态成功: $message")
        // 4. 整个AIDL完整流程测试成功
        callback.onSuccess("AIDL完整流程测试成功: $message")
        // Disconnect follows the success report, so the caller is notified before teardown.
        manager.findDeviceAidlManager.disconnectService()
    }
}
