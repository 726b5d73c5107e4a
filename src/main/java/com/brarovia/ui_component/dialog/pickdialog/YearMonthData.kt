package com.brarovia.ui_component.dialog.pickdialog

/**
 * As DateData, for a picker that shows year and month only.
 */
data class YearMonthData(val dateStart: String, val dateEnd: String, val datePosition: String)
