package com.brarovia.ui_component.dialog.pickdialog

/**
 * Range and start value of XunDatePickerView, each "yyyy-MM-dd".
 */
data class DateData(val dateStart: String, val dateEnd: String, val datePosition: String)
