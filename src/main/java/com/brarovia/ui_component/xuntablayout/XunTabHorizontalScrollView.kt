/*
 * Keeps a HorizontalScrollView's content pinned at horizontal offset 0 while
 * lockContentHorizontalScroll is true. While locked, it refuses touch interception, flings and
 * child rectangle requests, and it forces x to 0 in scrollTo, onOverScrolled and onScrollChanged.
 * Setting the flag does not move the view by itself: an offset that is already there is pulled
 * back on the next scroll change.
 */
package com.brarovia.ui_component.xuntablayout

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView

/**
 * SRP：只负责 HorizontalScrollView 的“可锁定内容横向滚动”能力。
 */
class XunTabHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    var lockContentHorizontalScroll: Boolean = false
    /**
     * Defaults to true, so children that gain focus or ask for a visible rectangle do not scroll
     * the strip, even while it is unlocked.
     */
    var suppressChildRectangleScrollRequest: Boolean = true

    /**
     * Returning false reports that no scroll happened; either flag blocks the request.
     */
    override fun requestChildRectangleOnScreen(child: View, rectangle: Rect, immediate: Boolean): Boolean {
        if (lockContentHorizontalScroll) return false
        if (suppressChildRectangleScrollRequest) return false
        return super.requestChildRectangleOnScreen(child, rectangle, immediate)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning false leaves touch events with the children, so a drag never becomes a
        // horizontal scroll while locked.
        if (lockContentHorizontalScroll) return false
        return super.onInterceptTouchEvent(ev)
    }

    override fun fling(velocityX: Int) {
        if (lockContentHorizontalScroll) return
        super.fling(velocityX)
    }

    override fun scrollTo(x: Int, y: Int) {
        // Mapping x instead of dropping the call keeps the vertical part, e.g. scrollTo(120, 5)
        // while locked becomes scrollTo(0, 5).
        super.scrollTo(if (lockContentHorizontalScroll) 0 else x, y)
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        if (lockContentHorizontalScroll) {
            // Drag and fling physics report their new scrollX here; passing 0 in its place keeps
            // them from moving the content.
            super.onOverScrolled(0, scrollY, clampedX, clampedY)
            return
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Catches any offset that arrived by another route; super.scrollTo bypasses the override
        // above, and the follow-up change has scrollX 0, so this does not repeat.
        if (lockContentHorizontalScroll && scrollX != 0) {
            super.scrollTo(0, scrollY)
        }
    }
}
