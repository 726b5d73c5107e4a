/*
 * Shows a device search screen that animates in from the caller's search bar and switches between
 * history tags, search results, an empty state and a no-input placeholder. Typed text goes to the
 * view model through onQueryChanged and also drives updateUiState, while the observed
 * searchResults and historyList LiveData fill the adapter and the history tags.
 * isEnterAnimCompleted blocks every visibility change until the enter animation's callback runs,
 * and isFinishingAnim makes finish play the return animation only once.
 * suppressKeyboardUntilUserTapsInput is set when the screen pauses and keeps the input unfocusable
 * and the keyboard hidden across resume and focus regain, until the user touches the input.
 */
package com.evdevan.xun.deviceSearch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.activitys.NormalActivity

/**
 * 设备搜索页。
 *
 * 支持入场/退场过渡动画。
 */
class DeviceSearchActivity : NormalActivity() {

    // ── Views ──
    private lateinit var searchBar: View
    private lateinit var etSearchInput: EditText
    private lateinit var ivSearchClear: ImageView
    private lateinit var tvSearchCancel: TextView
    private lateinit var rvResults: RecyclerView
    private lateinit var layoutHistory: View
    private lateinit var flexboxHistory: FlexboxLayout
    private lateinit var tvClearHistory: TextView
    private lateinit var layoutEmpty: View
    private lateinit var layoutNoInput: View

    // ── ViewModel & Adapter ──
    private lateinit var viewModel: DeviceSearchViewModel
    private lateinit var searchAdapter: SearchResultAdapter
    /**
     * Holds the one pending trim listener, so it can be removed before a new one is added and
     * again in onDestroy.
     */
    private var historyTrimLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    // ── 过渡动画 ──
    private lateinit var transitionHelper: DeviceSearchTransitionHelper
    /**
     * While false, updateUiState and updateResultVisibility return early, so onCreateEnterAnimDone
     * must apply the state again once it turns true.
     */
    private var isEnterAnimCompleted = false
    /**
     * Set by the first finish call; later finish calls return at once, and onPause skips keyboard
     * suppression while the exit runs.
     */
    private var isFinishingAnim = false

    // 为 true 时，在用户点击输入框之前不弹出软键盘。
    private var suppressKeyboardUntilUserTapsInput = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_search)

        // 没有过渡 extras 时直接显示内容
        if (!intent.hasExtra("extra_start_x")) {
            isEnterAnimCompleted = true
        }

        transitionHelper = DeviceSearchTransitionHelper(this)

        viewModel = ViewModelProvider(this)[DeviceSearchViewModel::class.java]
        initViews()
        initObservers()
        viewModel.loadHistory()

        // 隐藏内容等待入场动画完成
        layoutHistory.visibility = View.INVISIBLE
        layoutNoInput.visibility = View.INVISIBLE

        // The helper calls this lambda when the enter animation ends, and only then is the hidden
        // content shown and the input focused.
        transitionHelper.executeEnterAnimation(intent) {
            onCreateEnterAnimDone()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only updates what intent returns; the enter animation reads extras in onCreate alone, so
        // a new intent does not replay it.
        setIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // A pause that is not caused by leaving, such as opening a landing page, disables focus so
        // that coming back does not pop up the keyboard.
        if (!isFinishing && !isFinishingAnim) {
            suppressKeyboardUntilUserTapsInput = true
            disableSearchInputFocusAndHideKeyboard()
        }
    }

    override fun onResume() {
        super.onResume()
        hideKeyboardIfSuppressed()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (!hasFocus) return
        hideKeyboardIfSuppressed()
        // Runs the same check again after the work already queued behind this callback, so focus
        // handling that happens later is covered too.
        etSearchInput.post { hideKeyboardIfSuppressed() }
    }

    override fun onDestroy() {
        removeHistoryTrimLayoutListener()
        super.onDestroy()
    }

    private fun initViews() {
        searchBar = findViewById(R.id.searchBar)
        etSearchInput = findViewById(R.id.etSearchInput)
        ivSearchClear = findViewById(R.id.ivSearchClear)
        tvSearchCancel = findViewById(R.id.tvSearchCancel)
        rvResults = findViewById(R.id.rvResults)
        layoutHistory = findViewById(R.id.layoutHistory)
        flexboxHistory = findViewById(R.id.flexboxHistory)
        tvClearHistory = findViewById(R.id.tvClearHistory)
        layoutEmpty = findViewById(R.id.layoutEmpty)
        layoutNoInput = findViewById(R.id.layoutNoInput)

        // On a successful navigation the trimmed query is recorded and focusability comes back
        // without the keyboard; on failure focusability comes back and a toast picks its message
        // from the network state.
        searchAdapter = SearchResultAdapter { item ->
            SearchLandingNavigator.navigate(this, item) { success ->
                if (success) {
                    viewModel.recordHistory(etSearchInput.text.toString().trim())
                    restoreSearchInputIfStillOnPage()
                } else {
                    restoreSearchInputFocus()
                    ToastUtil3.show(this, getString(resolveNavigateFailedToastResId()))
                }
            }
        }
        rvResults.layoutManager = LinearLayoutManager(this)
        rvResults.adapter = searchAdapter

        etSearchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as an empty query.
                val query = s?.toString() ?: ""
                ivSearchClear.visibility = if (query.isNotEmpty()) View.VISIBLE else View.GONE
                viewModel.onQueryChanged(query)
                updateUiState(query)
            }
        })

        // 键盘被抑制或输入框不可获焦时，按下输入框即恢复焦点并弹出键盘
        etSearchInput.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Re-enables focus only when the input is suppressed or unfocusable; returning
                // false lets the EditText still place the cursor.
                if (suppressKeyboardUntilUserTapsInput || !etSearchInput.isFocusable) {
                    requestInputFocus()
                }
            }
            // 返回 false，让系统继续处理触摸事件
            false
        }

        // 输入法 "搜索" 回车键
        etSearchInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val query = etSearchInput.text.toString().trim()
                // Blank queries are not recorded, but the keyboard closes either way and returning
                // true consumes the action.
                if (query.isNotBlank()) {
                    viewModel.recordHistory(query)
                }
                clearInputFocusAndHideKeyboard()
                true
            } else false
        }

        ivSearchClear.setOnClickListener {
            // The empty text fires afterTextChanged, so the view model gets "" and the history or
            // no-input view comes back.
            etSearchInput.setText("")
            requestInputFocus()
        }
        // Goes through the overridden finish, so the return animation plays.
        tvSearchCancel.setOnClickListener { finish() }
        tvClearHistory.setOnClickListener {
            viewModel.clearHistory()
        }
    }

    private fun initObservers() {
        viewModel.searchResults.observe(this) { results ->
            searchAdapter.submitList(results)
            // Uses the text as it is now, not the query that produced the results; when it is
            // blank, updateResultVisibility does nothing.
            updateResultVisibility(etSearchInput.text.toString(), results)
        }
        viewModel.historyList.observe(this) { history ->
            renderHistoryTags(history)
            // 输入为空时刷新历史区的显示状态
            if (etSearchInput.text.toString().isBlank()) {
                updateUiState("")
            }
        }
    }

    /** 清掉输入框焦点并收起键盘。 */
    private fun clearInputFocusAndHideKeyboard() {
        etSearchInput.clearFocus()
        hideSoftKeyboard()
    }

    // ── 过渡动画 ──

    private fun onCreateEnterAnimDone() {
        // Must be set before updateUiState, or that call would return without doing anything.
        isEnterAnimCompleted = true
        requestInputFocus()
        updateUiState(etSearchInput.text.toString())
    }

    override fun finish() {
        if (isFinishingAnim) return
        isFinishingAnim = true
        clearInputFocusAndHideKeyboard()
        // 退场前隐藏内部视图
        layoutHistory.visibility = View.INVISIBLE
        layoutNoInput.visibility = View.INVISIBLE
        rvResults.visibility = View.INVISIBLE
        layoutEmpty.visibility = View.INVISIBLE
        // super.finish is deferred until the return animation completes.
        transitionHelper.executeReturnAnimation {
            super.finish()
            // 禁用系统窗口切换动画，由自定义退场动画承担转场
            overridePendingTransition(0, 0)
        }
    }

    /** 显式搜索入口直接 [startActivity]，不做转场动画。 */
    companion object {
        private const val MAX_HISTORY_DISPLAY_LINES = 5

        /**
         * Adds no position extras, so onCreate marks the enter animation as already complete.
         */
        fun start(context: Context) {
            val intent = Intent(context, DeviceSearchActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * 启动搜索页并附带动画 extras。
         * 需传入 searchBar 以获取其在屏幕上的位置和宽度。
         */
        fun startWithAnimation(activity: Activity, searchBar: View) {
            val intent = Intent(activity, DeviceSearchActivity::class.java)

            // 传递过渡动画 extras
            val location = IntArray(2)
            // Screen x and y plus the bar width are what the helper stores for the enter
            // animation.
            searchBar.getLocationOnScreen(location)
            DeviceSearchTransitionHelper.putIntentExtras(
                intent, location[0].toFloat(), location[1].toFloat(), searchBar.width
            )

            activity.startActivity(intent)
            // 禁用系统切换动画，避免与自定义动画叠加
            activity.overridePendingTransition(0, 0)
        }
    }

    private fun requestInputFocus() {
        // Clearing suppression first matters because the posted block shows the keyboard only if
        // suppression is still off when it runs, after a possible onPause.
        suppressKeyboardUntilUserTapsInput = false
        enableSearchInputFocus()
        etSearchInput.requestFocus()
        etSearchInput.post {
            if (!isFinishing && !isDestroyed && !suppressKeyboardUntilUserTapsInput) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(etSearchInput, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    /**
     * Makes the input focusable again without requesting focus or showing the keyboard.
     */
    private fun restoreSearchInputFocus() {
        suppressKeyboardUntilUserTapsInput = false
        enableSearchInputFocus()
    }

    private fun enableSearchInputFocus() {
        etSearchInput.isFocusable = true
        etSearchInput.isFocusableInTouchMode = true
    }

    private fun disableSearchInputFocusAndHideKeyboard() {
        // Turning off focusability stops the EditText from taking focus again by itself when the
        // window regains focus.
        etSearchInput.isFocusable = false
        etSearchInput.isFocusableInTouchMode = false
        etSearchInput.clearFocus()
        hideSoftKeyboard()
    }

    /** 页面仍在、键盘未被抑制且窗口有焦点时，恢复输入框可获焦。 */
    private fun restoreSearchInputIfStillOnPage() {
        etSearchInput.post {
            if (isFinishing || isDestroyed || suppressKeyboardUntilUserTapsInput) return@post
            // Without window focus, for example while another screen is on top, the input stays
            // unfocusable.
            if (hasWindowFocus()) {
                restoreSearchInputFocus()
            }
        }
    }

    /**
     * 键盘处于抑制状态时，在 onResume / 窗口重新获得焦点时再次禁用输入框焦点并收起软键盘。
     */
    private fun hideKeyboardIfSuppressed() {
        if (!suppressKeyboardUntilUserTapsInput || isFinishing || isDestroyed) return
        disableSearchInputFocusAndHideKeyboard()
    }

    private fun hideSoftKeyboard() {
        // Falls back to the decor view's token; if neither is attached, nothing is hidden.
        val token = etSearchInput.windowToken ?: window.decorView.windowToken ?: return
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(token, 0)
    }

    private fun resolveNavigateFailedToastResId(): Int {
        val app = application as? BralalorApp
        // Only an explicit false gives the network message; a missing app or netService falls to
        // the generic one.
        return if (app?.netService?.checkNetworkConnected() == false) {
            R.string.toast_network_error_try_later
        } else {
            R.string.toast_operation_failed
        }
    }

    private fun removeHistoryTrimLayoutListener() {
        // The field is cleared before removal, so calling this again from inside onGlobalLayout is
        // harmless.
        val listener = historyTrimLayoutListener ?: return
        historyTrimLayoutListener = null
        val observer = flexboxHistory.viewTreeObserver
        // A ViewTreeObserver that is no longer alive throws on removal, so the listener is removed
        // only from a live one.
        if (observer.isAlive) {
            observer.removeOnGlobalLayoutListener(listener)
        }
    }

    private fun renderHistoryTags(history: List<String>) {
        // Every history update rebuilds all tags from scratch and then trims them again.
        flexboxHistory.removeAllViews()
        if (history.isEmpty()) {
            layoutHistory.visibility = View.GONE
            return
        }
        history.forEach { tag ->
            val tagView = layoutInflater.inflate(
                R.layout.item_search_history_tag,
                flexboxHistory,
                false
            )
            // If the inflated root is not a TextView, the tag still gets a click handler but shows
            // no text.
            if (tagView is TextView) {
                tagView.text = tag
            }
            tagView.setOnClickListener {
                // setText fires the TextWatcher, so tapping a tag runs a search; the cursor moves
                // to the end.
                etSearchInput.setText(tag)
                etSearchInput.setSelection(tag.length)
            }
            flexboxHistory.addView(tagView)
        }
        trimHistoryTagsToMaxLines(MAX_HISTORY_DISPLAY_LINES)
    }

    private fun trimHistoryTagsToMaxLines(maxLines: Int) {
        removeHistoryTrimLayoutListener()
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Works as a one-shot: it removes itself first, so the layouts triggered by the
                // removals below do not run it again.
                removeHistoryTrimLayoutListener()
                if (isFinishing || isDestroyed) return
                val lines = flexboxHistory.flexLines
                if (lines.size <= maxLines) return
                // Example: with flex lines of 4, 3, 5, 2, 6 and 1 items and maxLines 5, 20 tags
                // are kept and the last one is removed from the end.
                val itemCountToKeep = lines.take(maxLines).sumOf { it.itemCount }
                while (flexboxHistory.childCount > itemCountToKeep) {
                    flexboxHistory.removeViewAt(flexboxHistory.childCount - 1)
                }
            }
        }
        historyTrimLayoutListener = listener
        flexboxHistory.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    private fun updateUiState(query: String) {
        if (!isEnterAnimCompleted) return
        val trimmed = query.isBlank()
        if (trimmed) {
            // 输入为空：隐藏结果区和空状态，显示无输入 或 历史区
            rvResults.visibility = View.GONE
            layoutEmpty.visibility = View.GONE
            // Reads the current LiveData value; null or empty both count as no history.
            val hasHistory = !viewModel.historyList.value.isNullOrEmpty()
            layoutNoInput.visibility = if (hasHistory) View.GONE else View.VISIBLE
            layoutHistory.visibility = if (hasHistory) View.VISIBLE else View.GONE
            // Each pass registers a fresh one-shot trim for the next layout of the shown history
            // area.
            if (hasHistory && flexboxHistory.childCount > 0) {
                // 重新裁剪历史标签到最大行数
                trimHistoryTagsToMaxLines(MAX_HISTORY_DISPLAY_LINES)
            }
        } else {
            // 有输入：隐藏无输入和历史区
            layoutNoInput.visibility = View.GONE
            layoutHistory.visibility = View.GONE
            // 结果可见性由 updateResultVisibility 控制
        }
    }

    private fun updateResultVisibility(query: String, results: List<*>) {
        if (!isEnterAnimCompleted) return
        // Blank queries are left to updateUiState, which hides both results and the empty state.
        if (query.isBlank()) return
        // An empty result list for a non-blank query shows the empty state instead of the list.
        if (results.isEmpty()) {
            rvResults.visibility = View.GONE
            layoutEmpty.visibility = View.VISIBLE
        } else {
            rvResults.visibility = View.VISIBLE
            layoutEmpty.visibility = View.GONE
        }
    }
}
