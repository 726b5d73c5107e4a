/*
 * Shows a bottom-sheet dialog with a title, subtitle, icon, a scrollable list of item rows, an
 * optional checkbox row and two buttons, built on Material's BottomSheetDialog and a data-bound
 * layout. The constructor inflates the binding, fills its variables, renders the rows and
 * registers this object as click and key listener. Each fluent setter stores its value in a field
 * and then calls a private apply, update or render helper that pushes the state into the views.
 * Item titles and hints pass through applyLinks, which turns matching LinkText entries into
 * clickable spans that report list indices. Height limits are derived from 70% of the screen
 * height minus the bottom system-bar inset, once at construction and again after show.
 */
package com.brarovia.ui_component.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.welderex.wear.DisplayUtils
import com.brarovia.ui_component.R
import com.brarovia.ui_component.databinding.BottomNormalDialogBinding

/**
 * 底部普通弹框。
 *
 * 1. 使用 MaterialComponents 提供的 [BottomSheetDialog] 作为底部容器。
 * 2. 布局纵向分区：标题、描述、可滚动内容区、复选框、按钮区。
 * 3. items 负责可滚动内容区的行列表；图标状态由显式方法控制。
 * 4. 通过链接文本列表生成可点击富文本，内容链接和描述链接颜色分开设置。
 * 5. 弹框最多占用屏幕可用高度的 70%，内容区超出后内部滚动。
 */
@Suppress("MemberVisibilityCanBePrivate")
class XunBottomNormalDialog @JvmOverloads constructor(
    activity: AppCompatActivity,
    title: String? = null,
    subtitle: String? = null,
    /**
     * 点击外部是否可取消。
     */
    touchOutsideCancel: Boolean = true,
    /**
     * 文字大小。
     */
    textSize: Float = 16f,
    /**
     * 确认文本（默认：确认）。
     */
    rightText: String? = "确认",
    /**
     * 取消文本（默认：取消）。
     */
    leftText: String? = "取消",
    /**
     * 标题图标资源。
     */
    iconResId: Int? = null,
    /**
     * 可滚动内容区的纵向行列表。
     */
    items: List<DialogItem> = emptyList()
) : View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Created with the dialog style in init and shown or dismissed only through show and dismiss.
     */
    private val mBottomSheetDialog: BottomSheetDialog
    private val mBinding: BottomNormalDialogBinding
    /**
     * mConfirmCallback runs only from onClick; mCancelCallback runs from the cancel click, from a
     * back key release and when the sheet reaches STATE_HIDDEN.
     */
    private var mConfirmCallback: (() -> Unit)? = null
    private var mCancelCallback: (() -> Unit)? = null
    /**
     * The first entry fills the fixed itemName and itemHint views, and every later entry becomes a
     * generated row after the first three children of llContent.
     */
    private var mItems: List<DialogItem> = items
    /**
     * Both button fields are assigned in init from the binding (confirm is negativeButton, cancel
     * is positiveButton); the setters below still use safe calls on them.
     */
    private var mConfirmButton: AppCompatButton? = null
    private var mCancelButton: AppCompatButton? = null
    /**
     * When true, this forces START gravity on every item text regardless of line count, as well as
     * showing the checkbox row.
     */
    private var mCheckboxVisible: Boolean = false
    private var mTitleVisible: Boolean = true
    private var mSubtitleVisible: Boolean = true
    /**
     * When false, hints are never displayed, even non-blank ones.
     */
    private var mItemHintVisible: Boolean = true
    /**
     * The icon is visible only when mIconVisible is true and mIconResId is non-null.
     */
    private var mIconResId: Int? = null
    private var mIconVisible: Boolean = false
    /**
     * The index passed to a link listener is the position in one of these lists, counting blank
     * entries that applyLinks drops.
     */
    private var mContentLinkTexts: List<LinkText> = emptyList()
    private var mHintLinkTexts: List<LinkText> = emptyList()
    /**
     * Both colors are captured into spans at render time, so changing them requires renderItems to
     * run again.
     */
    private var mContentLinkColor: Int
    private var mHintLinkColor: Int
    private var mContentLinkClickListener: OnContentLinkClickListener? = null
    private var mHintLinkClickListener: OnHintLinkClickListener? = null

    /**
     * Order matters here: the link colors must be set before renderItems builds spans. The buttons
     * must be assigned before anything else reads them.
     */
    init {
        mBottomSheetDialog = BottomSheetDialog(activity, R.style.XunBottomSheetDialogStyle)
        mBinding = DataBindingUtil.inflate(
            activity.layoutInflater,
            R.layout.bottom_normal_dialog,
            null,
            false
        )
        mIconResId = iconResId
        // A dialog built without an icon starts with the icon hidden; setIconRes alone will not
        // show it later.
        mIconVisible = iconResId != null
        mContentLinkColor = ContextCompat.getColor(activity, R.color.xun_new_auth_color)
        mHintLinkColor = mContentLinkColor
        // rightText (the confirm text) goes into negativeText, which setConfirmText also writes,
        // and leftText goes into positiveText, written by setCancelText.
        mBinding.apply {
            note = title
            this.textSize = textSize
            negativeText = rightText
            positiveText = leftText
            hint = null
            checked = false
            // The layout's listener variable receives this object, so button clicks reach onClick
            // below.
            listener = this@XunBottomNormalDialog
            lifecycleOwner = activity
        }
        updateTitleVisibility()
        applyIconState()
        applyCheckboxRowVisibility()
        // Gravity is decided in a posted runnable because lineCount is only meaningful after
        // layout.
        updateAutoGravity(mBinding.tvTitle)
        // Routing the constructor argument through setSubtitle applies visibility and gravity the
        // same way later calls do.
        setSubtitle(subtitle)
        mConfirmButton = mBinding.negativeButton
        mCancelButton = mBinding.positiveButton
        renderItems()
        // The root is not attached yet, so ViewCompat.getRootWindowInsets returns null and the
        // bottom inset counts as 0. applySheetContainerStyle recomputes this after show.
        applyNestedScrollAreaMaxBound()
        mBottomSheetDialog.apply {
            setCancelable(false)
            setContentView(mBinding.root)
            setCanceledOnTouchOutside(touchOutsideCancel)
            // Back presses reach onKey. onKey returns false, so the dialog still handles the key
            // afterwards.
            setOnKeyListener(this@XunBottomNormalDialog)
            getBehavior().also { behavior ->
                behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Reaching the hidden state is treated as a cancel.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            mCancelCallback?.invoke()
                        }
                    }

                    // Slide progress is ignored; only state changes matter.
                    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
                })
            }
        }
    }

    /**
     * Setting the binding variable and the TextView directly lets getCheckboxDesc return the new
     * text at once. A null text becomes an empty string. The row's visibility still depends only
     * on mCheckboxVisible.
     */
    fun setCheckboxDesc(text: String?): XunBottomNormalDialog {
        mBinding.hint = text
        mBinding.hintText.text = text.orEmpty()
        applyCheckboxRowVisibility()
        return this
    }

    /**
     * Reads the view, so after setCheckboxDesc(null) this returns an empty string, not null.
     */
    fun getCheckboxDesc(): String {
        return mBinding.hintText.text?.toString().orEmpty()
    }

    fun setCheckboxVisible(visible: Boolean): XunBottomNormalDialog {
        mCheckboxVisible = visible
        applyCheckboxRowVisibility()
        return this
    }

    /**
     * Gravity is refreshed here because the checkbox flag changes how every item pair is aligned.
     */
    private fun applyCheckboxRowVisibility() {
        mBinding.checkboxDescLayout.isVisible = mCheckboxVisible
        refreshContentTextGravity()
    }

    fun showCheckbox(): XunBottomNormalDialog {
        return setCheckboxVisible(true)
    }

    fun hideCheckbox(): XunBottomNormalDialog {
        return setCheckboxVisible(false)
    }

    /**
     * The setter writes the binding variable, while isCheckboxChecked reads the CheckBox view,
     * which also reflects the user's taps.
     */
    fun setCheckboxChecked(checked: Boolean): XunBottomNormalDialog {
        mBinding.checked = checked
        return this
    }

    fun isCheckboxChecked(): Boolean {
        return mBinding.checkBox.isChecked
    }

    /**
     * Forwarded to the dialog as is; passing null clears the listener.
     */
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?): XunBottomNormalDialog {
        mBottomSheetDialog.setOnDismissListener(listener)
        return this
    }

    /**
     * A null resource also hides the icon. A non-null resource keeps the current visibility flag,
     * so a dialog built without an icon needs showIcon afterwards.
     */
    fun setIconRes(iconResId: Int?): XunBottomNormalDialog {
        mIconResId = iconResId
        if (iconResId == null) {
            mIconVisible = false
        }
        applyIconState()
        return this
    }

    /**
     * Has no visible effect while mIconResId is null.
     */
    fun showIcon(): XunBottomNormalDialog {
        mIconVisible = true
        applyIconState()
        return this
    }

    fun hideIcon(): XunBottomNormalDialog {
        mIconVisible = false
        applyIconState()
        return this
    }

    fun setIconVisible(visible: Boolean): XunBottomNormalDialog {
        mIconVisible = visible
        applyIconState()
        return this
    }

    /**
     * Spans are built during renderItems, so every row is rebuilt to apply the new link list.
     */
    fun setContentLinkTexts(linkTexts: List<LinkText>): XunBottomNormalDialog {
        mContentLinkTexts = linkTexts
        renderItems()
        return this
    }

    fun setHintLinkTexts(linkTexts: List<LinkText>): XunBottomNormalDialog {
        mHintLinkTexts = linkTexts
        renderItems()
        return this
    }

    /**
     * Requires a resolved ARGB value; setContentLinkColorRes resolves a resource instead.
     */
    fun setContentLinkColor(@ColorInt color: Int): XunBottomNormalDialog {
        mContentLinkColor = color
        renderItems()
        return this
    }

    fun setContentLinkColorRes(@ColorRes colorResId: Int): XunBottomNormalDialog {
        mContentLinkColor = ContextCompat.getColor(mBinding.root.context, colorResId)
        renderItems()
        return this
    }

    fun setHintLinkColor(@ColorInt color: Int): XunBottomNormalDialog {
        mHintLinkColor = color
        renderItems()
        return this
    }

    fun setHintLinkColorRes(@ColorRes colorResId: Int): XunBottomNormalDialog {
        mHintLinkColor = ContextCompat.getColor(mBinding.root.context, colorResId)
        renderItems()
        return this
    }

    /**
     * The span lambdas read the listener field at click time, so no re-render is needed.
     */
    fun setContentLinkClickListener(listener: OnContentLinkClickListener?): XunBottomNormalDialog {
        mContentLinkClickListener = listener
        return this
    }

    fun setHintLinkClickListener(listener: OnHintLinkClickListener?): XunBottomNormalDialog {
        mHintLinkClickListener = listener
        return this
    }

    /**
     * Blank or null titles hide the title view; gravity is recomputed for the new text.
     */
    fun setTitle(title: String?): XunBottomNormalDialog {
        mBinding.note = title
        updateTitleVisibility()
        updateAutoGravity(mBinding.tvTitle)
        return this
    }

    /**
     * Only visibility changes here, and gravity is left as it was.
     */
    fun setTitleVisible(visible: Boolean): XunBottomNormalDialog {
        mTitleVisible = visible
        updateTitleVisibility()
        return this
    }

    /**
     * Same pattern as setTitle, applied to the subtitle view.
     */
    fun setSubtitle(subtitle: String?): XunBottomNormalDialog {
        mBinding.subtitle = subtitle
        updateSubtitleVisibility()
        updateAutoGravity(mBinding.tvSubtitle)
        return this
    }

    fun setSubtitleVisible(visible: Boolean): XunBottomNormalDialog {
        mSubtitleVisible = visible
        updateSubtitleVisibility()
        return this
    }

    /**
     * Replaces every row; an empty list hides the fixed item views as well.
     */
    fun setItems(items: List<DialogItem>): XunBottomNormalDialog {
        mItems = items
        renderItems()
        return this
    }

    /**
     * Re-rendering is needed because the hint views are created or hidden during renderItems.
     */
    fun setItemHintVisible(visible: Boolean): XunBottomNormalDialog {
        mItemHintVisible = visible
        renderItems()
        return this
    }

    /**
     * Writes negativeText, the variable that holds the confirm label.
     */
    fun setConfirmText(text: String?): XunBottomNormalDialog {
        mBinding.negativeText = text
        return this
    }

    fun setCancelText(text: String?): XunBottomNormalDialog {
        mBinding.positiveText = text
        return this
    }

    /**
     * Clicking the confirm button runs this callback but does not close the dialog; the caller
     * must call dismiss.
     */
    fun setConfirmCallback(callback: () -> Unit): XunBottomNormalDialog {
        mConfirmCallback = callback
        return this
    }

    fun setCancelCallback(callback: () -> Unit): XunBottomNormalDialog {
        mCancelCallback = callback
        return this
    }

    /**
     * Applied straight to the button view; nothing in this class reapplies it later.
     */
    fun setConfirmTextColor(@ColorInt color: Int): XunBottomNormalDialog {
        mConfirmButton?.setTextColor(color)
        return this
    }

    /**
     * The resource is resolved against the root view's context at call time.
     */
    fun setConfirmTextColorRes(colorResId: Int): XunBottomNormalDialog {
        mConfirmButton?.setTextColor(ContextCompat.getColor(mBinding.root.context, colorResId))
        return this
    }

    fun setConfirmBackgroundResource(backgroundResId: Int): XunBottomNormalDialog {
        mConfirmButton?.setBackgroundResource(backgroundResId)
        return this
    }

    fun setCancelTextColor(@ColorInt color: Int): XunBottomNormalDialog {
        mCancelButton?.setTextColor(color)
        return this
    }

    fun setCancelTextColorRes(colorResId: Int): XunBottomNormalDialog {
        mCancelButton?.setTextColor(ContextCompat.getColor(mBinding.root.context, colorResId))
        return this
    }

    fun setCancelBackgroundResource(backgroundResId: Int): XunBottomNormalDialog {
        mCancelButton?.setBackgroundResource(backgroundResId)
        return this
    }

    /**
     * Changes only the view; onClick still fires the confirm callback for an enabled button.
     */
    fun setConfirmButtonVisible(visible: Boolean): XunBottomNormalDialog {
        mConfirmButton?.isVisible = visible
        return this
    }

    fun showConfirmButton(): XunBottomNormalDialog {
        return setConfirmButtonVisible(true)
    }

    fun hideConfirmButton(): XunBottomNormalDialog {
        return setConfirmButtonVisible(false)
    }

    fun setCancelButtonVisible(visible: Boolean): XunBottomNormalDialog {
        mCancelButton?.isVisible = visible
        return this
    }

    fun showCancelButton(): XunBottomNormalDialog {
        return setCancelButtonVisible(true)
    }

    fun hideCancelButton(): XunBottomNormalDialog {
        return setCancelButtonVisible(false)
    }

    /**
     * onClick checks isEnabled, so a disabled confirm button suppresses mConfirmCallback.
     */
    fun setConfirmEnabled(enabled: Boolean): XunBottomNormalDialog {
        mConfirmButton?.isEnabled = enabled
        return this
    }

    fun setCancelEnabled(enabled: Boolean): XunBottomNormalDialog {
        mCancelButton?.isEnabled = enabled
        return this
    }

    /**
     * Styling happens after show because the sheet's container view is looked up through the
     * dialog. The isShowing guard keeps a second call from restyling it.
     */
    fun show() {
        if (!mBottomSheetDialog.isShowing) {
            mBottomSheetDialog.show()
            applySheetContainerStyle()
        }
    }

    /**
     * Does not run mCancelCallback; only the cancel button, a back key release and the hidden
     * state do.
     */
    fun dismiss() {
        mBottomSheetDialog.dismiss()
    }

    /**
     * A null event never matches ACTION_UP, so no callback runs for it.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            // 返回键按下时回调取消，事件不消费
            mCancelCallback?.invoke()
        }
        // Returning false leaves the back key to the dialog's own handling. The callback runs once
        // per back key press, on key up.
        return false
    }

    /**
     * title is required and always shown; hint appears only when it is non-blank and
     * mItemHintVisible is true.
     */
    data class DialogItem(
        val title: String,
        val hint: String? = null
    )

    /**
     * @param occurrenceIndex 目标出现序号，用于 text 在同一份文案里出现多次的情况；小于 0 时所有出现位置都生效。
     */
    data class LinkText(
        val text: String,
        val occurrenceIndex: Int = -1
    )

    /**
     * @param index 被点击链接在内容链接列表中的序号。
     */
    interface OnContentLinkClickListener {
        fun onLinkClick(index: Int)
    }

    /**
     * @param index 被点击链接在描述链接列表中的序号。
     */
    interface OnHintLinkClickListener {
        fun onLinkClick(index: Int)
    }

    /**
     * The null check in the condition guarantees that requireNotNull passes.
     */
    private fun applyIconState() {
        mBinding.ivNote.apply {
            if (mIconVisible && mIconResId != null) {
                setImageResource(requireNotNull(mIconResId))
                isVisible = true
            } else {
                isVisible = false
            }
        }
    }

    /**
     * Content links apply to item titles and report clicks to mContentLinkClickListener.
     */
    private fun applyContentLinks(textView: AppCompatTextView, text: String) {
        applyLinks(textView, text, mContentLinkTexts, mContentLinkColor) { index ->
            mContentLinkClickListener?.onLinkClick(index)
        }
    }

    /**
     * Hint links apply to item hints and report clicks to mHintLinkClickListener.
     */
    private fun applyHintLinks(textView: AppCompatTextView, text: String?) {
        applyLinks(textView, text, mHintLinkTexts, mHintLinkColor) { index ->
            mHintLinkClickListener?.onLinkClick(index)
        }
    }

    /**
     * 统一刷新链路可点击效果。
     *
     * 使用 `SpannableString` 只对指定 `LinkText.text` 范围打点，剩余文字默认不可点击；
     * 较长的链接文本优先匹配，与已有链接重叠的位置跳过；
     * 命中后通过 `ClickableSpan` 直接回调 index，交给页面侧分发具体动作。
     */
    private fun applyLinks(
        textView: AppCompatTextView,
        text: String?,
        linkTexts: List<LinkText>,
        @ColorInt linkColor: Int,
        onLinkClick: (Int) -> Unit
    ) {
        // Null text is treated as empty. Clearing movementMethod on both early paths returns the
        // view to plain text handling.
        val rawText = text.orEmpty()
        if (rawText.isEmpty()) {
            textView.text = rawText
            textView.movementMethod = null
            return
        }
        if (linkTexts.isEmpty()) {
            textView.text = rawText
            textView.movementMethod = null
            return
        }
        val spannable = SpannableString(rawText)
        // One flag per character records which positions already belong to a link.
        val occupiedRanges = BooleanArray(rawText.length)
        // Blank entries are dropped because an empty search string would match at every position.
        // Example: links ["Terms", "Terms of Service"] in "Read Terms of Service". Index 1 is
        // longer, so it is placed first and covers its characters. The match for index 0 then
        // overlaps it and is skipped. Equal lengths keep list order.
        val indexedLinks = linkTexts.withIndex()
            .map { indexedValue -> indexedValue.index to indexedValue.value }
            .filter { (_, linkText) -> linkText.text.isNotBlank() }
            .sortedWith(compareByDescending<Pair<Int, LinkText>> { (_, linkText) ->
                linkText.text.length
            }.thenBy { (linkIndex, _) ->
                linkIndex
            })
        indexedLinks.forEach { (index, linkText) ->
            var occurrenceCursor = 0
            var searchStart = 0
            while (searchStart < rawText.length) {
                // 按出现顺序逐个查找，occurrenceCursor 记录当前是第几次出现。
                val start = rawText.indexOf(linkText.text, searchStart)
                if (start < 0) {
                    break
                }
                val end = start + linkText.text.length
                // A negative occurrenceIndex links every match. Otherwise only the match whose
                // zero-based count equals it is linked. Example: link "a" with occurrenceIndex 1
                // in "a b a" skips position 0 and links position 4.
                val matchedSpecificOccurrence = linkText.occurrenceIndex < 0 ||
                        occurrenceCursor == linkText.occurrenceIndex
                // A match touching any character already claimed by an earlier, longer link is
                // skipped, but it still counts as an occurrence.
                val overlapsExistingLink = (start until end).any { occupiedRanges[it] }
                if (matchedSpecificOccurrence && !overlapsExistingLink) {
                    for (offset in start until end) {
                        occupiedRanges[offset] = true
                    }
                    // Each span captures its own original list index and the color passed to this
                    // call.
                    spannable.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                onLinkClick(index)
                            }

                            // Gives the link text the chosen color and an underline.
                            override fun updateDrawState(ds: TextPaint) {
                                ds.color = linkColor
                                ds.isUnderlineText = true
                            }
                        },
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                occurrenceCursor += 1
                // Advancing by one character instead of the match length also counts overlapping
                // matches. For example, "aa" in "aaa" is found at 0 and at 1.
                searchStart = start + 1
            }
        }
        textView.text = spannable
        // A transparent highlight hides the tap highlight behind a pressed link.
        textView.highlightColor = Color.TRANSPARENT
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Returns silently if the Material container view cannot be found.
     */
    private fun applySheetContainerStyle() {
        // 底部弹框容器对象
        val bottomSheet =
            mBottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                ?: return
        // The container becomes transparent and padded (12 dp at the sides and bottom, none on
        // top), so the root's own background drawable appears as an inset card.
        bottomSheet.setBackgroundResource(android.R.color.transparent)
        val horizontalPadding = DisplayUtils.dp2px(bottomSheet.context, 12f)
        bottomSheet.setPadding(horizontalPadding, 0, horizontalPadding, horizontalPadding)
        mBinding.root.setBackgroundResource(R.drawable.xun_bg_dialog_selector)
        // The sheet cannot be hidden, dragged or collapsed, so it always sits fully expanded.
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val maxSheetHeight = getMaxSheetHeight(bottomSheet)
        behavior.maxHeight = maxSheetHeight
        behavior.isHideable = false
        behavior.skipCollapsed = true
        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Clamps the container to maxSheetHeight when it is taller, then sets peekHeight to the
        // resolved height. A height of 0 (not yet laid out) leaves peekHeight unchanged.
        fun applyExpandedState() {
            val layoutParams = bottomSheet.layoutParams
            val resolvedSheetHeight = if (bottomSheet.height > maxSheetHeight && layoutParams != null) {
                layoutParams.height = maxSheetHeight
                bottomSheet.layoutParams = layoutParams
                maxSheetHeight
            } else {
                bottomSheet.height
            }
            if (resolvedSheetHeight > 0) {
                behavior.peekHeight = resolvedSheetHeight
            }
        }

        applyExpandedState()
        // Before the first layout the height is 0, so the clamp is repeated after layout and the
        // expanded state is reapplied.
        if (bottomSheet.height == 0) {
            bottomSheet.post {
                applyExpandedState()
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        // Runs again now that the views are attached and the real bottom inset is available.
        applyNestedScrollAreaMaxBound()
    }

    /**
     * Example: heightPixels 2400 and a bottom system-bar inset of 120 give (2400 - 120) * 0.7 =
     * 1596. A detached view has no insets, so the inset counts as 0.
     */
    private fun getMaxSheetHeight(anchor: View): Int {
        val rootInsets = ViewCompat.getRootWindowInsets(anchor)
        val bottomInset = rootInsets
            ?.getInsets(WindowInsetsCompat.Type.systemBars())
            ?.bottom
            ?: 0
        val screenHeight = anchor.context.resources.displayMetrics.heightPixels
        return ((screenHeight - bottomInset).coerceAtLeast(0) * MAX_HEIGHT_RATIO).toInt()
    }

    /**
     * 使用 ConstraintLayout 的 matchConstraintMaxHeight 来限制内容滚动区域的最大高度。
     */
    private fun applyNestedScrollAreaMaxBound() {
        val context = mBinding.root.context
        // 底部弹框最大高度
        val sheetHeight = getMaxSheetHeight(mBinding.root)
        // 内容区内部可用最大高度（减去标题、按钮等固定区域的预估占用）
        val scrollAreaMaxHeight = (sheetHeight - DisplayUtils.dp2px(context, 200f)).coerceAtLeast(DisplayUtils.dp2px(context, 120f))
        val contentScrollView = mBinding.nsvContent
        // The cast requires nsvContent to sit directly inside a ConstraintLayout; any other parent
        // would throw here.
        val layoutParams = (contentScrollView.layoutParams as ConstraintLayout.LayoutParams)
        layoutParams.matchConstraintMaxHeight = scrollAreaMaxHeight
        contentScrollView.layoutParams = layoutParams
    }

    /**
     * For tvTitle and tvSubtitle, shouldForceContentLeftAlign returns false, so their gravity
     * depends only on whether the text wraps past one line.
     */
    private fun updateAutoGravity(textView: AppCompatTextView) {
        textView.post {
            val gravity = if (shouldForceContentLeftAlign(textView) || textView.lineCount > 1) {
                Gravity.START
            } else {
                Gravity.CENTER_HORIZONTAL
            }
            textView.gravity = gravity
        }
    }

    /**
     * Title and subtitle views are exempt from the checkbox rule; any other view is forced to
     * START while the checkbox row is visible.
     */
    private fun shouldForceContentLeftAlign(textView: AppCompatTextView): Boolean {
        val isContentTitle = textView.id == R.id.tv_title || textView.id == R.id.tv_subtitle
        return mCheckboxVisible && !isContentTitle
    }

    /**
     * Hidden when the flag is off or the text is null or blank.
     */
    private fun updateSubtitleVisibility() {
        mBinding.tvSubtitle.isVisible = mSubtitleVisible && !mBinding.subtitle.isNullOrBlank()
    }

    /**
     * Same rule as the subtitle, using the note variable.
     */
    private fun updateTitleVisibility() {
        mBinding.tvTitle.isVisible = mTitleVisible && !mBinding.note.isNullOrBlank()
    }

    /**
     * The fixed first pair is refreshed first. Generated rows follow, starting at child 3 of
     * llContent, the same offset renderItems uses.
     */
    private fun refreshContentTextGravity() {
        val firstItemNameText = mBinding.itemName
        val firstItemHintText = mBinding.itemHint
        refreshItemPairGravity(
            firstItemNameText,
            firstItemHintText.takeIf { it.isVisible }
        )

        // 前 3 个子 View 为布局固定内容，之后才是动态添加的行容器
        val itemContainerStartIndex = 3
        // Children that are not LinearLayouts, or whose first child is not an AppCompatTextView,
        // are skipped. A row without a second child has no hint to align.
        for (index in itemContainerStartIndex until mBinding.llContent.childCount) {
            val itemContainer = mBinding.llContent.getChildAt(index) as? LinearLayout ?: continue
            val itemTitleText = itemContainer.getChildAt(0) as? AppCompatTextView ?: continue
            val itemHintText = if (itemContainer.childCount > 1) {
                itemContainer.getChildAt(1) as? AppCompatTextView
            } else {
                null
            }
            refreshItemPairGravity(itemTitleText, itemHintText?.takeIf { it.isVisible })
        }
    }

    /**
     * The title and its hint always receive the same gravity, decided after layout so that
     * lineCount is known.
     */
    private fun refreshItemPairGravity(
        titleText: AppCompatTextView,
        hintText: AppCompatTextView?
    ) {
        titleText.post {
            val gravity = resolveContentPairGravity(titleText, hintText)
            titleText.gravity = gravity
            hintText?.gravity = gravity
        }
    }

    private fun renderItems() {
        val contentLayout = mBinding.llContent
        // Removing everything past the first three children clears previously generated rows, so
        // repeated renders do not stack them.
        while (contentLayout.childCount > 3) {
            contentLayout.removeViewAt(3)
        }
        val firstItem = mItems.firstOrNull()
        // With no items both fixed views are hidden, and the gravity pass still runs for
        // consistency.
        if (firstItem == null) {
            mBinding.itemName.isVisible = false
            mBinding.itemHint.isVisible = false
            applyCheckboxRowVisibility()
            return
        }

        applyContentLinks(mBinding.itemName, firstItem.title)
        mBinding.itemName.isVisible = true
        if (mItemHintVisible && !firstItem.hint.isNullOrBlank()) {
            applyHintLinks(mBinding.itemHint, firstItem.hint)
            mBinding.itemHint.isVisible = true
        } else {
            mBinding.itemHint.isVisible = false
        }
        refreshItemPairGravity(
            mBinding.itemName,
            mBinding.itemHint.takeIf { it.isVisible }
        )

        // The first item already used the fixed views, so only the remaining items get generated
        // rows.
        mItems.drop(1).forEach { item ->
            // 可滚动内容区每一行是纵向内部容器
            // 标题使用 16sp，描述使用 14sp
            val itemContainer = LinearLayout(mBinding.root.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Rows are separated by 16 dp, and their texts use 27 dp side margins.
                    topMargin = DisplayUtils.dp2px(context, 16f)
                }
            }
            val itemTitleText = AppCompatTextView(mBinding.root.context).apply {
                textSize = 16f
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginStart = DisplayUtils.dp2px(context, 27f)
                    marginEnd = DisplayUtils.dp2px(context, 27f)
                }
            }
            applyContentLinks(itemTitleText, item.title)
            itemContainer.addView(itemTitleText)
            // A hint view is created only when it will be shown, so such rows have a single child.
            val itemHintText = if (mItemHintVisible && !item.hint.isNullOrBlank()) {
                AppCompatTextView(mBinding.root.context).apply {
                    textSize = 14f
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginStart = DisplayUtils.dp2px(context, 27f)
                        marginEnd = DisplayUtils.dp2px(context, 27f)
                        topMargin = DisplayUtils.dp2px(context, 16f)
                    }
                }.also { hintText ->
                    applyHintLinks(hintText, item.hint)
                    itemContainer.addView(hintText)
                }
            } else {
                null
            }
            contentLayout.addView(itemContainer)
            // Queues the gravity decision for this row once it has been laid out.
            refreshItemPairGravity(itemTitleText, itemHintText)
        }
        // Refreshes every pair again, picking up the current checkbox state.
        applyCheckboxRowVisibility()
    }

    /**
     * Example: with the checkbox hidden, a one-line title and a two-line hint give START; one line
     * each gives CENTER_HORIZONTAL.
     */
    private fun resolveContentPairGravity(
        titleText: AppCompatTextView,
        hintText: AppCompatTextView?
    ): Int {
        if (mCheckboxVisible) {
            return Gravity.START
        }
        val titleExpanded = titleText.lineCount > 1
        val hintExpanded = hintText?.lineCount?.let { it > 1 } ?: false
        return if (titleExpanded || hintExpanded) {
            Gravity.START
        } else {
            Gravity.CENTER_HORIZONTAL
        }
    }

    /**
     * Confirm fires only when the button is enabled (or absent) and leaves the dialog open. Cancel
     * runs the callback first and then dismisses.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvConfirm -> {
                if (mConfirmButton == null || mConfirmButton!!.isEnabled) {
                    mConfirmCallback?.invoke()
                    // 不从这里 dismiss
                }
            }

            R.id.tvCancel -> {
                mCancelCallback?.invoke()
                dismiss()
            }
        }
    }

    companion object {
        /**
         * Fraction of the usable screen height (screen minus bottom system bar) that the sheet may
         * occupy.
         */
        private const val MAX_HEIGHT_RATIO = 0.7f
    }
}
