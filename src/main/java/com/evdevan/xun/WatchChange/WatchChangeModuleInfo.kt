/*
 * Parcelable holder of a module's type, space and estimated time; toString prints all three,
 * quoting the type.
 */
package com.evdevan.xun.WatchChange

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WatchChangeModuleInfo(
    var type:String="",
    var space:Int=0,
    var estimatedTime:Int=0,
): Parcelable {
    override fun toString(): String {
        return "WatchChangeModuleInfo(type='$type', space=$space, estimatedTime=$estimatedTime)"
    }
}
