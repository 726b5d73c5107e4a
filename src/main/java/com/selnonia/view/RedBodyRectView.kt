/*
 * Draws one half-transparent red rounded outline around a rectangle supplied from outside;
 * RecognisedBodyLayout sets the rectangle and recolours the paint, and nothing is drawn until
 * setRect has been called.
 */
package com.selnonia.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.evdevan.xun.utils.DensityUtil

class RedBodyRectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private lateinit var mPaint: Paint
    private var mRect: RectF? = null

    init {
        initPaint()
    }

    private fun initPaint() {
        mPaint = Paint()
        //style,定义绘制模式，Fill：填功能 Stroke：定义绘制图形轮廓（描边）
        mPaint.apply {
            style = Paint.Style.STROKE
            color = Color.RED
            strokeWidth = DensityUtil.dip2px(context, 10f).toFloat()
            //消除锯齿
            isAntiAlias = true
            // Set after color, so the red stroke draws at half opacity; a later changePaintColor
            // replaces alpha with the new colour's own alpha.
            alpha = 128
        }
    }

    fun changePaintColor(color: Int) {
        mPaint.color = color
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //画圆角矩形
        mRect?.apply {
            canvas.drawRoundRect(this, 30f, 30f, mPaint)
        }
    }

    /**
     * Stores the rectangle without invalidating; callers must request a redraw.
     */
    fun setRect(rect: RectF) {
        this.mRect = rect
    }
}
