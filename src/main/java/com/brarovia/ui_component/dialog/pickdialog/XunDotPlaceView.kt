package com.brarovia.ui_component.dialog.pickdialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The space XunTempPickerView puts between two columns with place type 1: a dot (":") in its middle.
 */
class XunDotPlaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = Math.max(1f, Math.min(width, height) / 4f)
        val cx = width / 2f
        val cy = height / 2f
        canvas.drawCircle(cx, cy - radius * 2, radius, paint)
        canvas.drawCircle(cx, cy + radius * 2, radius, paint)
    }
}
