/*
 * Shows the call log of one watch, with search and paging, on top of CallLogV2ViewModel. onCreate
 * looks up the watch from the "watch_id" extra and closes the screen if there is none. It then
 * wires the views, LiveData observers, event bus, search and keyboard listeners, and only after
 * that starts the view model with initWatch and checkAuthorization. The authorization status
 * either shows a dialog or unlocks the list, and filteredCallLogList feeds the adapter. Typed text
 * filters through performSearch, while scrolling to the bottom pages in more records only when no
 * query is set.
 */
package com.evdevan.xun.familyMemberManager.version02.activitys

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welderex.wear.LoadingDialog4
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdevan.xun.LiveDataBus.ConnectEvent
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.beans.CallLogData
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.ActivityCallLogV2Binding
import com.evdevan.xun.familyMemberManager.version02.adapters.CallLogAdapterV2
import com.evdevan.xun.familyMemberManager.version02.viewmodels.CallLogV2ViewModel
import com.evdevan.xun.utils.PersonalAuth
import com.evdevan.xun.utils.StatusBarUtil

class CallLogV2Activity : BaseMvvmActivity<ActivityCallLogV2Binding, CallLogV2ViewModel>(R.layout.activity_call_log_v2) {

    private var curWatch: WatchData? = null
    private lateinit var callLogAdapter: CallLogAdapterV2
    private var loadingDialog: LoadingDialog4? = null
    private var rootView: View? = null
    /**
     * Holds the result of the previous layout pass, so only a change from visible to hidden resets
     * the search views.
     */
    private var keyboardVisible = false // 记录键盘可见性

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.changeStatusBarColor(this, getColor(R.color.transparent))

        val watchEid = intent.getStringExtra("watch_id")
        // A null or empty extra closes the screen before any view is wired.
        if (watchEid.isNullOrEmpty()) {
            finish()
            return
        }
        curWatch = myApp.curUser.queryWatchDataByEid(watchEid)
        if (curWatch == null) {
            finish()
            return
        }

        // Every listener and observer is attached before the view model is started below, so the
        // status and list it posts have a receiver.
        initView()
        initObservers()
        initEventBus()
        setupSearchListeners()
        setupKeyboardListener()


        curWatch?.let {
            viewModel.initWatch(it)
            viewModel.checkAuthorization()
        }
    }

    private fun initView() {
        dataBinding.c.setOnClickListener { finish() }
        dataBinding.m.text = getString(R.string.call_log)
        dataBinding.h.visibility = View.VISIBLE
        dataBinding.l.visibility = View.GONE // 默认隐藏取消按钮

        callLogAdapter = CallLogAdapterV2(this)
        dataBinding.j.apply {
            layoutManager = LinearLayoutManager(this@CallLogV2Activity)
            adapter = callLogAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // canScrollVertically(1) is false only at the bottom of the list, so this
                    // pages once scrolling stops there; while a query is set, no page is fetched.
                    if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && viewModel.currentSearchQuery.isEmpty()) {
                        viewModel.fetchMoreCallLogs()
                    }
                }
            })
        }

        // One dialog is built here and reused; the isLoading observer only shows or dismisses it.
        loadingDialog = LoadingDialog4(this, R.style.CustomLoadDialog, getString(R.string.pls_waiting), null, true).apply {
            setCancelableFlag(true)
        }
    }

    private fun initObservers() {
        viewModel.isLoading.observe(this) { isLoading ->
            if (isLoading) loadingDialog?.show() else loadingDialog?.dismiss()
        }

        viewModel.toast.observe(this) { message ->
            ToastUtil3.showToast(this, message, Toast.LENGTH_SHORT)
        }

        viewModel.authorizationStatus.observe(this) { status ->
            val watch = curWatch ?: return@observe
            when (status) {
                CallLogV2ViewModel.AuthStatus.ADMIN_NEEDS_AUTH -> {
                    PersonalAuth.showCallLogAuthorisedDialog(this, myApp, myApp.curUser.eid, watch.eid, object : PersonalAuth.DialogClickListener {
                        override fun onClick(agreeOrRefuse: Int) {
                            // The value 1 grants access; any other value closes the activity.
                            if (agreeOrRefuse == 1) {
                                viewModel.onAuthorizationGranted()
                            } else {
                                finish()
                            }
                        }
                    })
                }

                CallLogV2ViewModel.AuthStatus.NOT_ADMIN_NEEDS_AUTH -> {
                    // In this branch onAuthorizationGranted is not called, so the list is not
                    // unlocked.
                    PersonalAuth.showCallLogAuthorisedNotAdminDialog(this, myApp)

                }

                else -> { // 其他状态
                    // Every status except the two above is treated as granted.
                    viewModel.onAuthorizationGranted()
                }
            }
        }

        // An empty list hides j and shows g; a non-empty list does the opposite.
        viewModel.filteredCallLogList.observe(this) { callLogList ->
            callLogAdapter.setData(callLogList as ArrayList<CallLogData>)
            if (callLogList.isEmpty()) {
                dataBinding.j.visibility = View.GONE
                dataBinding.g.visibility = View.VISIBLE
            } else {
                dataBinding.j.visibility = View.VISIBLE
                dataBinding.g.visibility = View.GONE
            }
        }
    }

    private fun initEventBus() {
        LiveEventBus.get("connect", ConnectEvent::class.java).observe(this) { event ->
            if (event.eventName == "com.evdevan.xun.action.get.contact.success") {
                // Only this event name refreshes the contact details shown in the call logs; other
                // connect events are ignored.
                viewModel.updateCallLogsWithNewContactInfo()
            }
        }
    }

    private fun setupSearchListeners() {
        // 搜索框获取焦点监听
        dataBinding.a.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                dataBinding.l.visibility = View.VISIBLE // 显示取消按钮
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT) // 弹出键盘
            }
        }

        // 取消按钮点击事件
        dataBinding.l.setOnClickListener {
            onActionSearchCancel()
        }

        // EditText 文本变化监听
        dataBinding.a.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke filters at once, and the same query goes to the adapter; a null
                // sequence counts as an empty query.
                val query = s?.toString() ?: ""
                viewModel.performSearch(query)
                callLogAdapter.setSearchKeyword(query) // 将关键词传递给adapter
                if (s.isNullOrEmpty()) {
                    // d is shown only while the field holds text.
                    dataBinding.d.visibility = View.GONE // 清空按钮
                } else {
                    dataBinding.d.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // 清空文本按钮点击事件
        dataBinding.d.setOnClickListener {
            // setText("") fires onTextChanged above, which re-runs the search with an empty query
            // and hides d.
            dataBinding.a.setText("")
            dataBinding.a.requestFocus() // 重新获取焦点
        }

        // 键盘搜索键监听
        dataBinding.a.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(dataBinding.a.windowToken, 0)
                // The search key hides the keyboard and re-runs the current text, then hides l
                // even though the field keeps its text.
                viewModel.performSearch(dataBinding.a.text.toString())
                dataBinding.l.visibility = View.GONE // 搜索后隐藏取消按钮
                true
            } else {
                false
            }
        }
    }


    private fun onActionSearchCancel() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(dataBinding.a.windowToken, 0)
        // This setText("") already fires the watcher with an empty query; the steps below reset
        // the adapter keyword, hide l and call clearSearch on top of that.
        dataBinding.a.setText("")
        dataBinding.a.clearFocus()
        callLogAdapter.setSearchKeyword("") // 清空adapter中的关键词
        dataBinding.l.visibility = View.GONE // 隐藏取消按钮
        viewModel.clearSearch() // 清除搜索
    }


    private fun setupKeyboardListener() {
        rootView = window.decorView.rootView
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rect = Rect()
                rootView?.getWindowVisibleDisplayFrame(rect)
                val screenHeight = rootView?.height ?: 0
                // Height of the window not covered by the visible frame; for example, with a root
                // height of 2000 and a frame bottom of 1200 this gives 800.
                val keypadHeight = screenHeight - rect.bottom

                // 判断键盘是否显示
                val isKeyboardNowVisible = keypadHeight > screenHeight * 0.15 // 阈值判断，15% 屏幕高度

                // 如果键盘之前可见，现在不可见，则隐藏 dataBinding.l
                if (keyboardVisible && !isKeyboardNowVisible) {
                    // 键盘已隐藏
                    dataBinding.l.visibility = View.GONE
                    // Clearing focus here lets the focus listener show l again the next time the
                    // field gains focus.
                    dataBinding.a.clearFocus() // 清除焦点
                }

                keyboardVisible = isKeyboardNowVisible // 更新键盘可见状态
            }
        })
    }

    /**
     * Clicks are handled by the listeners set in initView and setupSearchListeners, so this
     * override does nothing.
     */
    override fun onClick(v: View?) {
    }
}
