/*
 * A large rounded button whose label lives in an inflated TextView, while the outer
 * ConstraintLayout takes all clicks and focus. Its look comes from a type (NORMAL, CONFIRM,
 * DELETE) and a business-level enabled flag, xunEnabled, which is kept apart from the View's own
 * enabled state. Every setter that changes the type, the enabled flag or the
 * disabled-but-clickable option goes through refreshEnabledAndStyle. That method first sets the
 * real enabled, clickable and focusable state, then rebuilds the background and text colours
 * through applyType. Because applyType replaces the text colour, colours set with setXunTextColor
 * or setXunTextColorState last only until the next refresh.
 */
package com.brarovia.ui_component.xunbutton

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.brarovia.ui_component.R
import com.brarovia.ui_component.theme.XunBrandColors

class XunLargeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The xunType attribute and setXunTypeValue map 1 to CONFIRM, 2 to DELETE and any other
     * integer to NORMAL, matching the companion constants.
     */
    enum class XunType { NORMAL, CONFIRM, DELETE }

    /**
     * Label view from the inflated layout; all text, typeface and colour calls on this button are
     * forwarded to it.
     */
    private val tv: TextView

    /** 当前按钮类型 */
    private var xunType: XunType = XunType.NORMAL

    /** 语义上的可用状态（业务禁用 / 可用），用于避免与“可点击”混淆 */
    private var xunEnabled: Boolean = true

    /** 当“业务禁用”时，是否仍然保持可点击（用于点击事件处理） */
    private var confirmDisabledClickable: Boolean = false

    /**
     * Order matters: the layout must be inflated and tv found before the typeface and attributes
     * are applied to it, and the style refresh runs last so the first background reflects the
     * parsed type.
     */
    init {
        // With attachToRoot true the inflated views are added under this button; the next step
        // takes getChildAt(0) to be their container.
        LayoutInflater.from(context).inflate(R.layout.common_xunlarge_button, this, true)

        tv = findViewById(R.id.xun_text)

        // 让 container 不可点击/不可聚焦（由最外层负责）
        (getChildAt(0) as? ViewGroup)?.apply {
            // A non-clickable container lets touches fall through to this outer view, whose
            // pressed state selects the StateListDrawable colour.
            isClickable = false
            isFocusable = false
        }

        // 外层自己负责状态变化 & 点击
        isClickable = true
        isFocusable = true

        // Must come after tv is assigned, since it sets the typeface on that view.
        applyMiSans500IfPossible()

        // 读取属性（styleable: XunTextView）
        attrs?.let {
            // defStyleAttr is passed through, so a theme default style can also supply xunType and
            // text.
            val array = context.obtainStyledAttributes(it, R.styleable.XunTextView, defStyleAttr, 0)
            try {
                // An unset attribute reads as the default 0 and an unknown value hits else, both
                // giving NORMAL; for example 2 gives DELETE.
                when (array.getInt(R.styleable.XunTextView_xunType, 0)) {
                    1 -> xunType = XunType.CONFIRM
                    2 -> xunType = XunType.DELETE
                    else -> xunType = XunType.NORMAL
                }
                // Text is overwritten only when the attribute is present, so otherwise the
                // layout's own text stays.
                array.getText(R.styleable.XunTextView_android_text)?.let { text -> tv.text = text }
            } finally {
                // Recycled in finally so the TypedArray is returned even if a lookup throws.
                array.recycle()
            }
        }

        // 初始统一刷新一次样式
        refreshEnabledAndStyle()
    }

    /**
     * Looks up font resources by name in the app package in list order and uses the first one that
     * loads. getIdentifier returns 0 for a missing name, and runCatching turns a load failure into
     * null so the loop moves on; with no match the system sans-serif is used.
     */
    private fun applyMiSans500IfPossible() {
        // 尝试多种资源命名（你工程里如果有具体名字，把它放到这个列表第一位）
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

        // On API 28 and up the face is re-created at weight 500 and not italic; older versions get
        // the base face unchanged.
        tv.typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Typeface.create(fallback, 500, false)
        } else {
            fallback
        }
    }

    /**
     * 对外：获取当前按钮类型
     */
    fun getXunType(): XunType = xunType

    /**
     * 应用类型样式
     */
    private fun applyType(type: XunType) {
        // The 16dp corner radius in pixels for the current density; for example, 32px at density
        // 2.0.
        val radius = dp(16f)

        // Each branch yields the normal, pressed and disabled background colours. NORMAL and
        // DELETE use the same three values and differ only in text colour below. CONFIRM takes its
        // colours from the brand helpers, with the disabled one at 0.30 alpha.
        val (normal, pressed, disabled) = when (type) {
            XunType.NORMAL -> Triple(
                0x0F000000,
                0xFFDDDDDD.toInt(),
                0x0F000000
            )
            XunType.CONFIRM -> Triple(
                XunBrandColors.primary(context),
                XunBrandColors.primaryPressed(context),
                XunBrandColors.primaryAlpha(context, 0.30f)
            )
            XunType.DELETE -> Triple(
                0x0F000000,
                0xFFDDDDDD.toInt(),
                0x0F000000
            )
        }

        // Set first, so the disabled-but-clickable branch below can replace it with a flat shape.
        background = createStateBackground(radius, normal, pressed, disabled)

        // Text colors
        val (textNormal, textDisabled) = when (type) {
            // Pairs of normal and disabled text colour; for CONFIRM both are white, so its text
            // does not change when disabled.
            XunType.NORMAL -> 0xCC000000.toInt() to 0x4D000000
            XunType.CONFIRM -> 0xFFFFFFFF.toInt() to 0xFFFFFFFF.toInt()
            XunType.DELETE -> 0xFFF30018.toInt() to 0x4D000000
        }

        // In this mode the outer view stays enabled, so a state list would show the enabled
        // colours. A solid fill in the disabled colour and a fixed disabled text colour are used
        // instead, and presses show no pressed colour.
        if (isDisabledButClickableMode()) {
            background = createSolidBackground(radius, disabled)
            tv.setTextColor(textDisabled)
        } else {
            // Otherwise the text colour follows tv's enabled state, which refreshEnabledAndStyle
            // sets from xunEnabled; the disabled row must precede the empty catch-all because the
            // first matching row wins.
            tv.setTextColor(
                ColorStateList(
                    arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
                    intArrayOf(textDisabled, textNormal)
                )
            )
        }
    }

    /** 纯色背景（杜绝 transparent 状态突变） */
    private fun createSolidBackground(radiusPx: Float, color: Int): GradientDrawable {
        return GradientDrawable().apply {
            cornerRadius = radiusPx
            setColor(color)
        }
    }

    /** 状态背景（结构不变，只改颜色） */
    private fun createStateBackground(
        radiusPx: Float,
        normal: Int,
        pressed: Int,
        disabled: Int
    ): StateListDrawable {
        return StateListDrawable().apply {
            // The first matching entry wins, so a disabled view shows its disabled colour even
            // while touched, and the empty catch-all must stay last.
            addState(intArrayOf(-android.R.attr.state_enabled), createStateShape(radiusPx, disabled))
            addState(intArrayOf(android.R.attr.state_pressed), createStateShape(radiusPx, pressed))
            addState(intArrayOf(), createStateShape(radiusPx, normal))
        }
    }

    private fun createStateShape(radiusPx: Float, color: Int): GradientDrawable {
        return GradientDrawable().apply {
            cornerRadius = radiusPx
            setColor(color)
        }
    }

    /** “业务禁用但保持可点击”模式：用于监听点击（例如提示 toast / 解释原因） */
    private fun isDisabledButClickableMode(): Boolean {
        // For example, xunEnabled false with confirmDisabledClickable true gives true; any other
        // combination gives false.
        return !xunEnabled && confirmDisabledClickable
    }

    /**
     * 核心：根据当前模式刷新 enabled/clickable/focus
     * - 正常可用：enabled=true
     * - 业务禁用：enabled=false
     * - 业务禁用但可点击：enabled=true(外层) + tv disabled（内部不拦截点击）
     */
    private fun refreshEnabledAndStyle() {
        // Trace: with xunEnabled true the button is enabled; with it false the button is disabled
        // unless the clickable option is on, in which case the outer view stays enabled so its
        // click listener still fires.
        val disabledButClickable = isDisabledButClickableMode()
        val effectiveEnabled = if (disabledButClickable) true else xunEnabled

        // super 赋值避免递归（我们把 setEnabled 语义接管了）
        super.setEnabled(effectiveEnabled)
        // Clickable and focusable follow the effective state, so a business-disabled button
        // outside the clickable mode takes neither clicks nor focus.
        isClickable = effectiveEnabled
        isFocusable = effectiveEnabled

        // 内部 TextView 的可点击由最外层处理
        // 但在 disabledClickable 模式下，内部 tv 他喵的 disabled，不拦截点击
        tv.isEnabled = xunEnabled
        // In disabled-clickable mode the label's click flags are cleared, so a tap on the text
        // reaches the outer view's listener.
        if (disabledButClickable) {
            tv.isClickable = false
            tv.isLongClickable = false
            tv.isContextClickable = false
        }

        // Styling runs last because applyType checks isDisabledButClickableMode and relies on the
        // enabled states just set.
        applyType(xunType)
    }

    // ============================================================
    // Public API（语义更清晰）
    // ============================================================

    /**
     * 语义化：业务层“允许由禁用 -> 可用”
     * 注意：这里不是设置外层按钮的“是否可点击”，而是业务可用性
     */
    fun setXunEnabled(enabled: Boolean) {
        // 复用兼容入口，避免两套逻辑分叉
        this@XunLargeButton.isEnabled = enabled
    }

    /**
     * Returns the business flag, which can be false while the View's isEnabled is true in
     * disabled-clickable mode.
     */
    fun isXunEnabled(): Boolean = xunEnabled

    /**
     * 兼容：setEnabled(...) 的语义统一成“业务禁用/可用”
     */
    @Deprecated("Use setXunEnabled(enabled) for clarity.", ReplaceWith("setXunEnabled(enabled)"))
    override fun setEnabled(enabled: Boolean) {
        // Runs the refresh even when the value is unchanged, so each call reapplies the type
        // styling and overwrites any custom text colour.
        xunEnabled = enabled
        refreshEnabledAndStyle()
    }

    /**
     * 语义化：是否允许“业务禁用敢能仍然可点击”
     */
    fun setConfirmDisabledClickable(clickable: Boolean) {
        // Unlike setEnabled, an unchanged value returns early without restyling.
        if (confirmDisabledClickable == clickable) return
        confirmDisabledClickable = clickable
        refreshEnabledAndStyle()
    }

    fun isConfirmDisabledClickable(): Boolean = confirmDisabledClickable

    /**
     * 对外：设置按钮类型（NORMAL / CONFIRM / DELETE）
     */
    fun setXunType(type: XunType) {
        // A real change restyles the button but keeps both enabled flags as they are.
        if (xunType == type) return
        xunType = type

        // 类型变化不应该影响“是否允许 confirmDisabled 可点击”，但会影响样式
        refreshEnabledAndStyle()
    }

    /**
     * 按整数值设置类型：0/1/2
     */
    fun setXunTypeValue(typeValue: Int) {
        // Same mapping as the xunType attribute; for example, 5 or -1 become NORMAL.
        val newType = when (typeValue) {
            1 -> XunType.CONFIRM
            2 -> XunType.DELETE
            else -> XunType.NORMAL
        }
        setXunType(newType)
    }

    /**
     * Text：建议业务侧用这个
     */
    fun setXunText(text: CharSequence?) {
        tv.text = text
    }

    /**
     * 兼容旧：setXunText(R.string.xxx)
     */
    fun setXunText(@StringRes resId: Int) {
        tv.setText(resId)
    }

    fun getXunText(): CharSequence? = tv.text

    /** 对外只读：如果某些场景你要给 TextView 调额外属性，用它 */
    fun getXunTextView(): TextView = tv

    /** 兼容旧命名 */
    @Deprecated("Use getXunTextView()", ReplaceWith("getXunTextView()"))
    fun getXunInnerTextView(): TextView = tv

    /** ========= 兼容旧行为（可选用，但建议别用）========= */

    /** 兼容：setXunTextColorInt(0xFFFFFFFF) */
    fun setXunTextColor(@ColorInt color: Int) {
        // Sets a single colour on tv; the next refresh from setEnabled or a real type or mode
        // change replaces it.
        tv.setTextColor(color)
    }

    @Deprecated("Use setXunTextColor(color)", ReplaceWith("setXunTextColor(color)"))
    fun setXunTextColorInt(@ColorInt color: Int) = setXunTextColor(color)

    /** 如果你确实想自己控制禁用/可用颜色（更推荐用 applyType） */
    fun setXunTextColorState(@ColorInt normal: Int, @ColorInt disabled: Int) {
        // The disabled row comes first so it wins while tv is disabled; like setXunTextColor, this
        // lasts only until the next restyle.
        tv.setTextColor(
            ColorStateList(
                arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
                intArrayOf(disabled, normal)
            )
        )
    }

    /**
     * Density-based conversion with no rounding, so the pixel result may be fractional.
     */
    private fun dp(v: Float): Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, v, resources.displayMetrics
    )

    companion object {
        // Integer forms of XunType for setXunTypeValue; the deprecated TYPE_ names below hold the
        // same values.
        const val XUN_TYPE_NORMAL = 0
        const val XUN_TYPE_CONFIRM = 1
        const val XUN_TYPE_DELETE = 2

        @Deprecated("Use XUN_TYPE_NORMAL", ReplaceWith("XUN_TYPE_NORMAL"))
        const val TYPE_NORMAL = 0

        @Deprecated("Use XUN_TYPE_CONFIRM", ReplaceWith("XUN_TYPE_CONFIRM"))
        const val TYPE_CONFIRM = 1

        @Deprecated("Use XUN_TYPE_DELETE", ReplaceWith("XUN_TYPE_DELETE"))
        const val TYPE_DELETE = 2
    }
}
