package com.evdevan.xun.locationProject

import android.os.Bundle

import com.evdevan.xun.utils.LogUtil

private const val TAG = "FindDeviceAidlManager"

/**
 * 执行AIDL前置流程回调
 */
class ExecuteAidlPreFlowCallback(
    private val callback: OfflineFindManager.OfflineFindCallback,
) : FindDeviceAidlManager.FindDeviceAidlCallback {
    /**
     * Verification failures are forwarded with the same prefix that is logged.
     */
    override fun onError(error: String) {
        LogUtil.e(TAG, "账号验证失败: $error")
        callback.onError("账号验证失败: $error")
    }

    override fun onSuccess(message: String, data: Bundle?) {
        LogUtil.i(TAG, "账号验证成功: $message")
        // 前置流程成功，返回数据（如果有）
        // 将Bundle转换为Map
        val dataMap = data?.let { bundle ->
            val map = mutableMapOf<String, Any>()
            for (key in bundle.keySet()) {
                bundle.get(key)?.let { map[key] = it }
            }
            map
        }
        // dataMap is null, not empty, when no Bundle came back; otherwise it holds every Bundle
        // entry whose value is non-null.
        callback.onSuccess("AIDL前置流程完成", dataMap)
    }
}
