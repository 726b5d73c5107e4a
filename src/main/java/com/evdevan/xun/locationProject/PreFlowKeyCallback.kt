/*
 * Runs the same key exchange, account verification and find-status chain as the open flow. It
 * calls getFindStatus without the extra true argument, ignores the status data, and calls a
 * no-argument onPreFlowSuccess. Each failure disconnects the service and reports a message
 * prefixed with the step that failed.
 */
package com.evdevan.xun.locationProject

import com.evdevan.xun.locationProject.FindDeviceAidlManager.FindDeviceAidlCallback
import com.evdevan.xun.locationProject.OfflineFindManager.OfflineFindCallback
import com.evdevan.xun.utils.LogUtil

/** 前置流程密钥交换 -> 验证账号 -> getFindStatus -> 执行 onPreFlowSuccess */
internal class PreFlowKeyCallback(
    private val manager: OfflineFindManager,
    private val onPreFlowSuccess: () -> Unit,
    private val callback: OfflineFindCallback
) : FindDeviceAidlCallback {

    override fun onSuccess(aidlMessage: String, aidlData: android.os.Bundle?) {
        LogUtil.i("OfflineFindManager", "密钥交换成功: $aidlMessage")
        // Verification starts only inside the key-exchange success branch, so a failed exchange
        // never reaches it.
        manager.findDeviceAidlManager.verifyAccount(object : FindDeviceAidlCallback {
            override fun onSuccess(verifyMessage: String, verifyData: android.os.Bundle?) {
                LogUtil.i("OfflineFindManager", "账号验证成功: $verifyMessage")
                manager.findDeviceAidlManager.getFindStatus(object : FindDeviceAidlCallback {
                    override fun onSuccess(statusMessage: String, statusData: android.os.Bundle?) {
                        LogUtil.i("OfflineFindManager", "获取查找状态成功: $statusMessage")
                        // The service is not disconnected on this path; only the error branches
                        // call disconnectService.
                        onPreFlowSuccess()
                    }

                    override fun onError(error: String) {
                        LogUtil.e("OfflineFindManager", "获取查找状态失败: $error")
                        manager.findDeviceAidlManager.disconnectService()
                        callback.onError("获取查找状态失败: $error")
                    }
                })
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
        // Callbacks run on whatever thread delivers the AIDL result; nothing here posts to the
        // main thread.
        callback.onError("密钥交换失败: $error")
    }
}
