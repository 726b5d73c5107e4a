/*
 * Draws a vertical strip of the letters A to Z plus "#", spread evenly over the view's height, and
 * reports the letter under the finger when it lifts. onDraw and dispatchTouchEvent work out the
 * same slot height from the view height and a density-scaled padding, so a touch's y lands in the
 * slot where that letter was drawn. The index in choose is shared by both: a release on a new slot
 * updates it, calls the registered listener and redraws so that letter shows highlighted.
 */
package com.evdevan.xun.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class SideBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {
    /**
     * Order matters here, because the array index is both the slot counted from the top and the
     * value a touch returns.
     */
    private val letters = arrayOf(
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
        "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
    )

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val height: Int = getHeight()
        val width: Int = getWidth()
        val density = this.resources.displayMetrics.density
        val padding = 4 * density // 上下padding,根据实际UI修改
        // Each slot is the height left after the padding, shared out evenly, plus one padding.
        // Example: 1000 px high at density 2 gives padding 8 and (1000 - 26 * 8) / 27 + 8, about
        // 37.3 px per letter.
        val singleHeight: Float =
            (height - (letters.size - 1) * padding) / letters.size + padding
        for (i in letters.indices) {
            // The style is set again on every pass because paint.reset() at the end of the
            // previous pass cleared it.
            paint.setColor(Color.parseColor("#66000000"))
            paint.typeface = Typeface.DEFAULT_BOLD
            paint.isAntiAlias = true
            paint.textSize = 27f
            // 选中的状态
            if (i == choose) {
                // Only the letter at index choose is highlighted; choose starts at -1, so no
                // letter is highlighted before the first selection.
                paint.color = Color.parseColor("#FF5500")
                paint.isFakeBoldText = true
            }
            // Centres the letter horizontally by its own measured width.
            val x: Float = width / 2 - paint.measureText(letters[i]) / 2
            // The baseline sits one padding above the slot's bottom; with the numbers above,
            // letter 0 is drawn at about y = 29.3.
            val y: Float = singleHeight * i + singleHeight - padding
            canvas.drawText(letters[i], x, y, paint)
            // Clears the bold and colour settings so the next letter starts from defaults.
            paint.reset()
        }
    }

    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String)
    }

    private var onTouchingLetterChangedListener: OnTouchingLetterChangedListener? = null

    fun setOnTouchingLetterChangedListener(onTouchingLetterChangedListener: OnTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener
    }

    /**
     * Index of the last released letter, or -1 before any release.
     */
    private var choose = -1
    private val paint: Paint = Paint()

    /**
     * Returns true for every event, so the view keeps getting the rest of a gesture after
     * ACTION_DOWN and sees its ACTION_UP.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val y = event.y // 点击y坐标
        val oldChoose = choose
        val listener = onTouchingLetterChangedListener

        // 使用density这个值将实际UI的padding值转换下
        val density = this.resources.displayMetrics.density
        val padding = 4 * density // 上下padding,根据实际UI修改
        val singleHeight: Float =
            (this.height - (letters.size - 1) * padding) / letters.size + padding

        // 根据y坐标获取点击的项的索引，并限制在数组范围内防止异常
        val c = (y / singleHeight).toInt().coerceIn(letters.indices)

        // Only a release selects; dragging across the bar reports nothing. Example: y = 100 with
        // 37.3 px slots gives index 2, "C", and a y past the bottom is clamped to "#".
        when (action) {
            MotionEvent.ACTION_UP -> {
                // Lifting again on the letter already chosen does not call the listener a second
                // time.
                if (oldChoose != c && c in letters.indices) {
                    listener?.onTouchingLetterChanged(letters[c])
                    choose = c
                    // Redraws so the highlight moves to the new letter.
                    invalidate()
                }
            }
        }
        return true
    }
}
