package com.evdevan.xun.views

/**
 * As DateData, for a DatePickerView that shows year and month only.
 */
data class YearMonthData(val dateStart: String, val dateEnd: String, val datePosition: String)
