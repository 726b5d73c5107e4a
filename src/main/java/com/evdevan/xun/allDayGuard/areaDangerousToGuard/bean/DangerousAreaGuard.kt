package com.evdevan.xun.allDayGuard.areaDangerousToGuard.bean

/**
 * Every property has a default, so an instance can be built with no arguments; Lat and Lng start
 * at 0.0.
 */
data class DangerousAreaGuard(
    var EID: String? = "",
    var efid: String = "",
    var efname: String? = "",
    var timestamp: String? = "",
    var desc: String? = "",
    var points: List<String?> = ArrayList(),
    var etype: String? = "",
    var efAllPoints:MutableList<Pair<String, MutableList<String?>>>? = mutableListOf(),
    var efCenterPoints: MutableMap<String,String?> = mutableMapOf(),
    var efCenterRadius: MutableMap<String, Int?> = mutableMapOf(),
    var efTypeMap: MutableMap<String, String?> = mutableMapOf(),
    var Lat: Double = 0.0,
    var  Lng: Double = 0.0
)
