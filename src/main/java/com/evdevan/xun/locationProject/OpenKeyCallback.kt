/*
 * Chains three AIDL steps for opening: key exchange, then account verification, then getFindStatus
 * with true, each started only from the previous step's success. Any failure disconnects the
 * service and reports to the wrapped callback on the delivering thread. Success hands the status
 * Bundle to onPreFlowSuccess.
 */
package com.evdevan.xun.locationProject

import com.evdevan.xun.locationProject.FindDeviceAidlManager.FindDeviceAidlCallback
import com.evdevan.xun.locationProject.OfflineFindManager.OfflineFindCallback
import com.evdevan.xun.utils.LogUtil

/** 密钥交换 -> 验证账号 -> getFindStatus(true) -> 以查找状态数据执行 onPreFlowSuccess */
internal class OpenKeyCallback(
    private val manager: OfflineFindManager,
    private val onPreFlowSuccess: (aidlData: android.os.Bundle?) -> Unit,
    private val callback: OfflineFindCallback
) : FindDeviceAidlCallback {

    override fun onSuccess(aidlMessage: String, aidlData: android.os.Bundle?) {
        LogUtil.i("OfflineFindManager", "密钥交换成功: $aidlMessage")
        manager.findDeviceAidlManager.verifyAccount(object : FindDeviceAidlCallback {
            override fun onSuccess(verifyMessage: String, verifyData: android.os.Bundle?) {
                LogUtil.i("OfflineFindManager", "账号验证成功: $verifyMessage")
                manager.findDeviceAidlManager.getFindStatus(object : FindDeviceAidlCallback {
                    override fun onSuccess(statusMessage: String, statusData: android.os.Bundle?) {
                        LogUtil.i("OfflineFindManager", "获取查找状态成功，查找功能已开启: $statusMessage")
                        // Unlike every error path, this branch does not call disconnectService
                        // before continuing.
                        onPreFlowSuccess(statusData)
                    }

                    override fun onError(error: String) {
                        LogUtil.e("OfflineFindManager", "获取查找状态失败或未开启: $error")
                        manager.findDeviceAidlManager.disconnectService()
                        // The status error is forwarded without a prefix, whereas the verification
                        // and key-exchange failures carry a step prefix.
                        callback.onError(error)
                    }
                }, true)
            }

            override fun onError(error: String) {
                LogUtil.e("OfflineFindManager", "账号验证失败: $error")
                manager.findDeviceAidlManager.disconnectService()
                callback.onError("账号验证失败: $error")
            }
        })
    }

    override fun onError(error: String) {
        LogUtil.e("OfflineFindManager", "密钥交换失败: $error")
        manager.findDeviceAidlManager.disconnectService()
        // Results here are delivered directly rather than posted to the main looper as
        // KeyExchangeCallback does.
        callback.onError("密钥交换失败: $error")
    }
}
