/*
 * A collapsing app bar header that inflates its own layout, shows a large title and hint while
 * expanded and switches to a compact toolbar title once the bar is half collapsed. The view
 * registers itself as its own offset listener, so onOffsetChanged drives both the fade of the
 * expanded title and hint and the slide-in or slide-out of the toolbar title, with
 * isToolbarTitleShown recording which state was last applied. One background color is pushed to
 * the bar, the collapsing layout and its scrims, the toolbar and a thin seam view added at the
 * bottom, so they read as one surface. Title and hint setters write both the expanded and the
 * toolbar copies.
 */
package com.brarovia.ui_component.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.brarovia.ui_component.R

class XunCollapsingTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppBarLayout(context, attrs, defStyleAttr), AppBarLayout.OnOffsetChangedListener {

    /**
     * Last toolbar-title state applied; animations start only when the computed state differs, so
     * scrolling within one half never restarts them.
     */
    private var isToolbarTitleShown = false
    /**
     * Kept so the seam view, created after the first coloring, can pick up the current color.
     */
    private var componentBackgroundColor: Int = 0
    private var collapsingToolbar: CollapsingToolbarLayout? = null
    private var toolbar: Toolbar? = null
    private var tvTitle: TextView? = null
    private var tvHint: TextView? = null
    private var ivBack: ImageView? = null
    private var ivMenu: ImageView? = null
    private var layoutTitleContainer: LinearLayout? = null
    private var layoutToolbarTitleContainer: LinearLayout? = null
    private var tvToolbarTitle: TextView? = null
    private var tvToolbarHint: TextView? = null
    private var toolbarActionContainer: LinearLayout? = null
    private var bottomSeamView: View? = null

    /**
     * Read at click time by the forwarding lambdas set in initView.
     */
    private var onBackClickListener: OnClickListener? = null
    private var onMenuClickListener: OnClickListener? = null

    init {
        initView(context)
    }

    /**
     * The first call comes from initView before inflation, when every child reference is still
     * null, so only the bar itself is colored then; later calls reach all parts. Scrim colors
     * match, so the collapsed state shows no other tint.
     */
    private fun applyComponentBackgroundColor(@ColorInt color: Int) {
        componentBackgroundColor = color
        setBackgroundColor(color)
        collapsingToolbar?.apply {
            setBackgroundColor(color)
            setContentScrimColor(color)
            setStatusBarScrimColor(color)
        }
        toolbar?.setBackgroundColor(color)
        bottomSeamView?.setBackgroundColor(color)
    }

    // 确保底部接缝视图存在，并同步背景色
    private fun ensureBottomSeamView() {
        // 2dp rounded down but at least 1 px: density 0.75 gives 1.5, so 1 px; density 2.75 gives
        // 5.5, so 5 px.
        val thicknessPx = (resources.displayMetrics.density * 2f).toInt().coerceAtLeast(1)
        // Created and added once as the last child of this AppBarLayout; later calls reuse it and
        // only recolor it.
        val seamView = bottomSeamView ?: View(context).also {
            it.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, thicknessPx)
            addView(it)
            bottomSeamView = it
        }
        seamView.setBackgroundColor(componentBackgroundColor)
    }

    private fun initView(context: Context) {
        componentBackgroundColor = ContextCompat.getColor(context, R.color.color_background)
        applyComponentBackgroundColor(componentBackgroundColor)
        // Dropping the default state-list animator means the bar gets no animated elevation
        // change.
        stateListAnimator = null
        LayoutInflater.from(context).inflate(R.layout.common_xun_collapsing_title_bar, this, true)

        // 找到CollapsingToolbarLayout
        collapsingToolbar = findViewById(R.id.collapsing_toolbar)
        // The color is applied again here because this layout did not exist at the first coloring.
        // The scroll flags let it scroll away until it reaches its minimum height and then stay
        // pinned; if its layout params are not AppBarLayout params, no flags are set.
        collapsingToolbar?.apply {
            setBackgroundColor(componentBackgroundColor)
            setContentScrimColor(componentBackgroundColor)
            setStatusBarScrimColor(componentBackgroundColor)
            (layoutParams as? LayoutParams)?.let { params ->
                params.scrollFlags = LayoutParams.SCROLL_FLAG_SCROLL or
                    LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                layoutParams = params
            }
        }
        // Called after inflation so the seam is added after the inflated content.
        ensureBottomSeamView()

        // 找到基本视图
        toolbar = findViewById(R.id.toolbar)
        layoutTitleContainer = findViewById(R.id.layout_title_container)
        layoutToolbarTitleContainer = findViewById(R.id.layout_toolbar_title_container)
        tvTitle = findViewById(R.id.tv_title)
        tvHint = findViewById(R.id.tv_hint)
        tvToolbarTitle = findViewById(R.id.tv_toolbar_title)
        tvToolbarHint = findViewById(R.id.tv_toolbar_hint)
        ivBack = findViewById(R.id.iv_back)
        ivMenu = findViewById(R.id.iv_menu)
        toolbarActionContainer = findViewById(R.id.toolbar_action_container)

        // 设置按钮的默认点击事件
        ivBack?.setOnClickListener { onBackClickListener?.onClick(it) }
        ivMenu?.setOnClickListener { onMenuClickListener?.onClick(it) }

        // Registration is repeated in onAttachedToWindow; AppBarLayout skips a listener already in
        // its list, so it is not notified twice.
        addOnOffsetChangedListener(this)
        // Starts hidden to match isToolbarTitleShown being false.
        layoutToolbarTitleContainer?.alpha = 0f
    }

    /**
     * 设置标题
     */
    fun setTitle(title: String?) {
        // Both copies get the same text, so whichever title is visible stays consistent.
        tvTitle?.text = title
        tvToolbarTitle?.text = title
    }

    /**
     * 设置标题（使用字符串资源ID）
     */
    fun setTitle(@StringRes titleResId: Int) {
        val title = context.getString(titleResId)
        setTitle(title)
    }

    /**
     * 设置提示文字
     */
    fun setHint(hint: String?) {
        // Null or empty hides both hint views; otherwise both get the text and are shown.
        if (hint.isNullOrEmpty()) {
            tvHint?.visibility = GONE
            tvToolbarHint?.visibility = GONE
        } else {
            tvHint?.text = hint
            tvHint?.visibility = VISIBLE
            tvToolbarHint?.text = hint
            tvToolbarHint?.visibility = VISIBLE
        }
    }

    /**
     * 设置提示文字（使用字符串资源ID）
     */
    fun setHint(@StringRes hintResId: Int) {
        val hint = context.getString(hintResId)
        setHint(hint)
    }

    /**
     * 设置返回按钮点击事件
     */
    fun setOnBackClickListener(listener: OnClickListener?) {
        // The field is updated as well as the view, so the stored and the installed listener stay
        // the same.
        onBackClickListener = listener
        ivBack?.setOnClickListener(listener)
    }

    /**
     * 设置菜单按钮点击事件
     */
    fun setOnMenuClickListener(listener: OnClickListener?) {
        onMenuClickListener = listener
        ivMenu?.setOnClickListener(listener)
    }

    /**
     * 设置返回按钮可见性
     */
    fun setBackVisibility(visibility: Int) {
        ivBack?.visibility = visibility
    }

    /**
     * 设置菜单按钮可见性
     */
    fun setMenuVisibility(visibility: Int) {
        ivMenu?.visibility = visibility
    }

    /**
     * Toolbar可自由扩展的按钮容器。
     */
    fun getToolbarActionContainer(): LinearLayout? {
        return toolbarActionContainer
    }

    /**
     * 设置组件整体背景色（含CollapsingToolbarLayout、Toolbar和底部接缝视图）。
     */
    fun setComponentBackgroundColor(@ColorInt color: Int) {
        applyComponentBackgroundColor(color)
    }

    /**
     * 获取Toolbar
     */
    fun getToolbar(): Toolbar? {
        return toolbar
    }

    /**
     * 获取标题TextView
     */
    fun getTitleView(): TextView? {
        return tvTitle
    }

    /**
     * 获取提示TextView
     */
    fun getHintView(): TextView? {
        return tvHint
    }

    /**
     * 获取Toolbar标题TextView
     */
    fun getToolbarTitleView(): TextView? {
        return tvToolbarTitle
    }

    /**
     * 获取CollapsingToolbarLayout
     */
    fun getCollapsingToolbar(): CollapsingToolbarLayout? {
        return collapsingToolbar
    }
    
    /**
     * 获取返回按钮
     */
    fun getBackButton(): ImageView? {
        return ivBack
    }
    
    /**
     * 获取菜单按钮
     */
    fun getMenuButton(): ImageView? {
        return ivMenu
    }
    
    /**
     * 设置Toolbar背景颜色
     */
    fun setToolbarBackgroundColor(@ColorRes colorResId: Int) {
        // Only the toolbar changes; componentBackgroundColor is not updated, so a later
        // setComponentBackgroundColor overwrites this.
        toolbar?.setBackgroundColor(ContextCompat.getColor(context, colorResId))
    }

    fun setToolbarBackgroundColorValue(@ColorInt color: Int) {
        toolbar?.setBackgroundColor(color)
    }
    
    /**
     * 设置Toolbar背景Drawable
     */
    fun setToolbarBackgroundResource(@DrawableRes drawableResId: Int) {
        toolbar?.setBackgroundResource(drawableResId)
    }

    fun setScrollCollapseEnabled(enabled: Boolean) {
        // No change if the collapsing layout is missing or its params are not AppBarLayout params.
        val params = collapsingToolbar?.layoutParams as? LayoutParams ?: return
        params.scrollFlags = if (enabled) {
            LayoutParams.SCROLL_FLAG_SCROLL or
                LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        } else {
            // With flags 0 the collapsing layout no longer scrolls, so the offset stays 0 and the
            // expanded title stays shown.
            0
        }
        // Reassigning the params makes the new flags take effect.
        collapsingToolbar?.layoutParams = params
    }
    
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        appBarLayout ?: return

        val totalScrollRange = appBarLayout.totalScrollRange
        // A zero range means nothing can collapse, and it would also be a division by zero below.
        if (totalScrollRange <= 0) {
            return
        }

        // 计算头部收起进度
        val progress = -verticalOffset.toFloat() / totalScrollRange.toFloat()
        val coerced = progress.coerceIn(0f, 1f)
        val shouldShowToolbarTitle = coerced >= 0.5f
        if (shouldShowToolbarTitle != isToolbarTitleShown) {
            // The state is recorded before the container check, so a missing container still flips
            // the flag.
            isToolbarTitleShown = shouldShowToolbarTitle
            if (shouldShowToolbarTitle) {
                val container = layoutToolbarTitleContainer ?: return
                val translationOffset = (resources.displayMetrics.density * 8f)
                // Any running fade is cancelled; the title then restarts 8dp low at alpha 0 (24 px
                // at density 3) and rises in over 180 ms.
                container.animate().cancel()
                container.translationY = translationOffset
                container.alpha = 0f
                container.animate()
                    .translationY(0f)
                    .alpha(1f)
                    .setDuration(180L)
                    .start()
            } else {
                val container = layoutToolbarTitleContainer ?: return
                val translationOffset = (resources.displayMetrics.density * 8f)
                // Hiding starts from the current values and drifts down 8dp while fading out; the
                // end action resets translation, and it runs only if the animation is not
                // cancelled.
                container.animate().cancel()
                container.animate()
                    .translationY(translationOffset)
                    .alpha(0f)
                    .setDuration(180L)
                    .withEndAction {
                        container.translationY = 0f
                    }
                    .start()
            }
        }

        // 根据进度调整展开标题的透明度
        tvTitle?.alpha = 1f - coerced
        tvHint?.alpha = 1f - coerced
    }
    
    /**
     * Paired with the removal on detach, so a detached view is dropped from the listener list and
     * registered again when reattached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addOnOffsetChangedListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnOffsetChangedListener(this)
    }
}
