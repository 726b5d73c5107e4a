/*
 * Receives a reverse-geocoding result and hands an address string back to a thread waiting on the
 * shared lock. Inside synchronized(lock) it writes addressResult, sets isCompleted to mark that a
 * result exists, and calls notify, which must run while holding the lock's monitor.
 */
package com.evdevan.xun.locationProject

import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.evdevan.xun.R
import com.evdevan.xun.utils.LogUtil

import kotlin.jvm.internal.Ref

class PoiReverseGeocodeListener(
    private val lock: Any,
    private val addressResult: Ref.ObjectRef<String?>,
    private val manager: OfflineFindManager,
    private val isCompleted: Ref.BooleanRef
) : OnGetGeoCoderResultListener {

    override fun onGetGeoCodeResult(result: GeoCodeResult?) {
        // 点检索不需要实现
    }

    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        synchronized(lock) {
            // If result, address or addressDetail is null, the localized conversion-error string
            // is used, so addressResult is set on every path before notify.
            if (result != null && result.address != null && result.addressDetail != null) {
                // 获取POI地址信息
                val addressInfo = StringBuilder().apply {
                    // 优先使用POI格式化地址，如果没有则使用地址
                    val poiName = result.formattedPoiAddress ?: result.address
                    if (!poiName.isNullOrEmpty()) {
                        append(poiName)
                    }
                }

                if (addressInfo.isNotEmpty()) {
                    addressResult.element = addressInfo.toString()
                    LogUtil.i("OfflineFindManager", "POI解析成功: ${addressResult.element}")
                } else {
                    addressResult.element = manager.context.getString(R.string.convert_address_error)
                    LogUtil.w("OfflineFindManagerPOI解析结果为空")
                }
            } else {
                addressResult.element = manager.context.getString(R.string.convert_address_error)
                LogUtil.w("OfflineFindManagerPOI解析失败: result为空或addressDetail为空")
            }
            isCompleted.element = true
            (lock as Object).notify()
        }
    }
}
