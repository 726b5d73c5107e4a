package com.evdevan.xun.base.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.brarovia.ui_component.utils.ViewBindingAdapters as UiAdapters

/** The binding adapters the app's layouts use; the common ones are those of the UI component library. */
object ViewBindingAdapters {
    @JvmStatic
    fun visibleGone(view: View, show: Boolean) = UiAdapters.visibleGone(view, show)

    @JvmStatic
    fun drawable(view: ImageView, @DrawableRes drawableRes: Int) = UiAdapters.drawable(view, drawableRes)

    @JvmStatic
    fun gravity(view: TextView, center: Boolean) = UiAdapters.gravity(view, center)

    @JvmStatic
    fun textSize(view: TextView, size: Float?) = UiAdapters.textSize(view, size)

    /* 网络图片赋值 */
    @JvmStatic
    fun glideBackground(view: ImageView, url: String?) {
        Glide.with(view).load(url).into(view)
    }
}
