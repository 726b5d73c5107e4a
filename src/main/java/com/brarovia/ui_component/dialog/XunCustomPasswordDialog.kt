/*
 * Builds a bottom-sheet password prompt around XunInputCustomPasswordField: the constructor fills
 * in the title, hint and button labels, wires the click, back-key and sheet-state listeners, and
 * starts with confirm disabled. Every text change goes through validateInput, which stores the
 * validator's message in currentErrorMessage, shows or clears the field error, and works out from
 * that message and the text whether confirm is enabled. Callers chain the setters, then call
 * show(), which opens the sheet and asks for the keyboard. Confirm hands the text to
 * confirmCallback without closing, while the cancel button, the back key and hiding the sheet each
 * call cancelCallback.
 */
package com.brarovia.ui_component.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.welderex.wear.BottomSheetUtils
import com.brarovia.ui_component.R
import com.brarovia.ui_component.xuninputfield.XunInputCustomPasswordField

/**
 * 自定义密码输入弹窗
 *
 * 封装 XunInputCustomPasswordField，提供可直接展示的底部密码弹窗。
 */
class XunCustomPasswordDialog @JvmOverloads constructor(
    private val activity: AppCompatActivity,
    title: String? = null,
    hint: String? = null,
    touchOutsideCancel: Boolean = true,
    rightText: String? = "确认",
    leftText: String? = "取消"
) : View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Created with the XunBottomSheetDialogStyle theme; showing, dismissing and the sheet
     * behaviour all go through this one instance.
     */
    private val bottomSheetDialog: BottomSheetDialog =
        BottomSheetDialog(activity, R.style.XunBottomSheetDialogStyle)
    /**
     * Inflated with no parent, so it is attached only when init passes it to bottomSheetDialog;
     * the view lookups below read from it and depend on the layout holding these ids.
     */
    private val contentView: View =
        activity.layoutInflater.inflate(R.layout.xun_dialog_custom_password, null)
    private val titleView: AppCompatTextView = contentView.findViewById(R.id.tvTitle)
    private val passwordInput: XunInputCustomPasswordField = contentView.findViewById(R.id.xunPasswordInput)
    private val leftHintView: TextView = contentView.findViewById(R.id.tvLeftHint)
    private val cancelButton: AppCompatButton = contentView.findViewById(R.id.tvCancel)
    private val confirmButton: AppCompatButton = contentView.findViewById(R.id.tvConfirm)
    /**
     * The callbacks stay null until the matching setter runs; each call site uses ?.invoke, so an
     * unset callback is skipped.
     */
    private var cancelCallback: (() -> Unit)? = null
    private var confirmCallback: ((String) -> Unit)? = null
    private var textChangedCallback: ((String) -> Unit)? = null
    /**
     * Captured once from the constructor, so back-key cancellation in onKey follows the same flag
     * as touch-outside cancellation and cannot change later.
     */
    private val backCancelable: Boolean = touchOutsideCancel

    /**
     * Empty means no error. validateInput, setErrorMessage and clearErrorMessage write it, and
     * updateConfirmButtonState reads it.
     */
    private var currentErrorMessage: String = ""
    /**
     * Returns an error message for the given text, or an empty string when the text is acceptable.
     */
    private var inputValidator: ((String) -> String)? = null

    init {
        titleView.text = title ?: activity.getString(R.string.xun_custom_password_title)
        cancelButton.text = leftText ?: activity.getString(R.string.cancel)
        confirmButton.text = rightText ?: activity.getString(R.string.confirm)
        // The left hint starts hidden; setLeftHintText or setLeftHintVisible reveal it.
        leftHintView.visibility = View.GONE

        passwordInput.setXunHint(hint ?: activity.getString(R.string.xun_input_hint))
        // Plain text with the password variation, so the field masks what is typed.
        passwordInput.getXunEditText().inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        cancelButton.setOnClickListener(this)
        confirmButton.setOnClickListener(this)

        // Validation and the callback use passwordInput.getTextString() rather than a listener
        // argument.
        passwordInput.setXunOnTextChangedListener {
            val content = passwordInput.getTextString()
            validateInput(content)
            textChangedCallback?.invoke(content)
        }

        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.setContentView(contentView)
        bottomSheetDialog.setCanceledOnTouchOutside(touchOutsideCancel)
        bottomSheetDialog.setOnKeyListener(this)
        bottomSheetDialog.behavior.peekHeight = BottomSheetUtils.getPeekHeight()
        bottomSheetDialog.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only the hidden state counts as a cancel, such as when the sheet is dragged
                // away; other states do nothing.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    cancelCallback?.invoke()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        })

        // Runs while the text is still empty, so confirm starts disabled.
        updateConfirmButtonState()
    }

    /**
     * Posting defers focus and the keyboard request until the edit text's queued work runs after
     * show(). If the input method is not yet active on the field, one retry follows 60 ms later,
     * and it is skipped when the dialog has closed in the meantime.
     */
    private fun showKeyboardSmoothly() {
        val editText: EditText = passwordInput.getXunEditText()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        editText.post {
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            editText.requestFocusFromTouch()
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            if (!imm.isActive(editText)) {
                editText.postDelayed({
                    if (bottomSheetDialog.isShowing) {
                        editText.requestFocus()
                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
                    }
                }, 60)
            }
        }
    }

    /**
     * Confirm is on only for non-blank text with no stored error: "  " disables it, "abc" with an
     * empty error enables it, and "abc" with "Too short" disables it. Any manual setConfirmEnabled
     * value is overwritten the next time this runs.
     */
    private fun updateConfirmButtonState(content: String = passwordInput.getTextString()) {
        confirmButton.isEnabled = content.isNotBlank() && !currentErrorMessage.isNotEmpty()
    }

    private fun validateInput(content: String) {
        // The validator always runs; its message only counts for non-blank input
        currentErrorMessage = inputValidator?.invoke(content)?.takeIf { content.isNotBlank() }.orEmpty()
        if (currentErrorMessage.isEmpty()) {
            passwordInput.clearError()
        } else {
            passwordInput.showError(currentErrorMessage)
        }
        updateConfirmButtonState(content)
    }

    /**
     * Drops the stored message and the field error, then recomputes confirm from the current text;
     * the next text change runs the validator again.
     */
    fun clearErrorMessage(): XunCustomPasswordDialog {
        currentErrorMessage = ""
        passwordInput.clearError()
        updateConfirmButtonState()
        return this
    }

    /**
     * Hides the keyboard before closing, while the edit text still has a window token; any
     * exception there is swallowed, so the sheet is dismissed regardless.
     */
    fun dismiss() {
        try {
            val imm = bottomSheetDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val editText: EditText = passwordInput.getXunEditText()
            if (editText.windowToken != null) {
                imm.hideSoftInputFromWindow(editText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        } catch (e: Exception) {
            // ignore
        }
        bottomSheetDialog.dismiss()
    }

    fun getInputText(): String = passwordInput.getTextString()

    fun getPasswordInputField(): XunInputCustomPasswordField = passwordInput

    fun isPasswordVisible(): Boolean = passwordInput.isPasswordVisible

    /**
     * Cancel reports first, then closes. Confirm checks isEnabled again and passes the current
     * text but leaves the dialog open, so the caller decides when to call dismiss.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvCancel -> {
                cancelCallback?.invoke()
                dismiss()
            }
            R.id.tvConfirm -> {
                if (confirmButton.isEnabled) {
                    confirmCallback?.invoke(passwordInput.getTextString())
                }
            }
        }
    }

    /**
     * Returning false lets the dialog still handle the key. cancelCallback runs once per back
     * press, on key up, and only when the dialog can be cancelled.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP && backCancelable) {
            cancelCallback?.invoke()
        }
        return false
    }

    fun setCancelCallback(callback: () -> Unit): XunCustomPasswordDialog {
        cancelCallback = callback
        return this
    }

    fun setCancelEnabled(enabled: Boolean): XunCustomPasswordDialog {
        cancelButton.isEnabled = enabled
        return this
    }

    fun setCancelText(text: String?): XunCustomPasswordDialog {
        cancelButton.text = text.orEmpty()
        return this
    }

    fun setConfirmCallback(callback: (String) -> Unit): XunCustomPasswordDialog {
        confirmCallback = callback
        return this
    }

    /**
     * Sets the flag directly; updateConfirmButtonState overwrites it on the next text change,
     * validator change or error update.
     */
    fun setConfirmEnabled(enabled: Boolean): XunCustomPasswordDialog {
        confirmButton.isEnabled = enabled
        return this
    }

    fun setConfirmText(text: String?): XunCustomPasswordDialog {
        confirmButton.text = text.orEmpty()
        return this
    }

    /**
     * Stores and shows the message as given, even an empty one, and disables confirm when it is
     * non-empty; a later text change replaces it with the validator's result.
     */
    fun setErrorMessage(message: String?): XunCustomPasswordDialog {
        currentErrorMessage = message.orEmpty()
        passwordInput.showError(currentErrorMessage)
        updateConfirmButtonState()
        return this
    }

    fun setHint(hint: String?): XunCustomPasswordDialog {
        passwordInput.setXunHint(hint)
        return this
    }

    fun setInputEnabled(enabled: Boolean): XunCustomPasswordDialog {
        passwordInput.isXunEnabled = enabled
        return this
    }

    /**
     * Validates the new text at once, so the error display and the confirm state match it.
     */
    fun setInputText(text: String?): XunCustomPasswordDialog {
        passwordInput.xunText = text
        validateInput(passwordInput.getTextString())
        return this
    }

    /**
     * Takes effect immediately: the current text is checked with the new validator instead of
     * waiting for the next edit.
     */
    fun setInputValidator(validator: (String) -> String): XunCustomPasswordDialog {
        inputValidator = validator
        validateInput(passwordInput.getTextString())
        return this
    }

    fun setLeftHintText(text: String?): XunCustomPasswordDialog {
        leftHintView.text = text.orEmpty()
        // Visibility follows the text: null or empty hides the view, and anything else shows it.
        leftHintView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        return this
    }

    fun setLeftHintVisible(visible: Boolean): XunCustomPasswordDialog {
        leftHintView.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun setPasswordVisible(visible: Boolean): XunCustomPasswordDialog {
        passwordInput.isPasswordVisible = visible
        return this
    }

    fun setPrefixText(text: String?): XunCustomPasswordDialog {
        passwordInput.setPrefixText(text)
        return this
    }

    fun setTitle(title: String?): XunCustomPasswordDialog {
        titleView.text = title.orEmpty()
        return this
    }

    /**
     * Calls made while the sheet is already showing are ignored. The soft-input mode is set before
     * show(), so the window opens asking for the keyboard and resizes for it; showKeyboardSmoothly
     * then focuses the field.
     */
    fun show() {
        if (!bottomSheetDialog.isShowing) {
            bottomSheetDialog.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
            bottomSheetDialog.show()
            showKeyboardSmoothly()
        }
    }

}
