/*
 * Handles the account-verification step of the AIDL chain: on success it starts the find-status
 * query with a FindStatusCallback, and on failure it reports a prefixed error and disconnects the
 * AIDL service.
 */
package com.evdevan.xun.locationProject

import android.os.Bundle

import com.evdevan.xun.utils.LogUtil

class AccountVerifyCallback(
    private val manager: OfflineFindManager,
    private val callback: OfflineFindManager.OfflineFindCallback
) : FindDeviceAidlManager.FindDeviceAidlCallback {
    override fun onError(error: String) {
        LogUtil.e("OfflineFindManager", "账号验证失败: $error")
        callback.onError("账号验证失败: $error")
        // Disconnect only on failure; on success the connection stays open for the status query.
        manager.findDeviceAidlManager.disconnectService()
    }

    override fun onSuccess(message: String, data: Bundle?) {
        LogUtil.i("OfflineFindManager", "系统账号检查成功: $message")
        // 3. 获取查找状态（这是最后一步，得到success就说明全部成功）
        manager.findDeviceAidlManager.getFindStatus(FindStatusCallback(callback, manager))
    }
}
