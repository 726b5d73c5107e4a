/*
 * Wraps a BottomSheetDialog around a data-bound text field, a confirm button, a cancel button and
 * a right-side image, all from the dialog_edit_bottom2 layout. The init block inflates the layout,
 * pushes the constructor options into the binding and shares two ObservableFields with it:
 * mEditText for the text and mRightImgShow for the image's visibility. A TextWatcher keeps both
 * fields in step with what the user types. Callers attach callbacks afterwards through chainable
 * setters. Until a callback is set, the events that would fire it do nothing.
 */
package com.evdevan.xun.miCustomViews.dialog

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.welderex.wear.BottomSheetUtils
import com.welderex.wear.DensityUtil3
import com.evdevan.xun.R
import com.evdevan.xun.databinding.DialogEditBottom2Binding

/**
 * 底部编辑框
 * @param type 输入数字或字符(仅打开软键盘时有效)
 * @param title 标题
 * @param tvHint EditText占位符
 * @param onlyBotton 是否只显示底部按钮
 */
class BottomEditDialog2 @JvmOverloads constructor(
    activity: AppCompatActivity,
    title: String? = null,
    type: TYPE = TYPE.TYPE_CHAR,
    tvHint: String? = null,
    rightDrawable: Drawable? = null,

    touchOutsideCancel: Boolean = true,
    onlyBotton: Boolean = false,
    textSize: Float = 16f,
    rightText: String? = "确认",
    leftText: String? = "取消",
    tvContent: String? = null,
    tvIsCenter: Boolean = true,
    tvFilterLength: Int = 20*10,
    mRightImgForeverShow:Boolean = false) : View.OnClickListener, DialogInterface.OnKeyListener {

    /** 输入类型 数字或字符(仅打开软键盘时有效) */
    enum class TYPE {
        TYPE_NUM, TYPE_CHAR, TYPE_PIC
    }

    /**
     * Created as a property initializer so that the init block below can already configure it.
     */
    private val mBottomSheetDialog = BottomSheetDialog(activity, R.style.BottomSheetStyle)

    /**
     * Each callback is null until its setter runs and is invoked with ?., so an unset one is
     * skipped. Cancel can be reported by the cancel button, by a back-key release or by the sheet
     * reaching STATE_HIDDEN.
     */
    private var mConfirmCallback: ((String) -> Unit)? = null
    private var mCancelCallback: (() -> Unit)? = null
    private var mRightImgCallback: (() -> Unit)? = null
    /**
     * Bound to the layout as inputText and given "" in init, so get() is non-null unless a caller
     * replaces or clears it.
     */
    var mEditText: ObservableField<String> = ObservableField<String>()
    var mRightImgShow: ObservableField<Boolean> = ObservableField<Boolean>()

    fun show() {
        if (!mBottomSheetDialog.isShowing) {
            mBottomSheetDialog.show()
        }
    }

    /**
     * Does not call the cancel callback; only the cancel button does both.
     */
    fun dismiss() {
        mBottomSheetDialog.dismiss()
    }

    init {
        // Inflated without a parent; setContentView attaches the root below.
        val binding = DataBindingUtil.inflate<DialogEditBottom2Binding>(activity.layoutInflater, R.layout.dialog_edit_bottom2, null, false)
        mEditText.set("")
        mRightImgShow.set(true)
        binding.titleText.text = title
        binding.type = type
        binding.title = tvContent
        binding.listener = this
        binding.icon = rightDrawable
        binding.titleVisible = onlyBotton
        binding.textSize = textSize
        binding.confirmText = rightText
        binding.cancelText = tvHint
        binding.hint = leftText
        binding.lifecycleOwner = activity
        binding.centered = tvIsCenter
        binding.inputText = mEditText
        binding.checkState = mRightImgShow
        binding.clearIcon.background
        // Caps input at tvFilterLength characters (default 20*10 = 200), and the filter truncates
        // longer input.
        binding.mEdit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(tvFilterLength))
        mBottomSheetDialog.setCancelable(false)
        mBottomSheetDialog.setContentView(binding.root)
        mBottomSheetDialog.setCanceledOnTouchOutside(touchOutsideCancel)
        // Set after setCancelable, so dragging the sheet away follows touchOutsideCancel; when it
        // is false the sheet cannot reach STATE_HIDDEN and the hidden-state cancel never fires.
        mBottomSheetDialog.behavior.isHideable = touchOutsideCancel
        mBottomSheetDialog.setOnKeyListener(this)
        mBottomSheetDialog.behavior.peekHeight = BottomSheetUtils.getPeekHeight()
        if (rightDrawable != null) {
            // With a drawable the end padding is 35dp instead of 16dp, which leaves room for the
            // icon. dp2px values are truncated by toInt.
            binding.mEdit.setPadding(DensityUtil3.dp2px(activity, 16f).toInt(), DensityUtil3.dp2px(activity, 13f).toInt(), DensityUtil3.dp2px(activity, 35f).toInt(), DensityUtil3.dp2px(activity, 13f).toInt())
        } else {
            binding.mEdit.setPadding(DensityUtil3.dp2px(activity, 16f).toInt(), DensityUtil3.dp2px(activity, 13f).toInt(), DensityUtil3.dp2px(activity, 16f).toInt(), DensityUtil3.dp2px(activity, 13f).toInt())
        }
        mBottomSheetDialog.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                //拖动到关闭时，执行取消
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // This only reports cancel; nothing here dismisses the dialog.
                    mCancelCallback?.invoke()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        binding.mEdit.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Writes only when the text really differs from the stored value.
                if(s.toString() != mEditText.get().toString()){
                    mEditText.set(s.toString())
                }

                // When mRightImgForeverShow is true the image stays visible. Otherwise it follows
                // the text: typing "a" shows it, and deleting back to "" hides it.
                if (mRightImgForeverShow) mRightImgShow.set(true) else{
                    if (s.toString() != "")
                        mRightImgShow.set(true)
                    else
                        mRightImgShow.set(false)
                }

            }
        })
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Confirm passes the current text but leaves the dialog open, so the caller must call
            // dismiss().
            R.id.confirm_view -> mConfirmCallback?.invoke(mEditText.get().toString())
            R.id.cancel_view -> {
                mCancelCallback?.invoke()
                dismiss()
            }
            R.id.rightImg -> {
                mRightImgCallback?.invoke()
            }
        }
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Checking ACTION_UP means one back press reports cancel once, not for both the down and
        // the up event. Returning false leaves the key to the dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            mCancelCallback?.invoke()
        }
        return false
    }

    fun setConfirmCallback(callback: (text: String) -> Unit): BottomEditDialog2 {
        mConfirmCallback = callback
        return this
    }

    /**
     * Changes the shared field that the layout reads. Typing afterwards replaces the value again.
     */
    fun setEditText(str: String) {
        mEditText.set(str)
    }

    /**
     * Only holds until the next text change, when the watcher recomputes visibility.
     */
    fun setCloseVisibility(visibility:Boolean){
        mRightImgShow.set(visibility)
    }

    fun setCancelCallback(callback: () -> Unit): BottomEditDialog2 {
        mCancelCallback = callback
        return this
    }

    fun setRightImgCallback(callback: () -> Unit): BottomEditDialog2 {
        mRightImgCallback = callback
        return this
    }
}
