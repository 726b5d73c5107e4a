/*
 * Lets a RecyclerView keep horizontal drags from its parent. It records the touch-down point and,
 * on each move where horizontal distance dominates, asks the parent not to intercept. It never
 * consumes events itself, so normal RecyclerView handling continues.
 */
package com.evdevan.xun.fragment

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.evdevan.xun.utils.LogUtil

class MapListTouchListener : RecyclerView.OnItemTouchListener {
    private var startX = 0f
    private var startY = 0f
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        try {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    if (e.pointerCount > 0) {
                        startX = e.x
                        startY = e.y
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    if (e.pointerCount > 0) {
                        // 横向滑动为主时，禁止父布局拦截触摸事件
                        val offsetX = e.x - startX
                        val offsetY = e.y - startY
                        // Horizontal wins when the x offset exceeds 0.35 times the y offset. For
                        // example, dx=10 and dy=20 gives 10 > 7, so even fairly diagonal drags
                        // lock out the parent.
                        if (Math.abs(offsetX) > (Math.abs(offsetY) * 0.35f)) {
                            rv.parent?.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e(NewMapFragment.TAG, "onInterceptTouchEvent 异常: ${e.message}")
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // do nothing
    }
}
