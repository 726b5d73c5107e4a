/*
 * Extends AppBarLayout with an inflated header that holds a large title and hint, plus a toolbar
 * that has its own title and hint copies. The bar listens to its own collapse offset and
 * cross-fades the large header out while the toolbar title fades in. The title and hint setters
 * write the same text to both copies, so the two always show the same text. Back and menu clicks
 * go through stored listeners, and the scroll-flag setter controls whether the bar collapses at
 * all.
 */
package com.evdevan.xun.miCustomViews

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.heytap.msp.mobad.api.R

class CollapsingTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppBarLayout(context, attrs, defStyleAttr), AppBarLayout.OnOffsetChangedListener {

    var collapsingToolbar: CollapsingToolbarLayout? = null
        private set
    var toolbarActionContainer: LinearLayout? = null
        private set
    private var layoutTitleContainer: LinearLayout? = null
    private var layoutToolbarTitleContainer: LinearLayout? = null
    private var tvTitle: TextView? = null
    private var tvHint: TextView? = null
    private var tvToolbarTitle: TextView? = null
    private var tvToolbarHint: TextView? = null
    private var ivBack: ImageView? = null
    private var ivMenu: ImageView? = null
    var toolbar: Toolbar? = null
        private set

    /**
     * These are read by the click lambdas installed in initView, but the public setters below also
     * replace those lambdas on the views directly.
     */
    private var onBackClickListener: OnClickListener? = null
    private var onMenuClickListener: OnClickListener? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        setBackgroundColor(Color.TRANSPARENT)
        // attachToRoot is true, so the inflated views become children of this bar and the
        // findViewById calls below search this bar.
        LayoutInflater.from(context).inflate(R.layout.layout_collapsing_title_bar, this, true)
        collapsingToolbar = findViewById(R.id.collapsing_toolbar)
        toolbar = findViewById(R.id.toolbar)
        layoutTitleContainer = findViewById(R.id.layout_title_container)
        layoutToolbarTitleContainer = findViewById(R.id.layout_toolbar_title_container)
        tvTitle = findViewById(R.id.tv_title)
        tvHint = findViewById(R.id.tv_hint)
        tvToolbarTitle = findViewById(R.id.tv_toolbar_title)
        tvToolbarHint = findViewById(R.id.tv_toolbar_hint)
        ivBack = findViewById(R.id.iv_back)
        ivMenu = findViewById(R.id.iv_menu)
        toolbarActionContainer = findViewById(R.id.layout_toolbar_action_container)

        // The lambdas read the listener field only when a click happens, so a listener stored
        // later takes effect without rebinding.
        ivBack?.setOnClickListener { onBackClickListener?.onClick(it) }
        ivMenu?.setOnClickListener { onMenuClickListener?.onClick(it) }
        // The listener is added here at construction, removed on detach and added again on
        // reattach, so a reused bar resumes fading.
        addOnOffsetChangedListener(this)
    }

    val backButton: ImageView? get() = ivBack

    val hintView: TextView? get() = tvHint

    val menuButton: ImageView? get() = ivMenu

    val titleView: TextView? get() = tvTitle

    val toolbarTitleView: TextView? get() = tvToolbarTitle

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addOnOffsetChangedListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnOffsetChangedListener(this)
    }

    /**
     * verticalOffset is 0 when fully expanded and goes down to -totalScrollRange when fully
     * collapsed.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        appBarLayout?.let {
            val totalScrollRange = it.totalScrollRange
            // A zero range means nothing can scroll; skipping the division also avoids dividing by
            // zero.
            if (totalScrollRange > 0) {
                // For a range of 200 and an offset of -50, progress is 0.25, so the toolbar title
                // shows at 0.25 alpha and the large title at 0.75.
                val progress = (-verticalOffset.toFloat() / totalScrollRange.toFloat())
                    .coerceIn(0f, 1f)

                layoutToolbarTitleContainer?.alpha = progress
                tvTitle?.alpha = 1 - progress
                tvHint?.alpha = 1 - progress
            }
        }
    }

    fun setBackVisibility(visibility: Int) {
        ivBack?.visibility = visibility
    }

    /**
     * A null or empty hint hides both hint views and leaves their old text in place; any other
     * value updates and shows both.
     */
    fun setHint(hint: String?) {
        if (!hint.isNullOrEmpty()) {
            tvHint?.text = hint
            tvHint?.visibility = VISIBLE
            tvToolbarHint?.text = hint
            tvToolbarHint?.visibility = VISIBLE
        } else {
            tvHint?.visibility = GONE
            tvToolbarHint?.visibility = GONE
        }
    }

    fun setHint(hintResId: Int) {
        // getString throws Resources.NotFoundException if the id does not exist.
        setHint(context.getString(hintResId))
    }

    fun setMenuVisibility(visibility: Int) {
        ivMenu?.visibility = visibility
    }

    fun setOnBackClickListener(listener: OnClickListener?) {
        onBackClickListener = listener
        ivBack?.setOnClickListener(listener)
    }

    fun setOnMenuClickListener(listener: OnClickListener?) {
        onMenuClickListener = listener
        ivMenu?.setOnClickListener(listener)
    }

    /**
     * When enabled, the collapsing layout scrolls with the content, stops at its minimum height
     * and snaps fully open or closed. Flags of 0 keep it fixed. It does nothing when the layout
     * params are not AppBarLayout params.
     */
    fun setScrollCollapseEnabled(enabled: Boolean) {
        // Here the lambda parameter named toolbar is the collapsing layout, not the toolbar
        // property.
        collapsingToolbar?.let { toolbar ->
            val layoutParams = toolbar.layoutParams as? LayoutParams ?: return
            layoutParams.scrollFlags = if (enabled) {
                LayoutParams.SCROLL_FLAG_SCROLL or
                        LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or
                        LayoutParams.SCROLL_FLAG_SNAP
            } else {
                0
            }
            // Reassigning the layout params makes the new flags apply on the next layout.
            toolbar.layoutParams = layoutParams
        }
    }

    fun setTitle(title: String?) {
        tvTitle?.text = title
        tvToolbarTitle?.text = title
    }

    fun setTitle(titleResId: Int) {
        setTitle(context.getString(titleResId))
    }

    /**
     * This takes a color resource id; use setToolbarBackgroundColorValue when you already have a
     * color int.
     */
    fun setToolbarBackgroundColor(colorResId: Int) {
        toolbar?.setBackgroundColor(ContextCompat.getColor(context, colorResId))
    }

    fun setToolbarBackgroundColorValue(color: Int) {
        toolbar?.setBackgroundColor(color)
    }

    fun setToolbarBackgroundResource(drawableResId: Int) {
        toolbar?.setBackgroundResource(drawableResId)
    }
}
