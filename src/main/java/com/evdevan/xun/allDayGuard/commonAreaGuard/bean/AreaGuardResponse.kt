/*
 * Holds a response's code, message and a string-keyed map of CommonAreaGuard entries.
 */
package com.evdevan.xun.allDayGuard.commonAreaGuard.bean

data class AreaGuardResponse(val code: Int? = 0, val msg: String? = "",
                             val data: Map<String, CommonAreaGuard>? = HashMap()) {
    /**
     * Returns data itself, so it is null whenever data is.
     */
    val dataMap: Map<String, CommonAreaGuard>?
        get() = data
}
