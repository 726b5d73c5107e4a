/*
 * Builds a bottom-sheet dialog with a title, subtitle, item name, item hint, optional icon and up
 * to three buttons (up, confirm, down), all on a data-binding layout inflated in init. Each part
 * shows only when its private flag is on and, for text parts, its text is not blank. Each setter
 * updates that state, re-applies the matching update function and returns this, so calls can be
 * chained. Text alignment is chosen after layout by posted line-count checks. show() displays the
 * dialog and then styles the Material sheet container, capping its height to a share of the
 * screen.
 */
package com.brarovia.ui_component.dialog

import android.content.DialogInterface
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.welderex.wear.DensityUtils
import com.brarovia.ui_component.R
import com.brarovia.ui_component.databinding.BottomSingleDialogBinding

class XunBottomSingleDialog @JvmOverloads constructor(
    activity: AppCompatActivity,
    title: String? = null,
    subtitle: String? = null,
    itemName: String? = null,
    itemHint: String? = null,
    touchOutsideCancel: Boolean = true,
    textSize: Float = 16f,
    upText: String? = "删除",
    confirmText: String? = "确认",
    downText: String? = "取消",
    iconResId: Int? = null
) : View.OnClickListener, DialogInterface.OnKeyListener {
    companion object {
        /**
         * Share of the usable screen height (screen minus the bottom system-bar inset) the sheet
         * may take. For example, 0.7 of 2300 px gives a 1610 px cap.
         */
        private const val MAX_HEIGHT_RATIO = 0.7f
    }

    /**
     * Owns the real dialog window; this class forwards show, dismiss and the touch-outside setting
     * to it.
     */
    private val mBottomSheetDialog = BottomSheetDialog(activity, R.style.XunBottomSheetDialogStyle)
    private val mBinding: BottomSingleDialogBinding
    /**
     * A part is visible only when its flag is true and, for text parts, its text is not blank.
     * Subtitle, item hint and confirm start false, and init does not raise them. Those parts
     * therefore stay hidden until their matching set...Visible(true) is called.
     */
    private var mTitleVisible = false
    private var mSubtitleVisible = false
    private var mItemNameVisible = false
    private var mItemHintVisible = false
    private var mIconVisible = false
    private var mIconResId: Int? = null
    private var mConfirmVisible = false
    private var mUpVisible = false
    private var mDownVisible = false
    /**
     * Button references are cached from the binding in init. onClick and the enabled and
     * visibility setters go through these.
     */
    private var mUpButton: AppCompatButton? = null
    private var mConfirmButton: AppCompatButton? = null
    private var mDownButton: AppCompatButton? = null
    /**
     * Callbacks stay null until set, and each is invoked with ?. so an unset callback is skipped.
     * The down callback is shared by the cancel button, the back key and the STATE_HIDDEN branch
     * in the sheet callback.
     */
    private var mUpCallback: (() -> Unit)? = null
    private var mConfirmCallback: (() -> Unit)? = null
    private var mDownCallback: (() -> Unit)? = null

    init {
        // Inflated with no parent; the root is attached later through setContentView.
        val binding = DataBindingUtil.inflate<BottomSingleDialogBinding>(
            activity.layoutInflater,
            R.layout.bottom_single_dialog,
            null,
            false
        )
        mBinding = binding
        mBottomSheetDialog.apply {
            // These flags must be set before setItemName and setItemHint run below, because those
            // calls read the flags to decide visibility. The icon flag follows whether an icon id
            // was passed.
            mTitleVisible = true
            mItemNameVisible = true
            mIconVisible = iconResId != null
            mIconResId = iconResId
            mUpVisible = true
            mDownVisible = true
            mBinding.title = title
            mBinding.neutralText = subtitle
            mBinding.message = upText
            mBinding.positiveText = confirmText
            mBinding.negativeText = downText
            mBinding.textSize = textSize
            // Hands this object to the binding as its listener. onClick dispatches on the ids
            // tvDelete, tvConfirm and tvCancel.
            mBinding.listener = this@XunBottomSingleDialog
            mBinding.lifecycleOwner = activity
            mUpButton = binding.tvDelete
            mConfirmButton = binding.tvConfirm
            mDownButton = binding.tvCancel
            setItemName(itemName)
            setItemHint(itemHint)
            updateTitleVisibility()
            updateSubtitleVisibility()
            updateUpButtonVisibility()
            updateConfirmButtonVisibility()
            updateDownButtonVisibility()
            binding.tvTitle.updateAutoGravity()
            binding.tvSubtitle.updateAutoGravity()
            applyIconState()
            // First pass at the scroll-area cap, made before the view is in a window.
            // applySheetContainerStyle runs it again after show().
            applyNestedScrollAreaMaxBound()
            setCancelable(false)
            setContentView(binding.root)
            // Order matters here. On a platform Dialog, setCanceledOnTouchOutside(true) also turns
            // cancelable back on. With the default true, the back key and outside touches can
            // cancel despite the earlier setCancelable(false).
            setCanceledOnTouchOutside(touchOutsideCancel)
            setOnKeyListener(this@XunBottomSingleDialog)
            behavior.apply {
                // Dragging is off, and the callback below also snaps any drag or settle back to
                // expanded.
                isDraggable = false
                addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Keep the sheet expanded; a hidden sheet counts as cancel
                        if (newState == BottomSheetBehavior.STATE_DRAGGING || newState == BottomSheetBehavior.STATE_SETTLING) {
                            BottomSheetBehavior.from(bottomSheet).state =
                                BottomSheetBehavior.STATE_EXPANDED
                        }
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            mDownCallback?.invoke()
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }
                })
            }
        }
    }

    /**
     * Hides the icon when the flag is off or no id is stored; otherwise it loads the stored id.
     * Both fields must agree for the icon to show.
     */
    private fun applyIconState() {
        mBinding.iconImage.apply {
            val iconRes = mIconResId
            if (!mIconVisible || iconRes == null) {
                visibility = View.GONE
                return
            }
            setImageResource(iconRes)
            visibility = View.VISIBLE
        }
    }

    /**
     * Caps the nested scroll area so 200 dp of the sheet is left for the rest of the layout, with
     * a 120 dp floor. Example at 3 px per dp with a 1610 px sheet cap: 1610 − 600 = 1010, which is
     * above the 360 px floor, so the cap is 1010 px.
     */
    private fun applyNestedScrollAreaMaxBound() {
        val context = mBinding.root.context
        val maxSheetHeight = mBinding.root.getMaxSheetHeight()
        val fixedBlocksHeight = DensityUtils.dpToPx(context, 200f)
        val fallbackHeight = DensityUtils.dpToPx(context, 120f)
        val nestedMaxHeight = (maxSheetHeight - fixedBlocksHeight).coerceAtLeast(fallbackHeight)
        mBinding.nsvContent.apply {
            // The cast requires nsvContent to have ConstraintLayout params. Assigning layoutParams
            // back makes the new max height take effect on the next layout.
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.matchConstraintMaxHeight = nestedMaxHeight
            layoutParams = params
        }
    }

    /**
     * Looks up the Material container with id design_bottom_sheet and returns with nothing styled
     * if it is absent. Otherwise it makes the container transparent with 12 dp side and bottom
     * padding, gives the root its own background, and caps the height. It also sets the sheet to
     * expanded, non-hideable, collapse-skipping and non-draggable.
     */
    private fun applySheetContainerStyle() {
        val container =
            mBottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                ?: return
        container.setBackgroundResource(android.R.color.transparent)
        DensityUtils.dpToPx(container.context, 12f).let {
            container.setPadding(it, 0, it, it)
        }
        mBinding.root.setBackgroundResource(R.drawable.xun_bg_dialog_selector)
        val behavior = BottomSheetBehavior.from(container)
        val maxSheetHeight = container.getMaxSheetHeight()
        behavior.maxHeight = maxSheetHeight
        behavior.isHideable = false
        behavior.skipCollapsed = true
        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Wrapped in a lambda so the same sizing can run now and again after layout.
        val applyLayout = { container.applySheetMaxHeightAndLayout(maxSheetHeight, behavior) }
        applyLayout()
        // Not measured yet: apply again after layout
        if (container.height == 0) {
            // The posted pass sizes the container again, then sets expanded and non-draggable once
            // more.
            container.post {
                applyLayout()
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isDraggable = false
            }
        }
        // Recomputed here because the root is now attached, so its window insets can be read for
        // the cap.
        applyNestedScrollAreaMaxBound()
    }

    /**
     * Shrinks the view to maxSheetHeight only when its height exceeds the cap and it has layout
     * params; the result becomes the peek height. Example: height 1800 with cap 1610 gives layout
     * height 1610 and peek 1610. Height 1200 gives peek 1200. Height 0 (not laid out) leaves peek
     * unchanged. Item-name and hint alignment are refreshed afterwards.
     */
    private fun View.applySheetMaxHeightAndLayout(maxSheetHeight: Int, behavior: BottomSheetBehavior<*>) {
        val layoutParams = layoutParams
        val measuredHeight = height
        val resolvedHeight = if (measuredHeight > maxSheetHeight && layoutParams != null) {
            maxSheetHeight.also {
                layoutParams.height = it
                this.layoutParams = layoutParams
            }
        } else {
            measuredHeight
        }
        if (resolvedHeight > 0) {
            behavior.peekHeight = resolvedHeight
        }
        mBinding.itemName.updateAutoGravity()
        updateItemHintGravityByItemName()
    }

    /**
     * If no insets are available, the bottom inset counts as 0. The difference is clamped at 0
     * before the ratio applies. Example: a 2400 px screen with a 100 px bottom bar gives 2300 ×
     * 0.7 = 1610.
     */
    private fun View.getMaxSheetHeight(): Int {
        val windowInsets = ViewCompat.getRootWindowInsets(this)
        val systemInsets = windowInsets?.getInsets(WindowInsetsCompat.Type.systemBars())
        val bottomInset = systemInsets?.bottom ?: 0
        val usableScreenHeight = (context.resources.displayMetrics.heightPixels - bottomInset).coerceAtLeast(0)
        return (usableScreenHeight * MAX_HEIGHT_RATIO).toInt()
    }

    /**
     * Posted so lineCount is read after the text is laid out. Text on more than one line aligns to
     * start; one line (or a lineCount of 0) is centred.
     */
    private fun AppCompatTextView.updateAutoGravity() {
        post {
            gravity = if (lineCount > 1) {
                Gravity.START
            } else {
                Gravity.CENTER_HORIZONTAL
            }
        }
    }

    private fun updateConfirmButtonVisibility() {
        mConfirmButton?.visibility = if (mConfirmVisible) View.VISIBLE else View.GONE
    }

    private fun updateDownButtonVisibility() {
        mDownButton?.visibility = if (mDownVisible) View.VISIBLE else View.GONE
    }

    /**
     * The hint (titleText) aligns to start when the item name is visible and wraps, or when the
     * hint itself wraps; otherwise it is centred. Posted for the same lineCount reason as
     * updateAutoGravity.
     */
    private fun updateItemHintGravityByItemName() {
        mBinding.titleText.post {
            val hasItemName = mBinding.itemName.visibility == View.VISIBLE
                    && mBinding.itemName.lineCount > 1
            mBinding.titleText.gravity = if (hasItemName || mBinding.titleText.lineCount > 1) {
                Gravity.START
            } else {
                Gravity.CENTER_HORIZONTAL
            }
        }
    }

    /**
     * Reads the text back from the view, because setItemHint writes it there directly rather than
     * through a binding variable. Whitespace-only text counts as blank.
     */
    private fun updateItemHintVisibility() {
        val text = mBinding.titleText.text
        val isItemHintEmpty = text.isNullOrBlank()
        mBinding.titleText.visibility = if (mItemHintVisible && !isItemHintEmpty) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun updateItemNameVisibility() {
        val text = mBinding.itemName.text
        val isItemNameEmpty = text.isNullOrBlank()
        mBinding.itemName.visibility = if (mItemNameVisible && !isItemNameEmpty) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Reads the neutralText binding variable that setSubtitle writes, not the view's text.
     */
    private fun updateSubtitleVisibility() {
        val isSubtitleEmpty = mBinding.neutralText.isNullOrBlank()
        mBinding.tvSubtitle.visibility = if (mSubtitleVisible && !isSubtitleEmpty) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun updateTitleVisibility() {
        val isTitleEmpty = mBinding.title.isNullOrBlank()
        mBinding.tvTitle.visibility = if (mTitleVisible && !isTitleEmpty) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Button visibility depends only on the flags, not on whether the button text is empty.
     */
    private fun updateUpButtonVisibility() {
        mUpButton?.visibility = if (mUpVisible) View.VISIBLE else View.GONE
    }

    fun dismiss() {
        mBottomSheetDialog.dismiss()
    }

    /**
     * Each branch runs its callback only when the button reference is null or enabled, so
     * set...Enabled(false) suppresses the callback. The cancel branch dismisses whether or not its
     * callback ran. The up and confirm branches leave the dialog open, so callers dismiss it
     * themselves.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvDelete -> {
                if (mUpButton == null || mUpButton!!.isEnabled) {
                    mUpCallback?.invoke()
                }
            }

            R.id.tvConfirm -> {
                if (mConfirmButton == null || mConfirmButton!!.isEnabled) {
                    mConfirmCallback?.invoke()
                }
            }

            R.id.tvCancel -> {
                if (mDownButton == null || mDownButton!!.isEnabled) {
                    mDownCallback?.invoke()
                }
                dismiss()
            }
        }
    }

    /**
     * Runs for every key event; one back press brings both ACTION_DOWN and ACTION_UP here, and
     * the down callback fires only on ACTION_UP. Returning false lets the dialog go on handling the key.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            mDownCallback?.invoke()
        }
        return false
    }

    /**
     * Setters return this via also, so a dialog can be configured in one chain before show().
     */
    fun setConfirmCallback(callback: () -> Unit) = this.also { mConfirmCallback = callback }

    fun setConfirmText(text: String?) = this.also {
        mBinding.positiveText = text
    }

    fun setConfirmVisible(visible: Boolean) = this.also {
        mConfirmVisible = visible
        updateConfirmButtonVisibility()
    }

    fun setDownBackgroundRes(backgroundRes: Int) = this.also {
        mBinding.tvCancel.setBackgroundResource(backgroundRes)
    }

    fun setDownCallback(callback: () -> Unit) = this.also { mDownCallback = callback }

    /**
     * Disabling keeps the button visible and makes onClick skip the down callback, but a tap still
     * dismisses. The back key path ignores this setting.
     */
    fun setDownEnabled(enabled: Boolean) = this.also {
        mDownButton?.isEnabled = enabled
    }

    fun setDownText(text: String?) = this.also {
        mBinding.negativeText = text
    }

    fun setDownTextColor(@ColorInt color: Int) = this.also {
        mBinding.tvCancel.setTextColor(color)
    }

    fun setDownTextColorRes(@ColorRes colorRes: Int): XunBottomSingleDialog =
        setDownTextColor(ContextCompat.getColor(mBinding.root.context, colorRes))

    fun setDownVisible(visible: Boolean) = this.also {
        mDownVisible = visible
        updateDownButtonVisibility()
    }

    /**
     * Passing null clears the flag and hides the icon. Passing an id does not turn the flag on, so
     * an icon hidden earlier also needs setIconVisible(true).
     */
    fun setIconRes(iconResId: Int?) = this.also {
        mIconResId = iconResId
        if (iconResId == null) {
            mIconVisible = false
        }
        applyIconState()
    }

    fun setIconVisible(visible: Boolean) = this.also {
        mIconVisible = visible
        applyIconState()
    }

    fun setItemHint(text: String?) = this.also {
        mBinding.titleText.text = text
        updateItemHintVisibility()
        updateItemHintGravityByItemName()
    }

    fun setItemHintColor(@ColorInt color: Int) = this.also {
        mBinding.titleText.setTextColor(color)
    }

    fun setItemHintColorRes(@ColorRes colorRes: Int): XunBottomSingleDialog =
        setItemHintColor(ContextCompat.getColor(mBinding.root.context, colorRes))

    fun setItemHintVisible(visible: Boolean) = this.also {
        mItemHintVisible = visible
        updateItemHintVisibility()
        updateItemHintGravityByItemName()
    }

    /**
     * Re-evaluates the hint's alignment too, since the hint follows a wrapping item name.
     */
    fun setItemName(text: String?) = this.also {
        mBinding.itemName.text = text
        updateItemNameVisibility()
        mBinding.itemName.updateAutoGravity()
        updateItemHintGravityByItemName()
    }

    fun setItemNameColor(@ColorInt color: Int) = this.also {
        mBinding.itemName.setTextColor(color)
    }

    fun setItemNameColorRes(@ColorRes colorRes: Int): XunBottomSingleDialog =
        setItemNameColor(ContextCompat.getColor(mBinding.root.context, colorRes))

    fun setItemNameVisible(visible: Boolean) = this.also {
        mItemNameVisible = visible
        updateItemNameVisibility()
        updateItemHintGravityByItemName()
    }

    /**
     * The subtitle stays hidden after this call unless setSubtitleVisible(true) is also called.
     */
    fun setSubtitle(subtitle: String?) = this.also {
        mBinding.neutralText = subtitle
        updateSubtitleVisibility()
        mBinding.tvSubtitle.updateAutoGravity()
    }

    fun setSubtitleColor(@ColorInt color: Int) = this.also {
        mBinding.tvSubtitle.setTextColor(color)
    }

    fun setSubtitleColorRes(@ColorRes colorRes: Int): XunBottomSingleDialog =
        setSubtitleColor(ContextCompat.getColor(mBinding.root.context, colorRes))

    fun setSubtitleVisible(visible: Boolean) = this.also {
        mSubtitleVisible = visible
        updateSubtitleVisibility()
    }

    fun setTextSize(textSize: Float) = this.also {
        mBinding.textSize = textSize
    }

    fun setTitle(title: String?) = this.also {
        mBinding.title = title
        updateTitleVisibility()
        mBinding.tvTitle.updateAutoGravity()
    }

    fun setTitleColor(@ColorInt color: Int) = this.also {
        mBinding.tvTitle.setTextColor(color)
    }

    fun setTitleColorRes(@ColorRes colorRes: Int): XunBottomSingleDialog =
        setTitleColor(ContextCompat.getColor(mBinding.root.context, colorRes))

    fun setTitleVisible(visible: Boolean) = this.also {
        mTitleVisible = visible
        updateTitleVisibility()
    }

    /**
     * As in init, passing true also makes the dialog cancelable.
     */
    fun setTouchOutsideCancelable(cancelable: Boolean) = this.also {
        mBottomSheetDialog.setCanceledOnTouchOutside(cancelable)
    }

    fun setUpBackgroundRes(backgroundRes: Int) = this.also {
        mBinding.tvDelete.setBackgroundResource(backgroundRes)
    }

    fun setUpCallback(callback: () -> Unit) = this.also { mUpCallback = callback }

    fun setUpEnabled(enabled: Boolean) = this.also {
        mUpButton?.isEnabled = enabled
    }

    fun setUpText(text: String?) = this.also {
        mBinding.message = text
    }

    fun setUpTextColor(@ColorInt color: Int) = this.also {
        mBinding.tvDelete.setTextColor(color)
    }

    fun setUpTextColorRes(@ColorRes colorRes: Int): XunBottomSingleDialog =
        setUpTextColor(ContextCompat.getColor(mBinding.root.context, colorRes))

    fun setUpVisible(visible: Boolean) = this.also {
        mUpVisible = visible
        updateUpButtonVisibility()
    }

    /**
     * Guarded so a call while already showing neither shows again nor re-runs the container
     * styling. The styling runs right after each show from the hidden state.
     */
    fun show() {
        if (!mBottomSheetDialog.isShowing) {
            mBottomSheetDialog.show()
            applySheetContainerStyle()
        }
    }
}
