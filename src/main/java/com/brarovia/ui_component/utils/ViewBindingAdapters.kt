/*
 * Data-binding adapters that let layouts set an image resource, horizontal alignment, text size in
 * sp and visibility from bound expressions.
 */
package com.brarovia.ui_component.utils

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter

/**资源自定绑定*/
object ViewBindingAdapters {
    /*资源赋值*/
    @JvmStatic
    @BindingAdapter("drawable")
    fun drawable(view: ImageView, @DrawableRes drawableRes:Int) {
        view.setImageResource(drawableRes)
    }
    /*对齐属性赋值*/
    @JvmStatic
    @BindingAdapter("android:gravity")
    fun gravity(view: TextView, center: Boolean) {
        // A true binding centers horizontally and false aligns to start. Either value replaces the
        // whole gravity, including any vertical part set in XML.
        view.gravity = if (center) Gravity.CENTER_HORIZONTAL else Gravity.START
    }
    @BindingAdapter("android:textSize")
    @JvmStatic
    fun textSize(v: TextView, s: Float?) {
        // A null value leaves the current size untouched; numbers are applied as sp.
        if (s != null) v.setTextSize(TypedValue.COMPLEX_UNIT_SP, s)
    }
    /**写数据，绑定中的【页面可见性】*/
    @JvmStatic
    @BindingAdapter(value=["visibleGone"])
    fun visibleGone(view: View, show:Boolean) {
        view.visibility = if (show) View.VISIBLE else View.GONE
    }
}
