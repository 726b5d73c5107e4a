/*
 * Wraps an inflated search bar made of an input box, a search icon, a clear icon and a cancel text
 * into one ConstraintLayout, and forwards their events to optional callbacks set through the
 * setXunOn methods. Typing, focus changes and the public setters all pass through
 * updateClearVisibility and updateCancelVisibility. They show the clear icon when clearing is
 * enabled and there is text, and the cancel text when cancel is enabled and the input has focus. A
 * keyboard search action or an Enter press hands the current text to the search callback.
 */
package com.brarovia.ui_component.search.xunsearch

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.brarovia.ui_component.R

/** 搜索输入框，包含搜索图标、清空按钮和取消按钮。 */
class XunSearchField @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  private val editText: EditText
  private val clearIcon: ImageView
  private val cancelText: TextView
  private val searchIcon: ImageView

  /**
   * Set by setXunClearEnabled and setXunCancelEnabled; false keeps the matching button GONE
   * whatever the text or focus.
   */
  private var clearEnabled = true
  private var cancelEnabled = true

  /**
   * Optional callbacks stored by the setXunOn methods and read at event time, so replacing one
   * takes effect on the next event; null means only the internal handling runs.
   */
  private var clearClickListener: (() -> Unit)? = null
  private var cancelClickListener: (() -> Unit)? = null
  private var searchIconClickListener: (() -> Unit)? = null
  private var searchActionListener: ((String) -> Unit)? = null
  private var textChangedListener: ((CharSequence) -> Unit)? = null
  /**
   * Runs after the internal focus handler, because bindEvents already occupies the EditText's
   * single OnFocusChangeListener slot, and setting one directly on getXunEditText() would replace
   * it.
   */
  private var externalFocusChangeListener: View.OnFocusChangeListener? = null

  init {
    // Attaches the layout to this view before the findViewById calls below, which search these
    // children.
    LayoutInflater.from(context).inflate(R.layout.xun_search, this, true)
    editText = findViewById(R.id.et_xun_search)
    clearIcon = findViewById(R.id.iv_xun_clear)
    cancelText = findViewById(R.id.tv_xun_cancel)
    searchIcon = findViewById(R.id.iv_xun_search)

    bindEvents()
    // Starting visibility comes from the layout's initial text and focus; for an empty, unfocused
    // field both buttons start GONE.
    updateClearVisibility()
    updateCancelVisibility()
  }

  private fun bindEvents() {
    searchIcon.setOnClickListener {
      searchIconClickListener?.invoke()
    }

    // Clearing the text fires afterTextChanged, which hides the clear icon and reports an empty
    // string to the text callback before the clear callback runs; focus is requested so typing can
    // continue.
    clearIcon.setOnClickListener {
      editText.text?.clear()
      editText.requestFocus()
      clearClickListener?.invoke()
    }

    // Cancel empties the text, drops focus and hides the keyboard, then runs the callback and
    // recomputes both buttons.
    cancelText.setOnClickListener {
      editText.text?.clear()
      editText.clearFocus()
      hideKeyboard()
      cancelClickListener?.invoke()
      updateClearVisibility()
      updateCancelVisibility()
    }

    editText.setOnFocusChangeListener { v, hasFocus ->
      updateClearVisibility()
      updateCancelVisibility()
      externalFocusChangeListener?.onFocusChange(v, hasFocus)
    }

    // Accepts both the IME search action and an Enter key; Enter counts only on ACTION_DOWN, so
    // one press does not also trigger on ACTION_UP. True consumes the event even when no search
    // callback is set; other actions return false for default handling.
    editText.setOnEditorActionListener { _, actionId, event ->
      val imeSearch = actionId == EditorInfo.IME_ACTION_SEARCH
      val enterKey = event != null &&
        event.keyCode == KeyEvent.KEYCODE_ENTER &&
        event.action == KeyEvent.ACTION_DOWN
      if (imeSearch || enterKey) {
        val query = getTextString()
        searchActionListener?.invoke(query)
        true
      } else {
        false
      }
    }

    editText.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

      // Keeps the clear icon in step with every edit, typed or programmatic, and passes the text,
      // or an empty string for null, to the text callback.
      override fun afterTextChanged(s: Editable?) {
        updateClearVisibility()
        textChangedListener?.invoke(s ?: "")
      }
    })
  }

  /**
   * HIDE_NOT_ALWAYS asks the system to hide the keyboard unless it was shown explicitly; the
   * request uses this view's window token.
   */
  private fun hideKeyboard() {
    val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputManager?.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
  }

  private fun updateCancelVisibility() {
    cancelText.visibility = if (cancelEnabled && editText.hasFocus()) VISIBLE else GONE
  }

  private fun updateClearVisibility() {
    clearIcon.visibility = if (clearEnabled && !editText.text.isNullOrEmpty()) VISIBLE else GONE
  }

  /** 清除输入框焦点。 */
  fun clearInputFocus(hideKeyboard: Boolean = true) {
    editText.clearFocus()
    // Pass false to drop focus but leave the keyboard as it is.
    if (hideKeyboard) {
      hideKeyboard()
    }
    updateCancelVisibility()
  }

  /** 清空输入内容。 */
  fun clearText() {
    editText.text?.clear()
    updateClearVisibility()
  }

  /** 获取输入的字符串。 */
  fun getTextString(): String {
    // Never null: a null Editable yields an empty string, which is also what the search callback
    // receives.
    return editText.text?.toString() ?: ""
  }

  /** 获取取消按钮控件。 */
  fun getXunCancelView(): TextView {
    return cancelText
  }

  /** 获取清空按钮控件。 */
  fun getXunClearView(): ImageView {
    return clearIcon
  }

  /** 获取输入框控件。 */
  fun getXunEditText(): EditText {
    return editText
  }

  /** 获取搜索图标控件。 */
  fun getXunSearchView(): ImageView {
    return searchIcon
  }

  /** 获取输入的文本内容。 */
  fun getXunText(): CharSequence? {
    return editText.text
  }

  /** 请求输入框焦点。 */
  fun requestInputFocus(showKeyboard: Boolean = true) {
    editText.requestFocus()
    // Puts the caret at the end of existing text, e.g. after "abc" it sits at index 3;
    // SHOW_IMPLICIT makes the keyboard request implicit, so the system may decline it.
    editText.setSelection(editText.text?.length ?: 0)
    if (showKeyboard) {
      val inputManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
      inputManager?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
    updateCancelVisibility()
  }

  /** 控制取消按钮显隐。 */
  fun setXunCancelEnabled(enabled: Boolean) {
    cancelEnabled = enabled
    updateCancelVisibility()
  }

  /** 控制清空按钮显隐。 */
  fun setXunClearEnabled(enabled: Boolean) {
    clearEnabled = enabled
    updateClearVisibility()
  }

  /** 设置输入提示文本。 */
  fun setXunHint(hint: CharSequence?) {
    editText.hint = hint
  }

  /** 设置输入提示资源。 */
  fun setXunHint(@StringRes resId: Int) {
    editText.setHint(resId)
  }

  /** 设置取消按钮点击回调。 */
  fun setXunOnCancelClickListener(listener: (() -> Unit)?) {
    cancelClickListener = listener
  }

  /** 设置清空按钮点击回调。 */
  fun setXunOnClearClickListener(listener: (() -> Unit)?) {
    clearClickListener = listener
  }

  /** 设置输入框焦点变化监听。 */
  fun setXunOnInputFocusChangeListener(listener: View.OnFocusChangeListener?) {
    externalFocusChangeListener = listener
  }

  /** 设置搜索动作监听。 */
  fun setXunOnSearchActionListener(listener: ((String) -> Unit)?) {
    searchActionListener = listener
  }

  /** 设置搜索图标点击回调。 */
  fun setXunOnSearchIconClickListener(listener: (() -> Unit)?) {
    searchIconClickListener = listener
  }

  /** 设置输入内容变化监听。 */
  fun setXunOnTextChangedListener(listener: ((CharSequence) -> Unit)?) {
    textChangedListener = listener
  }

  /** 设置输入内容。 */
  fun setXunText(text: CharSequence?) {
    // setText runs the text watcher, so the text callback fires for programmatic text too; the
    // caret then moves to the end, e.g. index 4 for "shoe".
    editText.setText(text)
    if (!text.isNullOrEmpty()) {
      editText.setSelection(text.length)
    }
    updateClearVisibility()
  }
}
