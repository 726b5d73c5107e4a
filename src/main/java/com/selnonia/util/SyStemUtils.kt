/*
 * Static screen-size and full-screen window helpers, reached through the companion object because
 * the constructor is private. Screen sizes come from the real display metrics, which include the
 * areas of the system bars. setStatusBarFull calls requestWindowFeature, which Android only
 * accepts before the activity sets its content view, so it must run early in activity setup.
 */
package com.selnonia.util

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.annotation.Keep

import com.welderex.wear.DisplayCutoutHelper

import java.util.Locale

@Keep
class SyStemUtils private constructor() {
    companion object{

      /**
       * Divides by 1024 at most twice while the value exceeds 1024. For example, 5242880 becomes
       * 5120 and then 5, giving " 5.00". The result has a leading space and no unit label.
       */
      private fun getUnit(size: Float): String {
        var size = size
        var index = 0
        while (size > 1024 && index < 2) {
          size /= 1024.0.toFloat()
          index++
        }

        val useSize = String.format(Locale.getDefault(), " %.2f", size)
        return useSize
      }

        val currentVersion: Int
            get() = Build.VERSION.SDK_INT

        /** 屏幕高度  */
        fun getScreenHeight(activity: Activity): Int {
            val outMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getRealMetrics(outMetrics)
            return outMetrics.heightPixels
        }

        /** 屏幕宽度  */
        fun getScreenWidth(activity: Activity): Int {
            val outMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getRealMetrics(outMetrics)
            return outMetrics.widthPixels
        }

        fun setStatusBarFull(activity: Activity) {
            // Below API 23 the window is left unchanged.
            if (currentVersion < Build.VERSION_CODES.M) return
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            //解决刘海屏支持问题
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 and above, content is laid out under the cutout on the short edges.
                // The attributes are read, changed and assigned back so the window applies them.
                activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                val lp = activity.window.attributes
                DisplayCutoutHelper.setLayoutInDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES)
                activity.window.attributes = lp
            }
            // The window draws the system bar backgrounds, and both bars are made translucent
            // before the immersive flags hide the navigation bar.
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // 设置透明状态栏
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            //sdk >= 23    沉浸式，隐藏导航栏
            activity.window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
    }

}
