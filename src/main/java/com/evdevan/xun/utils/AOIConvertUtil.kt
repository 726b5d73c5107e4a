/*
 * Returns the AOI polygon stored for an id in app preferences, but only when the given point lies
 * inside it. The stored JSON is parsed with Gson and its encoded polygon tested by the map SDK; a
 * failure at either step empties the stored entry so later calls skip it.
 */
package com.evdevan.xun.utils

import android.text.TextUtils
import com.baidu.mapapi.map.EncodePointType
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.util.EncryptSpatialRelationUtil
import com.google.gson.Gson
import com.evdevan.mapadapter.bean.BDAoiAndPointInfo
import com.evdevan.xun.BralalorApp

class AOIConvertUtil {
    companion object {
        @JvmStatic
        fun getAoiInfoByOldInfo(mApp: BralalorApp, eid: String, latLng: LatLng): String? {
            // Each eid has its own key, the fixed prefix plus eid; an empty default means nothing
            // is stored.
            val mOldAoiInfo = mApp.getStringValue("baidu_aoi_point_info" + eid, "")
            LogUtil.e("onDrawMapOnAoiInfo:$eid:$mOldAoiInfo")
            if (!TextUtils.isEmpty(mOldAoiInfo)) {
                val oldAoiInfo = try {
                    Gson().fromJson(
                        mOldAoiInfo,
                        BDAoiAndPointInfo::class.java
                    )
                } catch (e: Exception) {
                    // the stored AOI info cannot be parsed, so it is cleared
                    mApp.setValue("baidu_aoi_point_info" + eid, "")
                    e.printStackTrace()
                    null
                }
                if (
                    oldAoiInfo != null) {
                    try {
                        // The stored polygon stays encoded; the SDK tests containment directly
                        // using the AOI encoding type.
                        val isEncodedPointInPolygon =
                            EncryptSpatialRelationUtil.isEncodedGeoPointsContainsPoint(
                                latLng,
                                oldAoiInfo.mPolygon,
                                EncodePointType.AOI
                            )
                        if (isEncodedPointInPolygon) {
                            return oldAoiInfo.mPolygon
                        }
                    } catch (e: Exception) {
                        // the stored AOI info is unusable, so it is logged and cleared
                        LogUtil.e("AOIConvertUtil："  + oldAoiInfo)
                        mApp.sdcardLog("AOIConvertUtil："  + oldAoiInfo)
                        mApp.setValue("baidu_aoi_point_info" + eid, "")
                        e.printStackTrace()
                    }
                }
            }
            // Null covers no stored entry, a failed parse, a point outside the polygon, or a
            // failed check.
            return null
        }
    }
}
