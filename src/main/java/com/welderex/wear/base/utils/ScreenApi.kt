/*
 * Stateless companion helpers that tint an activity's status bar and turn dp or sp sizes into
 * whole pixels from the display metrics, each accepting null input.
 */
package com.welderex.wear.base.utils

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import androidx.annotation.ColorInt

class ScreenApi {
    companion object {
        val TAG: String by lazy { "ScreenApi" }

        /**
         * 设置状态栏颜色
         *
         * @param activity 需要设置的activity
         */
        fun setStatusBarColor(activity: Activity?, @ColorInt color: Int) {
            // A null activity makes the call a no-op.
            activity ?: return
            val window = activity.window
            // The window must draw the system bar background itself, or the color assigned next is
            // not shown.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color
        }

        /**
         * 根据手机的分辨率从dp 的单位 转成为px(像素)
         */
        fun dip2px(context: Context?, dpValue: Float): Int {
            // With no context the density falls back to 1; adding 0.5 before truncating rounds
            // half up, e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28 px.
            val scale = context?.resources?.displayMetrics?.density ?: 1f
            return (dpValue * scale + 0.5f).toInt()
        }

        /**
         * 根据手机的分辨率从sp 的单位 转成为px(像素)
         */
        fun sp2px(context: Context?, spValue: Float): Int {
            // Same rounding, but scaledDensity also follows the user's font size.
            val fontScale = context?.resources?.displayMetrics?.scaledDensity ?: 1f
            return (spValue * fontScale + 0.5f).toInt()
        }
    }
}
