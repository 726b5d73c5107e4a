/*
 * Holds one guarded area's settings, read from JSON through the Gson names and passed between
 * Android components as a Parcelable. The efid value picks the icon, title, arrow visibility and
 * default radius. "EFID1" and "EFID2" each get their own branch, and any other value, including
 * empty, shares a fallback. createSubmissionMap turns the fields into a key/value map for sending.
 */
package com.evdevan.xun.allDayGuard.commonAreaGuard.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import com.evdevan.xun.R
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class CommonAreaGuard(
    @SerializedName("Desc") var desc: String = "",
    @SerializedName("Lat") var lat: Double = 0.0,
    @SerializedName("Lng") var lng: Double = 0.0,
    @SerializedName("Name") var name: String = "",
    @SerializedName("Radius") var radius: Int = 0,
    var ble: MutableList<BleBean> = mutableListOf(),
    var bssid: String = "",
    var buildingNo: String = "",
    var buildingStorey: Int = 0,
    var coordinateType: String = "1",
    var homeFloor: Int = 0,
    var points: MutableList<String> = mutableListOf(),
    var shape: Int = 1,
    var ssid: String = "",
    var version: String = "",
    var img: ImgData? = null,
    var efid: String = ""
) : Parcelable {


    fun getDes(): String {
        // An empty desc falls back to a fixed prompt string, so callers always get something to
        // display.
        return if (desc.isNotEmpty()) {
            desc
        } else {
            "去设置"
        }
    }

    fun getIcon(): Int {
        return when (efid) {
            "EFID1" -> R.drawable.common_area_security_icon_001_26b4ec
            "EFID2" -> R.drawable.common_area_security_icon_002_26b4ec
            else -> R.drawable.common_area_security_icon_003_26b4ec
        }
    }

    fun areaGuardTitle(): String {
        return when (efid) {
            "EFID1" -> "设置家"
            "EFID2" -> "设置学校"
            else -> "设置常用区域"
        }
    }

    /**
     * Returns false only for "EFID1" and "EFID2"; any other efid, including empty, gives true.
     */
    fun arrowGone(): Boolean {
        return when (efid) {
            "EFID1" -> false
            "EFID2" -> false
            else -> true
        }
    }

    /**
     * Keys for the first five fields match their Gson names, and the rest use the property names.
     * buildingStorey and homeFloor count 0 as unset and are left out.
     */
    fun createSubmissionMap(): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            put("Desc", desc)
            put("Lat", lat)
            put("Lng", lng)
            put("Name", name)
            put("Radius", radius)
            put("ble", ble)
            put("bssid", bssid)
            put("buildingNo", buildingNo)
            put("coordinateType", coordinateType)
            put("points", points)
            put("shape", shape)
            put("ssid", ssid)
            put("version", version)
            // The map's values are non-null Any, so a null img cannot be stored and is skipped
            // instead.
            img?.let { put("img", it) }
            put("efid", efid)
            if (buildingStorey != 0){
                put("buildingStorey", buildingStorey)
            }

            if (homeFloor != 0){
                put("homeFloor", homeFloor)
            }
        }
    }


    /**
     * "EFID1" gives 150, while "EFID2" and every other efid give 200.
     */
    fun radiusSet(): Int {
        return when (efid) {
            "EFID1" -> 150
            "EFID2" -> 200
            else -> 200
        }
    }


}
