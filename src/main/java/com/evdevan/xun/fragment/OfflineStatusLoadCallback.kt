/*
 * Saves a fetched offline-location status for one watch. It normalizes status, mid, fid and
 * privacyUrl from the result map, stores them through OfflineFindManager, then records the current
 * time under a key built from the eid. A null map means nothing is saved, so neither the status
 * nor the timestamp changes.
 */
package com.evdevan.xun.fragment

import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.locationProject.OfflineFindManager
import com.evdevan.xun.utils.LogUtil

/**
 * 拉取离线定位开关状态后的回调。
 *
 * 成功时保存状态；失败时仅打日志，不抛出；成功后更新缓存时间戳。
 */
class OfflineStatusLoadCallback(
    private val watchData: WatchData,
    private val fragment: NewMapFragment
) : OfflineFindManager.OfflineFindCallback {

    override fun onSuccess(message: String, data: Map<String, Any>?) {
        LogUtil.i(NewMapFragment.TAG, "拉取离线定位状态成功: $message, eid=${watchData.eid}")
        if (data != null) {
            // Falls back to the application context so the save still works after the fragment is
            // detached.
            val appCtx = if (fragment.isAdded && fragment.context != null) {
                fragment.requireContext()
            } else {
                LogUtil.w(NewMapFragment.TAG, "Fragment 已 detached，使用 applicationContext 保存离线定位状态")
                fragment.app.applicationContext
            }
            // Status may arrive as a number or a numeric string. For example, "2" gives 2, while
            // "abc" or a missing key gives 0.
            val status = when (val statusValue = data["status"]) {
                is Number -> statusValue.toInt()
                is String -> statusValue.toIntOrNull() ?: 0
                else -> 0
            }
            val mid = when (val midValue = data["mid"]) {
                is Number -> midValue.toLong()
                is String -> midValue.toLongOrNull() ?: 0L
                else -> 0L
            }
            val fid = (data["fid"] as? String) ?: ""
            val privacyUrl = (data["privacyUrl"] as? String) ?: ""
            LogUtil.i(NewMapFragment.TAG, "离线定位状态: status=$status, mid=$mid, fid=$fid, privacyUrl=$privacyUrl, eid=${watchData.eid}")
            OfflineFindManager.getInstance(appCtx)
                .storeOfflineStatus(watchData, status, mid, fid, privacyUrl)
            // For example, eid abc123 gives the key abc123_offline_status_last_check_time; the
            // stored value is epoch milliseconds as text.
            val timestampKey = "${watchData.eid}_offline_status_last_check_time"
            fragment.app.setValue(timestampKey, System.currentTimeMillis().toString())
        }
    }

    override fun onError(error: String) {
        LogUtil.e(NewMapFragment.TAG, "拉取离线定位状态失败: $error, eid=${watchData.eid}")
    }

    override fun onNeedLoginXiaomiAccount() {}

    override fun onNeedOpenFindDevice() {}
}
