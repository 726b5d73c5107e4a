package com.brarovia.ui_component.dialog.pickdialog

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * One column of XunTempPickerView: a vertical list that stops with a row in the middle. With alpha
 * enabled, rows fade with their distance from the middle; with 3D enabled they also tilt away from
 * it, as on a wheel. The middle row takes its select colour (XunPickerTextView).
 */
class XunRecyclerPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    /** Extra drawing of the picker, under and over its rows; cellHeight is one row's height. */
    interface DrawListener {
        fun drawBelow(canvas: Canvas, width: Int, height: Int, cellHeight: Int)
        fun drawOver(canvas: Canvas, width: Int, height: Int, cellHeight: Int)
    }

    private var enableAlpha = true
    private var enable3D = true

    init {
        layoutManager = LinearLayoutManager(context)
        overScrollMode = OVER_SCROLL_NEVER
        LinearSnapHelper().attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                paintRows()
            }
        })
    }

    fun setEnableAlpha(enable: Boolean) {
        enableAlpha = enable
        paintRows()
    }

    fun set3DEnable(enable: Boolean) {
        enable3D = enable
        paintRows()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        paintRows()
    }

    private fun paintRows() {
        val middle = height / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val center = (child.top + child.bottom) / 2f
            val distance = center - middle
            val selected = Math.abs(distance) < child.height / 2f
            (child as? XunPickerTextView)?.setPicked(selected)
            child.alpha = if (enableAlpha && height > 0) Math.max(0.2f, 1f - Math.abs(distance) / middle) else 1f
            child.rotationX = if (enable3D && height > 0) -60f * distance / middle else 0f
        }
    }
}
