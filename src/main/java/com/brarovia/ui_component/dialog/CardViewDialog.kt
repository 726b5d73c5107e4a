/*
 * Shows a bottom-sheet text-input dialog with a character counter and a confirm button that is
 * enabled only while the text is not blank. The constructor inflates the data-bound layout, wires
 * the text watcher, the outside-tap, key and sheet-state handlers, and applies length and input
 * filters. Chainable setters return the instance, so callbacks and initial text can be set before
 * show(). Each edit passes through the watcher to the counter, the button state and the optional
 * length callback. The cancel callback comes from several paths, while confirm only reports the
 * text and leaves dismissing to the caller.
 */
package com.brarovia.ui_component.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.welderex.wear.BottomSheetUtils
import com.brarovia.ui_component.R
import com.brarovia.ui_component.databinding.CardviewDialogBinding

class CardViewDialog @JvmOverloads constructor(
    activity: AppCompatActivity,
    title: String? = null,
    subtitle: String? = null,
    hint: String? = null,
    touchOutsideCancel: Boolean = true,
    textSize: Float = 16f,
    rightText: String? = "确认",
    leftText: String? = "取消",
    maxLength: Int = 100,
    inputFilters: Array<InputFilter>? = null,
    inputType: Int = EditorInfo.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
) : View.OnClickListener, DialogInterface.OnKeyListener {

    private var mCancelCallback: (() -> Unit)? = null
    private var mConfirmCallback: ((String) -> Unit)? = null
    private var mTextChangedCallback: ((Int) -> Unit)? = null

    private val mActivity: AppCompatActivity
    private val mBottomSheetDialog: BottomSheetDialog
    var mEditTextView: EditText? = null
    private var mCountTextView: TextView? = null
    private var mConfirmButton: AppCompatButton? = null
    /**
     * The max length that the counter shows; 0 or below means no limit, and the counter then shows
     * the current length as its maximum.
     */
    private var mCurrentMaxLength = 0

    init {
        mActivity = activity
        mBottomSheetDialog = BottomSheetDialog(activity, R.style.XunBottomSheetDialogStyle)
        mCurrentMaxLength = maxLength
        val binding = DataBindingUtil.inflate<CardviewDialogBinding>(
            activity.layoutInflater, R.layout.cardview_dialog, null, false
        )
        binding.title = title
        binding.subtitle = subtitle
        binding.hint = hint
        binding.textSize = textSize
        binding.rightText = rightText
        binding.leftText = leftText
        // The layout's buttons dispatch their clicks to onClick through this listener, matched by
        // view id.
        binding.listener = this
        binding.lifecycleOwner = activity
        mEditTextView = binding.editText
        mCountTextView = binding.commentCountView
        mConfirmButton = binding.rightButton
        mEditTextView?.setRawInputType(inputType)
        setInputFiltersInternal(inputFilters, maxLength)
        // Syncs the counter and button state with whatever text the layout starts with, before the
        // watcher exists.
        updateCountText(mEditTextView?.text?.length ?: 0)
        updateConfirmButtonState()
        mEditTextView?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val inputText = s?.toString().orEmpty()
                updateCountText(inputText.length)
                updateConfirmButtonState(inputText)
                mTextChangedCallback?.invoke(inputText.length)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        mEditTextView?.requestFocus()
        // Non-cancelable, so the dialog's own back handling does not close it; outside taps are
        // handled by the explicit listener below.
        mBottomSheetDialog.setCancelable(false)
        mBottomSheetDialog.setContentView(binding.root)
        mBottomSheetDialog.setCanceledOnTouchOutside(touchOutsideCancel)
        // A tap outside the sheet counts as a cancel.
        mBottomSheetDialog.findViewById<View>(com.google.android.material.R.id.touch_outside)?.setOnClickListener {
            if (touchOutsideCancel && mBottomSheetDialog.isShowing) {
                mCancelCallback?.invoke()
                mBottomSheetDialog.cancel()
            }
        }
        mBottomSheetDialog.setOnKeyListener(this)
        // The collapsed height comes from BottomSheetUtils rather than from the content size.
        mBottomSheetDialog.behavior.peekHeight = BottomSheetUtils.getPeekHeight()
        mBottomSheetDialog.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Swiping the sheet away ends in STATE_HIDDEN, which is reported as a cancel; the
                // dialog is not dismissed here.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mCancelCallback?.invoke()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        })
    }

    /**
     * Rebuilds the whole filter array: the LengthFilter comes first, then the caller's filters.
     * Passing null (as setMaxLength does) drops any custom filters set earlier.
     */
    private fun setInputFiltersInternal(
        inputFilters: Array<InputFilter>?,
        maxLength: Int
    ) {
        mCurrentMaxLength = maxLength
        val filters = mutableListOf<InputFilter>()
        if (maxLength > 0) {
            filters.add(InputFilter.LengthFilter(maxLength))
        }
        if (!inputFilters.isNullOrEmpty()) {
            filters.addAll(inputFilters)
        }
        mEditTextView?.filters = filters.toTypedArray()
    }

    /**
     * The default argument reads the current field text; the watcher passes its own copy to avoid
     * a second read.
     */
    private fun updateConfirmButtonState(text: String = mEditTextView?.text?.toString().orEmpty()) {
        mConfirmButton?.isEnabled = text.isNotBlank()
    }

    private fun updateCountText(currentLength: Int) {
        // For example, max 100 with 5 chars gives "5/100", and max 0 with 7 chars gives "7/7".
        val maxText = if (mCurrentMaxLength > 0) mCurrentMaxLength else currentLength
        mCountTextView?.text = "$currentLength/$maxText"
    }

    fun dismiss() {
        // The keyboard is hidden before dismissing; any exception from this is swallowed so that
        // the dismiss still happens.
        try {
            val inputMethodManager =
                mBottomSheetDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            mEditTextView?.windowToken?.let {
                inputMethodManager.hideSoftInputFromWindow(it, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        } catch (_: Exception) {
        }
        mBottomSheetDialog.dismiss()
    }

    fun getEditText(): String {
        return mEditTextView?.text?.toString().orEmpty()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvConfirm -> {
                // A null button compares unequal to false, so confirm still fires when no button
                // is bound. The dialog stays open after confirm.
                if (mConfirmButton?.isEnabled != false) {
                    mConfirmCallback?.invoke(getEditText())
                }
            }

            R.id.tvCancel -> {
                mCancelCallback?.invoke()
                dismiss()
            }

            else -> Unit
        }
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only ACTION_UP counts, so one back press fires the callback once rather than on both
        // down and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            mCancelCallback?.invoke()
        }
        // Returning false passes the key on to the dialog's normal handling.
        return false
    }

    fun setCancelCallback(callback: () -> Unit): CardViewDialog {
        mCancelCallback = callback
        return this
    }

    fun setConfirmCallback(callback: (String) -> Unit): CardViewDialog {
        mConfirmCallback = callback
        return this
    }

    /**
     * Reads the length back from the field, because the input filters may have shortened the text;
     * the cursor then moves to the end.
     */
    fun setEditText(text: String?): CardViewDialog {
        val content = text.orEmpty()
        mEditTextView?.setText(content)
        val length = mEditTextView?.text?.length ?: 0
        mEditTextView?.setSelection(length)
        updateCountText(length)
        updateConfirmButtonState()
        return this
    }

    fun setInputFilters(inputFilters: Array<InputFilter>): CardViewDialog {
        setInputFiltersInternal(inputFilters, mCurrentMaxLength)
        return this
    }

    /**
     * Custom filters are not reapplied here, and the button state is left as it was.
     */
    fun setMaxLength(maxLength: Int): CardViewDialog {
        setInputFiltersInternal(null, maxLength)
        updateCountText(mEditTextView?.text?.length ?: 0)
        return this
    }

    fun setTextChangedCallback(callback: (Int) -> Unit): CardViewDialog {
        mTextChangedCallback = callback
        return this
    }

    fun show() {
        // The guard makes repeated show() calls no-ops while the dialog is visible.
        if (!mBottomSheetDialog.isShowing) {
            mBottomSheetDialog.show()
            // Posting defers focus and the keyboard request until the shown window has attached
            // the field.
            mEditTextView?.post {
                val inputManager = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                mEditTextView?.requestFocus()
                inputManager.showSoftInput(mEditTextView, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }
}
