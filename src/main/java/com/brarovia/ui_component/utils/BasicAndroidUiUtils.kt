/*
 * Groups UI helpers in one object. It creates custom-attribute readers and shape drawable
 * builders, exposes the shared Singleton and ArrayUtils instances, and starts countdown timers
 * through UtilTimer.
 */
package com.brarovia.ui_component.utils

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import com.welderex.wear.ShapeDrawableBuilder
import com.brarovia.ui_component.basic.styleable.GetCustomAttrStyleable
import com.brarovia.ui_component.interfaces.InterfacesTimer

object BasicAndroidUiUtils {
    /**
     * 获取自定义属性
     */
    fun buildAttrStyleable(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ): GetCustomAttrStyleable {
        return GetCustomAttrStyleable(context, attrs, defStyleAttr)
    }

    val UI: Singleton = Singleton.getInstance()
    /**
     * Declared as a var, so the shared ArrayUtils reference can be reassigned at runtime.
     */
    var collection: ArrayUtils = ArrayUtils.getInstance()

    /**
     * 创建形状 Drawable 构建器
     */
    fun buildShape(): ShapeDrawableBuilder {
        return ShapeDrawableBuilder();
    }

    /**
     * The returned timer is already running; keep it in order to cancel it.
     */
    fun timer(millisInFuture: Long, countDownInterval: Long, listener: InterfacesTimer): CountDownTimer {
        return UtilTimer.startTimer(millisInFuture, countDownInterval, listener)
    }
}
