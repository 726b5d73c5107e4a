/*
 * A general text field view that combines an EditText with a clear button and an error line. It
 * draws a rounded background that gains a stroke only while the EditText has focus. The clear
 * button is shown only when clearing is allowed and there is text. Both text edits and changes to
 * the clearEnabled flag go through updateClearVisibility, so the button always reflects the latest
 * of the two. The focus and text listeners from callers are single slots that each setter call
 * replaces, and they run after the view has made its own update.
 */
package com.brarovia.ui_component.xuninputfield

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.StringRes

import com.brarovia.ui_component.R

/**
 * XUN 定制输入框组件。
 *
 * 组合 EditText + 清除按钮 + 错误提示；获得焦点时显示描边。
 */
class XunInputField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val inputContainer: FrameLayout
    private val editText: EditText
    private val clearButton: ImageView
    private val errorText: TextView

    /**
     * Declared above init, so it is already true when init calls updateClearVisibility. Changes
     * must go through setXunClearEnabled so the button's visibility is recomputed.
     */
    private var clearEnabled: Boolean = true
    private var externalFocusChangeListener: OnFocusChangeListener? = null
    private var textChangedListener: ((CharSequence) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_xun_input_field, this, true)
        orientation = VERTICAL
        inputContainer = findViewById(R.id.xun_input_container)
        editText = findViewById(R.id.xun_input_edit_text)
        clearButton = findViewById(R.id.xun_input_clear)
        errorText = findViewById(R.id.xun_input_error)
        updateBackground(hasFocus = false)
        // The text is empty at this point, so the clear button starts out GONE.
        updateClearVisibility()

        clearButton.setOnClickListener {
            // 清空文本后让输入框重新获得焦点
            editText.text?.clear()
            editText.requestFocus()
        }

        editText.setOnFocusChangeListener { view, hasFocus ->
            updateBackground(hasFocus)
            externalFocusChangeListener?.onFocusChange(view, hasFocus)
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Visibility is recomputed before the caller's listener runs, so that listener
                // already sees the button in its updated state.
                updateClearVisibility()
                textChangedListener?.invoke(s ?: "")
            }
        })
    }

    private fun createBackground(hasFocus: Boolean): GradientDrawable {
        val radius = resources.getDimension(R.dimen.dp_14)
        val strokeWidth = resources.getDimensionPixelSize(R.dimen.dp_111)
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            setColor(BACKGROUND_COLOR)
            if (hasFocus) {
                setStroke(strokeWidth, FOCUSED_STROKE)
            } else {
                setStroke(0, Color.TRANSPARENT)
            }
        }
    }

    private fun updateBackground(hasFocus: Boolean) {
        inputContainer.background = createBackground(hasFocus)
    }

    private fun updateClearVisibility() {
        // For example, with clearEnabled true, the text "ab" gives VISIBLE and "" gives GONE. With
        // clearEnabled false the result is GONE whatever the text.
        val hasText = !editText.text.isNullOrEmpty()
        clearButton.visibility = if (clearEnabled && hasText) View.VISIBLE else View.GONE
    }

    fun showError(message: CharSequence?) {
        if (message.isNullOrEmpty()) {
            clearError()
        } else {
            errorText.text = message
            errorText.visibility = View.VISIBLE
        }
    }

    fun clearError() {
        errorText.text = ""
        errorText.visibility = View.GONE
    }

    fun getTextString(): String = editText.text?.toString().orEmpty()

    fun getXunEditText(): EditText = editText

    var xunText: CharSequence?
        get() = editText.text
        set(value) {
            // Goes through the same TextWatcher as typing, so the clear button and the text
            // listener both update.
            editText.setText(value)
            if (!value.isNullOrEmpty()) {
                editText.setSelection(value.length)
            }
        }

    /**
     * Disabling the field leaves the clear button's visibility alone; only the button's enabled
     * flag changes.
     */
    var isXunEnabled: Boolean
        get() = isEnabled
        set(value) {
            isEnabled = value
            editText.isEnabled = value
            clearButton.isEnabled = value
        }

    fun setXunClearEnabled(enabled: Boolean) {
        clearEnabled = enabled
        updateClearVisibility()
    }

    fun setXunHint(text: CharSequence?) {
        editText.hint = text
    }

    fun setXunHint(@StringRes resId: Int) {
        editText.setHint(resId)
    }

    /**
     * The value is passed straight to the EditText and replaces whatever input type the layout
     * set.
     */
    fun setXunInputType(inputType: Int) {
        editText.inputType = inputType
    }

    fun setXunOnInputFocusChangeListener(listener: OnFocusChangeListener?) {
        externalFocusChangeListener = listener
    }

    fun setXunOnTextChangedListener(listener: ((CharSequence) -> Unit)?) {
        textChangedListener = listener
    }

    companion object {
        @ColorInt
        private const val BACKGROUND_COLOR = 0x0F000000

        /**
         * toInt() is needed because the literal is larger than Int.MAX_VALUE and is typed as Long.
         */
        @ColorInt
        private const val FOCUSED_STROKE = 0xFF2874FE.toInt()
    }
}
