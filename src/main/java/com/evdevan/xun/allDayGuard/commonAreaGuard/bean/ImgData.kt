/*
 * Holds one preview-data string; Parcelable so it can travel inside CommonAreaGuard.
 */
package com.evdevan.xun.allDayGuard.commonAreaGuard.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ImgData(
    var security_zone_preview_data: String = ""
) : Parcelable
