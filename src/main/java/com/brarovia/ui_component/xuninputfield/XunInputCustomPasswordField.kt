/*
 * A password field view that shows its text masked or in plain form, with a toggle icon to switch
 * between the two. It draws a rounded background that gains a stroke only while the inner EditText
 * has focus, and it can show or hide an error line below the input. The init block inflates the
 * layout and looks up the child views first, then sets the starting state, and only then attaches
 * the listeners. The toggle, focus and text callbacks all go through private helpers that either
 * reapply the transformation or rebuild the background. Callers get one focus slot and one text
 * slot; each setter call replaces the previous listener, and each listener runs after the view's
 * own update.
 */
package com.brarovia.ui_component.xuninputfield

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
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
 * 与 [XunInputField] 并列的密码输入框：圆角背景 + 左侧前缀文本 + 右侧密码可见切换。
 *
 * 切换明文/掩码后把光标移到文本末尾。
 */
class XunInputCustomPasswordField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Its background drawable is replaced on every focus change, so this holds no long-lived
     * drawable state.
     */
    private val inputContainer: FrameLayout
    private val editText: EditText
    private val prefixText: TextView
    private val passwordToggle: ImageView
    private val errorText: TextView

    /**
     * Only applyPasswordVisibility writes this, so it always matches the EditText's current
     * transformation and the icon shown.
     */
    private var passwordVisible = false
    private var externalFocusChangeListener: OnFocusChangeListener? = null
    private var textChangedListener: ((CharSequence) -> Unit)? = null

    init {
        // attachToRoot is true, so the layout's children join this LinearLayout and the
        // findViewById calls below can find them; this must run before those lookups.
        LayoutInflater.from(context).inflate(R.layout.xun_custom_password_input, this, true)
        orientation = VERTICAL
        inputContainer = findViewById(R.id.xun_input_container)
        editText = findViewById(R.id.xun_input_edit_text)
        prefixText = findViewById(R.id.xun_input_prefix)
        passwordToggle = findViewById(R.id.xun_input_password_toggle)
        errorText = findViewById(R.id.xun_input_error)

        // The starting state is unfocused, with no error and masked text, and it is set before any
        // listener exists, so no callback fires for it.
        updateBackground(hasFocus = false)
        clearError()
        applyPasswordVisibility(visible = false)

        passwordToggle.setOnClickListener {
            applyPasswordVisibility(!passwordVisible)
            // 切换后让输入框重新获得焦点
            editText.requestFocus()
        }

        // The EditText holds a single focus listener, so setting another one through
        // getXunEditText() would stop the background updates; callers should go through
        // setXunOnInputFocusChangeListener instead.
        editText.setOnFocusChangeListener { view, hasFocus ->
            updateBackground(hasFocus)
            externalFocusChangeListener?.onFocusChange(view, hasFocus)
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is passed on as "" so the callback's non-null parameter holds;
                // setting xunText also reaches this.
                textChangedListener?.invoke(s ?: "")
            }
        })
    }

    /**
     * 切换密码明文显示，并更新切换按钮图标。
     */
    private fun applyPasswordVisibility(visible: Boolean) {
        passwordVisible = visible
        if (visible) {
            // 明文
            editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
            passwordToggle.setImageResource(R.drawable.iv_pwd_visable)
        } else {
            // 掩码
            editText.transformationMethod = PasswordTransformationMethod.getInstance()
            passwordToggle.setImageResource(R.drawable.iv_pwd_invisable)
        }
        // 切换 transformation 后把光标移到文本末尾
        editText.text?.let { editText.setSelection(it.length) }
    }

    private fun createBackground(hasFocus: Boolean): GradientDrawable {
        // The radius is kept as a float, while setStroke needs whole pixels, which is why
        // getDimensionPixelSize is used for the width.
        val radius = resources.getDimension(R.dimen.dp_14)
        val strokeWidth = resources.getDimensionPixelSize(R.dimen.dp_111)
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            setColor(BACKGROUND_COLOR)
            if (hasFocus) {
                setStroke(strokeWidth, FOCUSED_STROKE)
            } else {
                // A zero-width transparent stroke is applied explicitly, which gives the unfocused
                // look with no outline.
                setStroke(0, Color.TRANSPARENT)
            }
        }
    }

    private fun updateBackground(hasFocus: Boolean) {
        inputContainer.background = createBackground(hasFocus)
    }

    /**
     * A null or empty message goes to clearError, so showError("") behaves exactly like
     * clearError().
     */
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

    /**
     * Never returns null: when the EditText has no text it returns "".
     */
    fun getTextString(): String = editText.text?.toString().orEmpty()

    fun getXunEditText(): EditText = editText

    var xunText: CharSequence?
        get() = editText.text
        set(value) {
            // setText fires afterTextChanged, so the text listener runs for programmatic changes
            // too. The cursor is then moved to the end; for null or empty text the selection call
            // is skipped.
            editText.setText(value)
            if (!value.isNullOrEmpty()) {
                editText.setSelection(value.length)
            }
        }

    /** 是否为「可见密码」状态（明文），false 为密码掩码 */
    var isPasswordVisible: Boolean
        get() = passwordVisible
        set(value) = applyPasswordVisibility(value)

    /**
     * Disabling this container does not disable its children, so the setter also sets the flag on
     * the EditText and the toggle. The getter reads only the container's own flag.
     */
    var isXunEnabled: Boolean
        get() = isEnabled
        set(value) {
            isEnabled = value
            editText.isEnabled = value
            passwordToggle.isEnabled = value
        }

    fun setPrefixText(text: CharSequence?) {
        prefixText.text = text
    }

    fun setPrefixText(@StringRes resId: Int) {
        prefixText.setText(resId)
    }

    fun setXunHint(text: CharSequence?) {
        editText.hint = text
    }

    fun setXunHint(@StringRes resId: Int) {
        editText.setHint(resId)
    }

    fun setXunOnInputFocusChangeListener(listener: OnFocusChangeListener?) {
        externalFocusChangeListener = listener
    }

    fun setXunOnTextChangedListener(listener: ((CharSequence) -> Unit)?) {
        textChangedListener = listener
    }

    companion object {
        /**
         * A ColorInt used as the fill of every background state, whether focused or not.
         */
        @ColorInt
        private const val BACKGROUND_COLOR = 0x0F000000

        /**
         * The literal is larger than Int.MAX_VALUE, so Kotlin types it as Long, and toInt() turns
         * it into the signed Int color that setStroke expects.
         */
        @ColorInt
        private const val FOCUSED_STROKE = 0xFF2874FE.toInt()
    }
}
