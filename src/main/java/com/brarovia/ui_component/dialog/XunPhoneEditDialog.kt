/*
 * Shows a bottom-sheet dialog with one text field, whose layout reads a set of observable fields
 * through data binding. Each edit goes through a TextWatcher into mEditText, the clear-icon flag,
 * validateInput and the length callback. validateInput writes mErrorMessage, then
 * updateConfirmButtonState enables the confirm button only when the text is not blank and no error
 * is set. Clicks reach onClick by view id and run the confirm, cancel, clear or phone-select
 * callbacks, which callers register through chainable setters before calling show.
 */
package com.brarovia.ui_component.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.welderex.wear.BottomSheetUtils
import com.brarovia.ui_component.R
import com.brarovia.ui_component.databinding.XunDialogPhoneEditBinding
import com.brarovia.ui_component.theme.XunBrandColors

class XunPhoneEditDialog @JvmOverloads constructor(activity: AppCompatActivity,
                         title: String? = null,
                         hint: String? = null,
                         phoneSelectMessage: String? = null,
                         touchOutsideCancel: Boolean = true,
                         textSize: Float = 16f,
                         rightText: String? = "确认",
                         leftText: String? = "取消",
                         inputFilters: Array<InputFilter>? = null,
                         inputType: Int = InputType.TYPE_CLASS_NUMBER) : View.OnClickListener, DialogInterface.OnKeyListener {
    private val mActivity = activity
    /**
     * Used only by onKey to decide whether Back runs the cancel callback; touch-outside behaviour
     * is set on the dialog separately.
     */
    private val mCancelable = touchOutsideCancel
    private val mBottomSheetDialog = BottomSheetDialog(activity, R.style.XunBottomSheetDialogStyle)
    /**
     * Mirrors the field's text; the TextWatcher, setEditText and the clear action keep it in step,
     * and confirm reads it.
     */
    var mEditText = ObservableField<String>()
    // 底部错误信息
    var mErrorMessage = ObservableField<String>()
    var mPhoneSelectMessage = ObservableField<String>()
    var mCleanIconShow = ObservableField<Boolean>()
    var mItemHintMessage = ObservableField<String>()
    var mShowItemHint = ObservableField<Boolean>()
    var mSubTitle = ObservableField<String>()
    var mSubTitleColor = ObservableInt()
    var mShowSubTitle = ObservableField<Boolean>()
    /**
     * Null until init assigns the bound field, so every use goes through a safe call.
     */
    var mAppCompatEditText: AppCompatEditText? = null
    private var mConfirmButton: AppCompatButton? = null

    /**
     * All three callbacks stay null until their setters run, and each call site skips a null
     * callback.
     */
    private var mConfirmCallback: ((text: String) -> Unit)? = null
    private var mCancelCallback: (() -> Unit)? = null
    private var mPhoneSelectCallback: (() -> Unit)? = null

    // 输入验证器
    private var mInputValidator: ((text: String) -> String?)? = null

    // 内容改变回调
    private var mTextChangedCallback: ((text: Int) -> Unit)? = null

    init {
        val phoneEditBinding: XunDialogPhoneEditBinding = DataBindingUtil.inflate(
            activity.layoutInflater, R.layout.xun_dialog_phone_edit, null, false)

        // Defaults are written before the fields are handed to the binding, so the first render
        // shows empty text with the clear icon, item hint and subtitle hidden.
        mEditText.set("")
        // 初始化错误信息为空
        mErrorMessage.set("")
        mPhoneSelectMessage.set(phoneSelectMessage ?: "")
        mCleanIconShow.set(false)
        mItemHintMessage.set("")
        mShowItemHint.set(false)
        mSubTitle.set("")
        mSubTitleColor.set(Color.parseColor("#99000000"))
        mShowSubTitle.set(false)


        phoneEditBinding.positiveText = title
        phoneEditBinding.codeHint = hint
        phoneEditBinding.dialogTextSize = textSize
        phoneEditBinding.negativeText = rightText
        phoneEditBinding.phoneText = leftText
        phoneEditBinding.listener = this

        // 绑定DataBinding变量
        phoneEditBinding.titleField = mEditText
        // The layout variable names differ from the field names; the right-hand fields are the
        // ones this class's methods write.
        phoneEditBinding.phoneTextField = mErrorMessage // 绑定错误信息字段
        phoneEditBinding.subtitleField = mPhoneSelectMessage
        phoneEditBinding.clearVisible = mCleanIconShow
        phoneEditBinding.codeField = mItemHintMessage
        phoneEditBinding.confirmEnabled = mShowItemHint
        phoneEditBinding.errorField = mSubTitle
        phoneEditBinding.maxLength = mSubTitleColor
        phoneEditBinding.sendEnabled = mShowSubTitle
        phoneEditBinding.lifecycleOwner = activity

        mAppCompatEditText = phoneEditBinding.phoneEditText
        mConfirmButton = phoneEditBinding.negativeButton
        // Styling comes before the state update; mEditText is "" here, so the button starts
        // disabled.
        applyConfirmButtonBrandStyle()
        updateConfirmButtonState()

        // setRawInputType chooses the keyboard type without replacing the field's key listener.
        phoneEditBinding.phoneEditText.setRawInputType(inputType)
        inputFilters?.let {
            // An empty array is ignored, leaving the field's existing filters in place.
            if (inputFilters.isNotEmpty()) {
                phoneEditBinding.phoneEditText.filters = it
            }
        }
        phoneEditBinding.phoneEditText.requestFocus()

        mBottomSheetDialog.setCancelable(false)
        mBottomSheetDialog.setContentView(phoneEditBinding.root)
        mBottomSheetDialog.setCanceledOnTouchOutside(touchOutsideCancel)
        // onKey only reports Back to the cancel callback and returns false, so it never consumes
        // the key.
        mBottomSheetDialog.setOnKeyListener(this)
        mBottomSheetDialog.behavior.peekHeight = BottomSheetUtils.getPeekHeight()
        mBottomSheetDialog.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // 下划关闭
                when (newState) {
                    // Only the hidden state reports cancel; this listener does not call dismiss
                    // itself.
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        mCancelCallback?.let { it() }
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })


        phoneEditBinding.phoneEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let { editable ->
                    val text = editable.toString()

                    // Skips writing an equal string back into mEditText when the change came from
                    // setEditText or the clear action.
                    if (text != mEditText.get()) {
                        mEditText.set(text)
                    }
                    mCleanIconShow.set(text.isNotEmpty())

                    // 🔥 实时进行输入验证
                    validateInput(text)

                    // 内容改变回调
                    mTextChangedCallback?.let {
                        // Reports the length, so "138" gives 3.
                        it(text.length)
                    }
                }
            }
        })

        val payCodeEditText = phoneEditBinding.sendCodeView
        // OR-ing the flag adds the underline and keeps the paint's other flags.
        payCodeEditText.paintFlags = payCodeEditText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     * StateListDrawable uses the first state that matches, so the disabled shape is checked first,
     * then pressed, and the empty array last as a catch-all. A disabled button that is being
     * pressed therefore still shows the 30% alpha colour.
     */
    private fun applyConfirmButtonBrandStyle() {
        val button = mConfirmButton ?: return
        // Converts 16dp to pixels; at density 3 this gives 48px.
        val radius = 16f * button.resources.displayMetrics.density

        val backgroundSelector = StateListDrawable()
        backgroundSelector.addState(
            intArrayOf(-android.R.attr.state_enabled),
            createButtonShape(radius, XunBrandColors.primaryAlpha(button.context, 0.3f))
        )
        backgroundSelector.addState(
            intArrayOf(android.R.attr.state_pressed),
            createButtonShape(radius, XunBrandColors.primaryPressed(button.context))
        )
        backgroundSelector.addState(
            intArrayOf(),
            createButtonShape(radius, XunBrandColors.primary(button.context))
        )
        button.background = backgroundSelector
        button.setTextColor(
            ColorStateList(
                arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
                intArrayOf(Color.WHITE, Color.WHITE)
            )
        )
    }

    private fun createButtonShape(radius: Float, color: Int) =
        GradientDrawable().apply {
            cornerRadius = radius
            setColor(color)
        }

    /**
     * The default reads the stored text; validateInput passes the fresh text instead. Text of only
     * spaces counts as empty, and any non-empty error disables the button even when text is
     * present.
     */
    private fun updateConfirmButtonState(text: String? = mEditText.get()) {
        val hasText = !text.isNullOrBlank()
        val hasError = !mErrorMessage.get().isNullOrEmpty()
        mConfirmButton?.isEnabled = hasText && !hasError
    }

    /**
     * 输入内容验证
     */
    private fun validateInput(text: String) {
        // The local copy lets the nullable property be called after the null check.
        val validator = mInputValidator
        if (validator != null) {
            // 执行验证
            val errorMessage = validator(text)
            if (errorMessage.isNullOrBlank()) {
                mErrorMessage.set("")
            } else {
                mErrorMessage.set(errorMessage)
            }
        } else {
            // 如果没有验证器，清空错误信息
            if (mErrorMessage.get()?.isNotEmpty() == true) {
                mErrorMessage.set("")
            }
        }

        // 更新确认按钮的可用性
        updateConfirmButtonState(text)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvConfirm -> {
                // 🔥 检查确认按钮是否可用
                val confirmButton = mConfirmButton
                // With no button the callback runs unconditionally; confirming never dismisses, so
                // the caller must call dismiss.
                if (confirmButton == null || confirmButton.isEnabled) {
                    mConfirmCallback?.let { it(mEditText.get() ?: "") }
                }
            }

            R.id.tvCancel -> {
                mCancelCallback?.let { it() }
                dismiss()
            }

            R.id.iv_clean_text -> {
                // setText("") also fires the TextWatcher, which validates the empty text;
                // clearErrorMessage afterwards removes any error the validator produced for "".
                mEditText.set("")
                mAppCompatEditText?.let {
                    it.setText("")
                    it.requestFocus()
                }
                // 🔥 清空输入时也要清空错误信息
                clearErrorMessage()
            }

            R.id.tv_phone_number_select -> {
                mPhoneSelectCallback?.let { it() }
            }
        }
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Acting only on an ACTION_UP that was not canceled runs the callback once per
                // press instead of on both key down and up; returning false leaves Back to the
                // dialog's own handling.
                if (mCancelable && event?.action == KeyEvent.ACTION_UP && !event.isCanceled) {
                    mCancelCallback?.let { it() }
                }
                return false
            }
        }
        return false
    }

    fun setBottomSelectCallback(
        callback: () -> Unit
    ): XunPhoneEditDialog {
        mPhoneSelectCallback = callback
        return this
    }

    fun setCancelCallback(
        callback: () -> Unit
    ): XunPhoneEditDialog {
        this.mCancelCallback = callback
        return this
    }

    fun setConfirmCallback(
        callback: (text: String) -> Unit
    ): XunPhoneEditDialog {
        this.mConfirmCallback = callback
        return this
    }

    /**
     * Null becomes "", and the cursor is placed after the last character.
     */
    fun setEditText(text: String?) {
        val value = text ?: ""
        mEditText.set(value)
        mAppCompatEditText?.let {
            it.setText(value)
            it.setSelection(value.length)
        }
        mCleanIconShow.set(value.isNotEmpty())

        // 🔥 设置文本后也要进行验证
        validateInput(value)
    }

    /**
     * 设置输入验证器
     *
     * @param validator 验证函数，输入当前文本，返回错误信息（空白表示无错误）
     */
    fun setInputValidator(validator: (text: String) -> String?): XunPhoneEditDialog {
        // Validates the current text at once so the button state matches the new rule without
        // waiting for an edit.
        mInputValidator = validator

        // 立即执行一次验证
        val currentText = mEditText.get() ?: ""
        validateInput(currentText)
        return this
    }

    /**
     * 手动设置错误信息
     */
    fun setErrorMessage(message: String?) {
        val value = message ?: ""
        mErrorMessage.set(value)

        // 控制确认按钮的可用性
        updateConfirmButtonState()
    }

    /**
     * 清空错误信息
     */
    fun clearErrorMessage() {
        mErrorMessage.set("")
        updateConfirmButtonState()
    }

    // 设置输入过滤器
    fun setInputFilters(inputFilters: Array<InputFilter>) {
        // An empty array is ignored, as in the constructor.
        if (inputFilters.isNotEmpty()) {
            mAppCompatEditText?.filters = inputFilters
        }
    }

    /**
     * 设置内容改变回调
     */
    fun setTextChangedCallback(
        callback: (text: Int) -> Unit
    ): XunPhoneEditDialog {
        this.mTextChangedCallback = callback
        return this
    }

    /**
     * The item hint setters only update observables; visibility is controlled separately by
     * setItemHintVisible.
     */
    fun setItemHintText(hintText: String?): XunPhoneEditDialog {
        this.mItemHintMessage.set(hintText ?: "")
        return this
    }

    fun setItemHintVisible(hintVisible: Boolean): XunPhoneEditDialog {
        this.mShowItemHint.set(hintVisible)
        return this
    }

    fun setSubTitleText(subTitleText: String?): XunPhoneEditDialog {
        this.mSubTitle.set(subTitleText ?: "")
        return this
    }

    fun setSubTitleTextColor(subTitleTextColor: Int): XunPhoneEditDialog {
        this.mSubTitleColor.set(subTitleTextColor)
        return this
    }

    fun setSubTitleVisible(subTitleVisible: Boolean): XunPhoneEditDialog {
        this.mShowSubTitle.set(subTitleVisible)
        return this
    }

    /**
     * Returns the current phone-select text, "" when none was given.
     */
    fun getPhoneSelectMessage(): String? = mPhoneSelectMessage.get()

    fun setPhoneSelectMessage(message: String?) {
        mPhoneSelectMessage.set(message ?: "")
    }

    fun show() {
        // Calling show while the dialog is already showing does nothing.
        if (mBottomSheetDialog.isShowing.not()) {
            mBottomSheetDialog.show()
            // Posting waits until the field is attached to the shown window, so the focus and
            // keyboard requests have a window to target.
            mAppCompatEditText?.post {
                val inputMethodManager = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                mAppCompatEditText?.requestFocus()
                inputMethodManager.showSoftInput(mAppCompatEditText, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    fun dismiss() {
        // 隐藏键盘
        try {
            val inputMethodManager =
                mBottomSheetDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The window token is null once the field is detached, and then the keyboard is not
            // hidden.
            if (mAppCompatEditText != null && mAppCompatEditText!!.windowToken != null) {
                inputMethodManager.hideSoftInputFromWindow(mAppCompatEditText!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        } catch (e: Exception) {
        }
        // Any exception from hiding the keyboard is caught and ignored, so the dialog is still
        // dismissed.
        mBottomSheetDialog.dismiss()
    }
}
