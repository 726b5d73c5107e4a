/*
 * Handles the result of re-resolving an offline location's address. A usable address is written
 * into the watch's offline location. Then, on the UI thread, the marker and time are redrawn if
 * that watch is in focus, and the all-watch list is refreshed.
 */
package com.evdevan.xun.fragment

import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.locationProject.OfflineFindManager
import com.evdevan.xun.utils.LogUtil

/**
 * 离线定位 POI 重新解析回调。
 *
 * 成功时回填地址并刷新地图与列表；失败时仅打日志，不抛出、不打断 UI。
 */
class OfflinePoiRefreshCallback(
    private val noInfoText: String,
    private val eid: String,
    private val watch: WatchData,
    private val fragment: NewMapFragment
) : OfflineFindManager.OfflineFindCallback {

    override fun onSuccess(message: String, data: Map<String, Any>?) {
        val poiRefreshAddress = (data?.get("address") as? String) ?: ""
        // An empty result, or one equal to noInfoText, counts as unresolved and leaves the stored
        // description untouched.
        val isValidPoiAddress = poiRefreshAddress.isNotEmpty() &&
                poiRefreshAddress != noInfoText
        if (isValidPoiAddress) {
            LogUtil.i(NewMapFragment.TAG, "displayOfflineLocationOnMap: POI重新解析成功，更新地址: $poiRefreshAddress, eid=$eid")
            watch.offlineLocation?.description = poiRefreshAddress

            // If the fragment has no activity, the description is still updated but nothing is
            // redrawn.
            fragment.activity?.runOnUiThread {
                val watchEid = watch.eid
                if (watchEid == fragment.focusWatch.eid && fragment.mLocationPresenter != null) {
                    fragment.mLocationPresenter?.showWatchMarker(
                        fragment.showAllWatchFlag, watch, fragment.mapProvider, "offline_poi_refresh"
                    )
                    fragment.refreshLocationTime()
                }
                fragment.mapFctAllWatchAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onError(error: String) {
        LogUtil.w(NewMapFragment.TAG, "displayOfflineLocationOnMap: POI重新解析失败: $error, eid=$eid")
    }

    override fun onNeedLoginXiaomiAccount() {}

    override fun onNeedOpenFindDevice() {}
}
