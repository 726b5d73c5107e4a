/*
 * Handles the result of enabling accessory offline find over AIDL. Both outcomes record a
 * statistics event against the current top activity. Failure disconnects the service and forwards
 * the error. Success stores the find fid, an enabled flag "1" and the account user id under
 * eid-prefixed keys. It then reports status "1" to the server through the manager, passing on the
 * caller's callback.
 */
package com.evdevan.xun.locationProject

import android.app.Activity
import android.os.Bundle

import com.blankj.utilcode.util.ActivityUtils
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.BaiDuStatCollect
import com.evdevan.xun.utils.LogUtil

class OpenOfflineFindCallback(
    private val manager: OfflineFindManager,
    private val watchData: WatchData,
    private val callback: OfflineFindManager.OfflineFindCallback
) : FindDeviceAidlManager.FindDeviceAidlCallback {
    override fun onError(error: String) {
        LogUtil.e("OfflineFindManager", "开启配件查找失败: $error")
        // 百度统计：开启配件查找失败
        try {
            val currentActivity: Activity? = ActivityUtils.getTopActivity()
            if (currentActivity != null) {
                BaiDuStatCollect.onBaiDuStatHandlerById(currentActivity, 190)
            }
        } catch (e: Exception) {
            LogUtil.e("OfflineFindManager埋点异常", e)
        }
        manager.findDeviceAidlManager.disconnectService()
        // The error is passed without a prefix, unlike the other callbacks in this chain.
        callback.onError(error)
    }

    override fun onSuccess(message: String, data: Bundle?) {
        LogUtil.i("OfflineFindManager", "开启配件查找成功: $message")
        // 百度统计：开启配件查找成功
        try {
            val currentActivity: Activity? = ActivityUtils.getTopActivity()
            if (currentActivity != null) {
                BaiDuStatCollect.onBaiDuStatHandlerById(currentActivity, 189)
            }
        } catch (e: Exception) {
            LogUtil.e("OfflineFindManager埋点异常", e)
        }

        // 解析findFid并存储到本地
        try {
            val findFid = manager.extractFindFid(data)
            if (!findFid.isNullOrEmpty()) {
                manager.mApp.setValue("${watchData.eid}offline_location_fid", findFid)
            }
        } catch (e: Exception) {
            LogUtil.e("OfflineFindManager解析findFid失败", e)
        }

        // 更新本地状态并上报服务器
        manager.mApp.setValue("${watchData.eid}offline_location_status", "1")

        // 获取小米账号userId用于存储和上报
        val accountUserId = manager.getXiaomiAccountUserId()
        if (accountUserId.isNotEmpty()) {
            // 保存关联账号ID到本地
            manager.mApp.setValue("${watchData.eid}offline_location_mid", accountUserId)
            LogUtil.i("OfflineFindManager", "保存关联账号ID: $accountUserId")
        }

        manager.reportOfflineStatusToServer(watchData, "1", callback)
    }
}
