/*
 * Mutable settings record; every field has a default, so it can be built with no arguments, and
 * times holds a list of time-set entries.
 */
package com.evdevan.xun.allDayGuard.schoolToGuard.bean

data class SchoolToGuardBean(
    var onoff: String = "0",
    var holiday_onoff: String = "1",
    var travel_mode: String = "0",
    var alert_onoff: String = "0",
    var noon_home: Int = 0,
    var times: MutableList<SchoolToGuardTimeSetBean> = mutableListOf(),
    var time: Int = 0,
    var last_time: String = "",
    var version: String = ""
)
