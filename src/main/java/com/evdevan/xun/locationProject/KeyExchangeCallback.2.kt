/*
 * First link of the AIDL chain: after a successful key exchange it starts account verification on
 * the same connection through AccountVerifyCallback, and a failure reports a prefixed error to the
 * caller and disconnects.
 */
package com.evdevan.xun.locationProject

import android.os.Bundle

import com.evdevan.xun.utils.LogUtil

class KeyExchangeCallback(
    private val manager: OfflineFindManager,
    private val callback: OfflineFindManager.OfflineFindCallback
) : FindDeviceAidlManager.FindDeviceAidlCallback {
    override fun onError(error: String) {
        LogUtil.e("OfflineFindManager", "密钥交换失败: $error")
        callback.onError("密钥交换失败: $error")
        manager.findDeviceAidlManager.disconnectService()
    }

    override fun onSuccess(message: String, data: Bundle?) {
        LogUtil.i("OfflineFindManager", "密钥交换成功: $message")
        // 2. 密钥交换成功后，进行账号验证
        manager.findDeviceAidlManager.verifyAccount(AccountVerifyCallback(manager, callback))
    }
}
