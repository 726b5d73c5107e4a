/*
 * Holds one parcelable health-ring snapshot and turns its step buckets into histogram entries for
 * charts. motionData rebuilds the list from steps.data on every call. It marks each bucket 1 when
 * its value is at least 100 and 0 otherwise. motionCount counts the 1 entries, and motionProgress
 * scales that count against 12.
 */
package com.evdevan.xun.health.ring

import android.os.Parcelable
import com.welderex.wear.HistogramEntry
import kotlinx.parcelize.Parcelize

@Parcelize
data class HealthRingEntity(
    val brainFatigue: BrainFatigue,
    val code: Int? = 0,
    val heartRate: HeartRate,
    val msg: String? = "",
    val oxygen: Oxygen,
    val steps: Steps,
    val visualFatigue: VisualFatigue
) : Parcelable {
    val motionProgress: Int
        get() {
            // Example: 6 buckets at 100 or more give 6 / 12 * 100 = 50; nothing clamps it, so 15
            // such buckets give 125.
            return if (motionData().isNotEmpty()) {
                (motionCount().toDouble() / 12 * 100).toInt()
            } else {
                0
            }
        }

    /**
     * 多少次运动
     */
    fun motionCount(): Int {
        return if (motionData().isNotEmpty()) {
            motionData().filter {
                it.value == 1
            }.size
        } else {
            0
        }
    }

    /**
     * 运动数据
     */
    fun motionData(): List<HistogramEntry> {
        val motionData: MutableList<HistogramEntry> = mutableListOf()
        // A null or empty steps.data yields an empty list, which makes motionCount and
        // motionProgress both 0.
        if (steps.data != null) {
            if (steps.data!!.isNotEmpty()) {
                steps.data!!.forEach {
                    // The bucket key becomes the label text; the threshold is inclusive, so a
                    // value of 99 maps to 0 and a value of 100 maps to 1.
                    motionData.add(HistogramEntry(it.k.toString(), if (it.v >= 100) 1 else 0))
                }
            }
        }

        return motionData
    }

    override fun toString(): String {
        return "HealthRingEntity(brainFatigue=$brainFatigue, code=$code, heartRate=$heartRate, msg='$msg', oxygen=$oxygen, steps=$steps, visualFatigue=$visualFatigue)"
    }

    /**
     * 运动数据
     */
    fun walkData(): List<HistogramEntry> {
        val motionData: MutableList<HistogramEntry> = mutableListOf()
        if (steps.data != null) {
            if (steps.data!!.isNotEmpty()) {
                steps.data!!.forEach {
                    // Unlike motionData, this keeps the raw bucket value.
                    motionData.add(HistogramEntry(it.k.toString(), it.v))
                }
            }
        }

        return motionData
    }
}
