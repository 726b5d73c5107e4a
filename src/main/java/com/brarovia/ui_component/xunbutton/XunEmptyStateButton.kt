/*
 * Builds a rounded, clickable empty-state button by inflating a layout that holds a TextView and
 * styling it in code. On construction it inflates the layout, picks a MiSans font resource if one
 * exists, and installs a state-based background and text color. It then copies android:text from
 * the XML attributes. setEnabled mirrors the state onto the inner TextView and reapplies the
 * style, while the public getters and setters give callers access to the label text and view.
 */
package com.brarovia.ui_component.xunbutton

import android.content.Context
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

/**
 * 空状态主按钮（可复用 UI 组件）
 *
 * - 圆角：73
 * - 正常：bg=#0F212953，text=#CC494D64
 * - 点击：bg=#1A000000
 * - 禁用：bg=#0F212953（与正常一致）
 * - 字体：MiSans 500（从工程字体资源中查找，找不到则兜底）
 */
class XunEmptyStateButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * These are ARGB values. Disabled uses the same color as normal, so only the pressed state
         * changes the background.
         */
        private const val BG_NORMAL = 0x0F212953
        private const val BG_PRESSED = 0x1A000000
        private const val BG_DISABLED = 0x0F212953

        private const val TEXT_NORMAL = 0xCC494D64.toInt()
    }

    private val tv: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.common_xun_empty_state_button, this, true)


        // Must run before applyMiSans500IfPossible and applyStyle, because both use tv.
        tv = findViewById(R.id.xun_button_v1)

        isClickable = true
        isFocusable = true

        applyMiSans500IfPossible()
        applyStyle()

        // Only android:text is read from the XunTextView styleable. When it is absent, the text
        // defined by the inflated layout stays.
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.XunTextView, defStyleAttr, 0)
            try {
                val text = a.getText(R.styleable.XunTextView_android_text)
                if (text != null) {
                    tv.text = text
                }

            } finally {
                a.recycle()
            }
        }
    }

    private fun applyMiSans500IfPossible() {
        // 尝试从 res/font 下找到工程中存在的 misans 字体资源名（不同项目命名可能不同）
        val candidates = listOf(
            "misans",
            "mi_sans",
            "misans_medium",
            "misans500",
            "misans_semibold"
        )

        var loaded: Typeface? = null
        for (name in candidates) {
            // Candidates are tried in order. The first name that exists as a font resource and
            // loads without throwing is used; a failure falls through to the next name.
            val resId = resources.getIdentifier(name, "font", context.packageName)
            if (resId != 0) {
                loaded = runCatching { ResourcesCompat.getFont(context, resId) }.getOrNull()
                if (loaded != null) break
            }
        }

        // With no match, sans-serif is used. On API 28 and above a weight-500, non-italic variant
        // is created, while older versions keep the base face unchanged.
        val base = loaded ?: Typeface.SANS_SERIF
        val styled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Typeface.create(base, 500, false)
        } else {
            // 低版本无法直接指定 weight=500；无法保证项目字体支持，就维持字体本身
            base
        }

        tv.typeface = styled
    }

    private fun applyStyle() {
        // 背景：用 StateListDrawable 统一处理 disabled/pressed/normal
        background = createStateBackground(
            radiusPx = 73f,
            normal = BG_NORMAL,
            pressed = BG_PRESSED,
            disabled = BG_DISABLED
        )

        // 字的颜色
        tv.setTextColor(TEXT_NORMAL)
    }

    private fun createStateBackground(
        radiusPx: Float,
        normal: Int,
        pressed: Int,
        disabled: Int
    ): StateListDrawable {
        val d = StateListDrawable()
        // Order matters because the first matching state set wins. Disabled is checked before
        // pressed, and the empty set acts as the catch-all normal state.
        d.addState(intArrayOf(-android.R.attr.state_enabled), createShape(radiusPx, disabled))
        d.addState(intArrayOf(android.R.attr.state_pressed), createShape(radiusPx, pressed))
        d.addState(intArrayOf(), createShape(radiusPx, normal))
        return d
    }

    private fun createShape(radiusPx: Float, colorArgb: Int): GradientDrawable {
        val g = GradientDrawable()
        // The radius is in raw pixels, not dp, so the visible curve changes with screen density.
        g.cornerRadius = radiusPx
        g.setColor(colorArgb)
        return g
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        tv.isEnabled = enabled
        // 重新应用样式，确保禁用态立即生效
        applyStyle()
    }

    fun getXunText(): CharSequence? = tv.text

    fun getXunTextView(): TextView = tv

    fun setXunText(text: CharSequence?) {
        tv.text = text
    }

    fun setXunTextColor(@ColorInt color: Int) {
        tv.setTextColor(color)
    }

    fun setXunText(@StringRes textId: Int) {
        tv.setText(textId)
    }
}
