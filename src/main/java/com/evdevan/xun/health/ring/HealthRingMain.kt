/*
 * Holds summary ring metrics; every field has a default of 0, empty text or an empty Steps.
 */
package com.evdevan.xun.health.ring

data class HealthRingMain(
    val brainFatigue: Int? = 0,
    val code: Int? = 0,
    val heart: Int? = 0,
    val msg: String? = "",
    val oxygen: Int? = 0,
    val steps: Steps = Steps(),
    val visualFatigue: Int? = 0
)
