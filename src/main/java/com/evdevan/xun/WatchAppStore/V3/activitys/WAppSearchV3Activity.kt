/*
 * Shows an app search screen: it takes an optional starting keyword from the launching intent,
 * sends queries to the shared view model, and shows whatever result list the view model posts.
 * onCreate reads the intent and the current watch first, then builds the adapter, then wires the
 * views and the result observer. Only after that does it run the first search. A search runs when
 * the keyboard's search action fires on non-empty text. The result panels are hidden whenever the
 * box becomes empty. While the activity exists it stays registered on the event bus, so
 * content-change events can redraw the list rows.
 */
package com.evdevan.xun.WatchAppStore.V3.activitys

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.welderex.wear.AppStoreHelper
import com.welderex.wear.DomainConfig
import com.welderex.wear.EventBusManager
import com.welderex.wear.Subscribe
import com.kwad.sdk.R
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.WatchAppStore.V2.ViewModel.WAppRecommonV2ViewModel
import com.evdevan.xun.WatchAppStore.V3.adapters.WAppClassifyV3Adapter
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppContMsgBean
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppSearchList
import com.evdevan.xun.activitys.NormalAppCompatActivity
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.ActivityWappSearchV3Binding
import com.evdevan.xun.feedback.WebJsBridge2Activity
import com.evdevan.xun.utils.BaiDuStatCollect
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.StatusBarUtil

import org.greenrobot.eventbus.ThreadMode

class WAppSearchV3Activity : NormalAppCompatActivity() {
    private lateinit var binding: ActivityWappSearchV3Binding
    private var myApp: BralalorApp? = null
    private var mViewModel: WAppRecommonV2ViewModel? = null
    private var mCurWatchData: WatchData? = null
    private var mSearchAdapter: WAppClassifyV3Adapter? = null
    /**
     * Set only from the intent extra; when it is null, no search runs at startup and the box is
     * not prefilled.
     */
    private var mSearchWord: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.changeStatusBarColor(this, getColor(R.color.white))
        binding = DataBindingUtil.setContentView(this, 2131558875)
        mViewModel = ViewModelProvider(this).get(WAppRecommonV2ViewModel::class.java)
        BaiDuStatCollect.onBaiDuStatHandlerById(this, 166)
        getReceiveInfo()
        this.initPreData()
        this.initView()
        // Paired with the unregister in onDestroy, so onEvent is only delivered between the two
        // calls.
        EventBusManager.getDefault().register(this)
        if (mSearchWord != null) {
            mViewModel!!.searchAppsSimple(mCurWatchData,myApp,mSearchWord,"1")
        }
    }

    private fun getReceiveInfo() {
        mSearchWord = intent.getStringExtra("wapp_search_word")
        myApp = getMyApp()
        // Every search and every app action below passes this focused watch, so queries and clicks
        // act for the watch selected when the screen opened.
        mCurWatchData = getMyApp().curUser.focusWatch
    }

    private fun initPreData() {
        mSearchAdapter = WAppClassifyV3Adapter(this,false)
        // A row tap opens the detail for that row's app_id.
        mSearchAdapter!!.setItemClickListener { view, position, shot ->
            AppStoreHelper.fetchAppDetail(myApp,this,mCurWatchData,shot.app_id)
        }
        mSearchAdapter!!.setItemStateClickListener { view, position, shot ->
            val pMap = HashMap<String, String>()
            // Joins name and version with a comma, so an app "Clock" at version "1.2" is logged as
            // "Clock,1.2".
            pMap["appinfo"] = shot.name + ","+shot.version
            BaiDuStatCollect.onBaiDuStatHandlerById(this, 167,pMap)
            AppStoreHelper.handleAppClick(myApp,this,mCurWatchData,shot)
        }
    }

    private fun initView(){
        binding.searchResultList.setLayoutManager( LinearLayoutManager(this))
        binding.searchResultList.setAdapter(mSearchAdapter)
        binding.backView.setOnClickListener{
            BaiDuStatCollect.onBaiDuStatHandlerById(this, 168)
            finish()
        }
        val content = SpannableString(getString(2131891440))
        // The span runs from 0 to the full length with exclusive ends, so the whole label is
        // underlined but text added at either edge would not be.
        content.setSpan(UnderlineSpan(), 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.reportText.setText(content)
        binding.reportText.setOnClickListener { v: View? ->
            val intent = Intent(this, WebJsBridge2Activity::class.java)
            intent.putExtra("targetUrl", DomainConfig.getInstance().helpCenterDomain + "/advice/index.html?defaultSelect=4")
            intent.putExtra("ua_mitu", true)
            intent.putExtra("entry", 0)
            // NEW_TASK lets the web page start as a new task rather than simply stacking on this
            // screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        binding.clearView.setOnClickListener { v: View? ->
            binding.searchEdit.setText("")
            binding.searchEdit.requestFocus()
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // The flag value 1 is InputMethodManager.SHOW_IMPLICIT, a soft request to show the
            // keyboard.
            inputMethodManager.showSoftInput(binding.searchEdit, 1)
            binding.resultLayout.setVisibility(View.GONE)
            binding.noResultLayout.setVisibility(View.GONE)
        }
        binding.searchEdit.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                // Nothing hides the cancel button when focus is lost; only its own click handler
                // hides it again.
                if (hasFocus) { //显示取消按钮
                    binding.cancelView.setVisibility(View.VISIBLE)
                }
            }
        })
        binding.cancelView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(binding.searchEdit.getWindowToken(), 0) //强制隐藏键盘
                binding.cancelView.setVisibility(View.GONE)
                binding.searchEdit.clearFocus()
            }

        })
        binding.searchEdit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank input is ignored. Whitespace-only text is not blank by this test and
                    // is still searched.
                    if (("" != v.getText().toString())) { //直接搜索
                        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        inputMethodManager.hideSoftInputFromWindow(binding.searchEdit.getWindowToken(), 0) //强制隐藏键盘
                        val str = v.getText().toString()
                        mViewModel!!.searchAppsSimple(mCurWatchData,myApp, str,"1")
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search.
                return false
            }
        })
        binding.searchEdit.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                LogUtil.d("textChangeListner:beforeTextChanged:$s")
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                LogUtil.d("textChangeListner:onTextChanged:$s")
                // An empty box hides both result panels but leaves the adapter's last list in
                // place; the list just stays out of view until the next search posts results.
                val isEmpty = s.toString() == ""
                if (!isEmpty) {
                    binding.clearView.setVisibility(View.VISIBLE)
                } else {
                    binding.clearView.setVisibility(View.GONE)
                    binding.resultLayout.setVisibility(View.GONE)
                    binding.noResultLayout.setVisibility(View.GONE)
                }
            }

            override fun afterTextChanged(s: Editable) {
                LogUtil.d("textChangeListner:afterTextChanged:$s")
            }
        })
        mViewModel!!.getSearchList().observe(this, Observer<WAppSearchList> {
            // A null value changes nothing on screen. An empty list shows the no-result panel and
            // leaves the adapter's old rows untouched, because setApps is only called when count
            // is above zero.
            if (it != null) {
                val count :Int = it.resultapps.size
                if (count > 0) {
                    binding.resultLayout.setVisibility(View.VISIBLE)
                    binding.noResultLayout.setVisibility(View.GONE)
                    mSearchAdapter!!.setApps(it.resultapps)
                } else {
                    binding.resultLayout.setVisibility(View.GONE)
                    binding.noResultLayout.setVisibility(View.VISIBLE)
                }
            }
        })
        // This runs after the TextWatcher is attached, so a prefilled keyword goes through
        // onTextChanged and shows the clear button. Setting text does not fire the editor action,
        // so the startup search comes from onCreate instead.
        binding.searchEdit.setText(mSearchWord)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(mType: WAppContMsgBean) {
        LogUtil.e("WAppSearchV3Activity:" + mType.getmContType())
        // Only content type 1 triggers a redraw. It re-binds every visible row from the adapter's
        // current data, so any row state the adapter reads is shown again. Other types are only
        // logged.
        if (mType.getmContType() == 1) {
            mSearchAdapter!!.notifyDataSetChanged()
        }
    }
}
