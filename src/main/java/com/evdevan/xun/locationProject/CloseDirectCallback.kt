/*
 * Wraps a find-device close request: on success it records the watch's offline location status as
 * "0" in app storage before forwarding, and it passes errors through unchanged.
 */
package com.evdevan.xun.locationProject

import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.locationProject.FindDeviceServiceManager.FindDeviceCallback
import com.evdevan.xun.locationProject.OfflineFindManager.OfflineFindCallback

/** 直接关闭回调，成功后更新本地状态 */
internal class CloseDirectCallback(
    private val watchData: WatchData,
    private val manager: OfflineFindManager,
    private val callback: OfflineFindCallback
) : FindDeviceCallback {

    override fun onSuccess(message: String, data: Map<String, Any>?) {
        // The key is the watch's eid plus a fixed suffix, giving one stored status entry per
        // watch.
        val key = watchData.eid + "offline_location_status"
        manager.mApp.setValue(key, "0")
        callback.onSuccess(message, data)
    }

    override fun onError(error: String) = callback.onError(error)
}
