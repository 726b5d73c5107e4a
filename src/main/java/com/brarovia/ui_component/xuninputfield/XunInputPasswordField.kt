/*
 * Implements a six-digit PIN entry view: a 1×1 px transparent EditText receives keyboard input,
 * and six TextView boxes in a horizontal row render it. Each text change passes through a
 * TextWatcher that strips non-digits, marks the newest digit as revealed, schedules its masking,
 * notifies listeners and then redraws every box through refreshBoxes. Any programmatic setText
 * must be wrapped in the internalUpdating flag so that the watcher does not re-enter. A delayed
 * Runnable and an infinite ValueAnimator hold the only timed state, and both are cancelled on
 * detach.
 */
package com.brarovia.ui_component.xuninputfield

import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import com.brarovia.ui_component.R

import java.io.IOException

/**
 * 六位密码输入框 (API >= 26)
 *
 * 结构：
 * - 6 个等宽独立方框，各自带边框，构成一个整体
 * - 底层隐藏 EditText 承接真实输入和键盘
 * - 光标/聚焦态放在当前待输入那一格的正中央
 * - 每输入一个数字，对应方框先展示纯文本，1000ms 后再切换为圆点
 */
@RequiresApi(Build.VERSION_CODES.O)
class XunInputPasswordField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Box views in left-to-right order, so a list index equals a password character index.
     */
    private val boxViews = mutableListOf<TextView>()
    private val hiddenEditText: EditText
    private val boxContainer: LinearLayout
    private var onPasswordChangedListener: ((String) -> Unit)? = null
    private var onPasswordCompleteListener: ((String) -> Unit)? = null
    /**
     * True while this class writes the EditText itself; afterTextChanged returns at once during
     * that time, so a sanitising setText cannot recurse.
     */
    private var internalUpdating = false
    /**
     * Pending mask task, kept so that a newer keystroke or a clear can remove it before it fires.
     */
    private var hideRevealRunnable: Runnable? = null
    /**
     * Index of the digit currently shown as plain text; -1 means every entered digit is drawn as a
     * dot.
     */
    private var revealedIndex = -1
    /**
     * Box whose text colour the blink animator is fading; startCursorBlink compares against it to
     * avoid restarting the animation.
     */
    private var cursorBlinkView: TextView? = null
    private var cursorBlinkAnimator: ValueAnimator? = null

    init {
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true

        // ── 6 个独立方框容器 ────────────────────────────────────────────────
        boxContainer = LinearLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }

        // ── 隐藏输入框，承接键盘 ────────────────────────────────────────────
        hiddenEditText = EditText(context).apply {
            // The field is only 1×1 px with transparent text, so the user never sees it, yet it
            // still takes focus and the soft keyboard.
            layoutParams = FrameLayout.LayoutParams(1, 1)
            background   = null
            setPadding(0, 0, 0, 0)
            setTextColor(ContextCompat.getColor(context, android.R.color.transparent))
            setHintTextColor(ContextCompat.getColor(context, android.R.color.transparent))
            isCursorVisible = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                textCursorDrawable = ContextCompat.getDrawable(context, R.drawable.xun_input_cursor)
            }
            inputType   = InputType.TYPE_CLASS_NUMBER
            filters     = arrayOf(
                InputFilter { source, start, end, _, _, _ ->
                    val digits = source.subSequence(start, end).filter { it.isDigit() }
                    // Returning null keeps the inserted text unchanged; otherwise only its digits
                    // are kept, e.g. pasting "1a2" inserts "12".
                    if (digits.length == end - start) null else digits
                },
                InputFilter.LengthFilter(PASSWORD_LENGTH)
            )
            importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
        }

        // The order matters: the boxes must exist before refreshBoxes runs, and the watcher is
        // bound before any text can arrive.
        addView(boxContainer)
        addView(hiddenEditText)
        createPasswordBoxes()
        bindInputEvents()
        refreshBoxes()

        setOnClickListener { focusAndShowKeyboard() }
    }

    companion object {
        private const val PASSWORD_LENGTH = 6
        private const val MASK_DELAY_MILLIS = 1000L
        private const val CURSOR_BLINK_DURATION_MILLIS = 500L
        private const val CURSOR_TEXT_SIZE_SP = 24f
        private const val DIGIT_TEXT_SIZE_SP = 20f
        private const val DOT_TEXT_SIZE_SP = 24f
        private const val DOT = "•"
        private const val CURSOR = "|"
    }

    private fun bindInputEvents() {
        hiddenEditText.setOnFocusChangeListener { _, _ ->
            refreshBoxes()
        }

        hiddenEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                if (internalUpdating) return

                val raw = s?.toString().orEmpty()
                val filtered = buildString {
                    raw.forEach { ch ->
                        if (ch.isDigit()) append(ch)
                    }
                }.take(PASSWORD_LENGTH)

                // The watcher repeats the filtering as a second guard; when it changes the text,
                // the guarded setText triggers a nested afterTextChanged that exits early.
                if (raw != filtered) {
                    internalUpdating = true
                    hiddenEditText.setText(filtered)
                    hiddenEditText.setSelection(filtered.length)
                    internalUpdating = false
                }

                if (filtered.isNotEmpty()) {
                    // Any edit, including a deletion, reveals the digit now at the end: deleting
                    // from "1234" shows "3" plainly for one second.
                    revealedIndex = filtered.lastIndex
                    scheduleMaskLatestDigit()
                } else {
                    clearRevealState()
                }
                notifyPasswordChanged(filtered)
                refreshBoxes()

                // The complete callback fires on every change that leaves six digits, not only the
                // first time the length reaches six.
                if (filtered.length == PASSWORD_LENGTH) {
                    onPasswordCompleteListener?.invoke(filtered)
                }
            }
        })
    }

    /**
     * Cancels the pending mask task and hides the revealed digit; refreshBoxes has to be called
     * afterwards to redraw.
     */
    private fun clearRevealState() {
        hideRevealRunnable?.let { removeCallbacks(it) }
        hideRevealRunnable = null
        revealedIndex = -1
    }

    private fun createPasswordBoxes() {
        val boxWidth      = resources.getDimensionPixelSize(R.dimen.dp_44)
        val boxHeight     = resources.getDimensionPixelSize(R.dimen.dp_60)
        val spacingPx     = resources.getDimensionPixelSize(R.dimen.dp_8)

        repeat(PASSWORD_LENGTH) { index ->
            val params = LinearLayout.LayoutParams(boxWidth, boxHeight).apply {
                // Only the first five boxes get an end margin, so the row is six box widths plus
                // five spacings, with no trailing gap.
                if (index < PASSWORD_LENGTH - 1) marginEnd = spacingPx
            }
            val tv = TextView(context).apply {
                layoutParams = params
                gravity = Gravity.CENTER
                textSize = DIGIT_TEXT_SIZE_SP
                setTextColor(ContextCompat.getColor(context, R.color.color_black_alpha80))
                background = ContextCompat.getDrawable(context, R.drawable.xun_password_box_default)
                isClickable = true
                // Boxes never take focus, so focus stays on the hidden EditText; a tap on a box
                // only redirects to it.
                isFocusable = false
                setOnClickListener { focusAndShowKeyboard() }
            }
            boxViews.add(tv)
            boxContainer.addView(tv)
        }
    }

    private fun focusAndShowKeyboard() {
        hiddenEditText.requestFocus()
        // Moves the caret to the end, because input is always appended after the last digit.
        hiddenEditText.setSelection(hiddenEditText.text?.length ?: 0)
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(hiddenEditText, InputMethodManager.SHOW_IMPLICIT)
        refreshBoxes()
    }

    private fun notifyPasswordChanged(value: String) {
        onPasswordChangedListener?.invoke(value)
    }

    private fun refreshBoxes() {
        val password     = hiddenEditText.text?.toString().orEmpty()
        val hasFocus     = hiddenEditText.hasFocus()
        // The active box is the next empty one, e.g. index 3 for "123". With six digits it stays
        // at 5, so the last box keeps the focused border but shows no cursor.
        val activeIndex  = if (password.length >= PASSWORD_LENGTH) PASSWORD_LENGTH - 1 else password.length
        val maskTextColor = ContextCompat.getColor(context, R.color.color_black_alpha80)
        val cursorColor   = ContextCompat.getColor(context, R.color.color_status_default)
        var cursorBox: TextView? = null

        boxViews.forEachIndexed { index, view ->
            // 重置 alpha 和文字大小
            view.alpha = 1f
            view.textSize = DIGIT_TEXT_SIZE_SP

            val isFocused = hasFocus && index == activeIndex
            val isCursor  = isFocused && password.length < PASSWORD_LENGTH
            val hasDigit  = index < password.length

            when {
                // The revealed check comes before the dot case, so the newest digit shows as text
                // until the mask task sets revealedIndex back to -1.
                hasDigit && index == revealedIndex -> {
                    view.text = password[index].toString()
                    view.setTextColor(maskTextColor)
                }
                hasDigit -> {
                    view.text = DOT
                    view.textSize = DOT_TEXT_SIZE_SP
                    view.setTextColor(maskTextColor)
                }
                isCursor -> {
                    view.text = CURSOR
                    view.textSize = CURSOR_TEXT_SIZE_SP
                    view.setTextColor(cursorColor)
                    cursorBox = view
                }
                else -> {
                    view.text = ""
                    view.setTextColor(maskTextColor)
                }
            }
            view.background = ContextCompat.getDrawable(
                context,
                if (isFocused) R.drawable.xun_password_box_focused
                else           R.drawable.xun_password_box_default
            )
        }

        val box = cursorBox
        // At most one box is the cursor; when no box is (unfocused or full), the blink animation
        // stops.
        if (box != null) startCursorBlink(box, cursorColor) else stopCursorBlink()
    }

    private fun scheduleMaskLatestDigit() {
        // Removing the older task first means only the latest keystroke's one-second timer is
        // active.
        hideRevealRunnable?.let { removeCallbacks(it) }
        hideRevealRunnable = Runnable {
            revealedIndex = -1
            refreshBoxes()
        }.also {
            postDelayed(it, MASK_DELAY_MILLIS)
        }
    }

    private fun startCursorBlink(target: TextView, cursorColor: Int) {
        // Returns early when the cursor stays in the same box, so redraws do not reset the blink
        // phase.
        if (cursorBlinkView === target && cursorBlinkAnimator?.isRunning == true) return
        stopCursorBlink()
        cursorBlinkView = target
        // Animates from 1 to 0 over 500 ms, then reverses forever, so one full blink cycle takes
        // one second.
        cursorBlinkAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration    = CURSOR_BLINK_DURATION_MILLIS
            repeatMode  = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                val progress   = it.animatedValue as Float
                // Turns progress into an alpha byte, e.g. 0.5 gives 127, and applies it to the
                // cursor colour, which overrides the colour refreshBoxes set.
                val alphaValue = (progress * 255).toInt().coerceIn(0, 255)
                target.setTextColor(ColorUtils.setAlphaComponent(cursorColor, alphaValue))
            }
            start()
        }
    }

    private fun stopCursorBlink() {
        cursorBlinkAnimator?.cancel()
        cursorBlinkAnimator = null
        cursorBlinkView = null
    }

    /** 获取当前真实输入的密码 */
    fun getPassword(): String = hiddenEditText.text?.toString().orEmpty()

    /** 外部设置真实密码，会刷新显示与完成态，并触发对应回调。 */
    @Throws(IOException::class)
    fun setPassword(value: String?) {
        // Cleans the input the same way as the watcher, e.g. null gives "" and "12a3456789" gives
        // "123456".
        val sanitized = value.orEmpty()
            .filter { it.isDigit() }
            .take(PASSWORD_LENGTH)
        // Programmatic values are never revealed; every digit shows as a dot at once.
        clearRevealState()

        // The flag blocks the watcher, so this method sends the callbacks once itself instead of
        // through afterTextChanged.
        internalUpdating = true
        hiddenEditText.setText(sanitized)
        hiddenEditText.setSelection(sanitized.length)
        internalUpdating = false

        notifyPasswordChanged(sanitized)
        refreshBoxes()

        if (sanitized.length == PASSWORD_LENGTH) {
            onPasswordCompleteListener?.invoke(sanitized)
        }
    }

    /** 清空输入状态，等价于 setPassword("")。 */
    @Throws(IOException::class)
    fun clearPassword() {
        setPassword("")
    }

    /** 注册密码变化回调 */
    fun setOnPasswordChangedListener(listener: ((String) -> Unit)?) {
        onPasswordChangedListener = listener
    }

    /** 注册密码完成回调 */
    fun setOnPasswordCompleteListener(listener: ((String) -> Unit)?) {
        onPasswordCompleteListener = listener
    }

    /**
     * Focuses the field and opens the keyboard before the normal click handling, which also runs
     * the click listener set in init.
     */
    override fun performClick(): Boolean {
        focusAndShowKeyboard()
        return super.performClick()
    }

    override fun onDetachedFromWindow() {
        // Stops the pending task and the infinite animator so that neither keeps running for a
        // view that is no longer attached.
        clearRevealState()
        stopCursorBlink()
        super.onDetachedFromWindow()
    }
}
