/*
 * Inflates a layout holding one TextView and styles it as a small rounded button whose colors
 * follow its state. Construction runs in a fixed order: inflate the layout, find the text view,
 * set a weight-500 typeface, read xunType and android:text from XML, then call applyType.
 * applyType builds both the background StateListDrawable and the text ColorStateList from the
 * current XunType. setXunType, setXunTypeValue and setEnabled all route through it. The integer
 * codes are turned into the enum by two identical when blocks.
 */
package com.brarovia.ui_component.xunbutton

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.brarovia.ui_component.R
import com.brarovia.ui_component.theme.XunBrandColors

/**
 * 小号按钮（TextView 容器）
 *
 * - 背景与文字颜色由 XunType 决定，并区分按下/禁用状态
 * - xml 可通过 `com.brarovia.ui_component.R.styleable.XunTextView` 设置 xunType 与 android:text
 */
class XunSmallButtonV3 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Integer codes read from the xunType XML attribute and accepted by setXunTypeValue. Both
     * mappings to the enum must change together if a code is added.
     */
    companion object {
        const val XUN_TYPE_NORMAL: Int = 0
        const val XUN_TYPE_CONFIRM: Int = 1
        const val XUN_TYPE_DELETE: Int = 2
        const val XUN_TYPE_CANCEL: Int = 3
        const val XUN_TYPE_TIP: Int = 4

        // 兼容旧命名
        @Deprecated("Use XUN_TYPE_NORMAL", ReplaceWith("XUN_TYPE_NORMAL"))
        const val TYPE_NORMAL: Int = XUN_TYPE_NORMAL

        @Deprecated("Use XUN_TYPE_CONFIRM", ReplaceWith("XUN_TYPE_CONFIRM"))
        const val TYPE_CONFIRM: Int = XUN_TYPE_CONFIRM

        @Deprecated("Use XUN_TYPE_DELETE", ReplaceWith("XUN_TYPE_DELETE"))
        const val TYPE_DELETE: Int = XUN_TYPE_DELETE

        @Deprecated("Use XUN_TYPE_CANCEL", ReplaceWith("XUN_TYPE_CANCEL"))
        const val TYPE_CANCEL: Int = XUN_TYPE_CANCEL

        @Deprecated("Use XUN_TYPE_TIP", ReplaceWith("XUN_TYPE_TIP"))
        const val TYPE_TIP: Int = XUN_TYPE_TIP
    }

    /**
     * Enum order differs from the integer codes: CONFIRM is ordinal 0 but code 1. Ordinals must
     * not be used in place of the codes.
     */
    enum class XunType {
        CONFIRM, DELETE, NORMAL, CANCEL, TIP
    }

    /**
     * Changed only by the constructor and setXunType, and each change is followed by applyType.
     */
    private var xunType: XunType = XunType.NORMAL

    private val tv: TextView

    /**
     * tv is assigned before applyMiSans500IfPossible and applyType run, because both write to it.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.common_xunsmall_button_v3, this, true)
        tv = findViewById(R.id.xun_button_v1)

        isClickable = true
        isFocusable = true
        applyMiSans500IfPossible()
        if (attrs != null) {
            // Resolves attributes against defStyleAttr. The array is recycled in finally even if
            // reading it throws.
            val ta = context.obtainStyledAttributes(attrs, R.styleable.XunTextView, defStyleAttr, 0)
            try {
                val typeInt = ta.getInt(
                    R.styleable.XunTextView_xunType,
                    XUN_TYPE_NORMAL
                )
                // Any code outside 1..4 falls back to NORMAL. For example, 3 gives CANCEL and 7
                // gives NORMAL.
                xunType = when (typeInt) {
                    XUN_TYPE_CONFIRM -> XunType.CONFIRM
                    XUN_TYPE_DELETE -> XunType.DELETE
                    XUN_TYPE_CANCEL -> XunType.CANCEL
                    XUN_TYPE_TIP -> XunType.TIP
                    else -> XunType.NORMAL
                }

                // 只有当 xml 确实写了 android:text 才覆盖
                val attrText = ta.getText(R.styleable.XunTextView_android_text)
                if (attrText != null) {
                    tv.text = attrText
                }
            } finally {
                ta.recycle()
            }
        }

        // Runs even without XML attributes, so a button created in code still gets the NORMAL
        // background and text colors.
        applyType(xunType)
    }

    /**
     * getIdentifier returns 0 for a missing name, and that candidate is skipped. runCatching turns
     * a failed load into null, so the loop moves on to the next name.
     */
    private fun applyMiSans500IfPossible() {
        // 按候选名查找 font 资源，取第一个能加载的，否则退回 SANS_SERIF
        var typeface: Typeface? = null
        for (name in listOf("misans", "mi_sans", "misans_medium", "misans500", "misans_semibold")) {
            val resId = resources.getIdentifier(name, "font", context.packageName)
            if (resId == 0) continue
            typeface = runCatching { ResourcesCompat.getFont(context, resId) }.getOrNull()
            if (typeface != null) break
        }
        val base = typeface ?: Typeface.SANS_SERIF
        // The weight overload of Typeface.create exists from API 28. Older devices keep the base
        // face unchanged.
        tv.typeface = if (Build.VERSION.SDK_INT >= 28) Typeface.create(base, 500, false) else base
    }

    private fun applyType(type: XunType) {
        val radiusDp = 73f

        // Each Triple holds the normal, pressed and disabled background colors, destructured in
        // that order.
        val (normalBgColor, pressBgColor, disableBgColor) = when (type) {
            XunType.NORMAL -> Triple(0x0f000000.toInt(), 0xffdddddd.toInt(), 0x0f000000.toInt())
            XunType.CONFIRM -> Triple(
                XunBrandColors.primary(context),
                XunBrandColors.primaryPressed(context),
                XunBrandColors.primaryAlpha(context, 0.3f)
            )
            XunType.DELETE -> Triple(
                XunBrandColors.primaryAlpha(context, 0.1f),
                XunBrandColors.primaryAlpha(context, 0.3f),
                XunBrandColors.primaryAlpha(context, 0.1f)
            )
            XunType.CANCEL -> Triple(-0x1, 0xfff0f0f0.toInt(), 0xffffffff.toInt())
            XunType.TIP -> Triple(0x1af30018, 0x1aa30010, 0x1af30018)
        }

        // Replaces the whole background, so any background a caller set is lost on every type
        // change or setEnabled call.
        background = createStateBackground(
            radiusPx = radiusDp,
            normalColor = normalBgColor,
            pressedColor = pressBgColor,
            disabledColor = disableBgColor
        )

        val (enabledTextColor, disableTextColor) = when (type) {
            XunType.NORMAL -> Pair(0xcc000000.toInt(), 0x4d000000)
            XunType.CONFIRM -> Pair(0xffffffff.toInt(), 0xffffffff.toInt())
            XunType.DELETE -> Pair(
                XunBrandColors.primary(context),
                XunBrandColors.primaryAlpha(context, 0.3f)
            )
            XunType.CANCEL -> Pair(
                XunBrandColors.primary(context),
                XunBrandColors.primaryAlpha(context, 0.3f)
            )
            XunType.TIP -> Pair(0xfff30018.toInt(), 0x4df30018)
        }
        // Selectors match first to last. The disabled entry comes first, and the empty set matches
        // every other state, so enabled text gets enabledTextColor.
        val textColorStateList = ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
            intArrayOf(disableTextColor, enabledTextColor)
        )
        // Overwrites any color set through setXunTextColor or setXunTextColorState.
        tv.setTextColor(textColorStateList)
    }

    /**
     * The radius reaches GradientDrawable unscaled, so it is applied in pixels.
     */
    private fun createStateBackground(
        radiusPx: Float,
        normalColor: Int,
        pressedColor: Int,
        disabledColor: Int
    ): StateListDrawable {
        // Disabled is added before pressed, so a disabled button that is being pressed still shows
        // the disabled color. The empty state set is added last as the fallback.
        val drawable = StateListDrawable()
        drawable.addState(
            intArrayOf(-android.R.attr.state_enabled),
            stateBackgroundShape(radiusPx, disabledColor)
        )
        drawable.addState(
            intArrayOf(android.R.attr.state_pressed),
            stateBackgroundShape(radiusPx, pressedColor)
        )
        // default
        drawable.addState(intArrayOf(), stateBackgroundShape(radiusPx, normalColor))
        return drawable
    }

    private fun stateBackgroundShape(radius: Float, color: Int): GradientDrawable {
        val shape = GradientDrawable()
        shape.cornerRadius = radius
        shape.setColor(color)
        return shape
    }

    fun getXunText(): CharSequence? = tv.text

    fun setXunText(text: CharSequence?) {
        tv.text = text
    }

    fun setXunText(@StringRes resId: Int) {
        tv.setText(resId)
    }

    fun setXunTextColor(@ColorInt color: Int) {
        tv.setTextColor(color)
    }

    /**
     * Uses the same first-match order as applyType: the disabled color when disabled, otherwise
     * normal. The next applyType replaces it.
     */
    fun setXunTextColorState(@ColorInt normal: Int, @ColorInt disabled: Int) {
        val stateList = ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
            intArrayOf(disabled, normal)
        )
        tv.setTextColor(stateList)
    }

    // region xunType API
    fun getXunType(): XunType = xunType

    fun setXunType(type: XunType) {
        // Setting the current type again returns without reapplying, so custom text colors
        // survive.
        if (xunType == type) return
        xunType = type
        applyType(xunType)
    }

    /** 兼容旧用法：0..4 */
    fun setXunTypeValue(typeValue: Int) {
        // Uses the same code-to-enum mapping as the constructor, and unknown values become NORMAL.
        setXunType(
            when (typeValue) {
                XUN_TYPE_CONFIRM -> XunType.CONFIRM
                XUN_TYPE_DELETE -> XunType.DELETE
                XUN_TYPE_CANCEL -> XunType.CANCEL
                XUN_TYPE_TIP -> XunType.TIP
                else -> XunType.NORMAL
            }
        )
    }
    // endregion

    @Deprecated("Use setXunEnabled(enabled) for clarity.", ReplaceWith("setXunEnabled(enabled)"))
    override fun setEnabled(enabled: Boolean) {
        // tv also gets the enabled flag, so its ColorStateList can switch to the disabled color.
        // applyType then rebuilds the background and text colors for the current type.
        super.setEnabled(enabled)
        tv.isEnabled = enabled
        applyType(xunType)
    }

    // region Button-like API
    fun setXunEnabled(enabled: Boolean) = setEnabled(enabled)
    fun isXunEnabled(): Boolean = isEnabled

    @Deprecated("Use setXunTextColor(color)", ReplaceWith("setXunTextColor(color)"))
    fun setXunTextColorInt(@ColorInt color: Int) = setXunTextColor(color)

    @Deprecated("Use getXunTextView()", ReplaceWith("getXunTextView()"))
    fun getXunInnerTextView(): TextView = tv

    /**
     * Returns the same inner TextView as getXunInnerTextView. Text colors set directly on it are
     * replaced by the next applyType.
     */
    fun getXunTextView(): TextView = tv
    // endregion
}
