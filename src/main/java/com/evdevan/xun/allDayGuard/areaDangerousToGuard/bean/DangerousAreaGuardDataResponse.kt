package com.evdevan.xun.allDayGuard.areaDangerousToGuard.bean

/**
 * data: {
 * EID: "",
 * efences: []
 * }
 */
data class DangerousAreaGuardDataResponse(
    var EID: String? = "",
    var efences: MutableList<DangerousAreaGuard> = arrayListOf()
)
