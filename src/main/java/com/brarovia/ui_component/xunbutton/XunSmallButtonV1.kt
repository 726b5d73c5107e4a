/*
 * Builds a small rounded button as a ConstraintLayout that inflates one inner TextView, centres it
 * and styles it from a XunType and an enabled flag. Construction reads the type and text from xml,
 * takes the base view's enabled flag as the start value, then calls refreshEnabledAndStyle. Every
 * later change to the type, the enabled flag or the disabled-clickable option goes through that
 * same method. It sets the container's real enabled, clickable and focusable flags, then applyType
 * rebuilds the background drawable and the text colours, so the container, not the text, takes the
 * clicks.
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
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.brarovia.ui_component.R
import com.brarovia.ui_component.theme.XunBrandColors

class XunSmallButtonV1 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each value selects one background colour triple and one text colour pair in applyType; the
     * mapping to the XUN_TYPE_* ints is written out explicitly, so the declaration order here does
     * not matter.
     */
    enum class XunType {
        CONFIRM, DELETE, NORMAL, CANCEL, TIP
    }

    // ✅ 内部维护：按钮状态
    private var xunType: XunType = XunType.NORMAL
    /**
     * This holds the button's own enabled state; the base view's enabled flag is derived from it
     * together with confirmDisabledClickable, so the two can differ.
     */
    private var xunEnabled: Boolean = true

    /**
     * ✅ 可选功能：禁用时视觉降级为“不可点击外观”，但仍然允许点击触发 onClick
     */
    private var confirmDisabledClickable: Boolean = false

    private val tv: TextView

    init {
        // Attaching to this makes the layout root child 0, which the next two blocks rely on.
        LayoutInflater.from(context).inflate(R.layout.common_xunsmall_button_v1, this, true)
        tv = findViewById(R.id.xun_button_v1)

        // 让 item 根布局在 ConstraintLayout 中居中
        getChildAt(0)?.apply {
            // Wrap-content constrained to all four parent edges keeps the inflated root centred
            // whatever size the container gets.
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            ).apply {
                startToStart = LayoutParams.PARENT_ID
                endToEnd = LayoutParams.PARENT_ID
                topToTop = LayoutParams.PARENT_ID
                bottomToBottom = LayoutParams.PARENT_ID
            }
        }

        // item 根禁用点击
        (getChildAt(0) as? ViewGroup)?.apply {
            // A non-clickable root does not consume presses, so they reach this container's own
            // click handling.
            isClickable = false
            isFocusable = false
        }

        // SmallButton 本体保持可点击能力（外观由内部状态决定）
        isClickable = true
        isFocusable = true

        // MiSans 500（medium）
        applyMiSans500IfPossible()

        if (attrs != null) {
            // The typed array is recycled in finally, so it is released even if reading an
            // attribute throws.
            val ta = context.obtainStyledAttributes(attrs, R.styleable.XunTextView, defStyleAttr, 0)
            try {
                // 默认 type：来自 xml 里的 xunType（如果没设置，就默认 NORMAL）
                xunType = when (ta.getInt(R.styleable.XunTextView_xunType, XUN_TYPE_NORMAL)) {
                    XUN_TYPE_CONFIRM -> XunType.CONFIRM
                    XUN_TYPE_DELETE -> XunType.DELETE
                    XUN_TYPE_CANCEL -> XunType.CANCEL
                    XUN_TYPE_TIP -> XunType.TIP
                    else -> XunType.NORMAL
                }

                // 默认 text：来自 xml 的 android:text
                ta.getText(R.styleable.XunTextView_android_text)?.let {
                    // getText returns null when android:text is not set, leaving the layout's own
                    // text in place.
                    tv.text = it
                }

                // 注意：不读取 android:enabled / ?attr
            } finally {
                ta.recycle()
            }
        }

        // ✅ enabled 初始状态：以“SmallButton viewgroup 的 isEnabled”作为初值
        xunEnabled = isEnabled
        refreshEnabledAndStyle()
    }

    // ---------------------------
    // ✅ 对外方法（统一使用这些）
    // ---------------------------

    /**
     * ✅ 唯一风格设置入口（唯一真相）
     */
    fun setXunType(type: XunType) {
        // Returning early on an unchanged type avoids rebuilding both drawables and the colour
        // list.
        if (this.xunType == type) return
        this.xunType = type
        refreshEnabledAndStyle()
    }

    fun getXunType(): XunType = xunType

    /**
     * ✅ SmallButton 内部 enabled（对外入口，等同 setEnabled）
     */
    fun setXunEnabled(enabled: Boolean) {
        // This routes through the setEnabled override, so xunEnabled and the styling update in one
        // place.
        setEnabled(enabled)
    }

    fun isXunEnabled(): Boolean = xunEnabled

    /**
     * ✅ 可选：disabled 时是否“保持可点击”（外观仍为 disabled）
     */
    fun setConfirmDisabledClickable(open: Boolean) {
        // Changing this option can flip the container's clickability and the background, so a full
        // refresh follows.
        if (this.confirmDisabledClickable == open) return
        this.confirmDisabledClickable = open
        refreshEnabledAndStyle()
    }

    fun isConfirmDisabledClickable(): Boolean = confirmDisabledClickable

    /**
     * 兼容旧代码的“变量类型 API”
     */
    fun setXunTypeValue(typeValue: Int) {
        // For example, 3 maps to CANCEL and 9 maps to NORMAL.
        val t = when (typeValue) {
            XUN_TYPE_CONFIRM -> XunType.CONFIRM
            XUN_TYPE_DELETE -> XunType.DELETE
            XUN_TYPE_CANCEL -> XunType.CANCEL
            XUN_TYPE_TIP -> XunType.TIP
            else -> XunType.NORMAL
        }
        setXunType(t) // ✅ 走统一入口
    }


    fun setXunText(@StringRes resId: Int) {
        tv.setText(resId)
    }

    fun setXunText(text: CharSequence?) {
        tv.text = text
    }

    fun setXunTextColor(@ColorInt color: Int) {
        // applyType sets the text colour again, so any later type, enabled or disabled-clickable
        // change replaces this colour.
        tv.setTextColor(color)
    }

    @Deprecated("Use setXunTextColor(color)", ReplaceWith("setXunTextColor(color)"))
    fun setXunTextColorInt(@ColorInt color: Int) {
        setXunTextColor(color)
    }

    fun setXunTextColorState(@ColorInt normal: Int, @ColorInt disabled: Int) {
        // A ColorStateList uses the first matching entry, so the disabled entry must come before
        // the empty catch-all.
        val stateList = ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
            intArrayOf(disabled, normal)
        )
        tv.setTextColor(stateList)
    }

    @Deprecated("Use getXunTextView()", ReplaceWith("getXunTextView()"))
    fun getXunInnerTextView(): TextView {
        return tv
    }

    /**
     * 兼容：这里明确表示是“内部 TextView”，避免和 ViewGroup 语义混淆
     */
    fun getXunTextView(): TextView = tv

    /**
     * 兼容：xunText 获取内部 TextView 文本
     */
    fun getXunText(): CharSequence? = tv.text

    /**
     * 不建议直接用系统 setEnabled 去控制 small button，它会被转成内部 enabled
     */
    @Deprecated("Use setXunEnabled(enabled) for clarity.", ReplaceWith("setXunEnabled(enabled)"))
    override fun setEnabled(enabled: Boolean) {
        // 转成内部 enabled，避免形成第二套状态
        this.xunEnabled = enabled
        refreshEnabledAndStyle()
    }

    // ---------------------------
    // ✅ 内部实现
    // ---------------------------

    private fun isDisabledButClickableMode(): Boolean {
        // disabled + 允许disabled点击：走“外观降级 + 可点击”
        return !xunEnabled && confirmDisabledClickable
    }

    /**
     * Trace: with xunEnabled false and confirmDisabledClickable true, the container becomes
     * enabled, clickable and focusable, the TextView is disabled, and applyType draws the solid
     * disabled look. With both flags false, everything is disabled.
     */
    private fun refreshEnabledAndStyle() {
        val disabledButClickable = isDisabledButClickableMode()

        // ✅ SmallButton 容器是否允许点：
        // - 正常 disabled：不允许
        // - disabled 但允许：允许（只用来触发 onClick）
        val containerClickable = if (disabledButClickable) true else xunEnabled
        // Calling super skips the override, which would otherwise recurse back here and overwrite
        // xunEnabled with containerClickable.
        super.setEnabled(containerClickable)
        isClickable = containerClickable
        isFocusable = containerClickable

        // 内部 TextView 跟随 xunEnabled，交互交给容器 onClick
        tv.isEnabled = xunEnabled
        // The TextView's click flags are cleared only in this mode; in the other modes its flags
        // are left as the layout set them.
        if (disabledButClickable) {
            tv.isClickable = false
            tv.isLongClickable = false
            tv.setContextClickable(false)
        }

        applyType(this.xunType)
    }

    private fun applyType(type: XunType) {
        // disabled 但允许点时：强制走 disabled 外观
        val disabledLook = isDisabledButClickableMode()

        // disabledColor serves both the state-list disabled entry and the solid background of the
        // disabled-clickable mode.
        val (normalColor, pressedColor, disabledColor) = when (type) {
            XunType.CONFIRM -> Triple(
                XunBrandColors.primary(context),
                XunBrandColors.primaryPressed(context),
                XunBrandColors.primaryAlpha(context, 0.3f)
            )

            XunType.DELETE -> Triple(
                XunBrandColors.primaryAlpha(context, 0.10f),
                XunBrandColors.primaryAlpha(context, 0.30f),
                XunBrandColors.primaryAlpha(context, 0.10f)
            )

            XunType.CANCEL -> Triple(-0x1, -0xF0F10, -0x1)

            XunType.NORMAL -> Triple(0x0F000000, -0x222223, 0x0F000000)

            XunType.TIP -> Triple(
                0x1AF30018, 0x1AA30010, 0x1AF30018
            )
        }

        // The radius is in raw pixels and is not scaled by density.
        this.background =
            createStateBackground(73f, normalColor, pressedColor, disabledColor)

        val (enabledTextColor, disabledTextColor) = when (type) {
            XunType.CONFIRM -> Pair(-0x1, -0x1)

            XunType.DELETE -> Pair(
                XunBrandColors.primary(context), XunBrandColors.primaryAlpha(context, 0.3f)
            )

            XunType.CANCEL -> Pair(
                XunBrandColors.primary(context), XunBrandColors.primaryAlpha(context, 0.3f)
            )

            XunType.NORMAL -> Pair(-0x34000000, 0x4D000000)

            XunType.TIP -> Pair(-0xCFFE8, 0x4DF30018)
        }

        // In this mode the container is enabled at the view level, so the state list would show
        // the normal or pressed colour; a single solid colour and a fixed text colour replace
        // them.
        if (disabledLook) {
            // ✅禁用且要保持点击：强制 disabled 背景 + disabled 文字
            this.background = createSolidBackground(73f, disabledColor)
            tv.setTextColor(disabledTextColor)
        } else {
            // ✅正常：disabled -> disabledTextColor，enabled -> enabledTextColor
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_enabled),  // disabled
                intArrayOf() // enabled
            )
            val colors = intArrayOf(disabledTextColor, enabledTextColor)
            tv.setTextColor(ColorStateList(states, colors))
        }
    }

    private fun applyMiSans500IfPossible() {
        val candidates = listOf(
            "misans", "mi_sans", "misans_medium", "misans500", "misans_semibold"
        )

        // getIdentifier returns 0 when the app has no font resource with that name. runCatching
        // turns a load failure into null, so the next candidate is tried. The first font that
        // loads wins, and if none loads the result is SANS_SERIF.
        var base = candidates.firstNotNullOfOrNull { name ->
            val id = resources.getIdentifier(name, "font", context.packageName)
            if (id != 0) runCatching { ResourcesCompat.getFont(context, id) }.getOrNull() else null
        } ?: Typeface.SANS_SERIF

        // The weighted Typeface.create overload exists from API 28; on older versions the loaded
        // font is used at its own weight.
        val mi500 = if (Build.VERSION.SDK_INT >= 28) {
            Typeface.create(base, 500, false)
        } else {
            base
        }

        tv.typeface = mi500
    }

    private fun createSolidBackground(radiusPx: Float, color: Int): GradientDrawable {
        return GradientDrawable().apply {
            cornerRadius = radiusPx
            setColor(color)
        }
    }

    private fun createStateBackground(
        radiusPx: Float, normalColor: Int, pressedColor: Int, disabledColor: Int
    ): StateListDrawable {
        return StateListDrawable().apply {
            // A StateListDrawable uses the first matching entry, so disabled wins over pressed.
            addState(
                intArrayOf(-android.R.attr.state_enabled), createShape(radiusPx, disabledColor)
            )
            addState(
                intArrayOf(android.R.attr.state_pressed), createShape(radiusPx, pressedColor)
            )
            // An empty state set matches every state, so it must stay last.
            addState(intArrayOf(), createShape(radiusPx, normalColor))
        }
    }

    private fun createShape(radiusPx: Float, color: Int): GradientDrawable {
        return GradientDrawable().apply {
            cornerRadius = radiusPx
            setColor(color)
        }
    }

    companion object {
        /**
         * These ints are what the xml xunType attribute and setXunTypeValue translate into
         * XunType.
         */
        const val XUN_TYPE_NORMAL = 0  // XunType.NORMAL
        const val XUN_TYPE_CONFIRM = 1 // XunType.CONFIRM
        const val XUN_TYPE_DELETE = 2  // XunType.DELETE
        const val XUN_TYPE_CANCEL = 3  // XunType.CANCEL
        const val XUN_TYPE_TIP = 4     // XunType.TIP

        // 兼容旧命名 TYPE_*
        @Deprecated("Use XUN_TYPE_NORMAL", ReplaceWith("XUN_TYPE_NORMAL"))
        const val TYPE_NORMAL = XUN_TYPE_NORMAL
        @Deprecated("Use XUN_TYPE_CONFIRM", ReplaceWith("XUN_TYPE_CONFIRM"))
        const val TYPE_CONFIRM = XUN_TYPE_CONFIRM
        @Deprecated("Use XUN_TYPE_DELETE", ReplaceWith("XUN_TYPE_DELETE"))
        const val TYPE_DELETE = XUN_TYPE_DELETE
        @Deprecated("Use XUN_TYPE_CANCEL", ReplaceWith("XUN_TYPE_CANCEL"))
        const val TYPE_CANCEL = XUN_TYPE_CANCEL
        @Deprecated("Use XUN_TYPE_TIP", ReplaceWith("XUN_TYPE_TIP"))
        const val TYPE_TIP = XUN_TYPE_TIP
    }
}
