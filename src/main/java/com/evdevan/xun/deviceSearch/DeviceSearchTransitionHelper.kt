package com.evdevan.xun.deviceSearch

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.jeremyliao.liveeventbus.LiveEventBus
import com.pribefen.ads.chanel.bd.R

/**
 * 搜索页转场动画助手。
 *
 * 动画流程：
 * 1. 搜索页检测到入场参数 → 隐藏真实搜索栏，启动浮层动画
 * 2. 浮层从入口位置缩放飞到真实搜索框位置（220ms, FastOutSlowIn）
 * 3. 进场动画完成后 → 隐藏浮层，显示真实搜索栏
 */
class DeviceSearchTransitionHelper(
    private val activity: Activity
) {
    companion object {
        /** 动画时长（ms）*/
        const val ANIM_DURATION = 220L

        /** Intent extra keys */
        const val EXTRA_START_X = "extra_start_x"
        const val EXTRA_START_Y = "extra_start_y"
        const val EXTRA_START_WIDTH = "extra_start_width"

        /**
         * 将搜索入口位置信息 put 到 Intent。
         */
        fun putIntentExtras(intent: Intent, x: Float, y: Float, width: Int) {
            intent.putExtra(EXTRA_START_X, x)
            intent.putExtra(EXTRA_START_Y, y)
            intent.putExtra(EXTRA_START_WIDTH, width)
        }
    }

    // View 缓存
    private val rootLayout: FrameLayout by lazy { activity.findViewById<FrameLayout>(R.id.root_layout) }
    private val contentLayout: View by lazy { activity.findViewById<View>(R.id.content_layout) }
    private val fakeSearchBarContainer: FrameLayout by lazy { activity.findViewById<FrameLayout>(R.id.fake_search_bar_container) }
    private val fakeSearchBox: View by lazy { activity.findViewById<View>(R.id.fake_search_box) }
    private val fakeCancelBtn: View by lazy { activity.findViewById<View>(R.id.fake_cancel_btn) }
    private val realSearchField: View by lazy { activity.findViewById<View>(R.id.search_field) }

    // 入场动画参数
    private var startX = 0f
    private var startY = 0f
    private var startWidth = 0

    // 目标位置
    private var targetX = 0f
    private var targetY = 0f
    private var targetWidth = 0

    // -------------------- 公开方法 --------------------

    /**
     * 执行入场动画。
     * @param intent 包含入场参数的 Intent
     * @param onAnimEnd 动画结束回调
     */
    fun executeEnterAnimation(intent: Intent, onAnimEnd: () -> Unit) {
        // Only the X extra is checked; a missing Y or width falls back to 0. With no X, the
        // callback fires at once and startWidth is left as it was, so a later return animation is
        // skipped unless an earlier enter pass set it.
        if (!intent.hasExtra(EXTRA_START_X)) {
            onAnimEnd()
            return
        }

        startX = intent.getFloatExtra(EXTRA_START_X, 0f)
        startY = intent.getFloatExtra(EXTRA_START_Y, 0f)
        startWidth = intent.getIntExtra(EXTRA_START_WIDTH, 0)

        // 内容区域初始透明
        contentLayout.alpha = 0f

        // 显示浮层容器，隐藏浮层内部元素（等首帧渲染完再显示）
        fakeSearchBarContainer.visibility = View.VISIBLE
        // The box and cancel button stay invisible until onPreDraw has positioned them, so they
        // never show for a frame at their default layout place.
        fakeSearchBox.visibility = View.INVISIBLE
        fakeCancelBtn.visibility = View.INVISIBLE

        // 隐藏真实搜索栏
        val realSearchBar = activity.findViewById<View>(R.id.search_bar)
        // INVISIBLE rather than GONE keeps the bar's layout space, so realSearchField can still be
        // measured in onPreDraw.
        realSearchBar.visibility = View.INVISIBLE

        // 发起动画
        fakeSearchBarContainer.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Removed on the first call so measuring and starting the animator happen
                    // once; returning true lets that frame draw with the new positions.
                    fakeSearchBarContainer.viewTreeObserver.removeOnPreDrawListener(this)

                    // 目标：Y 与宽度取真实搜索框，X 保持起点
                    val loc = IntArray(2)
                    realSearchField.getLocationOnScreen(loc)
                    // Only the vertical position and width come from the real field, and X is kept
                    // at startX, so the box widens from its left edge instead of sliding sideways.
                    targetY = loc[1].toFloat()
                    targetX = startX
                    targetWidth = realSearchField.width

                    // 设置浮层初始位置（启动器传入的坐标是屏幕绝对坐标，需减去浮层容器自身的屏幕偏移量）
                    val containerLoc = IntArray(2)
                    fakeSearchBarContainer.getLocationOnScreen(containerLoc)
                    val fakeBoxParams = fakeSearchBox.layoutParams as FrameLayout.LayoutParams
                    fakeBoxParams.width = startWidth
                    fakeBoxParams.gravity = android.view.Gravity.TOP or android.view.Gravity.START
                    // Converts a screen X into a margin inside the container: with startX 40 and
                    // the container at screen X 16, the margin is 24, truncated to Int.
                    fakeBoxParams.marginStart = (startX - containerLoc[0]).toInt()
                    fakeSearchBox.layoutParams = fakeBoxParams
                    fakeSearchBox.translationY = startY - containerLoc[1]

                    // 设置取消按钮初始位置：screenWidth - containerX
                    val screenWidth = rootLayout.width.toFloat()
                    // Puts the cancel button at the root's right edge in container coordinates: a
                    // root width of 1080 with the container at X 0 gives translationX 1080, just
                    // past the right edge.
                    fakeCancelBtn.translationX = screenWidth - containerLoc[0]
                    fakeCancelBtn.translationY = startY - containerLoc[1]

                    // 显示浮层元素
                    fakeSearchBox.visibility = View.VISIBLE
                    fakeCancelBtn.visibility = View.VISIBLE

                    // 启动 ValueAnimator
                    startValueAnimator(isEnter = true, onAnimEnd = onAnimEnd)
                    return true
                }
            }
        )
    }

    /**
     * 执行返回动画（从真实搜索栏位置飞回图标方向）。
     */
    fun executeReturnAnimation(onAnimEnd: () -> Unit) {
        // A startWidth of 0 means no enter pass stored a start width, so there is nothing to fly
        // back to and the callback runs directly.
        if (startWidth == 0) {
            onAnimEnd()
            return
        }

        // 设置浮层在真实搜索栏位置（换算成相对容器坐标）
        val realSearchBar = activity.findViewById<View>(R.id.search_bar)
        realSearchBar.visibility = View.INVISIBLE

        val fakeBoxParams = fakeSearchBox.layoutParams as FrameLayout.LayoutParams
        fakeBoxParams.width = targetWidth
        fakeBoxParams.gravity = android.view.Gravity.TOP or android.view.Gravity.START
        val containerLoc = IntArray(2)
        fakeSearchBarContainer.getLocationOnScreen(containerLoc)
        fakeBoxParams.marginStart = (targetX - containerLoc[0]).toInt()
        fakeSearchBox.layoutParams = fakeBoxParams
        fakeSearchBox.translationY = targetY - containerLoc[1]

        // 获取真实取消按钮位置
        val cancelBtn = activity.findViewById<View>(R.id.cancel_btn)
        val cancelLoc = IntArray(2)
        cancelBtn.getLocationOnScreen(cancelLoc)
        // Unlike the enter pass, the cancel button starts at the real cancel button's current
        // screen X, so the flight back begins where the visible button is.
        fakeCancelBtn.translationX = cancelLoc[0].toFloat() - containerLoc[0]
        fakeCancelBtn.translationY = targetY - containerLoc[1]

        fakeSearchBarContainer.visibility = View.VISIBLE

        // 返回动画：从当前状态飞回出发点（targetX/targetY → startX/startY）
        startValueAnimator(isEnter = false, onAnimEnd = onAnimEnd)
    }

    // -------------------- 动画核心 --------------------

    /**
     * 创建并启动 ValueAnimator，统一处理进场和返回动画。
     * isEnter=true: 从起点(startX/startY/startWidth/取消在屏幕右/透明)飞到终点(targetX/targetY/targetWidth/正常位置/不透明)
     * isEnter=false: 从终点飞回起点
     */
    private fun startValueAnimator(isEnter: Boolean, onAnimEnd: () -> Unit) {
        // 动画插值：enter 0→1, return 1→0
        val animator = if (isEnter) {
            // The return pass runs the fraction from 1 to 0. This lets the update listener use the
            // same start-to-target formulas in both directions and play them backwards.
            ValueAnimator.ofFloat(0f, 1f)
        } else {
            ValueAnimator.ofFloat(1f, 0f)
        }.apply {
            duration = ANIM_DURATION
            interpolator = FastOutSlowInInterpolator()
        }

        // 取消按钮与浮层容器的屏幕位置
        val cancelBtn = activity.findViewById<View>(R.id.cancel_btn)
        val cancelLoc = IntArray(2)
        // These screen positions are read once before the animator starts, so every frame uses the
        // same container offset and cancel target even if the layout shifts during the 220 ms.
        cancelBtn.getLocationOnScreen(cancelLoc)
        val btnContainerLoc = IntArray(2)
        fakeSearchBarContainer.getLocationOnScreen(btnContainerLoc)
        val fakeBoxParams = fakeSearchBox.layoutParams as FrameLayout.LayoutParams

        animator.addUpdateListener { anim ->
            val fraction = anim.animatedValue as Float

            val fromY = startY
            val toY = targetY

            // The fraction is already eased by FastOutSlowInInterpolator. For example, startY 300,
            // targetY 120 and fraction 0.5 give a currentY of 210; relY then subtracts the
            // container's screen Y.
            val currentY = fromY + (toY - fromY) * fraction
            val relY = currentY - btnContainerLoc[1]

            // 宽度：进场 startWidth → targetWidth, 返回 targetWidth → startWidth
            val fromW = startWidth
            val toW = targetWidth
            val currentW = fromW + (toW - fromW) * fraction

            // 位置：进场 startX → targetX, 返回 targetX → startX
            val fromX = startX
            val toX = targetX
            val currentX = fromX + (toX - fromX) * fraction

            // 更新浮层搜索框
            fakeBoxParams.width = currentW.toInt()
            fakeBoxParams.marginStart = (currentX - btnContainerLoc[0]).toInt()
            fakeBoxParams.gravity = android.view.Gravity.TOP or android.view.Gravity.START
            fakeSearchBox.layoutParams = fakeBoxParams
            fakeSearchBox.translationY = relY

            // 更新取消按钮位置：进场 containerRight → cancel_left，返回反之
            val containerRight = rootLayout.width.toFloat() - btnContainerLoc[0]
            // Moves linearly from the container's right edge to the real cancel button's X in
            // container coordinates. With a root width of 1080, the container at X 0 and the
            // cancel button at X 900, fraction 0 gives 1080, 0.5 gives 990 and 1 gives 900.
            val nextCancelX = containerRight - (containerRight - (cancelLoc[0] - btnContainerLoc[0])) * fraction
            fakeCancelBtn.translationX = nextCancelX
            // The button shares relY with the box. The content alpha equals the fraction, so
            // content fades in on entry and out on return.
            fakeCancelBtn.translationY = relY

            // 内容区域 alpha
            contentLayout.alpha = fraction

            // 广播动画进度与当前 Y 坐标
            LiveEventBus.get<AnimSyncData>("search_anim_sync")
                .post(AnimSyncData(fraction, currentY))
        }

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // After entry, the overlay is swapped for the real bar. After return, nothing
                // changes here, so the overlay stays on screen and the real bar stays hidden when
                // onAnimEnd runs.
                if (isEnter) {
                    // 进场动画结束：隐藏浮层，显示真实搜索栏
                    fakeSearchBarContainer.visibility = View.GONE
                    val realSearchBar = activity.findViewById<View>(R.id.search_bar)
                    realSearchBar.visibility = View.VISIBLE
                }
                onAnimEnd()
            }
        })

        animator.start()
    }
}
