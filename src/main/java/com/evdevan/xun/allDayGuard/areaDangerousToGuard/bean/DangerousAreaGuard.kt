/*
 * Holds one area record for JSON mapping with Gson; only Lat and Lng are renamed through
 * SerializedName, and the other fields map by property name.
 */
package com.evdevan.xun.allDayGuard.areaDangerousToGuard.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so an instance can be built with no arguments.
 */
data class DangerousAreaGuard(
    var EID: String? = "",
    var efid: String = "",
    var efname: String? = "",
    var timestamp: String? = "",
    var desc: String? = "",
    var points: List<String> = ArrayList(),
    var etype: String? = "",
    var efAllPoints:MutableList<Pair<String, List<String>>>? = mutableListOf(),
    var efCenterPoints: MutableMap<String,String> = mutableMapOf(),
    var efCenterRadius: MutableMap<String, Int> = mutableMapOf(),
    var efTypeMap: MutableMap<String, String> = mutableMapOf(),
    @SerializedName("Lat") var lat: Double = 0.0,
    @SerializedName("Lng") var  lng: Double = 0.0
)
