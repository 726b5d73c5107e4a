package com.brarovia.ui_component.dialog.pickdialog

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import java.util.Calendar

/**
 * Year, month and day columns between a start and an end date ("yyyy-MM-dd" or "yyyyMMdd").
 * The listener gets [year, month, day] (month from 1) on setDate (or when set after it) and on every change.
 */
open class XunDatePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val yearPicker = NumberPicker(context)
    private val monthPicker = NumberPicker(context)
    private val dayPicker = NumberPicker(context)
    private var start = intArrayOf(1900, 1, 1)
    private var end = intArrayOf(2099, 12, 31)
    private var listener: ((List<Int>) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        for (picker in listOf(yearPicker, monthPicker, dayPicker)) {
            picker.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
            picker.wrapSelectorWheel = false
            picker.setOnValueChangedListener { _, _, _ -> refresh(monthPicker.value, dayPicker.value) }
            addView(picker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    /** With 3D the columns fade out towards their top and bottom edges, as on a wheel. */
    fun setIs3DEnable(enable: Boolean) {
        for (picker in listOf(yearPicker, monthPicker, dayPicker)) {
            picker.isVerticalFadingEdgeEnabled = enable
        }
    }

    fun setShowDay(show: Boolean) {
        dayPicker.visibility = if (show) VISIBLE else GONE
    }

    /** The dialogs set the listener after setDate: a date already set is reported to it at once. */
    fun setListener(listener: (List<Int>) -> Unit) {
        this.listener = listener
        if (yearPicker.maxValue > 0) {
            listener(listOf(yearPicker.value, monthPicker.value, dayPicker.value))
        }
    }

    fun setDate(dateStart: String, dateEnd: String, datePosition: String) {
        start = parse(dateStart, start)
        end = parse(dateEnd, end)
        val position = parse(datePosition, start)
        yearPicker.minValue = start[0]
        yearPicker.maxValue = Math.max(start[0], end[0])
        yearPicker.value = position[0].coerceIn(yearPicker.minValue, yearPicker.maxValue)
        refresh(position[1], position[2])
    }

    /** Narrows month and day to what the chosen year (and month) allow, then reports the date. */
    private fun refresh(month: Int, day: Int) {
        val year = yearPicker.value
        setRange(monthPicker, if (year == start[0]) start[1] else 1, if (year == end[0]) end[1] else 12, month)
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, monthPicker.value - 1, 1)
        val lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val minDay = if (year == start[0] && monthPicker.value == start[1]) start[2] else 1
        val maxDay = if (year == end[0] && monthPicker.value == end[1]) Math.min(end[2], lastDay) else lastDay
        setRange(dayPicker, minDay, maxDay, day)
        listener?.invoke(listOf(year, monthPicker.value, dayPicker.value))
    }

    private fun setRange(picker: NumberPicker, min: Int, max: Int, value: Int) {
        picker.minValue = 0
        picker.maxValue = Math.max(min, max)
        picker.minValue = min
        picker.value = value.coerceIn(min, picker.maxValue)
    }

    /** "yyyy-MM-dd" (any separators) or "yyyyMMdd"; parts that are missing or not numbers keep the fallback's. */
    private fun parse(date: String, fallback: IntArray): IntArray {
        val parts = if (date.length >= 8 && date.all { it.isDigit() }) {
            listOf(date.substring(0, 4), date.substring(4, 6), date.substring(6, 8))
        } else {
            date.split(Regex("[^0-9]+")).filter { it.isNotEmpty() }
        }
        return IntArray(3) { parts.getOrNull(it)?.toIntOrNull() ?: fallback[it] }
    }
}
