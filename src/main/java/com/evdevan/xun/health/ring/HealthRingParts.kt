package com.evdevan.xun.health.ring

import android.os.Parcelable
import java.util.Locale
import kotlinx.parcelize.Parcelize

/**
 * The parts of the ring's day report (HealthRingEntity) and of its summary (HealthRingMain).
 */
@Parcelize
class BrainFatigue : Parcelable

@Parcelize
class HeartRate : Parcelable

@Parcelize
class Oxygen : Parcelable

@Parcelize
class VisualFatigue : Parcelable

/**
 * Steps: target, total steps, calories, distance, and the per-period step counts in data (k the period, v its steps).
 */
@Parcelize
data class Steps(
    val target: String? = null,
    val totalsteps: String? = null,
    val totalkilocalorie: String? = null,
    val totalkilometer: String? = null,
    val data: List<StepItem>? = null
) : Parcelable {
    fun kilocalorieTwoDigits(): String = twoDigits(totalkilocalorie)

    fun kilometerTwoDigits(): String = twoDigits(totalkilometer)

    private fun twoDigits(value: String?): String =
        String.format(Locale.ROOT, "%.2f", value?.toDoubleOrNull() ?: 0.0)
}

@Parcelize
data class StepItem(
    val k: Long = 0,
    val v: Int = 0
) : Parcelable
