/*
 * Wraps a Material BottomSheetDialog around a data-binding layout that holds a single-line text
 * field, a left and right button, and up to two trailing icons. The init block inflates the
 * layout, copies the constructor arguments into the binding, appends input filters, and installs a
 * TextWatcher. After that, the watcher keeps the observable fields mEditText, mRightImgShow and
 * mDeleteImgShow in step with the typed text and recomputes the right padding. Callers register
 * callbacks through the chained setters and then call show(). Button clicks reach the callbacks
 * through onClick, the back key through onKey, and a swiped-away sheet through the
 * BottomSheetCallback.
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
import com.evdevan.xun.databinding.DialogEditBottomBinding

//自定义BottomSheetDialog，封装xml(dialog_edit_bottom.xml)
class BottomEditDialog @JvmOverloads constructor(
        activity: AppCompatActivity, title: String? = null, type: TYPE = TYPE.TYPE_CHAR,
        tvHint: String? = null, rightDrawable: Drawable? = null, touchOutsideCancel: Boolean = true,
        onlyBotton: Boolean = false, textSize: Float = 17f, rightText: String? = "确定",
        leftText: String? = "取消", tvContent: String? = null, tvIsCenter: Boolean = true,
        tvFilterLength: Int = 60, mRightImgForeverShow: Boolean = false, var enableDualButton: Boolean = false) : View.OnClickListener,
        DialogInterface.OnKeyListener {

    /**
     * Invoked on a right_image click only when mRightDrawable is not one of the two delete icons.
     */
    private var mRightImgCallback: (() -> Unit)? = null
    /**
     * Can fire from three paths: the left button, release of the back key, and the sheet reaching
     * STATE_HIDDEN.
     */
    private var mCancelCallback: (() -> Unit)? = null

    /**
     * When set, replaces the built-in clearing of the field that happens on a delete_image click.
     */
    private var mDeleteCallback: (() -> Unit)? = null
    private val mActivity = activity
    /**
     * Receives the current mEditText value on a right_bt click; that path does not dismiss the
     * dialog, so it stays open unless the callback calls dismiss().
     */
    private var mConfirmCallback: ((String) -> Unit)? = null
    private val mBottomSheetDialog = BottomSheetDialog(activity,R.style.ModalDialog)
    internal val mRightDrawable = rightDrawable
    /**
     * Bound to binding.textField; the watcher writes into it only when the text actually differs,
     * which stops the two sides from re-setting each other endlessly.
     */
    var mEditText: ObservableField<String> = ObservableField()
    var mRightImgShow: ObservableField<Boolean> = ObservableField()
    /**
     * Changed by the watcher and by setEditText only when enableDualButton is true.
     */
    var mDeleteImgShow: ObservableField<Boolean> = ObservableField()
    var mAppCompatEditText: AppCompatEditText? = null
    /**
     * When true, the right image is shown whatever the text or drawable is.
     */
    var mRightImgForeverShow = mRightImgForeverShow

    enum class TYPE {
        TYPE_NUM, TYPE_CHAR, TYPE_PIC, TYPE_CA_EN_NUM
    }

    /**
     * Returning "" drops the whole inserted span if any one character fails, while null keeps the
     * input unchanged; for example, pasting "ab#" inserts nothing at all. Letters pass only when
     * they are ASCII (code at most 127), so accented Latin letters are rejected while digits and
     * isChinese characters are accepted.
     */
    private val chineseEnglishNumberFilter =
        InputFilter { source, start, end, _, _, _ ->
            for (i in start until end) {
                val char = source[i]
                // 检查字符是否为数字、字母或中文
                if (!char.isDigit() && !(char.isLetter() && char <= 127.toChar()) && !isChinese(char)) {
                    return@InputFilter ""
                }
            }
            null
        }

    init {
        // Inflated with a null parent because the root is attached later by setContentView.
        val binding = DataBindingUtil.inflate<DialogEditBottomBinding>(
                activity.layoutInflater, R.layout.dialog_edit_bottom, null, false)
        mEditText.set("")

        // && binds tighter than ||, so the image shows for the forever flag or for a drawable that
        // is not a delete icon; a delete icon starts hidden because the text starts empty.
        if (mRightImgForeverShow || rightDrawable != null && !isDeleteIcon(rightDrawable)) {
            mRightImgShow.set(true)
        } else {
            mRightImgShow.set(false)
        }
        mDeleteImgShow.set(false)
        binding.titleView.text = title
        binding.dialogType = type
        binding.content = tvContent
        binding.listener = this
        binding.background = rightDrawable
        binding.isHidden = onlyBotton
        binding.textSize = textSize
        binding.rightText = rightText
        binding.leftText = tvHint
        binding.titleText = leftText
        binding.lifecycleOwner = activity
        binding.enabledFlag = tvIsCenter
        binding.textField = mEditText
        binding.visibleField = mRightImgShow
        binding.enabledField = mDeleteImgShow
        binding.isShowDivider = enableDualButton

        mAppCompatEditText = binding.editText
        // TYPE_PIC takes the else branch and gets the same plain text input as TYPE_CHAR.
        when (type) {
            TYPE.TYPE_NUM -> binding.editText.inputType = InputType.TYPE_CLASS_NUMBER
            TYPE.TYPE_CA_EN_NUM -> {
                binding.editText.inputType = InputType.TYPE_CLASS_TEXT
            }

            TYPE.TYPE_CHAR -> {
                binding.editText.inputType = InputType.TYPE_CLASS_TEXT
            }
            else -> binding.editText.inputType = InputType.TYPE_CLASS_TEXT
        }
        binding.editText.maxEms = 20
        binding.editText.setSingleLine()

        // Filters already on the EditText are copied first and the new ones are appended after
        // them. Android applies filters in sequence, so the character filter runs before the
        // length limit.
        val currentFilters = binding.editText.filters
        val newFilters = if (type == TYPE.TYPE_CA_EN_NUM) {
            // 当类型为 TYPE_CA_EN_NUM 时，添加两个过滤器
            arrayOfNulls<InputFilter>(currentFilters.size + 2).apply {
                currentFilters.copyInto(this)
                this[currentFilters.size] = chineseEnglishNumberFilter
                this[currentFilters.size + 1] = InputFilter.LengthFilter(tvFilterLength)
            }
        } else {
            // 添加只有长度过滤器的数组
            arrayOfNulls<InputFilter>(currentFilters.size + 1).apply {
                currentFilters.copyInto(this)
                this[currentFilters.size] = InputFilter.LengthFilter(tvFilterLength)
            }
        }

// 设置新的过滤器到 EditText
        binding.editText.filters = newFilters.filterNotNull().toTypedArray()
        binding.editText.requestFocus()
        mBottomSheetDialog.setCancelable(false)
        mBottomSheetDialog.setContentView(binding.root)
        mBottomSheetDialog.setCanceledOnTouchOutside(touchOutsideCancel)
        // Set after setCancelable(false), so touchOutsideCancel alone decides whether the sheet
        // can be dragged to hidden.
        mBottomSheetDialog.behavior.isHideable = touchOutsideCancel
        mBottomSheetDialog.setOnKeyListener(this)
        mBottomSheetDialog.behavior.peekHeight = BottomSheetUtils.peekHeight()
        mBottomSheetDialog.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // A hidden sheet, for example one swiped down, is treated as a cancel.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        mCancelCallback?.invoke()
                    }
                }
            })
            // Scans from the end toward the start, so deleting a character never shifts the
            // indices that are still to be visited.
            binding.editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        var i = s.length - 1
                        while (i >= 0) {
                            // Deleting from the Editable inside afterTextChanged re-enters this
                            // watcher, which can shorten s further, so i is clamped back into
                            // range before indexing.
                            if (i >= s.length) {
                                i = s.length - 1
                                if (i < 0) break
                            }
                            val ch = s[i]
                            // Spaces are stripped anywhere in the text; for example, "a b" becomes
                            // "ab".
                            if (ch == ' ') {
                                s.delete(i, i + 1)
                            } else if (Character.isLowSurrogate(ch)) {
                                if (i > 0 && Character.isHighSurrogate(s[i - 1])) {
                                    s.delete(i - 1, i + 1)
                                    i-- // 减去额外的一个字符，因为有两个字符被删除
                                } else {
                                    s.delete(i, i + 1)
                                }
                            } else if (Character.isHighSurrogate(ch)) {
                                s.delete(i, i + 1)
                            } else if (Character.getType(ch) == Character.OTHER_SYMBOL.toInt() ||
                                    ch == '\u200D' || // Zero Width Joiner
                                    ch == '\uFE0F' || // 变体选择器16
                                    ch in '\u2600'..'\u27BF'
                            ) {
                                s.delete(i, i + 1)
                            } else if (binding.type == TYPE.TYPE_CA_EN_NUM) {
                                if (!ch.isDigit() && !(ch.isLetter() && ch <= 127.toChar()) && !isChinese(ch)) {
                                    s.delete(i, i + 1)
                                }
                            }
                            i--
                        }
                    }
                    if (s.toString() != mEditText.get().toString())
                        mEditText.set(s.toString())

                    // A delete icon is visible only while the text is non-empty; any other
                    // drawable is always visible, and no drawable means no image.
                    if (this@BottomEditDialog.mRightImgForeverShow) {
                        mRightImgShow.set(true)
                    } else {
                        if (isDeleteIcon(mRightDrawable)) {
                            if (s.toString() != "") {
                                mRightImgShow.set(true)
                            } else {
                                mRightImgShow.set(false)
                            }
                        } else if (mRightDrawable != null) {
                            mRightImgShow.set(true)
                        } else {
                            mRightImgShow.set(false)
                        }
                    }
                    if (this@BottomEditDialog.enableDualButton) {
                        if (s.toString() != "") {
                            mDeleteImgShow.set(true)
                        } else {
                            mDeleteImgShow.set(false)
                        }
                    }

                    // Runs after both visibility flags are settled, because the padding is derived
                    // from them.
                    refreshEditPadding()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })
        mBottomSheetDialog.setOnDismissListener {
            val imm= mBottomSheetDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(mAppCompatEditText?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    // 判断一个字符是否为汉字
    internal fun isChinese(c: Char): Boolean {
        // Tests the char's UTF-16 code unit against the listed CJK ranges.
        val codePoint = c.code
        return codePoint in 0x4E00..0x9FFF || // 汉字
                codePoint in 0x3400..0x4DBF || // 扩展A
                codePoint in 0x20000..0x2A6DF || // 扩展B
                codePoint in 0x2A700..0x2B73F || // 扩展C
                codePoint in 0x2B740..0x2B81F || // 扩展D
                codePoint in 0xF900..0xFAFF || // 兼容汉字
                codePoint in 0x2F800..0x2FA1F // 兼容扩展
    }

    /**
     * Drawables inflated from the same resource share a constantState, so a drawable loaded from
     * either delete resource matches.
     */
    internal fun isDeleteIcon(drawable: Drawable?): Boolean {
        if (drawable == null) return false
        val deleteDrawable = mActivity.getDrawable(R.drawable.ic_delete_old)
        val deleteBlackDrawable = mActivity.getDrawable(R.drawable.ic_delete_black)
        return (deleteDrawable?.constantState == drawable.constantState || deleteBlackDrawable?.constantState == drawable?.constantState)
    }

    /**
     * The right padding leaves room for the trailing icons: 63dp when dual mode shows both icons,
     * 35dp for one icon, and 16dp otherwise. Left, top and bottom stay at 16dp.
     */
    internal fun refreshEditPadding() {
        val editText = mAppCompatEditText ?: return
        val newPaddingRight = if (enableDualButton) {
            if (mDeleteImgShow.get() == true && mRightImgShow.get() == true) 63f else 35f
        } else {
            if (mRightImgShow.get() == true) 35f else 16f
        }
        editText.setPadding(
                DensityUtil3.dpToPx(mActivity, 16f).toInt(), DensityUtil3.dpToPx(mActivity, 16f).toInt(),
                DensityUtil3.dpToPx(mActivity, newPaddingRight).toInt(), DensityUtil3.dpToPx(mActivity, 16f).toInt()
        )
    }

    /**
     * Any exception from hiding the keyboard is swallowed, so the dialog is still dismissed.
     */
    fun dismiss(){
        try {
            val imm =
                mBottomSheetDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            mAppCompatEditText?.apply {
                if (windowToken != null) {
                    imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }catch (e: Exception){}

        mBottomSheetDialog.dismiss()
    }

    /**
     * On right_bt, the keyboard is hidden only when the text is non-empty, but the confirm
     * callback runs either way, even with "".
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.right_bt -> {
                if (mEditText.get() != null && mEditText.get()!!.isNotEmpty()) {
                    val imm =
                            mBottomSheetDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(mAppCompatEditText?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
                mConfirmCallback?.invoke("${mEditText.get()}")
            }
            // The cancel callback runs before the dismiss.
            R.id.left_bt -> {
                val imm = mBottomSheetDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(mAppCompatEditText?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                mCancelCallback?.invoke()
                dismiss()
            }
            R.id.right_image -> {
                // A delete icon clears the field directly; any other drawable defers to
                // mRightImgCallback.
                if (isDeleteIcon(mRightDrawable)) {
                    mAppCompatEditText?.setText("")
                    mAppCompatEditText?.setSelection(0)
                    mEditText.set("")
                } else {
                    mRightImgCallback?.invoke()
                }
            }
            // Without a delete callback, this falls back to the same clearing that the delete icon
            // does.
            R.id.delete_image -> {
                if (mDeleteCallback != null) {
                    mDeleteCallback?.invoke()
                } else {
                    mAppCompatEditText?.setText("")
                    mAppCompatEditText?.setSelection(0)
                    mEditText.set("")
                }
            }
        }
    }

    fun setDeleteCallback(callback: () -> Unit): BottomEditDialog {
        mDeleteCallback = callback
        return this
    }

    /**
     * Replaces the whole filter array, including the length and character filters installed during
     * init.
     */
    fun setEditFilter(inputFilters: Array<InputFilter>) {
        mAppCompatEditText?.setFilters(inputFilters)
    }

    /**
     * Fires only on ACTION_UP, so one press invokes the callback once rather than on both down and
     * up. Returning false lets the dialog's default back handling still run.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            mCancelCallback?.invoke()
        }
        return false
    }

    fun setCancelCallback(callback: () -> Unit): BottomEditDialog {
        mCancelCallback = callback
        return this
    }

    /**
     * The next text change overwrites this value according to the watcher's own rules.
     */
    fun setCloseVisibility(visibility:Boolean){
        mRightImgShow.set(visibility)
    }

    fun setConfirmCallback(callback: (String) -> Unit): BottomEditDialog {
        mConfirmCallback = callback
        return this
    }

    /**
     * setText runs the watcher synchronously, so the field may end up shorter than str once
     * spaces, emoji or disallowed characters are removed.
     */
    fun setEditText(str: String) {
        mEditText.set(str)
        mAppCompatEditText?.setText(str)
        // Moves the cursor to the end of the text as it stands after the watcher's changes.
        mAppCompatEditText?.setSelection(mAppCompatEditText?.text.toString().length)
        // The posted block decides visibility from the str argument, using the same rules as the
        // init block and the watcher, and then refreshes the padding.
        mAppCompatEditText?.post {
            val isDeleteIcon = isDeleteIcon(mRightDrawable)
            if (mRightImgForeverShow || mRightDrawable != null && !isDeleteIcon) {
                mRightImgShow.set(true)
            } else if (isDeleteIcon) {
                val hasInput = str.isNotEmpty()
                mRightImgShow.set(hasInput)
            } else {
                mRightImgShow.set(false)
            }
            if (enableDualButton) {
                val hasInput = str.isNotEmpty()
               mDeleteImgShow.set(hasInput)
            }
            refreshEditPadding()
        }
    }

    /**
     * Skips the call when the dialog is already showing, so repeated calls do nothing.
     */
    fun show() {
        if(!mBottomSheetDialog.isShowing){
            mBottomSheetDialog.show()
        }
    }

    /**
     * Returns this so it can be chained with the other setters before show().
     */
    fun setRightImgCallback(callback: () -> Unit): BottomEditDialog {
        mRightImgCallback = callback
        return this
    }
}
