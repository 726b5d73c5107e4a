/*
 * Record of read-only identifiers, device type and version, two integer status codes and a
 * WatchData.
 */
package com.evdevan.xun.WatchChange

import com.evdevan.xun.beans.WatchData

data class WatchStatus(
    val eid: String,
    val deviceType: String,
    val deviceVersion: String,
    val machSerialNo: String,
    val status:Int,
    val subStatus:Int,
    val watchData: WatchData
)
