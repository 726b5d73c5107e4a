/*
 * Shows a row of text tabs and draws one indicator view behind the selected tab by moving and
 * resizing it through its layout params. Every public change edits the title list and the red-dot
 * list together, then rebuilds or restyles the item views in tabContainer, whose child index
 * always equals the tab index. Selection goes through selectTab, which restyles the text, posts an
 * indicator update that may animate from the previous tab, scrolls the tab into view in scrollable
 * mode, and then calls the listener. Indicator positions come from laid-out child offsets, so they
 * are read in posted code or after a layout pass.
 */
package com.brarovia.ui_component.xuntablayout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.brarovia.ui_component.R

/**
 * 通用 TabLayout：
 * - 支持可滚动标签（[TabMode.EXTENDABLE]）与等分填满（[TabMode.FIXED]）
 * - 通过 tabMode 切换布局职责，通过 surfaceStyle 切换浅色页/深色页样式
 * - 你只传标签文本，选中底色、文字颜色、切换动效都自动处理
 */
class XunTabLayout @JvmOverloads constructor(
    context: Context,
    attrs : AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    /**
     * Chooses which resource color fills the selected-tab indicator; setSelectedTabBackgroundColor
     * maps a color back to one of these by exact comparison with the gray resource color.
     */
    enum class SurfaceStyle {
        WHITE,
        GRAY
    }

    /**
     * Titles in display order. After buildTabs, index i matches child i of tabContainer and entry
     * i of tabRedDots; each method that adds or removes titles changes both lists in the same
     * step.
     */
    private val tabs = mutableListOf<String>()
    /** Whether each tab's red dot shows, by the index into tabs; a rebuilt tab view shows it again. */
    private val tabRedDots = mutableListOf<Boolean>()
    /**
     * -1 means nothing is selected; otherwise setTabs, addTab, removeTab and selectTab keep it
     * inside tabs.indices.
     */
    private var selectedIndex = -1

    /**
     * Called only at the end of selectTab, and only when the selection actually changes; setTabs,
     * addTab and removeTab pass fromUser = false.
     */
    private var onTabSelectedListener: OnTabSelectedListener? = null

    /**
     * Read by createTabView and applyScrollContentLayoutForTabMode; existing tab views keep their
     * old LayoutParams until rebuilt, which is why setTabMode calls buildTabs.
     */
    private var tabMode: TabMode
    private var surfaceStyle: SurfaceStyle

    /**
     * Fills the indicator drawable, not the tabs: applyTabStyle gives every tab a transparent
     * background, so the selected look comes from the indicator drawn under it.
     */
    private var selectedTabBackgroundColor: Int
    private var tabTextColorNormal: Int
    private var tabTextColorSelected: Int
    /**
     * Stored in pixels; setTabTextStyle converts its sp argument with spToPx and derives its
     * default back with pxToSp, e.g. 14sp at scaledDensity 3 is stored as 42px and reported back
     * as 14sp.
     */
    private var tabTextSizePx: Float
    /**
     * Shared by the indicator drawable and each tab's background drawable.
     */
    private var tabCornerRadiusPx: Float
    private var tabHorizontalPaddingPx: Int
    private var tabVerticalPaddingPx: Int
    /** 标签间距（px） */
    internal var tabSpacingPx: Int = 0
    /** 标签item高度（px） */
    private var tabHeightPx: Int

    /** FIXED 模式下标签之间的透明分割线，宽度等于 [tabSpacingPx]。 */
    private val tabGapDividerDrawable: ColorDrawable by lazy(LazyThreadSafetyMode.NONE) {
        // Only the intrinsic width matters here: with SHOW_DIVIDER_MIDDLE a horizontal
        // LinearLayout puts one divider of this width between each pair of tabs. It reads
        // tabSpacingPx on every query, so a new spacing applies at the next layout.
        object : ColorDrawable(android.graphics.Color.TRANSPARENT) {
            override fun getIntrinsicWidth(): Int = tabSpacingPx
            override fun getIntrinsicHeight(): Int = 1
        }
    }

    /**
     * Hosts the tab row in EXTENDABLE mode; it is GONE in FIXED mode, which
     * revealSelectedTabHorizontally uses as its signal to do nothing.
     */
    private val tabScrollView: XunTabHorizontalScrollView


    /**
     * Holds one inflated FrameLayout per title; tabSlotAt, tabTitleViewAt and tabRedDotViewAt rely
     * on child index equalling tab index.
     */
    private val tabContainer: LinearLayout
    private val tabFixedHost: FrameLayout
    private val tabRowWrapper: FrameLayout
    /**
     * Positioned by the leftMargin, topMargin, width and height of its FrameLayout.LayoutParams
     * rather than by translation; the casts in resetIndicatorLayoutParams and
     * updateIndicatorLayout require that params type.
     */
    internal val tabIndicator: View

    /** 选中指示器位移/尺寸动画；每次重新开始前取消旧实例。 */
    internal var indicatorAnimator: ValueAnimator? = null

    /**
     * Creates a new rounded rectangle on each call so a changed color or radius replaces the old
     * drawable; called from init and from both color setters.
     */
    private fun applyIndicatorDrawable() {
        tabIndicator.background = android.graphics.drawable.GradientDrawable().apply {
            shape = android.graphics.drawable.GradientDrawable.RECTANGLE
            cornerRadius = tabCornerRadiusPx
            setColor(selectedTabBackgroundColor)
        }
    }

    /**
     * 根据 tabMode 同步整行宽度、横向滚动条与分割线策略。
     */
    private fun applyScrollContentLayoutForTabMode() {
        // Returns without change if either view has no params yet; the safe cast also requires
        // tabContainer to carry FrameLayout params.
        val rowParams = tabRowWrapper.layoutParams ?: return
        val containerParams = tabContainer.layoutParams as? FrameLayout.LayoutParams ?: return
        when (tabMode) {
            TabMode.FIXED -> {
                // Full width so the zero-width, weight-1 tabs created in FIXED mode share the
                // whole row.
                rowParams.width = LayoutParams.MATCH_PARENT
                containerParams.width = LayoutParams.MATCH_PARENT
                tabContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                tabContainer.dividerDrawable = tabGapDividerDrawable
                tabContainer.dividerPadding = 0
            }

            TabMode.EXTENDABLE -> {
                // Wrap content so the row can grow wider than the viewport and scroll.
                rowParams.width = LayoutParams.WRAP_CONTENT
                containerParams.width = LayoutParams.WRAP_CONTENT
                tabContainer.showDividers = LinearLayout.SHOW_DIVIDER_NONE
                tabContainer.dividerDrawable = null
                // Starts a newly scrollable row at its left edge.
                tabScrollView.scrollTo(0, 0)
            }
        }
        // Reassigning the params requests a new layout, so the width changes take effect.
        tabRowWrapper.layoutParams = rowParams
        tabContainer.layoutParams = containerParams
        // Runs after the widths are set so the row moves to its new host with the new widths.
        syncTabRowHostForMode()
    }

    /**
     * 应用单个 Tab 的文字颜色、字号（[tabTextSizePx]）、字重与背景。
     */
    private fun applyTabStyle(tab: TextView, index: Int) {
        // Selection is derived only from selectedIndex, so callers must update selectedIndex
        // before restyling.
        val isSelected = index == selectedIndex
        tab.setTextColor(if (isSelected) tabTextColorSelected else tabTextColorNormal)
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSizePx)
        applyTabTypefaceWeight(tab, if (isSelected) TAB_FONT_WEIGHT_SELECTED else TAB_FONT_WEIGHT_NORMAL)
        // Every tab, selected or not, gets a transparent background; the selected fill is the
        // indicator view.
        tab.background = android.graphics.drawable.GradientDrawable().apply {
            shape = android.graphics.drawable.GradientDrawable.RECTANGLE
            cornerRadius = tabCornerRadiusPx
            setColor(ContextCompat.getColor(context, android.R.color.transparent))
        }
    }

    /**
     * 将 [weight] 设为文本字重（400 / 500）。API 28+ 使用 Typeface.create(family, weight, italic)，
     * API 26–27 使用可变字体 `wght`，更低版本仅使用常规字体。
     */
    private fun applyTabTypefaceWeight(tab: TextView, weight: Int) {
        // Weight is TAB_FONT_WEIGHT_SELECTED (500) or TAB_FONT_WEIGHT_NORMAL (400), chosen in
        // applyTabStyle.
        when {
            Build.VERSION.SDK_INT >= 28 -> {
                // Uses the weighted Typeface.create overload, which exists from API 28.
                tab.fontVariationSettings = null
                tab.typeface = Typeface.create(
                    Typeface.DEFAULT,
                    weight,
                    false
                )
            }
            // On API 26–27 the weight goes through the 'wght' font variation axis on a sans-serif
            // typeface.
            Build.VERSION.SDK_INT >= 26 -> {
                tab.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
                tab.fontVariationSettings = "'wght' $weight"
            }
            else -> {
                // Below API 26 no weight is applied, so selected and unselected tabs share one
                // weight and differ only in color.
                tab.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
            }
        }
    }



    /**
     * 根据当前 tabs 构建/重建标签视图。
     * 若容器已完成布局则立即刷新指示器，否则监听首次布局结果。
     */
    private fun buildTabs() {
        // Every rebuild throws away the old tab views; red dots come back from tabRedDots and
        // selection styling from selectedIndex.
        tabContainer.removeAllViews()
        // tabContainer 重建时所有 tab 都是新的 View 引用，旧 tabIndicator 的宽高/位移
        // 并不会更新。把 LayoutParams 清零，避免在异步 post 回调跑之前出现一帧老尺寸。
        resetIndicatorLayoutParams()
        // Runs before the children are created, so the parent widths for the current mode are set
        // before the tabs are added.
        applyScrollContentLayoutForTabMode()

        tabs.forEachIndexed { index, title ->
            val tabView = createTabView(index, title)
            tabContainer.addView(tabView)
        }
        // If the container already has a valid layout, the indicator is placed now; otherwise
        // placement waits for the next layout pass. Both paths use the same guards as onLayout: a
        // selection in range, at least one child, and no running indicator animation.
        if (tabContainer.isLaidOut && !tabContainer.isLayoutRequested) {
            if (selectedIndex in tabs.indices && tabContainer.childCount > 0 && indicatorAnimator?.isRunning != true) {
                updateIndicatorLayout(animate = false)
            }
        } else {
            // One-shot listener: it removes itself on its first callback, so repeated rebuilds do
            // not pile up listeners.
            tabContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    if (selectedIndex in tabs.indices && tabContainer.childCount > 0 && indicatorAnimator?.isRunning != true) {
                        updateIndicatorLayout(animate = false)
                    }
                }
            })
        }
    }



    /** dp 转 px */
    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }

    /** sp 转 px */
    private fun spToPx(sp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics)
    }

    /** px 转 sp */
    private fun pxToSp(px: Float): Float {
        // Inverse of spToPx through scaledDensity; used only to build setTabTextStyle's default
        // text size.
        return px / resources.displayMetrics.scaledDensity
    }

    /**
     * Inflates the item without attaching it, so the LayoutParams set below decide its size inside
     * tabContainer.
     */
    private fun createTabView(index: Int, title: String): FrameLayout {
        val tabView = LayoutInflater.from(context)
            .inflate(R.layout.xun_tab_item, tabContainer, false) as FrameLayout
        // The click handler keeps the index it was built with; this stays correct because every
        // add, remove or mode change rebuilds all tab views.
        tabView.setOnClickListener { selectTab(index, fromUser = true) }

        tabView.setPadding(
            tabHorizontalPaddingPx,
            tabVerticalPaddingPx,
            tabHorizontalPaddingPx,
            tabVerticalPaddingPx
        )
        val textView = tabView.findViewById<TextView>(R.id.xun_tab_item_title)
        textView.text = title
        // getOrElse treats a missing red-dot entry as hidden; a hidden dot is INVISIBLE, so it
        // still takes up its space.
        tabView.findViewById<ImageView>(R.id.xun_tab_item_red_dot).visibility =
            if (tabRedDots.getOrElse(index) { false }) VISIBLE else INVISIBLE
        when (tabMode) {
            TabMode.FIXED -> {
                // FIXED tabs get a fixed share of the row, so long titles end in an ellipsis.
                textView.ellipsize = TextUtils.TruncateAt.END
                textView.setHorizontallyScrolling(false)
            }

            // EXTENDABLE tabs keep their full title on one line and widen the row instead.
            TabMode.EXTENDABLE -> {
                textView.ellipsize = null
                textView.setHorizontallyScrolling(true)
            }
        }

        val params = when (tabMode) {
            // Width 0 with weight 1 splits the row equally: for 3 tabs in a 330px row with two 8px
            // dividers, about 314px is left, so each tab gets roughly 104–105px.
            TabMode.FIXED -> LinearLayout.LayoutParams(0, tabHeightPx, 1f)
            TabMode.EXTENDABLE -> LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                tabHeightPx
            ).apply {
                // Spacing is a right margin on every tab except the last, so the row has no
                // trailing gap; tabs is already fully filled when buildTabs runs, so lastIndex is
                // final.
                rightMargin = if (index == tabs.lastIndex) 0 else tabSpacingPx
            }
        }
        tabView.layoutParams = params
        applyTabStyle(textView, index)

        return tabView
    }

    /** 刷新全部 Tab 的样式。 */
    private fun refreshAllTabStyles() {
        // Walks the existing child views rather than the titles; tabTitleViewAt returns null for a
        // missing child, so that index is skipped.
        for (index in 0 until tabContainer.childCount) {
            tabTitleViewAt(index)?.let { applyTabStyle(it, index) }
        }
    }

    /**
     * 清零指示器的宽/高/位移 LayoutParams。
     *
     * tabContainer 重建（[buildTabs] / [setTabMode] / [removeTab] / [clearTabs] 走的
     * removeAllViews）后所有 tab View 都是新实例，旧的 tabIndicator.x/y/width/height 失去参照。
     * 在异步 [post] 更新布局前的这一瞬间，必须先抹掉旧尺寸，避免出现一帧老位置/老大小。
     */
    private fun resetIndicatorLayoutParams() {
        // If the old animation has started, cancel() calls its end listener while it is still
        // current, and that listener writes its old target; the zeroing below then overwrites
        // those values.
        indicatorAnimator?.cancel()
        indicatorAnimator = null
        val params = tabIndicator.layoutParams as LayoutParams
        params.width = 0
        params.height = 0
        params.leftMargin = 0
        params.topMargin = 0
        tabIndicator.layoutParams = params
    }

    /**
     * 仅在横向滚动模式下使被选标签完整进入视口（含左缘被裁切的情况）；布局未就绪时最多重试若干次。
     */
    private fun revealSelectedTabHorizontally(child: View, attempt: Int) {
        // In FIXED mode the scroll view is GONE, so there is nothing to scroll.
        if (tabScrollView.visibility != VISIBLE) return
        val viewportW = tabScrollView.width
        val scrollContent = tabScrollView.getChildAt(0) ?: return
        // Any zero width means layout has not happened yet; the call is re-posted up to
        // SCROLL_LAYOUT_RETRY_MAX (12) times and then gives up without scrolling.
        if (viewportW <= 0 || scrollContent.width <= 0 || child.width <= 0) {
            if (attempt < SCROLL_LAYOUT_RETRY_MAX) {
                tabScrollView.post { revealSelectedTabHorizontally(child, attempt + 1) }
            }
            return
        }
        // If the content fits in the viewport, maxScroll is 0 and the position is left alone.
        val maxScroll = (scrollContent.width - viewportW).coerceAtLeast(0)
        if (maxScroll <= 0) return

        val tabLeft = tabLeftRelativeToScrollContent(child)
        val tabRight = tabLeft + child.width
        val sx = tabScrollView.scrollX
        val vr = sx + viewportW

        // 左缘被裁切时左对齐；右缘超出视口时右对齐；否则保持当前位置
        val newScroll = when {
            // Left edge cut off: e.g. viewport 300px at scrollX 100 and a tab spanning 50–150
            // scrolls to 50.
            tabLeft < sx -> tabLeft
            // Right edge past the viewport: the same viewport and a tab spanning 350–450 (right
            // 450 > 400) scrolls to 450 − 300 = 150.
            tabRight > vr -> (tabRight - viewportW)
            else -> sx
        }.coerceIn(0, maxScroll)
        // Scrolls only when the clamped target differs from the current position.
        if (newScroll != tabScrollView.scrollX) {
            tabScrollView.scrollTo(newScroll, tabScrollView.scrollY)
        }
    }

    /** 标签切换后把选中项滚到可见区域（横向滚动模式）。 */
    private fun scrollToTabIfNeeded(index: Int) {
        // FIXED mode never scrolls.
        if (tabMode == TabMode.FIXED) return
        val tab = tabContainer.getChildAt(index) ?: return

        // Posted so the reveal runs after pending layout, using the tab view captured now.
        tabScrollView.post {
            revealSelectedTabHorizontally(tab, attempt = 0)
        }
    }

    /**
     * 将整排标签挂到横向滚动视图（EXTENDABLE）或固定宽度 [FrameLayout]（FIXED），并切换两者的可见性。
     */
    private fun syncTabRowHostForMode() {
        // Moves the row only when it sits under the other host; otherwise only visibility is
        // switched. Each host is emptied before the row is added, and a HorizontalScrollView
        // accepts only one direct child.
        when (tabMode) {
            TabMode.FIXED -> {
                if (tabRowWrapper.parent === tabScrollView) {
                    tabScrollView.removeView(tabRowWrapper)
                    tabFixedHost.removeAllViews()
                    tabFixedHost.addView(
                        tabRowWrapper,
                        LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                    )
                }
                tabScrollView.visibility = GONE
                tabFixedHost.visibility = VISIBLE
            }

            TabMode.EXTENDABLE -> {
                if (tabRowWrapper.parent === tabFixedHost) {
                    tabFixedHost.removeView(tabRowWrapper)
                    tabScrollView.removeAllViews()
                    tabScrollView.addView(
                        tabRowWrapper,
                        LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                    )
                }
                tabFixedHost.visibility = GONE
                tabScrollView.visibility = VISIBLE
            }
        }
    }

    /**
     * 从 [child] 向上累加 left 偏移，直到滚动视图的内容根视图。
     */
    private fun tabLeftRelativeToScrollContent(child: View): Int {
        // Adds up left offsets from the tab up to the scroll view's direct child, giving the tab's
        // x in scroll coordinates; e.g. tab.left 120 inside tabContainer.left 16 gives 136. If the
        // scroll view is empty, it falls back to tabContainer plus tab offsets.
        val content = tabScrollView.getChildAt(0) ?: return tabContainer.left + child.left
        var sum = 0
        var current: View? = child
        // If the content view is never met, the loop keeps adding the left of every ancestor up to
        // the root.
        while (current != null && current !== content) {
            sum += current.left
            current = current.parent as? View
        }
        return sum
    }

    /**
     * Returns null for an index with no child or for a child that is not a FrameLayout.
     */
    private fun tabRedDotViewAt(index: Int): ImageView? =
        tabSlotAt(index)?.findViewById(R.id.xun_tab_item_red_dot)

    private fun tabSlotAt(index: Int): FrameLayout? =
        tabContainer.getChildAt(index) as? FrameLayout

    private fun tabTitleViewAt(index: Int): TextView? =
        tabSlotAt(index)?.findViewById(R.id.xun_tab_item_title)

    /**
     * 按选中下标更新指示器位置与尺寸，并可选平滑过渡。
     *
     * @param animate 是否使用位移/尺寸动画。
     * @param animateFromIndex 动画起点标签下标；无效时不做动画，直接定位到目标。
     */
    private fun updateIndicatorLayout(animate: Boolean, animateFromIndex: Int = -1) {
        // Visibility is set right away, while geometry is measured later in post, once the
        // children have laid-out sizes.
        if (selectedIndex !in tabs.indices) {
            tabIndicator.visibility = GONE
            return
        }
        if (tabContainer.childCount == 0) {
            tabIndicator.visibility = GONE
            return
        }

        tabIndicator.visibility = VISIBLE

        // The posted block checks the range again, because tabs may change between posting and
        // running.
        post {
            val childCount = tabContainer.childCount

            if (selectedIndex !in 0 until childCount) return@post


            val targetChild = tabContainer.getChildAt(selectedIndex)
            // These values are in tabContainer's parent coordinates and are written directly into
            // the indicator's margins.
            val targetLeft = tabContainer.left + targetChild.left
            val targetTop = tabContainer.top + targetChild.top
            val targetWidth = targetChild.width
            val targetHeight = targetChild.height
            val params = tabIndicator.layoutParams as LayoutParams

            // An out-of-range start index, including the default -1, gives a null fromChild and so
            // no animation.
            val fromIdx = animateFromIndex.takeIf { it in 0 until tabContainer.childCount }
            val fromChild = fromIdx?.let { tabContainer.getChildAt(it) }
            // Animates only between two different tabs that both have nonzero sizes; otherwise the
            // indicator jumps straight to the target.
            val shouldAnimate = animate &&
                fromChild != null && fromChild != targetChild &&
                fromChild.width > 0 && fromChild.height > 0 && targetWidth > 0 && targetHeight > 0

            if (shouldAnimate) {
                // fromChild is already known to be non-null here; the elvis only gives a non-null
                // local.
                val startChild = fromChild ?: return@post
                val startLeft = tabContainer.left + startChild.left
                val startTop = tabContainer.top + startChild.top
                val startWidth = startChild.width
                val startHeight = startChild.height

                indicatorAnimator?.cancel()
                indicatorAnimator = null

                // 立即写入初始帧，避免 ValueAnimator.start() → 第一次 onAnimationUpdate 之间
                // 出现一帧老的指示器位置/尺寸
                params.leftMargin = startLeft
                params.topMargin = startTop
                params.width = startWidth
                params.height = startHeight
                tabIndicator.layoutParams = params

                // Animates a fraction from 0 to 1; applyIndicatorAnimationFrame turns each
                // interpolated fraction into margins and size.
                val animator = ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = INDICATOR_ANIM_DURATION_MS
                    interpolator = PathInterpolator(0.4f, 0f, 0.2f, 1f)
                    addUpdateListener { va ->
                        applyIndicatorAnimationFrame(
                            params,
                            startLeft,
                            targetLeft,
                            startTop,
                            targetTop,
                            startWidth,
                            targetWidth,
                            startHeight,
                            targetHeight,
                            this@XunTabLayout,
                            va
                        )
                    }
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // 如果 animator 已被新的 updateIndicatorLayout 取消替换，跳过收尾
                            if (indicatorAnimator != animation) return
                            // 用 targetXxx 直接收尾，避免最后一帧取浮点丢失精度
                            params.leftMargin = targetLeft
                            params.topMargin = targetTop
                            params.width = targetWidth
                            params.height = targetHeight
                            tabIndicator.layoutParams = params
                            indicatorAnimator = null
                        }
                    })
                }
                // Stored before start so the end listener's identity check matches this animator.
                indicatorAnimator = animator
                animator.start()
            } else if (!animate
                && params.leftMargin == targetLeft && params.topMargin == targetTop
                && params.width == targetWidth && params.height == targetHeight
            ) {
                // 无实质变化（已在目标位置且非动画），直接跳过
            } else {
                // Covers moves without animation and animated requests that failed a condition,
                // such as zero widths.
                indicatorAnimator?.cancel()
                indicatorAnimator = null
                params.leftMargin = targetLeft
                params.topMargin = targetTop
                params.width = targetWidth
                params.height = targetHeight
                tabIndicator.layoutParams = params
            }
        }
    }


    /**
     * 追加单个标签；[selected] 为 true 时立即选中新标签。
     */
    fun addTab(title: String, selected: Boolean = false) {
        // The whole row is rebuilt for each added title; the first tab added to an empty layout is
        // selected because selectedIndex is -1.
        tabs.add(title)
        tabRedDots.add(false)
        buildTabs()
        if (selected || selectedIndex == -1) {
            selectTab(tabs.lastIndex, fromUser = false)
        } else {
            refreshAllTabStyles()
        }
    }

    /**
     * 清空全部标签与选中下标，并立即隐藏选中指示器。
     */
    fun clearTabs() {
        // Clears state directly without calling the listener; the indicator is hidden at once
        // instead of through a posted update.
        tabs.clear()
        tabRedDots.clear()
        selectedIndex = -1
        tabContainer.removeAllViews()
        resetIndicatorLayoutParams()
        tabIndicator.visibility = GONE
    }

    /** 当前选中标签背景色。 */
    fun getSelectedTabBackgroundColor(): Int = selectedTabBackgroundColor

    /** 当前选中下标；无标签时为 -1。 */
    fun getSelectedTabIndex(): Int = selectedIndex

    /** 当前表面样式（浅色/灰色）。 */
    fun getSurfaceStyle(): SurfaceStyle = surfaceStyle

    /** 标签总数。 */
    fun getTabCount(): Int = tabs.size

    /** 当前标签布局模式。 */
    fun getTabMode(): TabMode = tabMode

    /**
     * 按下标获取标签标题。
     *
     * @param position 标签位置。
     * @return 标题；下标越界时为 null。
     */
    fun getTabTitle(position: Int): String? = tabs.getOrNull(position)

    /** 解绑时取消选中指示器的位移/尺寸动画。 */
    override fun onDetachedFromWindow() {
        // Stops the animator so it no longer writes the indicator's layout params after detach.
        indicatorAnimator?.cancel()
        indicatorAnimator = null
        super.onDetachedFromWindow()
    }

    /**
     * 容器尺寸变化且已有选中项、且没有进行中的动画时，重新定位指示器（定位在 post 中执行）。
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs only when this view's own bounds change; a rebuild whose container is not yet laid
        // out is covered by the listener in buildTabs.
        if (changed && selectedIndex in tabs.indices && tabContainer.childCount > 0 &&
            indicatorAnimator?.isRunning != true) {
            updateIndicatorLayout(animate = false)
        }
    }

    /**
     * 按下标移除标签，并修正选中下标。
     *
     * @param position 要移除的标签位置。
     */
    fun removeTab(position: Int) {
        // Removing a tab before the selection shifts selectedIndex so it keeps the same title,
        // e.g. selected 3, remove 1 gives 2. Removing the selected tab leaves the index as it is,
        // so it points to the next tab without a listener call.
        if (position !in tabs.indices) return
        if (position < selectedIndex) selectedIndex--
        tabs.removeAt(position)
        tabRedDots.removeAt(position)
        buildTabs()
        if (tabs.isEmpty()) {
            selectedIndex = -1
        } else if (selectedIndex >= tabs.size) {
            // Happens when the removed selected tab was last: e.g. 3 tabs with 2 selected, remove
            // 2 leaves index 2 ≥ size 2, so tab 1 is selected.
            selectTab(tabs.lastIndex, fromUser = false)
        } else {
            refreshAllTabStyles()
        }
    }

    /**
     * 选中指定标签并刷新样式、指示器与滚动位置。
     *
     * @param position 标签下标。
     * @param fromUser 是否由用户操作触发（回调透传）。
     */
    fun selectTab(position: Int, fromUser: Boolean = true) {
        // Reselecting the current tab does nothing, so the listener never fires twice for one
        // index.
        if (position !in tabs.indices || selectedIndex == position) return

        val previousIndex = selectedIndex
        selectedIndex = position

        refreshAllTabStyles()

        // Animates only if the previous selection still has a view to start from.
        val canAnimate = previousIndex in 0 until tabContainer.childCount &&
                previousIndex != position
        updateIndicatorLayout(
            animate = canAnimate,
            animateFromIndex = if (canAnimate) previousIndex else -1
        )

        scrollToTabIfNeeded(position)
        // Called last, after selectedIndex and styling are updated, so getSelectedTabIndex inside
        // the callback returns the new index.
        onTabSelectedListener?.onTabSelected(position, tabs[position], fromUser)
    }

    /** 注册标签选中监听；传 null 移除。 */
    fun setOnTabSelectedListener(listener: OnTabSelectedListener?) {
        onTabSelectedListener = listener
    }

    /**
     * 自定义选中背景色，并自动映射为浅色/灰色表面样式之一。
     *
     * @param selectedTabBackgroundColor 选中标签背景色 ARGB。
     */
    fun setSelectedTabBackgroundColor(selectedTabBackgroundColor: Int) {
        this.selectedTabBackgroundColor = selectedTabBackgroundColor
        // Exact ARGB match with the gray resource gives GRAY; any other color counts as WHITE,
        // even if it differs from the white resource.
        surfaceStyle = if (selectedTabBackgroundColor == ContextCompat.getColor(context, R.color.xun_tab_selected_gray)) {
            SurfaceStyle.GRAY
        } else {
            SurfaceStyle.WHITE
        }
        applyIndicatorDrawable()
        refreshAllTabStyles()
    }

    /**
     * 切换表面样式并同步指示器与选中背景色。
     *
     * @param style [SurfaceStyle.WHITE] 或 [SurfaceStyle.GRAY]。
     */
    fun setSurfaceStyle(style: SurfaceStyle) {
        // Returns early on the same style, so a custom color that was mapped to WHITE is kept by
        // setSurfaceStyle(WHITE).
        if (surfaceStyle == style) return
        surfaceStyle = style
        selectedTabBackgroundColor = if (style == SurfaceStyle.GRAY) {
            ContextCompat.getColor(context, R.color.xun_tab_selected_gray)
        } else {
            ContextCompat.getColor(context, R.color.xun_tab_selected_white)
        }
        applyIndicatorDrawable()
        refreshAllTabStyles()
    }

    /**
     * 切换标签布局模式（可滚动 / 等分填满），并重建标签与指示器。
     *
     * @param mode [TabMode.EXTENDABLE] 或 [TabMode.FIXED]。
     */
    fun setTabMode(mode: TabMode) {
        if (tabMode == mode) return
        tabMode = mode
        buildTabs()
        refreshAllTabStyles()
        applyScrollContentLayoutForTabMode()
        updateIndicatorLayout(animate = false)
    }

    /** 设置指定标签的小红点可见性（隐藏时为 INVISIBLE）。 */
    fun setTabRedDotVisible(index: Int, isShowDot: Boolean) {
        // Stored in tabRedDots so the dot survives later rebuilds; out-of-range indices are
        // ignored.
        if (index !in tabs.indices) return
        tabRedDots[index] = isShowDot
        tabRedDotViewAt(index)?.visibility = if (isShowDot) VISIBLE else INVISIBLE
    }

    /**
     * 统一设置所有标签文字样式。
     *
     * @param normalTextColor 未选中文字颜色。
     * @param selectedTextColor 选中文字颜色。
     * @param textSizeSp 文字大小（sp）。
     */
    fun setTabTextStyle(
        normalTextColor: Int = tabTextColorNormal,
        selectedTextColor: Int = tabTextColorSelected,
        textSizeSp: Float = pxToSp(tabTextSizePx)
    ) {
        // Each argument defaults to the current value, so callers can change just one of them.
        tabTextColorNormal = normalTextColor
        tabTextColorSelected = selectedTextColor
        tabTextSizePx = spToPx(textSizeSp)
        refreshAllTabStyles()
        // A new text size changes tab widths, so the indicator is measured again.
        updateIndicatorLayout(animate = false)
    }

    /**
     * 整体替换标签列表并重建 UI。
     *
     * @param items 标签标题列表。
     * @param defaultSelectedIndex 初始选中下标（默认 0），范围外自动 coerce。
     */
    fun setTabs(items: List<String>, defaultSelectedIndex: Int = 0) {
        // selectedIndex is not reset here, so buildTabs styles the new views with the old index
        // first.
        tabs.clear()
        tabs.addAll(items)
        tabRedDots.clear()
        tabRedDots.addAll(items.map { false })
        buildTabs()
        if (tabs.isEmpty()) {
            selectedIndex = -1
            return
        }
        // Out-of-range defaults are clamped, e.g. -5 gives 0 and 9 with 3 items gives 2. If the
        // clamped index equals the old selection, selectTab returns early and the listener is not
        // called.
        selectTab(defaultSelectedIndex.coerceIn(0, tabs.lastIndex), fromUser = false)

    }


    /**
     * 更新指定标签标题。
     *
     * @param position 标签下标。
     * @param title 新标题文本。
     */
    fun updateTab(position: Int, title: String) {
        // Only the title text is changed, with no rebuild; the indicator is placed again after a
        // post because the new text can change the tab's width.
        if (position !in tabs.indices) return
        tabs[position] = title
        tabTitleViewAt(position)?.text = title
        post { updateIndicatorLayout(animate = false) }
    }

    /** 标签被选中时的回调。 */
    interface OnTabSelectedListener {
        /** @param position 选中下标；[title] 对应标题；[fromUser] true 表示用户手势触发。 */
        fun onTabSelected(position: Int, title: String, fromUser: Boolean)
    }

    /**
     * Starts from the built-in defaults and lets XML attributes override them; spacing and height
     * always keep their defaults.
     */
    init {
        // 默认属性配置
        var tempMode = TabMode.EXTENDABLE
        var tempSurfaceStyle = SurfaceStyle.WHITE
        var tempSelectedBgColor: Int = ContextCompat.getColor(context, R.color.xun_tab_selected_white)//选项背景
        var tempNormalTextColor: Int = ContextCompat.getColor(context, R.color.color_black_alpha60)//未选中状态-字体颜色
        var tempSelectedTextColor: Int = ContextCompat.getColor(context, R.color.color_black_alpha80)//已选中状态-字体颜色
        // 尺寸单位:px
        // 选中背景圆角
        var tempCornerRadiusPx: Float = dpToPx( 12f)
        // 标签左右内边距
        var tempHorizontalPaddingPx: Int = dpToPx(10f).toInt()//内边距
        // 标签上下内边距
        var tempVerticalPaddingPx: Int = dpToPx(8f).toInt()
        // 标签间距
        var tempSpacingPx: Int = dpToPx(8f).toInt()
        // 标签高度
        var tempHeightPx: Int = dpToPx(40f).toInt()
        // 字体大小px
        var tempTextSizePx = spToPx(14f)
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.xun_tablayout, this, true)
        // 绑定控件
        tabScrollView = findViewById(R.id.hsvTab)
        // Views are bound before any method that reads them; the divider drawable is lazy, so it
        // is built later.
        tabRowWrapper = findViewById(R.id.flTabRowWrapper)
        tabFixedHost = findViewById(R.id.flTabFixedHost)
        tabContainer = findViewById(R.id.llTabContainer)
        tabIndicator = findViewById(R.id.viewTabIndicator)

        // 如果XML中提供了配置，使用XML中的配置
        attrs?.let { attrSet ->

            // 处理XML中的属性定义
            val styleAttrs = context.obtainStyledAttributes(
                attrSet,
                R.styleable.XunTabLayout,
                defStyleAttr,
                0
            )

            // The finally block recycles the TypedArray even if reading an attribute throws.
            try {
                // 确定模式（TabMode）
                tempMode = when (styleAttrs.getInt(R.styleable.XunTabLayout_xtlTabMode, 0)) {
                    // Attribute value 1 means FIXED; any other value, including an absent one,
                    // means EXTENDABLE.
                    1 -> TabMode.FIXED// 固定模式
                    else -> TabMode.EXTENDABLE
                }
                // 表面样式
                tempSurfaceStyle =
                    when (styleAttrs.getInt(R.styleable.XunTabLayout_xtlSurfaceStyle, 0)) {
                        // Value 1 means GRAY; anything else means WHITE. The default for the
                        // selected color below follows this choice.
                        1 -> SurfaceStyle.GRAY
                        else -> SurfaceStyle.WHITE
                    }
                // 额外颜色覆盖
                tempSelectedBgColor = styleAttrs.getColor(
                    R.styleable.XunTabLayout_xtlSelectedTabBackgroundColor,
                    if (tempSurfaceStyle == SurfaceStyle.GRAY)
                        ContextCompat.getColor(context, R.color.xun_tab_selected_gray)
                    else
                        ContextCompat.getColor(context, R.color.xun_tab_selected_white)
                )
                // 文字普通色
                tempNormalTextColor =
                    styleAttrs.getColor(
                        R.styleable.XunTabLayout_xtlTabTextColor,
                        ContextCompat.getColor(context, R.color.color_black_alpha60)
                    )
                // 文字选中色
                tempSelectedTextColor = styleAttrs.getColor(
                    R.styleable.XunTabLayout_xtlTabTextColorSelected,
                    ContextCompat.getColor(context, R.color.color_black_alpha80)
                )
                // 字体大小
                tempTextSizePx =
                    styleAttrs.getDimension(R.styleable.XunTabLayout_xtlTabTextSize, tempTextSizePx)
                // 圆角
                tempCornerRadiusPx = styleAttrs.getDimension(R.styleable.XunTabLayout_xtlTabCornerRadius, tempCornerRadiusPx)
                // 水平
                tempHorizontalPaddingPx = styleAttrs.getDimensionPixelSize(
                    R.styleable.XunTabLayout_xtlTabHorizontalPadding,
                    tempHorizontalPaddingPx
                )
                // 垂直
                tempVerticalPaddingPx = styleAttrs.getDimensionPixelSize(
                    R.styleable.XunTabLayout_xtlTabVerticalPadding,
                    tempVerticalPaddingPx
                )
            } finally {
                styleAttrs.recycle()
            }
        }

        // Fields are assigned only after all attributes are read, so the calls below see the final
        // values.
        this.tabMode = tempMode
        this.surfaceStyle = tempSurfaceStyle
        this.selectedTabBackgroundColor = tempSelectedBgColor
        this.tabTextColorNormal = tempNormalTextColor
        this.tabTextColorSelected = tempSelectedTextColor
        this.tabTextSizePx = tempTextSizePx
        this.tabCornerRadiusPx = tempCornerRadiusPx
        this.tabHorizontalPaddingPx = tempHorizontalPaddingPx
        this.tabVerticalPaddingPx = tempVerticalPaddingPx
        this.tabSpacingPx = tempSpacingPx
        this.tabHeightPx = tempHeightPx



        // 渲染细化
        applyIndicatorDrawable()
        // Sets the initial row widths, dividers and host for the chosen mode before any tabs
        // exist.
        applyScrollContentLayoutForTabMode()
    }

    /**
     * 标签布局模式。
     */
    enum class TabMode {
        /** 可横向滚动，标签按内容宽度排列。 */
        EXTENDABLE,

        /** 标签等分填满容器宽度。 */
        FIXED
    }

    companion object {
        /**
         * Length of the indicator slide between tabs, in milliseconds.
         */
        private const val INDICATOR_ANIM_DURATION_MS = 260L
        private const val TAB_FONT_WEIGHT_SELECTED = 500
        private const val TAB_FONT_WEIGHT_NORMAL = 400
        /**
         * Number of posted retries revealSelectedTabHorizontally makes while the scroll view has
         * no width yet.
         */
        private const val SCROLL_LAYOUT_RETRY_MAX = 12

        /** 按动画进度在起点与目标之间插值指示器的位移与尺寸。 */
        internal fun applyIndicatorAnimationFrame(
            params: LayoutParams,
            startLeft: Int,
            targetLeft: Int,
            startTop: Int,
            targetTop: Int,
            startWidth: Int,
            targetWidth: Int,
            startHeight: Int,
            targetHeight: Int,
            layout: XunTabLayout,
            animator: ValueAnimator,
        ) {
            // animatedFraction already includes the interpolator. E.g. start 0, target 200 at
            // fraction 0.5 gives 100; toInt truncates, so the end listener writes the exact
            // targets.
            val fraction = animator.animatedFraction
            params.leftMargin = (startLeft + (targetLeft - startLeft) * fraction).toInt()
            params.topMargin = (startTop + (targetTop - startTop) * fraction).toInt()
            params.width = (startWidth + (targetWidth - startWidth) * fraction).toInt()
            params.height = (startHeight + (targetHeight - startHeight) * fraction).toInt()
            layout.tabIndicator.layoutParams = params
        }
    }
}
