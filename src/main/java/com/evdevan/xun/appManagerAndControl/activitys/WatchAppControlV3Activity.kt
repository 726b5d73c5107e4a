/*
 * Shows the apps installed on the user's focused watch, grouped in a RecyclerView. Each time the
 * page resumes, it refreshes the app store authorization from the cloud. An admin who has not
 * authorized yet is asked to authorize; declining closes the page. A non-admin only sees a notice.
 * Once authorized, the watch's app list is fetched, filtered and grouped by the view model, and
 * the observers below render it. Entries flagged by the view model's uninstall-state check are
 * reset on the server and the list is reloaded; a bus event for install-list changes triggers the
 * same reload.
 */
package com.evdevan.xun.appManagerAndControl.activitys

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.welderex.wear.ToastUtil3
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.LiveDataBus.ConnectEvent
import com.evdevan.xun.R
import com.evdevan.xun.appManagerAndControl.beans.WatchAppInfo
import com.evdevan.xun.appManagerAndControl.viewmodel.WatchAppControlV3ViewModel
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.ActivityWatchAppControlV3Binding
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.PersonalAuth
import com.evdevan.xun.utils.StatusBarUtil

/**
 * Installed watch apps list page
 */
class WatchAppControlV3Activity : BaseMvvmActivity<ActivityWatchAppControlV3Binding, WatchAppControlV3ViewModel>(R.layout.activity_watch_app_control_v3) {
    /**
     * Created on the first non-empty group list and reused afterwards, so the RecyclerView keeps a
     * single adapter and later lists only replace its groups.
     */
    private var groupConcatAdapter: GroupConcatAdapter? = null
    private val mApp:BralalorApp by lazy {(this.application as BralalorApp)}
    /**
     * Resolved once on first use, so this activity keeps the watch that was focused at that
     * moment.
     */
    private val mWatch: WatchData by lazy { mApp.curUser.focusWatch }
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.auth_back -> finish()
        }
    }

    /**
     * Runs on every return to the page, so authorization and the list are requested again each
     * time. When offline it only shows a toast and loads nothing.
     */
    override fun onResume() {
        super.onResume()
        if(!myApp.netService.isNetworkConnected()){
            ToastUtil3.showToast(this, getString(R.string.network_error),0)
            return
        }
        // The callback's arguments are ignored. Authorization is read back with
        // isAppStoreAuthorised after the cloud fetch, and the lifecycle guard below skips work if
        // the page has closed meanwhile.
        PersonalAuth.getAuthResultFromCloud(mWatch.eid, "appstore", myApp){_, _ ->
            if (!this@WatchAppControlV3Activity.isDestroyed && !this@WatchAppControlV3Activity.isFinishing) {
                if (!PersonalAuth.isAppStoreAuthorised(myApp, mWatch.eid)) {
                    // Only an admin gets the grant dialog: result 1 loads the list and any other
                    // result closes the page. Non-admins get a notice and the list is never
                    // requested.
                    if (myApp.isMeAdmin(mWatch)){
                        PersonalAuth.showAppStoreAuthorisedDialog(this@WatchAppControlV3Activity, myApp, myApp.curUser.eid, mWatch.eid)
                        {resultStatus ->
                            when (resultStatus) {
                                1 -> {
                                    reqInstalledAppList()
                                }
                                else -> {
                                    if (!this@WatchAppControlV3Activity.isDestroyed && !this@WatchAppControlV3Activity.isFinishing) {
                                        this@WatchAppControlV3Activity.finish()
                                    }
                                }
                            }
                        }
                    } else {
                        PersonalAuth.showAppStoreAuthorisedNotAdminDialog(this@WatchAppControlV3Activity, myApp)
                    }
                } else {
                    reqInstalledAppList()
                }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.changeStatusBarColor(this, resources.getColor(R.color.selected_font_color))
        initRecyclerView()
        initWatchAppGroup()
        initWatchAppUnInstallStateExeList()
        initReceiver()
    }
    private fun initRecyclerView() {
        dataBinding.recyclerView.layoutManager = LinearLayoutManager(this)
    }
    private fun initWatchAppGroup() {
        viewModel.mWatchAppGroup.observe(this) {groups ->
            groups?.let {
                // An empty grouping is ignored, so whatever groups were shown before stay on
                // screen.
                if (it.isNotEmpty()) {
                    if (groupConcatAdapter == null) {
                        // A tapped app is serialized to JSON with Gson and passed under the
                        // "watchAppManageInfo" extra, so the detail page must read that same key.
                        groupConcatAdapter = GroupConcatAdapter(this, it) {app ->
                            LogUtil.i("WatchAppControlV3Activity", "Navigate to detail page: app_name=${app.name}, app_id=${app.app_id}, status=${app.status}, type=${app.type}")
                            val watchAppManageInfoJson = Gson().toJson(app)
                            LogUtil.i("WatchAppControlV3Activity", "Passed data JSON: $watchAppManageInfoJson")
                            val intent = Intent(this, WatchAppControlV3DetailActivity::class.java)
                            intent.putExtra("watchAppManageInfo", watchAppManageInfoJson)
                            startActivity(intent)
                        }
                        dataBinding.recyclerView.adapter = groupConcatAdapter!!.adapter
                    } else {
                        groupConcatAdapter!!.updateGroups(it)
                    }
                }
            }
        }
    }
    /**
     * Every entry reported by the uninstall-state check gets status and receiptStatus 0 and is
     * sent to the server. Each successful update (code 1) triggers its own reload and regrouping.
     * That reload does not run the check again, so it cannot feed back into this observer.
     */
    private fun initWatchAppUnInstallStateExeList() {
        viewModel.mWatchAppUnInstallStateExeList.observe(this) {list ->
            if (list.isNotEmpty()) {
                for (watchAppManageListData in list) {
                    watchAppManageListData.status = 0
                    watchAppManageListData.receiptStatus = 0
                    // Each call observes a freshly returned LiveData, adding one lifecycle-bound
                    // observer per entry.
                    viewModel.onSetWatchAppState(mWatch.eid, watchAppManageListData).observe(this) {responseBody ->
                        if (responseBody.code == 1) {
                            viewModel.onGetWatchAppManageList(mWatch.eid).observe(this) {manageList ->
                                if (manageList.code == 1) {
                                    try {
                                        handleFilteredAppList(manageList.data)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    private fun reqInstalledAppList() {
        if (myApp.netService == null || !myApp.netService.isNetworkConnected()) {
            ToastUtil3.showToast(this@WatchAppControlV3Activity, getString(R.string.network_error), Toast.LENGTH_SHORT)
            return
        }
        // Code 1 is treated as success. The filtered list is grouped for display and then handed
        // to the uninstall-state check, whose findings arrive through the observer set up in
        // initWatchAppUnInstallStateExeList.
        viewModel.onGetWatchAppManageList(mWatch.eid).observe(this) {appList ->
            val responseCode = appList.code
            val dataSize = appList.data?.size ?: 0
            LogUtil.i("WatchAppControlV3Activity", "onGetWatchAppManageList response: code=$responseCode, dataSize=$dataSize")
            if (appList.code == 1) {
                try {
                    val filteredList = handleFilteredAppList(appList.data)
                    viewModel.onCheckWatchAppUnInstallStateExe(filteredList)
                } catch (e: Exception) {
                    LogUtil.e("WatchAppControlV3Activity", "Error processing app list: ${e.message}")
                    e.printStackTrace()
                }
            } else {
                LogUtil.e("WatchAppControlV3Activity", "onGetWatchAppManageList failed: code=${appList.code}, msg=${appList.msg}")
            }
        }
    }
    private fun handleFilteredAppList(data: List<WatchAppInfo>): List<WatchAppInfo> {
        val filteredList = ArrayList<WatchAppInfo>()
        for (appInfo in data) {
            // Drops statuses 1, 5 and 6. For example, statuses [0, 1, 5, 2, 6] keep only the apps
            // with 0 and 2.
            if (appInfo.status != 1 && appInfo.status != 5 && appInfo.status != 6) {
                filteredList.add(appInfo)
            }
        }
        LogUtil.i("WatchAppControlV3Activity", "Filtered app list size: ${filteredList.size}")
        filteredList.forEachIndexed { index, appInfo ->
            LogUtil.i("WatchAppControlV3Activity", "App[$index]: name=${appInfo.name}, app_id=${appInfo.app_id}, status=${appInfo.status}, type=${appInfo.type}, allowWatchUsage=${appInfo.allowWatchUsage}, dailyUsageLimit=${appInfo.dailyUsageLimit}")
        }
        // The grouped result comes back through the mWatchAppGroup observer, which builds or
        // updates the adapter.
        viewModel.onGroupWatchAppInfo(filteredList)
        return filteredList
    }
    private fun initReceiver() {
        // Bound to this activity's lifecycle. Only the install-list-change event name triggers a
        // reload; other "connect" events are ignored.
        LiveEventBus.get("connect", ConnectEvent::class.java)
            .observe(this) {event ->
                when (event.eventName) {
                    "com.evdevan.xun.action.install.applist.change" -> {
                        reqInstalledAppList()
                    }
                }
            }
    }
}
