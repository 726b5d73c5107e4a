/*
 * Builds a clickable list-row card with an optional icon, a title and hint stacked in a text
 * container, a trailing arrow with optional text, and a dot indicator. The init block inflates the
 * layout, looks up the child views, then applies XML attributes through the same public setters
 * callers use, so attribute and code configuration share one path. Changes to title or hint
 * visibility run two private helpers that hide the text container when neither is visible and
 * switch its gravity between top-aligned and vertically centered. The background shape comes from
 * a corner type code mapped to one of four selector drawables.
 */
package com.brarovia.ui_component.cardview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.brarovia.ui_component.R

/**
 * The JvmOverloads constructor lets the card be created from code with only a Context and also by
 * layout inflation with attributes.
 */
class XunArrowCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val ivIcon: ImageView
    private val tvTitle: TextView
    private val tvHint: TextView
    private val textContainer: LinearLayout
    private val ivArrow: ImageView
    private val tvArrowText: TextView
    private val ivDot: ImageView
    /**
     * Cached minimum height of the text container in pixels, where 0 means it has not been
     * computed yet and the next updateTextContainerLayout call fills it.
     */
    private var textContainerMinHeightPx: Int = 0

    /**
     * Corner type codes accepted by setCornerType and by the xacvCornerType attribute, and any
     * other value falls back to all round.
     */
    companion object {
        const val CORNER_TYPE_ALL_ROUND = 1
        const val CORNER_TYPE_TOP_ROUND_BOTTOM_STRAIGHT = 2
        const val CORNER_TYPE_ALL_STRAIGHT = 3
        const val CORNER_TYPE_TOP_STRAIGHT_BOTTOM_ROUND = 4
    }

    init {
        // Inflating with this as root and attachToRoot true makes the layout's views children of
        // the card, which the findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.xun_arrow_cardview, this, true)
        ivIcon = findViewById(R.id.ivIcon)
        tvTitle = findViewById(R.id.tvTitle)
        tvHint = findViewById(R.id.tvHint)
        textContainer = findViewById(R.id.textContainer)
        ivArrow = findViewById(R.id.ivArrow)
        tvArrowText = findViewById(R.id.tvArrowText)
        ivDot = findViewById(R.id.ivDot)

        // Without attributes nothing is read, so the all-round background is set explicitly in the
        // else branch.
        if (attrs != null) {
            val array = context.obtainStyledAttributes(
                attrs, R.styleable.XunArrowCardView, defStyleAttr, 0
            )
            try {
                // A missing icon attribute yields 0, and the icon then keeps whatever the layout
                // gave it.
                val iconRes = array.getResourceId(R.styleable.XunArrowCardView_xacvIcon, 0)
                if (iconRes != 0) setIconResource(iconRes)
                setTitleText(array.getText(R.styleable.XunArrowCardView_xacvTitleText))
                setHintText(array.getText(R.styleable.XunArrowCardView_xacvHintText))
                setArrowText(array.getText(R.styleable.XunArrowCardView_xacvArrowText))
                // The icon, title, hint and arrow default to shown, and the dot stays hidden
                // unless requested.
                setIconVisible(array.getBoolean(R.styleable.XunArrowCardView_xacvShowIcon, true))
                setTitleVisible(array.getBoolean(R.styleable.XunArrowCardView_xacvShowTitle, true))
                setHintVisible(array.getBoolean(R.styleable.XunArrowCardView_xacvShowHint, true))
                setArrowVisible(array.getBoolean(R.styleable.XunArrowCardView_xacvShowArrow, true))
                setDotVisible(array.getBoolean(R.styleable.XunArrowCardView_xacvShowDot, false))
                setCornerType(
                    array.getInt(R.styleable.XunArrowCardView_xacvCornerType, CORNER_TYPE_ALL_ROUND)
                )
            } finally {
                // Recycling in finally returns the typed array even if one of the setters throws.
                array.recycle()
            }
        } else {
            setCornerType(CORNER_TYPE_ALL_ROUND)
        }
        // Running both helpers here keeps the text container consistent when no attributes were
        // given and the visibility setters never ran.
        updateTextContainerVisibility()
        updateTextContainerLayout()
    }

    /**
     * Sets the container's minimum height to the sum of the title and hint line heights, for
     * example 20 px plus 18 px gives 38 px, so the row keeps that height whether or not the hint
     * is shown.
     */
    private fun updateTextContainerLayout() {
        // The sum is taken once and cached, so later text size changes on these views do not
        // update it.
        if (textContainerMinHeightPx == 0) {
            textContainerMinHeightPx = tvTitle.lineHeight + tvHint.lineHeight
        }
        textContainer.minimumHeight = textContainerMinHeightPx

        // With the hint visible, title and hint stack from the top, and otherwise the lone title
        // is centered vertically.
        textContainer.gravity =
            if (tvHint.visibility == VISIBLE) Gravity.START or Gravity.TOP else Gravity.CENTER_VERTICAL
    }

    /**
     * The container is GONE only when neither title nor hint is VISIBLE, and one visible child
     * keeps it shown.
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

    fun setArrowText(text: CharSequence?) {
        tvArrowText.text = text
    }

    fun setArrowText(@StringRes resId: Int) {
        tvArrowText.setText(resId)
    }

    fun setIconVisible(visible: Boolean) {
        ivIcon.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * Title and hint visibility both affect the container, so both helpers run after the change.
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

    fun setArrowVisible(visible: Boolean) {
        ivArrow.visibility = if (visible) VISIBLE else GONE
    }

    fun setDotVisible(visible: Boolean) {
        ivDot.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * This reuses the card's own click listener, and passing null clears it.
     */
    fun setOnItemClickListener(listener: View.OnClickListener?) {
        setOnClickListener(listener)
    }

    /**
     * Maps a corner type code to a background selector: 2 picks the top-round selector, while an
     * unknown code such as 7 falls back to all round.
     */
    fun setCornerType(cornerType: Int) {
        val bgRes = when (cornerType) {
            CORNER_TYPE_ALL_ROUND -> R.drawable.xun_arrow_cardview_selector_all_round
            CORNER_TYPE_TOP_ROUND_BOTTOM_STRAIGHT -> R.drawable.xun_arrow_cardview_selector_top_round
            CORNER_TYPE_ALL_STRAIGHT -> R.drawable.xun_arrow_cardview_selector_all_straight
            CORNER_TYPE_TOP_STRAIGHT_BOTTOM_ROUND -> R.drawable.xun_arrow_cardview_selector_bottom_round
            else -> R.drawable.xun_arrow_cardview_selector_all_round
        }
        setBackgroundResource(bgRes)
    }

    /**
     * The getters expose child views, so setting title or hint visibility directly on them skips
     * the helpers and leaves the text container unchanged.
     */
    fun getTitleView(): TextView = tvTitle
    fun getHintView(): TextView = tvHint
    fun getArrowTextView(): TextView = tvArrowText
    fun getIconView(): ImageView = ivIcon
    fun getArrowView(): ImageView = ivArrow
    fun getDotView(): ImageView = ivDot
}
