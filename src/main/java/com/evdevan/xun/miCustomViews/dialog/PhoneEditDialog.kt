/*
 * Shows a bottom-sheet dialog around a data-bound layout for entering a phone number, with
 * confirm, cancel, clear and select actions. The constructor inflates the binding and hands it
 * four ObservableFields: the text, the error, the select hint and the clear-icon flag. It also
 * wires the edit box, key handling and the sheet-state callback. Typing updates those fields
 * through the text watcher, and onClick routes the layout's buttons to the callbacks that the
 * caller registers through the chained setters. A non-empty error message disables the confirm
 * button until the error is cleared or the text is edited. Callers call show after setup and
 * dismiss to close the dialog with the keyboard hidden.
 */
package com.evdevan.xun.miCustomViews.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Paint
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
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.welderex.wear.BottomSheetUtils
import com.evdevan.xun.R
import com.evdevan.xun.databinding.DialogPhoneEditBinding

/**
 * 电话编辑Dialog
 */
class PhoneEditDialog @JvmOverloads constructor(
    activity: AppCompatActivity,
    title: String? = null,//标题
    hint: String?  = null,//提示
    phoneSelectMessage: String? = null,//选择提示内容
    touchOutsideCancel: Boolean = true,//点击Dialog以外区域是否消失
    textSize: Float = 16f,//文字大小
    rightText: String? = "确认",//右边按钮内容
    leftText: String? = "取消",
    inputFilters: Array<InputFilter>? = null,
    inputType: Int = InputType.TYPE_CLASS_NUMBER,
) : View.OnClickListener, DialogInterface.OnKeyListener {

    private val mActivity = activity//当前上下文对象
    /**
     * Every visible part of this class lives in this one dialog; show and dismiss act on it, and
     * init attaches the key listener and the sheet callback to it.
     */
    private val mBottomSheetDialog = BottomSheetDialog(activity, R.style.TranslucentBottomSheetDialog)//底部菜单

    /**
     * Kept in step with the edit box: the watcher copies typed text here and setEditText writes
     * both, so confirm reads its value from this field.
     */
    lateinit var mEditText:ObservableField<String>//输入框文本
    lateinit var mErrorMessage:ObservableField<String>//错误提示
    lateinit var mPhoneSelectMessage:ObservableField<String>//选择提示文字
    /**
     * True only while the box holds text, so the layout can show the clear icon.
     */
    lateinit var mCleanIconShow:ObservableField<Boolean>//是否展示清除按钮

    var mAppCompatEditText: AppCompatEditText? = null //输入框对象

    private var mConfirmButton: AppCompatButton? = null//确认按钮

    /**
     * Called from three paths: the left button, a back key release and the sheet reaching the
     * hidden state.
     */
    private var mCancelCallback: (() -> Unit)? = null//取消回调
    private var mConfirmCallback: ((String) -> Unit)? = null//确认回调
    private var mPhoneSelectCallback:(() -> Unit)? = null//选择回调
    /**
     * Receives the text length after every change.
     */
    private var mTextChangedCallback:((Int) -> Unit)? = null//输入文本变化回调

    init {
        // Inflated with no parent; setContentView attaches the root later.
        val contentView: DialogPhoneEditBinding = DataBindingUtil.inflate(activity.layoutInflater,
            R.layout.dialog_phone_edit, null, false)
        mEditText = ObservableField<String>()
        mErrorMessage = ObservableField<String>()
        mPhoneSelectMessage = ObservableField<String>()
        mCleanIconShow = ObservableField<Boolean>()
        // All fields start non-null, so the bound views and the empty checks below never see null.
        mEditText.set("")
        mErrorMessage.set("")
        mPhoneSelectMessage.set(phoneSelectMessage?:"")
        mCleanIconShow.set(false)


        contentView.subtitle = title
        contentView.title = hint
        contentView.textSize = textSize
        contentView.hint = rightText
        contentView.positiveText = leftText
        contentView.listener = this
        contentView.labelField = mEditText
        contentView.inputField = mErrorMessage
        contentView.hintField = mPhoneSelectMessage
        contentView.validField = mCleanIconShow
        contentView.lifecycleOwner = activity
        mAppCompatEditText = contentView.mEdit
        mConfirmButton = contentView.rightButton

        // Confirm starts enabled; only setErrorMessage with a non-empty message turns it off.
        mConfirmButton?. isEnabled = true

        contentView.mEdit.inputType = inputType
        // A null or empty array keeps the edit box's existing filters.
        if(inputFilters != null && inputFilters.isNotEmpty()) {
            contentView.mEdit.filters = inputFilters
        }
        /**
         * 设置EditText 一出现就获取焦点
         */
        contentView.mEdit.requestFocus()

        //Bottom点击空白区域是否消失
        mBottomSheetDialog.setCancelable(false)
        mBottomSheetDialog.setContentView(contentView.root)
        mBottomSheetDialog.setCanceledOnTouchOutside(touchOutsideCancel)
        // When hideable, dragging the sheet down hides it, which reaches STATE_HIDDEN below and
        // fires the cancel callback; when not hideable, dragging does not hide the sheet.
        mBottomSheetDialog.behavior.isHideable = touchOutsideCancel
        mBottomSheetDialog.setOnKeyListener(this)
        // The initial visible height of the collapsed sheet comes from BottomSheetUtils.
        mBottomSheetDialog.behavior.peekHeight = BottomSheetUtils.getPeekHeight()
        mBottomSheetDialog.behavior.addBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only the hidden state counts as a cancel; collapsing or expanding calls nothing.
                if(newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mCancelCallback?.invoke()
                }
            }
        })


        contentView.mEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                val text = s.toString()
                // Editing while an error shows re-enables confirm; the error text itself stays
                // until clearErrorMessage or setErrorMessage changes it.
                if(mErrorMessage.get()?.isNotEmpty() == true) {
                    /**
                     * 编辑更改文本的时候错误提示信息还存在，设置可以点击boolean值
                     */
                    mConfirmButton?. isEnabled = true
                }
                // The check skips a redundant set when setEditText already stored the same value
                // before calling setText.
                if(text != mEditText.get()) { //输入框文本变化时更新
                    mEditText.set(text)
                }
                mCleanIconShow.set(text.isNotEmpty()) //输入文本不为空的时候显示清楚按钮，否则隐藏
                // For example, typing 138 reports 3, and clearing the box reports 0.
                mTextChangedCallback?.invoke(text.length) //文本变化回调以后处理
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
            after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
            count: Int) {

            }
        })

        val appCompatTextView = contentView.subtitleText
        // Adds underline to the existing paint flags rather than replacing them.
        appCompatTextView.paintFlags = appCompatTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG

    }

    /**
     * 清除错误提示信息
     */
    fun clearErrorMessage()  {
        // Empties the error and re-enables confirm; the clear icon also uses this.
        mErrorMessage.set("")
        mConfirmButton?. isEnabled = true
    }

    /**
     * 隐藏键盘并关闭Dialog
     */
    fun dismiss() {
        // Keyboard hiding is best-effort: any exception is ignored so that the dialog below still
        // closes.
        try {
            val inputMethodManager = mBottomSheetDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // With no window token, as when the edit box is not attached, the keyboard step is
            // skipped.
            mAppCompatEditText?. let { editText ->
                editText.windowToken?.let { token ->
                    inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }

        } catch (ignored: Exception) {

        }
        mBottomSheetDialog.dismiss()
    }

    /**
     * 获取选择提示信息
     */
    fun getPhoneSelectMessage(): String? {
       return mPhoneSelectMessage.get()
    }

    /**
     * 设置选择提示信息
     */
    fun setPhoneSelectMessage(message: String?) {
        // Null becomes an empty string, so the bound view never receives null.
        mPhoneSelectMessage.set(message?:"")
    }


    /**
     * 点击事件处理
     */
    override fun onClick(v: View?) {
        // Ids not listed, or a null view, do nothing.
        when(v?.id) {
            R.id.cleanIcon -> {
                //点击清楚图标
                mEditText.set("") //清除原有文本内容
                // setText also runs the watcher, which recomputes the clear icon and reports
                // length 0.
                mAppCompatEditText?. setText("")
                mAppCompatEditText?. requestFocus()
                clearErrorMessage() //清除其他文本提示
            }
            R.id.right_button -> {
                //点击确认按钮
                if(mConfirmButton == null || mConfirmButton?. isEnabled == true) { //确认按钮可用
                    mConfirmCallback?. let {
                        it(mEditText.get()?:"")
                    }
                }

            }
            R.id.left_button -> {
                //点击取消按钮
                mCancelCallback?. let {
                    it()
                }
                // The cancel callback runs before the keyboard is hidden and the dialog closes.
                dismiss()
            }
            // Selection only forwards to the caller; it does not change the text or close the
            // dialog.
            R.id.selectTextView -> mPhoneSelectCallback?. let { it() }//选择
        }
    }

    /**
     * 返回键触发取消回调
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // One back press brings a down and an up event; the callback runs on the up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            mCancelCallback?. let { it() }
        }
        // Returning false leaves the key event unconsumed, so the dialog's normal key handling
        // still runs.
        return false
    }


    /**
     * 设置选择回调
     */
    fun setBottomSelectCallback(callback:() -> Unit): PhoneEditDialog {
        // Each setter returns this, so registrations can be chained.
        mPhoneSelectCallback = callback
        return this
    }

    /**
     * 设置Dialog 取消回调
     */
    fun setCancelCallback(callback:() -> Unit):PhoneEditDialog {
        mCancelCallback = callback
        return this
    }


    /**
     * 设置Dialog 确认回调
     */
    fun setConfirmCallback(callback: (String) -> Unit):PhoneEditDialog {
        mConfirmCallback = callback
        return this
    }

    /**
     * 设置输入框变化回调
     */
    fun setTextChangedCallback(callback: (Int) ->Unit): PhoneEditDialog {
        mTextChangedCallback  = callback
        return this
    }

    /**
     * 设置输入框内容
     */
    fun setEditText(text: String?) {
        // Writes the field first and the box second, then puts the cursor after the last
        // character; for 13800 the selection goes to 5.
        val t = text?:""
        mEditText.set(t) //设置输入框文本
        mAppCompatEditText?. setText(t)
        mAppCompatEditText?. setSelection(t.length)
        mCleanIconShow.set(t.isNotEmpty())
    }

    /**
     * 设置错误信息
     */
    fun setErrorMessage(message: String?) {
        mErrorMessage.set(message?:"")
        // A null or empty message leaves confirm enabled; any other text disables it until the
        // error is cleared or the user edits.
        if (mErrorMessage.get().isNullOrEmpty()) {
            mConfirmButton?.isEnabled = true
        } else {
            mConfirmButton?.isEnabled = false
        }
    }

    /**
     * 设置输入过滤器
     */
    fun setInputFilters(inputFilters: Array<InputFilter>) {
        // An empty array is ignored, leaving the current filters in place.
        if(inputFilters.isNotEmpty()) {
            mAppCompatEditText?. filters = inputFilters
        }
    }

    /**
     * 展示Dialog,设置EditText获取焦点
     */
    fun show() {
        // The guard prevents a second show while the dialog is visible.
        if (!mBottomSheetDialog.isShowing) {
            mBottomSheetDialog.show()
            // Posted to the edit box's queue, so focus and the keyboard request run on a later
            // main-thread pass, after show returns.
            mAppCompatEditText?. post {
                val inputMethodManager = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                mAppCompatEditText?. requestFocus()
                inputMethodManager.showSoftInput(mAppCompatEditText, InputMethodManager.SHOW_IMPLICIT)

            }

        }
    }
}
