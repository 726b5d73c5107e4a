/*
 * Holds a start date, end date and position, all as plain strings.
 */
package com.evdevan.xun.views

data class DateData(
    val dateStart: String,
    val dateEnd: String,
    val datePosition:String
)
