/*
 * A pill-shaped button that wraps an inflated TextView in a ConstraintLayout and styles it as one
 * of five types. Construction inflates the layout, loads a font, reads the type and text from XML
 * attributes, and then calls applyType. applyType builds a pressed/disabled/normal background and
 * a disabled/normal text color list for the type stored in currentType. setXunType,
 * setXunTypeValue and setEnabled all lead back to applyType, and each such call replaces any text
 * color set through setXunTextColor or setXunTextColorState.
 */
package com.brarovia.ui_component.xunbutton

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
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
 * XunButton Small
 */
class XunSmallButtonV2 @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

	/**
	 * Assigned in init before applyMiSans500IfPossible and applyType run, because both of them
	 * dereference it.
	 */
	private val tv: TextView

	private var currentType: XunType = XunType.NORMAL

	enum class XunType( ) {
		CONFIRM,
		DELETE,
		NORMAL,
		CANCEL,
		TIP
	}

	init {
		LayoutInflater.from(context).inflate(R.layout.common_xunsmall_button_v2, this, true)
		tv = findViewById(R.id.xun_button_v1)
		isClickable = true
		isFocusable = true
		applyMiSans500IfPossible()

		attrs?.let {
			val typedArray = context.obtainStyledAttributes(it, R.styleable.XunTextView, defStyleAttr, 0)
			try {
				// Any unrecognised integer falls back to NORMAL; this mapping matches the one in
				// setXunTypeValue, so the two must change together.
				val typeInt = typedArray.getInt(R.styleable.XunTextView_xunType, XUN_TYPE_NORMAL)
				currentType = when (typeInt) {
					XUN_TYPE_CONFIRM -> XunType.CONFIRM
					XUN_TYPE_DELETE -> XunType.DELETE
					XUN_TYPE_CANCEL -> XunType.CANCEL
					XUN_TYPE_TIP -> XunType.TIP
					else -> XunType.NORMAL
				}
				// Text is replaced only when the attribute is present; otherwise the TextView
				// keeps the text given in the inflated layout.
				typedArray.getText(R.styleable.XunTextView_android_text)?.let { tv.text = it }
			} finally {
				// Recycled in finally so the TypedArray is released even if reading an attribute
				// throws.
				typedArray.recycle()
			}
		}
		// Runs even when attrs is null, so a button created in code still gets the NORMAL styling.
		applyType(currentType)
	}

	private fun applyMiSans500IfPossible() {
		val candidates = listOf(
			"misans", "mi_sans", "misans_medium", "misans500", "misans_semibold"
		)
		var tf: Typeface? = null
		// The first candidate that exists as a font resource and loads wins; getIdentifier returns
		// 0 for a missing name, and a failed load is swallowed by runCatching so the loop moves on
		// to the next name.
		for (name in candidates) {
			val resId = resources.getIdentifier(name, "font", context.packageName)
			if (resId != 0) {
				tf = runCatching { ResourcesCompat.getFont(context, resId) }.getOrNull()
				if (tf != null) break
			}
		}
		if (tf == null) {
			tf = Typeface.SANS_SERIF
		}
		// The weight of 500 is applied only on API 28 and above; older devices use the loaded or
		// fallback typeface unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			tf = Typeface.create(tf, 500, false)
		}
		tv.typeface = tf
	}

	private fun applyType(type: XunType) {
		// 背景色
		val (bgNormal, bgPressed, bgDisabled) = when (type) {
			XunType.NORMAL -> Triple(0x0F000000, 0xFFDDDDDD.toInt(), 0x0F000000)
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

			XunType.CANCEL -> Triple(0xFFFFFFFF.toInt(), 0xFFF0F0F0.toInt(), 0xFFFFFFFF.toInt())
			XunType.TIP -> Triple(0x1AF30018u.toInt(), 0x1AA30010u.toInt(), 0x1AF30018u.toInt())
		}

		// Small 尺寸：圆角 73px
		background = createStateBackground(
			radiusPx = 73f,
			normalColor = bgNormal,
			pressedColor = bgPressed,
			disabledColor = bgDisabled
		)

		// 文字颜色
		val (textNormal, textDisabled) = when (type) {
			XunType.NORMAL -> 0xCC000000u.toInt() to 0x4D000000u.toInt()
			XunType.CONFIRM -> Color.WHITE to Color.WHITE
			XunType.DELETE -> XunBrandColors.primary(context) to XunBrandColors.primaryAlpha(context, 0.3f)
			XunType.CANCEL -> XunBrandColors.primary(context) to XunBrandColors.primaryAlpha(context, 0.3f)
			XunType.TIP -> 0xFFF30018.toInt() to 0x4DF30018u.toInt()
		}
		// ColorStateList takes the first matching entry, so the not-enabled entry must come before
		// the empty catch-all.
		tv.setTextColor(
			ColorStateList(
				arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
				intArrayOf(textDisabled, textNormal)
			)
		)
	}

	private fun createStateBackground(
		radiusPx: Float,
		normalColor: Int,
		pressedColor: Int,
		disabledColor: Int,
	): StateListDrawable {
		return StateListDrawable().apply {
			// StateListDrawable also takes the first match, so a disabled button that is pressed
			// shows the disabled color; the empty state set comes last as the fallback.
			addState(intArrayOf(-android.R.attr.state_enabled), createShape(radiusPx, disabledColor))
			addState(intArrayOf(android.R.attr.state_pressed), createShape(radiusPx, pressedColor))
			addState(intArrayOf(), createShape(radiusPx, normalColor))
		}
	}

	private fun createShape(radiusPx: Float, color: Int): GradientDrawable {
		return GradientDrawable().apply {
			// The radius is in raw pixels and is not scaled by screen density.
			cornerRadius = radiusPx
			setColor(color)
		}
	}

	// ---------- Public API ----------

	fun setXunText(@StringRes resId: Int) {
		tv.setText(resId)
	}

	fun setXunText(text: CharSequence?) {
		tv.text = text
	}

	fun getXunText(): CharSequence? = tv.text

	fun setXunType(type: XunType) {
		// Setting the same type again returns early, so it does not restore colors that were
		// overwritten by setXunTextColor.
		if (currentType == type) return
		currentType = type
		applyType(type)
	}

	fun setXunTypeValue(typeValue: Int) {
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

	fun getXunType(): XunType = currentType

	/** 给业务层拿到内部 TextView，如需直接设置文字与样式 */
	fun getXunTextView(): TextView = tv

	/**
	 * 获取内部 TextView（旧命名，保持兼容）。推荐使用 [getXunTextView]。
	 */
	@Deprecated("Use getXunTextView()", replaceWith = ReplaceWith("getXunTextView()"))
	fun getXunInnerTextView(): TextView = tv

	/** 设置单一文字颜色 */
	fun setXunTextColor(@ColorInt color: Int) {
		// This replaces the state list with a single color, so disabled text stops changing color
		// until applyType runs again.
		tv.setTextColor(color)
	}

	@Deprecated("Use setXunTextColor(color)", replaceWith = ReplaceWith("setXunTextColor(color)"))
	fun setXunTextColorInt(@ColorInt color: Int) = setXunTextColor(color)

	fun setXunTextColorState(@ColorInt normal: Int, @ColorInt disabled: Int) {
		val csl = ColorStateList(
			arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
			intArrayOf(disabled, normal)
		)
		tv.setTextColor(csl)
	}

	@Deprecated("Use setXunEnabled(enabled) for clarity.", replaceWith = ReplaceWith("setXunEnabled(enabled)"))
	override fun setEnabled(enabled: Boolean) {
		// 保持控件/TextView状态一致
		super.setEnabled(enabled)
		// The inner TextView is disabled as well, so its ColorStateList picks the disabled color;
		// the applyType call that follows resets any custom text color.
		tv.isEnabled = enabled
		// 重新应用配色强保证
		applyType(currentType)
	}

	fun isXunEnabled(): Boolean = isEnabled

	fun setXunEnabled(enabled: Boolean) {
		// This goes through the overridden setEnabled, so the TextView update and the restyling
		// still happen.
		this.isEnabled = enabled
	}

	companion object {
		/**
		 * These values are the integers read from the xunType attribute and accepted by
		 * setXunTypeValue.
		 */
		const val XUN_TYPE_NORMAL = 0
		const val XUN_TYPE_CONFIRM = 1
		const val XUN_TYPE_DELETE = 2
		const val XUN_TYPE_CANCEL = 3
		const val XUN_TYPE_TIP = 4

		// 旧命名，已废弃
		@Deprecated("Use XUN_TYPE_NORMAL", replaceWith = ReplaceWith("XUN_TYPE_NORMAL"))
		const val TYPE_NORMAL = XUN_TYPE_NORMAL
		/**
		 * The deprecated aliases share values with the XUN_TYPE_ constants, so old and new names
		 * can be mixed freely.
		 */
		@Deprecated("Use XUN_TYPE_CONFIRM", replaceWith = ReplaceWith("XUN_TYPE_CONFIRM"))
		const val TYPE_CONFIRM = XUN_TYPE_CONFIRM
		@Deprecated("Use XUN_TYPE_DELETE", replaceWith = ReplaceWith("XUN_TYPE_DELETE"))
		const val TYPE_DELETE = XUN_TYPE_DELETE
		@Deprecated("Use XUN_TYPE_CANCEL", replaceWith = ReplaceWith("XUN_TYPE_CANCEL"))
		const val TYPE_CANCEL = XUN_TYPE_CANCEL
		@Deprecated("Use XUN_TYPE_TIP", replaceWith = ReplaceWith("XUN_TYPE_TIP"))
		const val TYPE_TIP = XUN_TYPE_TIP
	}
}
