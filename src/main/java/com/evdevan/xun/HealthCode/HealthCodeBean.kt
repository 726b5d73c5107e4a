/*
 * Holds health and nucleic acid codes and times, each defaulting to empty.
 */
package com.evdevan.xun.HealthCode

data class HealthCodeBean(
    val healthCode :String? = "",
    val nucleicAcidCode :String? = "",
    val healthTime :String? = "",
    val nucleicAcidTime :String? = ""
)
