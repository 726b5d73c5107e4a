/*
 * Sends a click to onMultiClick only when at least 500 ms have passed since the last accepted
 * click, and to onDoubleClick otherwise.
 */
package com.evdevan.xun.base

import android.os.SystemClock
import android.view.View

interface OnMultiClickListener : View.OnClickListener {

    /**
     * 判断点击之间的时间间隔
     */
    override fun onClick(v: View) {
        val currentClickTime = SystemClock.elapsedRealtime()
        if (currentClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) { // 单击事件
            lastClickTime = currentClickTime
            onMultiClick(v)
        } else {
            onDoubleClick(v)
        }
    }

    /**
     * 距上次点击超过间隔时的点击
     *
     * @param v
     */
    fun onMultiClick(v: View?)

    /**
     * 双击事件
     *
     * @param v
     */
    fun onDoubleClick(v: View?) {}

    companion object {
        /**
         * 连续点击的间隔
         */
        private const val MIN_CLICK_DELAY_TIME = 500
        /**
         * Held in the companion, so every implementation shares one timestamp. With clicks at 1000
         * and 1300 ms, the second goes to onDoubleClick and leaves the timestamp at 1000, so a
         * third click at 1600 ms is accepted.
         */
        private var lastClickTime: Long = 0
    }
}
