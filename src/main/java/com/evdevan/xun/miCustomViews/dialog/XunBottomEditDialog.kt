/*
 * Builds a bottom-sheet dialog with one single-line input, a left and right button and a clear
 * icon, wired through a data-binding layout. The constructor inflates the binding, sets up the
 * edit text from the type and length limit, and creates the BottomSheetDialog; callers then attach
 * callbacks through the chained setters and call show(). Typed text passes through a watcher that
 * strips spaces and copies the result into mEditText, while mRightImgShow drives the clear icon's
 * visibility. The cancel callback is reached from the cancel button, a back-key release and the
 * sheet reaching the hidden state, each invoking it on its own.
 */
package com.evdevan.xun.miCustomViews.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.welderex.wear.BottomSheetUtils
import com.welderex.wear.DensityUtil3
import com.evdevan.xun.R
import com.evdevan.xun.databinding.DialogXunEditBottomBinding

/**
 * 底部弹出的单行输入对话框
 */
class XunBottomEditDialog
/**
 * @param activity activity上下文
 * @param title 标题
 * @param type 编辑类型
 * @param tvHint 提示文字
 * @param rightDrawable 清除图像
 * @param touchOutsideCancel 触摸屏幕外部是否消失
 * @param onlyBotton 单按键
 * @param textSize 按钮文字大小
 * @param rightText 右键文字
 * @param leftText 左键文字
 * @param tvContent 下方的文字提示显示
 * @param tvIsCenter 下方的文字提示是否显示居中
 * @param tvFilterLength 输入的最大长度
 * @param mRightImgForeverShow 清除图像是否一直显示
 */
@JvmOverloads constructor(
    activity: AppCompatActivity,
    title: String? = null,
    type: TYPE = TYPE.TYPE_CHAR,
    tvHint: String? = null,
    rightDrawable: Drawable? = null,
    touchOutsideCancel: Boolean = true,
    onlyBotton: Boolean = false,
    textSize: Float = 16f,
    rightText: String? = "确定",
    leftText: String? = "取消",
    tvContent: String? = null,
    tvIsCenter: Boolean = true,
    tvFilterLength: Int = 60,
    mRightImgForeverShow: Boolean = false
) : View.OnClickListener, DialogInterface.OnKeyListener {
    private val mBottomSheetDialog: BottomSheetDialog
    // Gets the current text on confirm; confirming does not close the dialog, so the caller
    // decides whether to call dismiss().
    private var mConfirmCallback: ((text: String) -> Unit)? = null
    // Invoked from the cancel button, the back key and the hidden-state sheet callback.
    private var mCancelCallback: (() -> Unit)? = null
    // Bound to the layout as inputText; starts as "" and afterwards holds the text with spaces
    // removed.
    var mEditText: ObservableField<String>
    // Starts true, so the clear icon shows on an empty field until the first text change applies
    // the watcher's rule.
    var mRightImgShow: ObservableField<Boolean>
    // Assigned in init, so it is non-null once construction ends; used for hiding the keyboard and
    // in setEditText.
    var mAppCompatEditText :AppCompatEditText?=null

    // Dismissing runs the dismiss listener set in init, which hides the keyboard.
    fun dismiss() {
        mBottomSheetDialog.dismiss()
    }
    init {
        mEditText = ObservableField()
        mRightImgShow = ObservableField()
        mEditText.set("")
        mRightImgShow.set(true)
        val mBing: DialogXunEditBottomBinding =
            DataBindingUtil.inflate(
                activity.layoutInflater,
                R.layout.dialog_xun_edit_bottom,
                null,
                false
            )
        mBing.titleText.text = title
        mBing.setType(type)
        mBing.setBottomText(tvContent)
        // This object handles every click from the layout; onClick tells the views apart by id.
        mBing.setListener(this)
        mBing.iconBackground = rightDrawable
        mBing.isRightButtonHidden = onlyBotton
        mBing.buttonTextSize = textSize
        mBing.rightButtonText = rightText
        mBing.hint = tvHint
        mBing.leftButtonText = leftText
        mBing.lifecycleOwner = activity
        mBing.setBottomTextVisible(tvIsCenter)
        mBing.inputText = mEditText
        mBing.clearVisible = mRightImgShow
        mAppCompatEditText = mBing.inputEdit
        val mEdit = mBing.inputEdit
        // TYPE_PIC has no branch of its own and gets plain text input through else.
        when (type) {
            TYPE.TYPE_CHAR -> {
                mEdit.inputType = InputType.TYPE_CLASS_TEXT
            }

            TYPE.TYPE_NUM -> {
                mEdit.inputType = InputType.TYPE_CLASS_NUMBER
            }

            else -> {
                mEdit.inputType = InputType.TYPE_CLASS_TEXT
            }
        }
        mBing.clearIcon.background
        mEdit.maxEms = 20
        mEdit.setSingleLine()
        // This replaces the field's filters with a single length limit, 60 characters by default.
        mEdit.filters =  arrayOf(InputFilter.LengthFilter(tvFilterLength))
        // Focus is requested before the dialog is created and shown.
        mEdit.requestFocus()
        mBottomSheetDialog = BottomSheetDialog(
            activity,
            R.style.BottomSheetDialogStyle
        )
        mBottomSheetDialog.setCancelable(false)
        mBottomSheetDialog.setContentView(mBing.root)
        mBottomSheetDialog.setCanceledOnTouchOutside(touchOutsideCancel)
        // With touchOutsideCancel false the sheet cannot be swiped to hidden, so the STATE_HIDDEN
        // callback below does not fire from a swipe.
        mBottomSheetDialog.behavior.isHideable = touchOutsideCancel
        mBottomSheetDialog.setOnKeyListener(this)
        mBottomSheetDialog.behavior.peekHeight = BottomSheetUtils.peekHeight()
        // A right drawable widens the right padding from 16dp to 35dp so the typed text stops
        // before the area kept for it; top and bottom stay 13dp.
        if (rightDrawable != null) mEdit.setPadding(
            DensityUtil3.dp2px(
                activity, 16f
            ).toInt(),
            DensityUtil3.dp2px(
                activity, 13f
            ).toInt(),
            DensityUtil3.dp2px(
                activity, 35f
            ).toInt(),
            DensityUtil3.dp2px(
                activity, 13f
            ).toInt()
        ) else mEdit.setPadding(
            DensityUtil3.dp2px(
                activity, 16f
            ).toInt(),
            DensityUtil3.dp2px(
                activity, 13f
            ).toInt(),
            DensityUtil3.dp2px(
                activity, 16f
            ).toInt(),
            DensityUtil3.dp2px(
                activity, 13f
            ).toInt()
        )
        // Reaching STATE_HIDDEN, for example after a downward swipe on a hideable sheet, counts as
        // a cancel.
        mBottomSheetDialog.behavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) { //已经隐藏
                    mCancelCallback?.invoke()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        mEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // Walks backwards so deleting a space never shifts the characters still to be
                    // checked, e.g. "a b c" becomes "abc". Deleting here fires this watcher again,
                    // and that pass may remove further spaces, so the index is checked against the
                    // current length.
                    for (i in s.length - 1 downTo 0) {
                        if (i < s.length && s[i] == ' ') {
                            s.delete(i, i + 1)
                        }
                    }
                }
                // Pushes to the observable only when the text differs, so retyping the same value
                // sends no extra change.
                if ("$s" != mEditText.get() + "") mEditText.set("$s")
                // With mRightImgForeverShow the icon stays visible; otherwise it shows only for
                // non-empty text, e.g. "a" shows it and "" hides it.
                if(mRightImgForeverShow)mRightImgShow.set(true)
                else if ("$s" != "") mRightImgShow.set(true)
                else mRightImgShow.set(false)
            }
        })
        // Hides the keyboard on every dismissal, whatever path led to it.
        mBottomSheetDialog.setOnDismissListener {
            val imm = mBottomSheetDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(mAppCompatEditText?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.confirm_text -> { //确定
                // The keyboard is hidden only for non-empty text, but the callback below runs
                // either way and receives "" when the field is empty.
                if(mEditText.get()?.isNotEmpty() == true){//输入框有内容时，收起键盘
                    val imm = mBottomSheetDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(mAppCompatEditText?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
                mConfirmCallback?.invoke(mEditText.get() + "")
            }
            R.id.cancel_text -> { //取消
                val imm =
                    mBottomSheetDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    mAppCompatEditText?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                // The callback runs before dismissal, so it still sees the dialog open.
                mCancelCallback?.invoke()
                dismiss()
            }
            R.id.clear_icon -> { //清除图标
                // The icon does not change the text itself; any clearing is left to the callback,
                // for example by calling setEditText("").
                mRightImgCallback?.invoke()

            }
        }
    }

    override fun onKey(
        dialog: DialogInterface?,
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        // Only ACTION_UP counts, so one press invokes the callback once; returning false leaves
        // the back key to the dialog's normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) { //点击返回按钮
            mCancelCallback?.invoke()
        }
        return false
    }

    // Setters return this so they can be chained before show().
    fun setConfirmCallback(confirmCallback: (text: String) -> Unit): XunBottomEditDialog {
        this.mConfirmCallback = confirmCallback
        return this
    }

    fun setCancelCallback(cancelCallback: () -> Unit): XunBottomEditDialog {
        this@XunBottomEditDialog.mCancelCallback = cancelCallback
        return this
    }
    private var mRightImgCallback: (() -> Unit)? = null
    fun setRightImgCallback(rightCallback: () -> Unit): XunBottomEditDialog {
        mRightImgCallback = rightCallback
        return this
    }
    fun show() {
        // The isShowing check makes repeated calls harmless.
        if(!mBottomSheetDialog.isShowing)mBottomSheetDialog.show()
    }

    // setText fires the watcher, which strips spaces and updates mEditText again; e.g. "a b" ends
    // as "ab" in both the view and the observable, with the cursor moved to the end.
    fun setEditText(str: String) {
        mEditText.set(str)
        mAppCompatEditText?.setText(str)
        mAppCompatEditText?.let {
            it.setSelection(it.getText().toString().length)
        }
    }
    // Replaces every filter, including the length limit set in init, unless the given array
    // includes its own.
    fun setEditFilter(inputFilters:Array<InputFilter>) {
        mAppCompatEditText?.filters = inputFilters
    }
    // Lasts only until the next text change, when the watcher sets visibility again from its own
    // rule.
    fun setCloseVisibility(visibility: Boolean) {
        mRightImgShow.set(visibility)
    }
    // Passed to the binding through setType and used in init to choose the input type.
    enum class TYPE {
        TYPE_NUM, TYPE_CHAR , TYPE_PIC
    }
}
