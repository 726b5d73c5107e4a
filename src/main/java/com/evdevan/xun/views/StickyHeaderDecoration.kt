/*
 * Draws a pinned section header across the top of a RecyclerView, and a StickyHeaderListener gives
 * the header text for each adapter position. On every onDrawOver it paints the band for the first
 * visible child's section. When that child starts a new section, it also draws the previous
 * section's band pushed up by how far the child has entered the band, so the old header seems to
 * be pushed out. No item offsets are added, so the band lies over the list's top content.
 */
package com.evdevan.xun.views

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evdevan.xun.R

class StickyHeaderDecoration @SuppressLint("ResourceType") constructor(private val listener: StickyHeaderListener
) :
    RecyclerView.ItemDecoration() {
    /**
     * Read from a dimension resource on the first onDrawOver, where a Context is at hand through
     * the parent; 0 means it is not loaded yet.
     */
    private var headerHeight = 0
    private val headerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val headerBounds = Rect()

    init {
        headerPaint.color = Color.parseColor("#f7f7f7")
        textPaint.color = Color.parseColor("#8C93B0")
        textPaint.textSize = 40f // 设置文本大小
    }

    private fun getChildInContact(
        parent: RecyclerView,
        contactPoint: Int,
        header: CharSequence
    ): View? {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position != RecyclerView.NO_POSITION) {
                // Headers are compared with ==, so equal content counts as one section. The first
                // child in layout order that belongs to the section and reaches the band is
                // returned, which can be the top child itself.
                if (listener.getHeaderForPosition(position) == header && child.top <= contactPoint) {
                    return child
                }
            }
        }
        return null
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        if (headerHeight == 0) {
            headerHeight = parent.context.resources.getDimensionPixelSize(R.dimen.height_50_px)
        }

        // Nothing is drawn for an empty list or when the top child has no adapter position.
        val topChild = parent.getChildAt(0) ?: return
        val topPos = parent.getChildAdapterPosition(topChild)
        if (topPos == RecyclerView.NO_POSITION) return

        val currentHeader = listener.getHeaderForPosition(topPos)
        val previousHeader =
            if (topPos > 0) listener.getHeaderForPosition(topPos - 1) else null

        headerBounds.left = parent.paddingLeft
        headerBounds.right = parent.width - parent.paddingRight
        headerBounds.top = parent.paddingTop
        // The band spans the padded width and runs headerHeight down from the top padding.
        headerBounds.bottom = parent.paddingTop + headerHeight

        // 绘制背景
        canvas.drawRect(headerBounds, headerPaint)

        // 绘制文本
        val text = currentHeader.toString()
        // The text sits at a fixed 74 px inset, with its baseline 20 px above the band's bottom
        // whatever headerHeight is.
        val x = headerBounds.left + 74f  // 左侧偏移
        val y = headerBounds.bottom - 20f  // 垂直居中
        canvas.drawText(text, x, y, textPaint)

        // 推移效果
        if (previousHeader != null && previousHeader != currentHeader) {
            // The old header is drawn again only when the top child starts a new section, that is,
            // when its header differs from the one before it.
            val childInContact = getChildInContact(parent, headerBounds.bottom, currentHeader)
            childInContact?.let {
                if (it.top < headerBounds.bottom) {
                    canvas.save()
                    // The negative shift moves the old band up by how far the child has entered
                    // it. Example: a band from 0 to 50 and a child top of 20 give -30, so the old
                    // band covers -30 to 20 and the new one shows below it.
                    canvas.translate(0f, (it.top - headerBounds.bottom).toFloat())
                    canvas.drawRect(headerBounds, headerPaint)
                    val text = previousHeader.toString()
                    val x = headerBounds.left + 74f  // 左侧偏移
                    val y = headerBounds.bottom - 20f  // 垂直居中
                    canvas.drawText(text, x, y, textPaint)
                    canvas.restore()
                }
            }
        }
    }

    /**
     * No space is reserved, so the band covers the top of the first visible item.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
    }

    interface StickyHeaderListener {
        /**
         * Must return a header for every valid adapter position; it is called several times per
         * frame.
         */
        fun getHeaderForPosition(position: Int): CharSequence
    }
}
