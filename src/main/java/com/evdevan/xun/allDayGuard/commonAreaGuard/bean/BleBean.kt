/*
 * Parcelable, mutable holder of a bleMac and bleName, with Parcelize generating the parcel code.
 */
package com.evdevan.xun.allDayGuard.commonAreaGuard.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BleBean(var bleMac:String ="",var bleName:String=""):Parcelable
