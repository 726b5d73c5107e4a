/*
 * Resolves brand colors for a Context. Each public getter passes a theme attribute and a fallback
 * color resource to resolve. resolve reads the attribute from the Context's theme and uses the
 * color resource when the attribute is missing or holds no color. primaryAlpha builds on primary
 * by replacing its alpha channel.
 */
package com.brarovia.ui_component.theme

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.brarovia.ui_component.R

/**
 * 品牌色兼容层：优先从当前主题属性解析颜色，解析不到时退回颜色资源。
 */
object XunBrandColors {
    @JvmStatic
    @ColorInt
    fun primary(context: Context): Int = resolve(context, R.attr.xunBrandPrimary, R.color.xun_brand_primary)

    @JvmStatic
    @ColorInt
    fun primaryDisabled(context: Context): Int =
        resolve(context, R.attr.xunBrandPrimaryDisabled, R.color.xun_brand_primary_disabled)

    @JvmStatic
    @ColorInt
    fun primaryPressed(context: Context): Int =
        resolve(context, R.attr.xunBrandPrimaryPressed, R.color.xun_brand_primary_pressed)

    /**
     * 主色加透明度
     * @param alpha 0f..1f
     */
    @JvmStatic
    @ColorInt
    fun primaryAlpha(context: Context, alpha: Float): Int {
        val base = primary(context)
        // Scales 0f..1f to 0..255 and clamps the result. For example, 0.5f gives 127 because toInt
        // truncates 127.5, and out-of-range input such as 1.5f gives 255.
        val a = (alpha * 255).toInt().coerceIn(0, 255)
        return ColorUtils.setAlphaComponent(base, a)
    }

    @ColorInt
    private fun resolve(context: Context, @AttrRes attr: Int, @ColorRes fallbackColorRes: Int): Int {
        val tv = TypedValue()
        val theme = context.theme
        return if (theme.resolveAttribute(attr, tv, true)) {
            // A nonzero resourceId means the attribute referenced a resource, which is then loaded
            // as a color. Otherwise a literal color value is taken from data.
            if (tv.resourceId != 0) {
                ContextCompat.getColor(context, tv.resourceId)
            } else if (tv.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
                tv.data
            } else {
                // 兜底：如果解析到的不是颜色，就退回到旧颜色资源
                ContextCompat.getColor(context, fallbackColorRes)
            }
        } else {
            ContextCompat.getColor(context, fallbackColorRes)
        }
    }
}
