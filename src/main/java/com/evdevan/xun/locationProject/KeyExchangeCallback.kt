/*
 * Finishes account association over the AIDL service: a successful key exchange starts account
 * verification. Either verification result, or a failed key exchange, disconnects the service
 * before the wrapped callback is told.
 */
package com.evdevan.xun.locationProject

import android.os.Bundle
import com.evdevan.xun.locationProject.FindDeviceAidlManager.FindDeviceAidlCallback
import com.evdevan.xun.locationProject.OfflineFindManager.OfflineFindCallback
import com.evdevan.xun.utils.LogUtil

/** 密钥交换结果 -> 验证账号 -> 结果转发 */
internal class KeyExchangeCallback(
    private val manager: OfflineFindManager,
    private val callback: OfflineFindCallback
) : FindDeviceAidlCallback {

    override fun onSuccess(message: String, data: Bundle?) {
        LogUtil.i("OfflineFindManager", "密钥交换成功: $message")

        // 密钥交换成功后，验证账号
        manager.findDeviceAidlManager.verifyAccount(object : FindDeviceAidlCallback {
            override fun onSuccess(message: String, data: Bundle?) {
                LogUtil.i("OfflineFindManager", "账号验证成功，账号支持查找功能: $message")
                manager.findDeviceAidlManager.disconnectService()
                // Posting to the main looper makes the wrapped callback run on the main thread,
                // whichever thread delivered the AIDL result.
                android.os.Handler(android.os.Looper.getMainLooper()).post {
                    callback.onSuccess("系统账号关联成功，账号支持查找功能")
                }
            }

            override fun onError(error: String) {
                LogUtil.e("OfflineFindManager", "账号验证失败: $error")
                manager.findDeviceAidlManager.disconnectService()
                android.os.Handler(android.os.Looper.getMainLooper()).post {
                    callback.onError("账号验证失败: $error")
                }
            }
        })
    }

    override fun onError(error: String) {
        LogUtil.e("OfflineFindManager", "密钥交换失败: $error")
        manager.findDeviceAidlManager.disconnectService()
        android.os.Handler(android.os.Looper.getMainLooper()).post {
            callback.onError("密钥交换失败: $error")
        }
    }
}
