/*
 * Holds the details of moving from an old watch to a new one: identifiers, device types, status
 * codes, battery and storage figures, a URL, a target phone, modules to add and names of modules
 * to remove. Every property is mutable and has a default, so an empty instance can be built and
 * filled in step by step.
 */
package com.evdevan.xun.WatchChange

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel read and write code from the primary constructor properties only.
 */
@Parcelize
data class WatchChangeData constructor(
    var oldWatchEid: String = "",
    var newWatchEid: String = "",
    var oldWatchDeviceType: String = "",
    var newWatchDeviceType: String = "",
    var oldWatchStatus: Int = 0,
    var newWatchStatus: Int = 0,
    var oldWatchSubStatus: Int = 0,
    var newWatchSubStatus: Int = 0,
    var diffUrl: String = "",
    var targetPhone: String = "",
    var sourceBatteryPercent: Int = 0,
    var targetBatteryPercent: Int = 0,
    var targetFreeSpace: Int = 0,
    var cloudSpace: Int = 0,
    var contactsSpace: Int = 0,
    var moduleInfoList: ArrayList<WatchChangeModuleInfo> = arrayListOf(),
    var removeModuleInfoList: ArrayList<String> = arrayListOf()

) :Parcelable {
    /**
     * Replaces the generated data class text. It leaves out both device types, cloudSpace and
     * contactsSpace, and quotes only targetPhone and diffUrl.
     */
    override fun toString(): String {
        return "WatchChangeData(oldWatchEid=$oldWatchEid, newWatchEid=$newWatchEid, oldWatchStatus=$oldWatchStatus, " +
                "newWatchStatus=$newWatchStatus, oldWatchSubStatus=$oldWatchSubStatus, " +
                "newWatchSubStatus=$newWatchSubStatus, targetPhone='$targetPhone', diffUrl='$diffUrl', " +
                "sourceBatteryPercent=$sourceBatteryPercent, targetBatteryPercent=$targetBatteryPercent, " +
                "targetFreeSpace=$targetFreeSpace, moduleInfoList=$moduleInfoList, " +
                "removeModuleInfoList=$removeModuleInfoList)"
    }
}
