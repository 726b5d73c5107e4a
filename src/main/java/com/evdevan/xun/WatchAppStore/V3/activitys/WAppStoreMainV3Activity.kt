/*
 * Hosts the watch app store's four-tab screen (recommend, category, video, mine) for the user's
 * focused watch, behind a cloud authorisation check. onCreate calls checkWatchAuthPerssion, and
 * only its authorised path, or an admin confirming the dialog, reaches initPageData, which builds
 * the fragments and pager adapter, binds the tabs, applies an optional category deep link and
 * loads update data. Update observers are registered once, because initPageData can run again when
 * the settings button re-triggers the auth check. Tab and button clicks first hide the current
 * fragment's keyboard.
 */
package com.evdevan.xun.WatchAppStore.V3.activitys

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.welderex.wear.AppStoreHelper
import com.welderex.wear.ToastUtil3
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.LiveDataBus.ConnectEvent
import com.evdevan.xun.R
import com.evdevan.xun.WatchAppStore.V2.ViewModel.WAppRecommonV2ViewModel
import com.evdevan.xun.WatchAppStore.V3.adapters.IFragmentKeyListener
import com.evdevan.xun.WatchAppStore.V3.fragments.WAppAmwayV3Fragment
import com.evdevan.xun.WatchAppStore.V3.fragments.WAppCategoryV3Fragment
import com.evdevan.xun.WatchAppStore.V3.fragments.WAppMeV3Fragment
import com.evdevan.xun.WatchAppStore.V3.fragments.WAppRecommonV3Fragment
import com.evdevan.xun.WatchAppStore.adapters.MainPagerAdapter
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.databinding.ActivityWappStoreMainV3Binding
import com.evdevan.xun.utils.PersonalAuth
import com.evdevan.xun.utils.StatusBarUtil
import com.brarovia.ui_component.xuntablayout.XunTabLayout
import com.kwad.sdk.R as KwadR

class WAppStoreMainV3Activity : BaseMvvmActivity<ActivityWappStoreMainV3Binding, WAppRecommonV2ViewModel>(R.layout.activity_wapp_store_main_v3) {
    private val mApp by lazy { application as BralalorApp }
    private val mWatch by lazy { mApp.curUser.focusWatch }
    /**
     * Set on the first initUpdateData call, so later initPageData runs reload data without adding
     * a second hasUpdate observer or bus listener.
     */
    private var updateObserversRegistered = false

    companion object {
        /**
         * Intent extra read by initPageData; any non-blank value opens the category tab and is
         * passed to the category fragment.
         */
        const val EXTRA_CATEGORY_CODE = "target_category_code"
        /** 分类 Tab 位置 */
        private const val CATEGORY_TAB_INDEX = 1
        /** 我的 Tab 位置 */
        private const val MINE_TAB_INDEX = 3
    }

    /**
     * Without a connection only a toast is shown and the page stays empty. With one, the cloud
     * result for the focused watch's "appstore" permission is fetched, and the local
     * isAppStoreAuthorised check in the callback decides: authorised loads the page, an admin gets
     * a dialog where confirm == 1 loads it and any other answer finishes the activity, and a
     * non-admin only sees the not-admin dialog.
     */
    private fun checkWatchAuthPerssion() {
        if(getMyApp().

                netService
            ?.checkNetworkConnected() == true){
            PersonalAuth.getAuthResultFromCloud(getMyApp().curUser.focusWatch.eid,"appstore",getMyApp()) { _, _ ->
                if(PersonalAuth.isAppStoreAuthorised(getMyApp(),getMyApp().curUser.focusWatch.eid)){
                    initPageData()
                }else{
                    if(getMyApp().isMeAdmin(getMyApp().curUser.focusWatch)){
                        PersonalAuth.showAppStoreAuthorisedDialog(this, getMyApp(), getMyApp().curUser.eid, getMyApp().curUser.focusWatch.eid) { confirm ->
                            if(confirm == 1) initPageData() else finish()
                        }
                    }else{
                        PersonalAuth.showAppStoreAuthorisedNotAdminDialog(this, getMyApp())
                    }
                }
            }
        }else{
            ToastUtil3.showToast(this,getString(R.string.str_network_disable),Toast.LENGTH_SHORT)
        }
    }

    /**
     * selectedIndex only highlights a tab; the pager position is set separately by initPageData. A
     * selection moves the pager without animation, and the position check skips re-setting the
     * page already shown.
     */
    private fun bindCategoryTabs(mTitles: Array<String>, selectedIndex: Int = 0) {
        val layoutCategory = dataBinding.layoutCategory
        layoutCategory.setTabs(mTitles.toList(), selectedIndex)
        layoutCategory.setOnTabSelectedListener(object : XunTabLayout.OnTabSelectedListener {
            override fun onTabSelected(position: Int, title: String, fromUser: Boolean) {
                hideFragmentKeyboard()
                if (dataBinding.viewPager.currentItem != position) {
                    dataBinding.viewPager.setCurrentItem(position, false)
                }
            }
        })
    }

    private fun hideFragmentKeyboard() {
        try {
            // Only the fragment on the current page is asked, and only if it implements
            // IFragmentKeyListener; any exception from the lookup is printed and ignored so the
            // switch or click still goes ahead.
            val currentFragment = (dataBinding.viewPager.adapter as? MainPagerAdapter)?.getItem(dataBinding.viewPager.currentItem)
            (currentFragment as? IFragmentKeyListener)?.hideKeyboard()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Bound to this activity's lifecycle; "connect" events with any other eventName are ignored,
     * and a matching one re-fetches the update list for the focused watch.
     */
    private fun initAppListChangeReceiver(){
        LiveEventBus.get("connect", ConnectEvent::class.java).observe(this, { t ->
            if("com.evdevan.xun.action.install.applist.change" == t.eventName)
                AppStoreHelper.refreshUpdateList(this,getMyApp(),getMyApp().curUser.focusWatch,true)
        })
    }

    private fun initPageData() {
        dataBinding.layoutContent.visibility = View.VISIBLE
        // The settings button is shown only to admins of the watch in mWatch, which is read lazily
        // once.
        if(mApp.curUser.isMeAdminByWatch(mWatch)){
            dataBinding.btnSetting.visibility = View.VISIBLE
            dataBinding.btnSetting.setOnClickListener(this)
        }else{
            dataBinding.btnSetting.visibility = View.GONE
        }
        val fragments = mutableListOf<Fragment>()
        val mTitles = arrayOf(
            getString(R.string.working_recommon_str),
            getString(R.string.wapp_fenlei_str),
            getString(R.string.wapp_video_str),
            getString(R.string.my_str)
        )

        // 处理 Intent 携带的分类参数
        val targetCategoryCode = intent.getStringExtra(EXTRA_CATEGORY_CODE)
        // Example: an extra of "abc" gives useDeepLink true, selectedIndex 1 and the pager moved
        // to the category tab; null or blank keeps index 0.
        val useDeepLink = !targetCategoryCode.isNullOrBlank()

        // 计算选中索引：有分类参数时选中"应用分类"，否则选中"推荐"
        val selectedIndex = if (useDeepLink) CATEGORY_TAB_INDEX else 0

        // 初始化 AppStore 页面（所有页面无条件初始化，包括"我的"Tab）
        initAppStorePages(fragments, mTitles, targetCategoryCode)

        // 绑定分类 Tabs（使用 XunTabLayout）
        bindCategoryTabs(mTitles, selectedIndex)

        // 如果携带了分类参数，切换到分类 Tab
        if (useDeepLink) {
            dataBinding.viewPager.setCurrentItem(CATEGORY_TAB_INDEX, false)
        }

        // 获取应用更新红点等数据
        initUpdateData()
    }

    /**
     * 初始化 AppStore 页面（推荐、分类、视频、我的）
     * @param fragments Fragment 列表
     * @param mTitles Tab 标题数组
     * @param targetCategoryCode 目标分类代码（可选）
     */
    private fun initAppStorePages(
        fragments: MutableList<Fragment>,
        mTitles: Array<String>,
        targetCategoryCode: String?
    ) {
        // Fragment order must match mTitles and the tab index constants: 0 recommend, 1 category,
        // 2 video, 3 mine. A null category code is passed as an empty string.
        fragments.add(WAppRecommonV3Fragment())
        // 传递目标分类参数到分类 Fragment
        fragments.add(WAppCategoryV3Fragment.newInstance(targetCategoryCode ?: "", ""))
        fragments.add(WAppAmwayV3Fragment())
        fragments.add(WAppMeV3Fragment())
        dataBinding.viewPager.adapter = MainPagerAdapter(supportFragmentManager, fragments, mTitles)
    }

    /**
     * 初始化应用更新数据和监听
     */
    private fun initUpdateData() {
        // 获取应用更新列表，触发红点数据更新
        viewModel.loadRedDot(getMyApp())
        AppStoreHelper.refreshUpdateList(this, getMyApp(), getMyApp().curUser.focusWatch, true)
        // Loading above runs on every call; observers below are attached only once.
        if (updateObserversRegistered) return
        updateObserversRegistered = true
        // 根据是否有应用更新显示"我的"Tab 红点
        viewModel.hasUpdate.observe(this) { hasUpdate ->
            dataBinding.layoutCategory.setTabRedDotVisible(MINE_TAB_INDEX, hasUpdate == true)
        }
        // 注册应用列表变化监听
        initAppListChangeReceiver()
    }

    override fun onClick(v: View?) {
        hideFragmentKeyboard()
        when (v?.id) {
            R.id.toolbarBackButton -> finish()
            R.id.btnSetting -> {
                // Authorisation is checked again on each click; if missing, the full auth flow
                // runs and on success rebuilds the pages via initPageData.
                if(!PersonalAuth.isAppStoreAuthorised(getMyApp(),getMyApp().curUser.focusWatch.eid)){
                    checkWatchAuthPerssion()
                }else{
                    WAppStoreSettingV3Activity.open(this,mWatch.eid)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.changeStatusBarColor(this, getColor(KwadR.color.white))
        // Page content is built only after the auth check succeeds, not directly here.
        checkWatchAuthPerssion()
    }

}
