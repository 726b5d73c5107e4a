/*
 * Time-set entry held in the settings record's times list; all fields default to an empty string
 * or zero.
 */
package com.evdevan.xun.allDayGuard.schoolToGuard.bean

data class SchoolToGuardTimeSetBean(
    var id: String = "",
    var time: String = "",
    var timeType: Int = 0,
    var fl: String = "",
    var type: String = "",
    var days: String = "",
    var group: String = ""

)
