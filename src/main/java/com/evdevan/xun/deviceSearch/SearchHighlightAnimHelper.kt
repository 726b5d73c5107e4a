/*
 * Scrolls a view into place inside its nearest scrolling ancestor and then blinks a tint over its
 * background three times. scrollToViewAndHighlightWhenReady waits for the view to be attached and
 * then for a pre-draw with nonzero height, or for a timeout, before calling
 * scrollToViewAndHighlight. That method computes the offset, posts the scroll and hands off to
 * startHighlight. The running AnimatorSet is kept in a view tag, so a new highlight on the same
 * view cancels the old one. A detach listener cancels the highlight when the view leaves the
 * window.
 */
package com.evdevan.xun.deviceSearch

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

object SearchHighlightAnimHelper {

    private val mainHandler = Handler(Looper.getMainLooper())

    private const val HIGHLIGHT_COLOR = 0x14000000
    private const val REPEAT_COUNT = 3
    private const val FADE_DURATION = 500L
    private const val PAUSE_DURATION = 200L
    private const val DEFAULT_LAYOUT_READY_TIMEOUT_MS = 3000L

    private const val TAG_KEY_HIGHLIGHT_ANIM = 0x50100001

    fun scrollToViewAndHighlight(
        view: View,
        scrollView: View? = null,
        onComplete: (() -> Unit)? = null
    ) {
        // An explicit scrollView is used as given; otherwise the first ScrollView,
        // NestedScrollView or RecyclerView ancestor is used.
        val parent = scrollView ?: findParentScrollView(view)
        if (parent != null) {
            val parentView = parent
            // The offset is measured now, but the scroll is posted so it runs after pending layout
            // work on the parent.
            val targetTop = getRelativeTop(view, parentView)
            // A RecyclerView parent is found but not scrolled; the highlight still runs.
            when (parentView) {
                is ScrollView -> parentView.post { parentView.scrollTo(0, targetTop) }
                is NestedScrollView -> parentView.post { parentView.scrollTo(0, targetTop) }
                is RecyclerView -> Unit
            }
        }
        // The highlight starts right away rather than after the posted scroll finishes.
        startHighlight(view, onComplete)
    }

    /**
     * 确保 View 完成布局后再做滚动和高亮。
     */
    fun scrollToViewAndHighlightWhenReady(
        view: View,
        scrollView: View? = null,
        timeoutMs: Long = DEFAULT_LAYOUT_READY_TIMEOUT_MS,
        onComplete: (() -> Unit)? = null
    ) {
        // An unattached view waits for attach; if it is never attached, nothing runs and
        // onComplete is not called.
        if (!view.isAttachedToWindow) {
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    waitLayoutThenHighlight(v, scrollView, timeoutMs, onComplete)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                }
            })
            return
        }
        waitLayoutThenHighlight(view, scrollView, timeoutMs, onComplete)
    }

    private fun waitLayoutThenHighlight(
        view: View,
        scrollView: View?,
        timeoutMs: Long,
        onComplete: (() -> Unit)?
    ) {
        // Both the pre-draw path and the timeout call runOnce, and this flag makes whichever comes
        // first the only one that scrolls and highlights.
        var done = false
        fun runOnce() {
            if (done) return
            done = true
            scrollToViewAndHighlight(view, scrollView, onComplete)
        }
        val observer = view.viewTreeObserver
        val listener = object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // While the height is still 0 the listener stays registered; returning true lets
                // the frame draw.
                if (view.height <= 0) return true
                // The captured observer can die when the view's tree changes, so removal falls
                // back to the view's current observer.
                if (observer.isAlive) observer.removeOnPreDrawListener(this)
                else view.viewTreeObserver.removeOnPreDrawListener(this)
                // Posting defers the scroll and animation until after this draw pass instead of
                // starting them inside pre-draw.
                view.post { runOnce() }
                return true
            }
        }
        observer.addOnPreDrawListener(listener)
        // Forces a layout pass so a pre-draw arrives even when nothing else is pending.
        view.requestLayout()
        // This timeout is never cancelled; after a successful pre-draw the done flag turns it into
        // a no-op. With the default 3000 ms, a view whose height stays 0 is still highlighted
        // after 3 s.
        mainHandler.postDelayed({
            if (observer.isAlive) observer.removeOnPreDrawListener(listener)
            else if (view.viewTreeObserver.isAlive) view.viewTreeObserver.removeOnPreDrawListener(listener)
            runOnce()
        }, timeoutMs)
    }

    private fun findParentScrollView(view: View): View? {
        var parent: ViewParent? = view.parent
        while (parent != null) {
            when (parent) {
                is ScrollView -> return parent as View
                is NestedScrollView -> return parent as View
                is RecyclerView -> return parent as View
            }
            parent = parent.parent
        }
        return null
    }

    /**
     * 逐级累加直到 ancestor，得到 view 相对 ancestor 顶部的 Y，用于 scrollTo。
     */
    private fun getRelativeTop(view: View, ancestor: View): Int {
        // Adds each parent's top until the ancestor is reached. For example, a view at top 40 in a
        // child at top 200 of the ScrollView gives 240.
        var top = view.top
        var parent: ViewParent? = view.parent
        while (parent != null && parent !== ancestor && parent is View) {
            top += parent.top
            parent = parent.parent
        }
        return top
    }

    fun startHighlight(
        view: View,
        onComplete: (() -> Unit)? = null
    ) {
        (view.getTag(TAG_KEY_HIGHLIGHT_ANIM) as? AnimatorSet)?.cancel()

        // This runs after any previous set is cancelled, so a background added by that run has
        // already been cleared back to null.
        val originalBg = view.background
        // mutate() keeps the color filter from reaching other views that share this drawable's
        // state. A view with no background gets a transparent ColorDrawable to tint.
        val layer = originalBg?.mutate() ?: ColorDrawable(Color.TRANSPARENT)
        if (originalBg == null) view.background = layer

        val evaluator = ArgbEvaluator()
        val blinkAnims = mutableListOf<Animator>()

        // Each blink is 500 ms in and 500 ms out, with a 200 ms pause after the first two blinks,
        // so the whole run takes 3 × 1000 + 2 × 200 = 3400 ms.
        repeat(REPEAT_COUNT) {
            val fadeIn = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = FADE_DURATION
                addUpdateListener {
                    val color = evaluator.evaluate(it.animatedFraction, Color.TRANSPARENT, HIGHLIGHT_COLOR) as Int
                    // A fully transparent result clears the filter instead of applying an
                    // invisible one.
                    if (color == Color.TRANSPARENT) layer.clearColorFilter()
                    else layer.setColorFilter(color, PorterDuff.Mode.SRC_OVER)
                    view.invalidate()
                }
            }
            val fadeOut = ValueAnimator.ofFloat(1f, 0f).apply {
                duration = FADE_DURATION
                addUpdateListener {
                    // animatedFraction still rises from 0 to 1 on this 1→0 animator, so the colors
                    // are swapped to fade from the highlight back to transparent.
                    val color = evaluator.evaluate(it.animatedFraction, HIGHLIGHT_COLOR, Color.TRANSPARENT) as Int
                    if (color == Color.TRANSPARENT) layer.clearColorFilter()
                    else layer.setColorFilter(color, PorterDuff.Mode.SRC_OVER)
                    view.invalidate()
                }
            }
            val blink = AnimatorSet().apply {
                playSequentially(fadeIn, fadeOut)
            }

            // Pauses go only between blinks, not after the last one.
            if (it < REPEAT_COUNT - 1) {
                val pause = ValueAnimator.ofFloat(0f, 1f).apply { duration = PAUSE_DURATION }
                blinkAnims.add(AnimatorSet().apply { playSequentially(blink, pause) })
            } else {
                blinkAnims.add(blink)
            }
        }

        // Declared before the listener is built so clearSelf can remove it once it is assigned
        // below.
        var detachListener: View.OnAttachStateChangeListener? = null
        val finalAnimSet = AnimatorSet().apply {
            playSequentially(blinkAnims)
            addListener(object : AnimatorListenerAdapter() {
                // Cancelling an AnimatorSet calls onAnimationCancel and then onAnimationEnd, so
                // this flag limits onComplete to a natural finish.
                private var cancelled = false
                private fun clearSelf() {
                    detachListener?.let { view.removeOnAttachStateChangeListener(it) }
                    view.setTag(TAG_KEY_HIGHLIGHT_ANIM, null)
                    layer.clearColorFilter()
                    // Only a background this method installed is removed; an existing one stays,
                    // with its filter cleared.
                    if (originalBg == null) view.background = null
                }
                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                    clearSelf()
                }
                override fun onAnimationEnd(animation: Animator) {
                    clearSelf()
                    if (!cancelled) onComplete?.invoke()
                }
            })
        }

        val attachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            // Detaching cancels the set, which resets the tint and skips onComplete.
            override fun onViewDetachedFromWindow(v: View) {
                finalAnimSet.cancel()
                v.removeOnAttachStateChangeListener(this)
            }
        }
        detachListener = attachListener
        view.addOnAttachStateChangeListener(attachListener)

        // The tag lets a later startHighlight on this view find and cancel this set.
        view.setTag(TAG_KEY_HIGHLIGHT_ANIM, finalAnimSet)
        finalAnimSet.start()
    }
}
