/*
 * Runs a three-step check over the find-device AIDL service once it connects: public key exchange,
 * then account verification, then a find-status check. Each step starts only from the previous
 * step's success callback. Almost every ending calls fragment.queryOfflineLocationAfterCheck; the
 * exception is a status error whose text matches a not-enabled phrase, which shows the fragment's
 * guide dialog instead. Inside the chain the service is disconnected by whichever callback ends
 * it, before control returns to the fragment.
 */
package com.evdevan.xun.fragment

import android.os.Bundle
import com.evdevan.xun.locationProject.FindDeviceAidlManager
import com.evdevan.xun.utils.LogUtil

/**
 * 查找设备服务连接回调
 * 用于在AIDL服务连接后执行后续查询流程
 */
class FindDeviceServiceCallback(
    private val findDeviceAidlManager: FindDeviceAidlManager,
    private val fragment: NewMapFragment,
    private val eid: String,
    private val isManualTrigger: Boolean
) : FindDeviceAidlManager.ServiceConnectionCallback {
    
    /**
     * Nesting the callbacks enforces the order: verification is never sent before the key exchange
     * succeeds, and the status check is never sent before verification succeeds.
     */
    override fun onServiceConnected() {
        LogUtil.i(NewMapFragment.TAG, "checkFindDeviceStatusBeforeQuery: AIDL服务连接成功")
        // 1. 定位SDK服务连接成功，执行3个步骤
        // 步骤1：密钥交换
        findDeviceAidlManager.exchangePublicKey(object : FindDeviceAidlManager.FindDeviceAidlCallback {
            override fun onSuccess(message: String, data: Bundle?) {
                LogUtil.i(NewMapFragment.TAG, "checkFindDeviceStatusBeforeQuery: 密钥交换成功")
                // 步骤2：账号验证
                findDeviceAidlManager.verifyAccount(object : FindDeviceAidlManager.FindDeviceAidlCallback {
                    override fun onSuccess(message: String, data: Bundle?) {
                        LogUtil.i(NewMapFragment.TAG, "checkFindDeviceStatusBeforeQuery: 账号验证成功")
                        // 步骤3：查找状态检测
                        findDeviceAidlManager.getFindStatus(object : FindDeviceAidlManager.FindDeviceAidlCallback {
                            // Disconnecting first releases the service before the fragment starts
                            // the offline query.
                            override fun onSuccess(message: String, data: Bundle?) {
                                LogUtil.i(NewMapFragment.TAG, "checkFindDeviceStatusBeforeQuery: 查找状态检测成功，无网络定位开关已开启")
                                // 3. 执行完3步后，再断开连接就可以了
                                findDeviceAidlManager.disconnectService()
                                // 步骤4：步骤3执行成功后，调用查询离线定位接口
                                fragment.queryOfflineLocationAfterCheck(eid, isManualTrigger)
                            }
                            
                            // Substring matching on the error text picks the branch. For example,
                            // text containing 未开启无网络定位 shows the guide dialog, while any other
                            // text still proceeds to the query.
                            override fun onError(error: String) {
                                // 步骤3：检测失败或未开启，断开连接
                                LogUtil.w(NewMapFragment.TAG + "checkFindDeviceStatusBeforeQuery: 查找状态检测失败或未开启: $error")
                                // Disconnect comes before the branch, so the service is released
                                // whichever path follows.
                                findDeviceAidlManager.disconnectService()
                                // 如果是提示"请前往开启查找设备"或"请前往开启无网络定位"，显示引导弹窗
                                if (error.contains("未开启查找设备") || error.contains("未开启无网络定位") || 
                                    error.contains("查找功能未开启") || error.contains("无网络定位")) {
                                    // 显示引导弹窗
                                    fragment.showFindDeviceNotOpenDialog(eid, isManualTrigger, error)
                                } else {
                                    // 其他错误，仍然尝试查询
                                    fragment.queryOfflineLocationAfterCheck(eid, isManualTrigger)
                                }
                            }
                        }, false)
                    }
                    
                    // A failure here does not block anything: the check is abandoned and the
                    // offline query still runs.
                    override fun onError(error: String) {
                        // 账号验证失败，断开连接，继续查询流程
                        LogUtil.e(NewMapFragment.TAG, "checkFindDeviceStatusBeforeQuery: 账号验证失败: $error")
                        findDeviceAidlManager.disconnectService()
                        fragment.queryOfflineLocationAfterCheck(eid, isManualTrigger)
                    }
                })
            }
            
            override fun onError(error: String) {
                // 密钥交换失败，断开连接，继续查询流程
                LogUtil.e(NewMapFragment.TAG, "checkFindDeviceStatusBeforeQuery: 密钥交换失败: $error")
                findDeviceAidlManager.disconnectService()
                fragment.queryOfflineLocationAfterCheck(eid, isManualTrigger)
            }
        })
    }
    
    /**
     * Unlike the in-chain failures, no disconnect is issued here; the query proceeds directly.
     */
    override fun onServiceConnectionFailed() {
        // 服务连接失败，继续查询流程
        LogUtil.e(NewMapFragment.TAG, "checkFindDeviceStatusBeforeQuery: AIDL服务连接失败")
        fragment.queryOfflineLocationAfterCheck(eid, isManualTrigger)
    }
    
    override fun onServiceDisconnected() {
        // 服务连接断开，继续查询流程
        LogUtil.e(NewMapFragment.TAG, "checkFindDeviceStatusBeforeQuery: AIDL服务连接断开")
        fragment.queryOfflineLocationAfterCheck(eid, isManualTrigger)
    }
}
