/*
 * Receives the offline-location status response, copies the device MAC address it contains into
 * local storage when it differs from the stored one, then forwards the response to the caller.
 */
package com.evdevan.xun.locationProject

import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.LogUtil

class GetOfflineStatusCallback(
    private val callback: OfflineFindManager.OfflineFindCallback,
    private val manager: OfflineFindManager,
    private val watchData: WatchData
) : FindDeviceServiceManager.FindDeviceCallback {
    override fun onError(error: String) {
        LogUtil.e("OfflineFindManager", "获取离线定位状态失败: $error")
        callback.onError("获取离线定位状态失败: $error")
    }

    override fun onSuccess(message: String, data: Map<String, Any>?) {
        LogUtil.i("OfflineFindManager", "获取离线定位状态成功: $message")

        // 从接口响应中获取macAddress
        data?.let { responseData ->
            val macAddressFromResponse = responseData["macAddress"] as? String
            if (!macAddressFromResponse.isNullOrEmpty()) {
                LogUtil.i("OfflineFindManager", "从响应中获取到macAddress: $macAddressFromResponse")

                // 检查是否与本地不同
                val localMac = manager.mApp.getStringValue("${watchData.eid}_device_mac", "")
                if (macAddressFromResponse != localMac) {
                    // 更新本地macAddress
                    manager.mApp.setValue("${watchData.eid}_device_mac", macAddressFromResponse)
                    LogUtil.i("OfflineFindManager", "更新本地mac地址: $macAddressFromResponse")
                }
            }
        }

        // Success is forwarded with the original data even when it is null or lacks a MAC.
        callback.onSuccess("获取离线定位状态成功", data)
    }
}
