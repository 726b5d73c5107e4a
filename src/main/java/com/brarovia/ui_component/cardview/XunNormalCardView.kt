/*
 * Builds a settings-style row card with an optional icon, a title and hint stacked in a text
 * container, and a trailing XunSwitchButton. The init block inflates the layout, finds the child
 * views and applies XML attributes through the public setters, including the switch's initial
 * checked state. Changes to title or hint visibility run two private helpers that hide the text
 * container when neither is visible and choose its gravity. The switch methods forward straight to
 * the XunSwitchButton, which holds the checked state.
 */
package com.brarovia.ui_component.cardview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.brarovia.ui_component.R
import com.brarovia.ui_component.basic.XunSwitchButton

class XunNormalCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val ivIcon: ImageView
    private val tvTitle: TextView
    private val tvHint: TextView
    private val textContainer: LinearLayout
    private val switchButton: XunSwitchButton
    /**
     * Cached minimum height of the text container in pixels, where 0 means not yet computed, so
     * the next updateTextContainerLayout call fills it.
     */
    private var textContainerMinHeightPx: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.xun_normal_cardview, this, true)
        ivIcon = findViewById(R.id.ivIcon)
        tvTitle = findViewById(R.id.tvTitle)
        tvHint = findViewById(R.id.tvHint)
        textContainer = findViewById(R.id.textContainer)
        switchButton = findViewById(R.id.switchButton)
        // Without attributes no setter runs here, and every child keeps what the layout gave it.
        if (attrs != null) {
            val array = context.obtainStyledAttributes(
                attrs, R.styleable.XunNormalCardView, defStyleAttr, 0
            )
            try {
                // A missing icon attribute yields 0, and the icon keeps its inflated image.
                val iconRes = array.getResourceId(R.styleable.XunNormalCardView_xncvIcon, 0)
                if (iconRes != 0) setIconResource(iconRes)
                setTitleText(array.getText(R.styleable.XunNormalCardView_xncvTitleText))
                setHintText(array.getText(R.styleable.XunNormalCardView_xncvHintText))
                setIconVisible(array.getBoolean(R.styleable.XunNormalCardView_xncvShowIcon, true))
                setTitleVisible(array.getBoolean(R.styleable.XunNormalCardView_xncvShowTitle, true))
                setHintVisible(array.getBoolean(R.styleable.XunNormalCardView_xncvShowHint, true))
                setSwitchVisible(array.getBoolean(R.styleable.XunNormalCardView_xncvShowSwitch, true))
                // The switch's current isChecked is the default, so an absent xncvChecked leaves
                // the inflated state unchanged.
                switchButton.setCheckedNoEventNoAnim(array.getBoolean(R.styleable.XunNormalCardView_xncvChecked, switchButton.isChecked))
            } finally {
                // Recycling in finally returns the typed array even if a setter throws.
                array.recycle()
            }
        }
        // Running both helpers covers the case without attributes, where the visibility setters
        // never ran.
        updateTextContainerVisibility()
        updateTextContainerLayout()
    }

    /**
     * Sets the container's minimum height to the title line height plus the hint line height, for
     * example 20 px plus 18 px gives 38 px. The sum is cached after the first call. With the hint
     * visible the text stacks from the top, and otherwise the title is centered vertically.
     */
    private fun updateTextContainerLayout() {
        if (textContainerMinHeightPx == 0) {
            textContainerMinHeightPx = tvTitle.lineHeight + tvHint.lineHeight
        }
        textContainer.minimumHeight = textContainerMinHeightPx

        textContainer.gravity =
            if (tvHint.visibility == VISIBLE) Gravity.START or Gravity.TOP else Gravity.CENTER_VERTICAL
    }

    /**
     * The container is GONE only when neither title nor hint is VISIBLE.
     */
    private fun updateTextContainerVisibility() {
        val titleVisible = tvTitle.visibility == VISIBLE
        val hintVisible = tvHint.visibility == VISIBLE
        textContainer.visibility = if (!titleVisible && !hintVisible) GONE else VISIBLE
    }

    fun setIconResource(@DrawableRes resId: Int) {
        ivIcon.setImageResource(resId)
    }

    fun setTitleText(text: CharSequence?) {
        tvTitle.text = text
    }

    fun setTitleText(@StringRes resId: Int) {
        tvTitle.setText(resId)
    }

    fun setHintText(text: CharSequence?) {
        tvHint.text = text
    }

    fun setHintText(@StringRes resId: Int) {
        tvHint.setText(resId)
    }

    fun setIconVisible(visible: Boolean) {
        ivIcon.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * Title and hint visibility both affect the container, so both helpers run after each change.
     */
    fun setTitleVisible(visible: Boolean) {
        tvTitle.visibility = if (visible) VISIBLE else GONE
        updateTextContainerVisibility()
        updateTextContainerLayout()
    }

    fun setHintVisible(visible: Boolean) {
        tvHint.visibility = if (visible) VISIBLE else GONE
        updateTextContainerVisibility()
        updateTextContainerLayout()
    }

    fun setSwitchVisible(visible: Boolean) {
        switchButton.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * Both checked setters forward to the switch, and XunSwitchButton decides which of them
     * notifies its listener.
     */
    fun setSwitchChecked(checked: Boolean) {
        switchButton.setChecked(checked)
    }

    fun setSwitchCheckedNoEvent(checked: Boolean) {
        switchButton.setCheckedNoEvent(checked)
    }

    /**
     * Only the switch is enabled or disabled here, and the rest of the card is left as it is.
     */
    fun setSwitchEnabled(enabled: Boolean) {
        switchButton.isEnabled = enabled
    }

    fun isSwitchChecked(): Boolean = switchButton.isChecked
    /**
     * The listener is registered on the switch itself, separately from any click listener on the
     * card.
     */
    fun setOnSwitchCheckedChangeListener(listener: XunSwitchButton.OnCheckedChangeListener?) {
        switchButton.setOnCheckedChangeListener(listener)
    }

    /**
     * Setting title or hint visibility directly on the returned views skips the helpers and leaves
     * the text container unchanged.
     */
    fun getTitleView(): TextView = tvTitle
    fun getHintView(): TextView = tvHint
    fun getIconView(): ImageView = ivIcon
    fun getSwitchView(): XunSwitchButton = switchButton
}
