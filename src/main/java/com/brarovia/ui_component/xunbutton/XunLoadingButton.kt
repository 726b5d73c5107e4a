/*
 * A rounded button with two states: a normal state with a fixed colour that darkens on press, and
 * a loading state that shows a Lottie animation on a lighter flat fill and takes no clicks or
 * focus. showLoadingState and showNormalState record the state and apply it only on a real change,
 * so repeated calls do nothing. Each apply method sets clickable, focusable and the View's enabled
 * flag through super, then the label's enabled flag, then the animation and background. The
 * label's text and visibility are the same in both states.
 */
package com.brarovia.ui_component.xunbutton

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.airbnb.lottie.LottieAnimationView
import com.brarovia.ui_component.R

/**
 * Loading 按钮：
 * - 普通态：橙色背景（带 pressed 态）+ 文案，可点击
 * - Loading 态：纯色背景 + Lottie 动画，禁用点击
 */
class XunLoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private enum class ButtonState { NORMAL, LOADING }

    /**
     * Starts as NORMAL to match the applyNormalState call at the end of init, so a first
     * showNormalState does nothing.
     */
    private var buttonState: ButtonState = ButtonState.NORMAL

    private val tv: TextView
    /**
     * Only the visibility and play state of this view are changed here; its animation source is
     * not set in this class.
     */
    private val lottieView: LottieAnimationView

    init {
        // Must run before the findViewById calls below, which look up views from this layout.
        LayoutInflater.from(context).inflate(R.layout.view_xun_loading_button, this, true)

        tv = findViewById(R.id.xun_loading_button_text)
        lottieView = findViewById(R.id.xun_loading_button_lottie)

        // 让 container 不可点击/不可聚焦（由最外层负责）
        (getChildAt(0) as? ViewGroup)?.apply {
            // A non-clickable container lets touches reach this outer view, whose pressed state
            // selects the pressed background colour.
            isClickable = false
            isFocusable = false
        }

        // 状态由外层负责
        isClickable = true
        isFocusable = true

        // 字体：MiSans 500（兜底处理）
        applyMiSans500IfPossible()

        // 支持 android:text
        attrs?.let {
            // Reads only android:text, at index 0 of the one-element attribute array; no other
            // attribute is read here.
            val array = context.obtainStyledAttributes(it, intArrayOf(android.R.attr.text))
            try {
                array.getText(0)?.let { txt -> tv.text = txt }
            } finally {
                // Recycled in finally so the TypedArray is returned even if getText throws.
                array.recycle()
            }
        }

        // 初始普通态
        applyNormalState()
    }

    fun setXunText(text: CharSequence?) {
        tv.text = text
    }

    fun setXunText(@StringRes resId: Int) {
        tv.setText(resId)
    }

    fun getXunText(): CharSequence? = tv.text

    /** 切到：Lottie 动画 + 纯色背景 + 禁用点击 */
    fun showLoadingState() {
        // A repeated call returns here, so playAnimation is not called again on a running loader.
        if (buttonState == ButtonState.LOADING) return
        buttonState = ButtonState.LOADING
        applyLoadingState()
    }

    /** 切回：普通背景 + 可点击 */
    fun showNormalState() {
        // buttonState changes only through these two methods; an outside setEnabled call changes
        // the View flag without touching it.
        if (buttonState == ButtonState.NORMAL) return
        buttonState = ButtonState.NORMAL
        applyNormalState()
    }

    fun isLoading(): Boolean = buttonState == ButtonState.LOADING

    // ---------------- private ----------------

    private fun applyNormalState() {
        // 普通：可点击
        isClickable = true
        isFocusable = true
        // setEnabled is not overridden in this class, so this sets only the View flag that drives
        // the enabled text colour.
        super.setEnabled(true)
        tv.isEnabled = true

        // Lottie：停止并隐藏
        lottieView.cancelAnimation()
        // cancelAnimation stops playback first, and GONE then removes the animation from layout in
        // the normal state.
        lottieView.visibility = View.GONE

        // 背景：橙色 + pressed
        background = createNormalBackground()
    }

    private fun applyLoadingState() {
        // Loading：禁用点击
        isClickable = false
        isFocusable = false
        // Disabled as well as non-clickable, so no click listener fires while loading.
        super.setEnabled(false)
        tv.isEnabled = false

        // Lottie：显示并播放
        lottieView.visibility = View.VISIBLE
        lottieView.playAnimation()

        // 背景：纯色
        background = createSolidBackground(COLOR_LOADING)
    }

    /**
     * Uses the first listed font resource that exists and loads, or the system sans-serif
     * otherwise, and applies weight 500 only on API 28 and up.
     */
    private fun applyMiSans500IfPossible() {
        val ids = listOf("misans", "mi_sans", "misans_medium", "misans500", "misans_semibold")

        var base: Typeface? = null
        for (n in ids) {
            val resId = resources.getIdentifier(n, "font", context.packageName)
            if (resId != 0) {
                base = runCatching { ResourcesCompat.getFont(context, resId) }.getOrNull()
                if (base != null) break
            }
        }
        val fallback = base ?: Typeface.SANS_SERIF

        tv.typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Typeface.create(fallback, 500, false) // 0x1F4=500
        } else {
            fallback
        }
    }

    private fun dp(v: Float): Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        v,
        resources.displayMetrics
    )

    // ============================================================
    // Drawable helpers
    // ============================================================

    private fun createNormalBackground(): StateListDrawable {
        // The 16dp radius in pixels; for example, 48px at density 3.0, the same value
        // createSolidBackground computes.
        val radiusPx = dp(CORNER_RADIUS_DP)
        return StateListDrawable().apply {
            // Pressed is listed before the empty catch-all because the first match wins; there is
            // no disabled entry because the loading state replaces the whole background.
            addState(intArrayOf(android.R.attr.state_pressed), createNormalShape(radiusPx, COLOR_PRESSED))
            addState(intArrayOf(), createNormalShape(radiusPx, COLOR_NORMAL))
        }
    }

    private fun createNormalShape(radiusPx: Float, color: Int): GradientDrawable {
        return GradientDrawable().apply {
            cornerRadius = radiusPx
            setColor(color)
        }
    }

    private fun createSolidBackground(color: Int): GradientDrawable {
        return GradientDrawable().apply {
            cornerRadius = dp(CORNER_RADIUS_DP)
            setColor(color)
        }
    }

    companion object {
        private const val CORNER_RADIUS_DP = 16f

        /**
         * Fixed ARGB colours set here rather than taken from the theme, used for the normal and
         * pressed states.
         */
        private const val COLOR_NORMAL = 0xFFFF5500.toInt()
        private const val COLOR_PRESSED = 0xFFEB4E00.toInt()

        /**
         * Flat fill used only in the loading state.
         */
        private const val COLOR_LOADING = 0xFFF9C6AD.toInt()
    }
}
