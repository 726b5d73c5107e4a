/*
 * Hosts three pages (training courses, heart-rate monitoring and sport summary) in a pager that
 * cannot be swiped, and gates the last two behind per-watch authorisation. onCreateView builds the
 * views, the pager and an event-bus observer. Selecting page 1 or 2 calls initPermissions, which
 * refreshes authorisation from the cloud and then either fetches data through the shared
 * HealthSummaryViewModel or shows a dialog. Declined, non-admin-confirmed and intranet cases move
 * the pager back to page 0 and reload the course. currIndex, written only by onPageSelected, is
 * the state that onResume, setUserVisibleHint and the asynchronous auth callback read to pick
 * which check applies.
 */
package com.evdevan.xun.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.welderex.wear.LoadingDialog6
import com.welderex.wear.ToastUtil3
import com.jeremyliao.liveeventbus.LiveEventBus
import com.qq.e.R
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.LiveDataBus.ConnectEvent
import com.evdevan.xun.healthV3.fragments.HealthMonitorFragment
import com.evdevan.xun.healthV3.fragments.SportSummaryFragment
import com.evdevan.xun.healthV3.viewmodels.HealthSummaryViewModel
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog
import com.evdevan.xun.sportsV3.newSportHealth.fragment.SportCourseFragment
import com.evdevan.xun.utils.BaiDuStatUtils
import com.evdevan.xun.utils.CommonUtil
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.PersonalAuth
import com.evdevan.xun.utils.StatusBarUtil
import com.evdevan.xun.views.NoSwipeViewPager

class SportFragment :Fragment() {
    /**
     * Assigned in initView; setUserVisibleHint checks isInitialized because the hint can arrive
     * before onCreateView has run.
     */
    lateinit var mViewPager: NoSwipeViewPager
    /**
     * Page the pager last reported through onPageSelected; every permission decision in this class
     * reads this value rather than index.
     */
    private var currIndex = 0
    /**
     * Page most recently requested by this class; each write is immediately followed by setting
     * mViewPager.currentItem to it.
     */
    private var index = 0

    /**
     * Watch count seen last; the group-refresh event rebuilds the pager only when the current
     * count differs from this.
     */
    private var watchListSize = 0

    /**
     * Resolved on first use through requireActivity, so the first access must happen while the
     * fragment is attached, or it throws IllegalStateException.
     */
    private val mApp: BralalorApp by lazy {
        requireActivity().application as BralalorApp
    }

    /**
     * Kept so an open admin authorisation dialog can be dismissed when another dialog opens or
     * page 0 is selected; set back to null after dismissal.
     */
    private var SportAuthorisedDialog: BottomSelectorDialog<*>? = null
    private var HeartProtectionAuthorisedDialog: LoadingDialog6? = null


    /**
     * Eid of the watch whose authorisation was last checked; a change means the view model still
     * holds another watch's data.
     */
    private var lastWatchEid:String =""

    /**
     * Passing true checks heart-protection authorisation for page 1 and false checks sport
     * authorisation for page 2. The cloud result arrives in a callback, which then reads the
     * locally stored authorisation and decides between fetching data, an admin authorisation
     * dialog or a non-admin notice.
     */
    private fun initPermissions(mSetAuthHealth: Boolean) {
        if(lastWatchEid!=mApp.curUser.getFocusWatch().eid){
            // Clears the shared view model before any new fetch so data from the previous watch is
            // not shown for the new one.
            viewModel.reset()
        }


        lastWatchEid = mApp.getCurUser().getFocusWatch().eid
        // Sends "protection" or "sport" as the authorisation type, matching the page that
        // triggered the check.
        PersonalAuth.getAuthResultFromCloud(mApp.getCurUser().getFocusWatch().eid, if (mSetAuthHealth) "protection" else "sport", mApp) { mCode, mAuth ->
            if (if (mSetAuthHealth) PersonalAuth.isHeartProtectionAuthorised(mApp, mApp.getCurUser().getFocusWatch().eid) else PersonalAuth.isSportAuthorised(mApp, mApp.getCurUser().getFocusWatch().eid)) {
                // Authorised: load the snapshot for the focus watch and skip all dialogs.
                viewModel.fetchSnapshot(mApp, mApp.getCurUser().getFocusWatch().eid, context)
                return@getAuthResultFromCloud
            }

            // Only an admin of the focus watch gets a dialog that can grant authorisation; other
            // users get an informational dialog.
            if (mApp.isMeAdmin(mApp.getCurUser().getFocusWatch()) ) {
                if (mSetAuthHealth){
                    // Both authorisation dialogs are closed first so at most one of them is open
                    // when a new one appears.
                    if (HeartProtectionAuthorisedDialog != null && HeartProtectionAuthorisedDialog!!.isShowing) {
                        HeartProtectionAuthorisedDialog!!.dismiss()
                        HeartProtectionAuthorisedDialog = null
                    }
                    if (SportAuthorisedDialog != null && SportAuthorisedDialog!!.isShowing()) {
                        SportAuthorisedDialog!!.dismiss()
                        SportAuthorisedDialog = null
                    }

                    // The callback is asynchronous, so the dialog opens only if the user is still
                    // on the heart-rate page; if they moved elsewhere meanwhile, nothing is shown.
                    if(currIndex==1){
                        HeartProtectionAuthorisedDialog = PersonalAuth.showHeartProtectionAuthorisedDialog(
                            activity, mApp, mApp.getCurUser().getEid(), mApp.getCurUser().getFocusWatch().eid,true
                        ) { curId ->
                            if (curId == 1) {
                                // A result of 1 means the dialog produced authorisation, so the
                                // data is fetched at once.
                                viewModel.fetchSnapshot(mApp, mApp.getCurUser().getFocusWatch().eid, context)
                            } else {
                                // Any other result returns to the course page: for example a
                                // result of 0 sets page 0, onPageSelected(0) then dismisses the
                                // remaining dialogs, and the course is reloaded.
                                index =0
                                mViewPager.currentItem = index
                                loadSportUrl(2)
                            }

                        }

                    }


                }else{
                    if (SportAuthorisedDialog != null && SportAuthorisedDialog!!.isShowing()) {
                        SportAuthorisedDialog!!.dismiss()
                        SportAuthorisedDialog = null
                    }
                    if (HeartProtectionAuthorisedDialog != null && HeartProtectionAuthorisedDialog!!.isShowing) {
                        HeartProtectionAuthorisedDialog!!.dismiss()
                        HeartProtectionAuthorisedDialog = null
                    }

                    // Same guard as for page 1: the sport dialog appears only while page 2 is
                    // still selected.
                    if(currIndex==2){
                        SportAuthorisedDialog = PersonalAuth.showSportAuthorisedDialog(activity, mApp, mApp.getCurUser().getEid(), mApp.getCurUser().getFocusWatch().eid,true) { curId ->
                            if (curId == 1) {
                                viewModel.fetchSnapshot(mApp, mApp.getCurUser().getFocusWatch().eid, context)
                            } else {
                                index =0
                                mViewPager.currentItem = index
                                loadSportUrl(3)
                            }
                        }


                    }

                }

            } else {
                // isDestroy guards against showing a dialog on a finishing activity, and isShowing
                // prevents showing the same lazily built dialog twice.
                if (mSetAuthHealth) {
                    if (!CommonUtil.isDestroy(activity) && !healthDialog.isShowing()) {
                        healthDialog.show()
                    }
                } else {
                    if (!CommonUtil.isDestroy(activity) && !sportDialog.isShowing()) {
                        sportDialog.show()
                    }
                }
            }
        }
    }



    /**
     * Built once on first use and reused afterwards; the hosting activity must be an
     * AppCompatActivity or the cast throws.
     */
    private val healthDialog: BottomSelectorDialog<String> by lazy {
        BottomSelectorDialog<String>(
            activity as AppCompatActivity,
            getString(R.string.Tip_Alert),
            tvContent = if(mApp.curWatchConfigData.health_v2_authority_type=="1") getString(R.string.Health_non_watch_authed,getString(R.string.app_name)) else getString(R.string
                .Health_non_watch_authed,getString(R.string
                .app_name),),
            leftText = getString(R.string.cancel),
            touchOutsideCancel = false,
        ).apply {
            // Confirming returns the pager to the course page and reloads it; cancelling triggers
            // nothing further, so the pager stays where it was.
            setConfirmCallback {
                index =0
                mViewPager.currentItem = index
                loadSportUrl(4)
            }
            setCancelCallback {

            }
        }
    }

    /**
     * Non-admin notice for the sport page, built once on first use like healthDialog and requiring
     * an AppCompatActivity host.
     */
    private val sportDialog: BottomSelectorDialog<String> by lazy {
        BottomSelectorDialog<String>(
            activity as AppCompatActivity,
            getString(2131889940),
            tvContent = getString(R.string.Sports_non_watch_authed,getString(R.string
                .app_name),),
            tvIsCenter = false,
            leftText = getString(R.string.cancel),
            touchOutsideCancel = false,
        ).apply {
            // Confirming sends the user back to page 0 and reloads the course, as healthDialog
            // does.
            setConfirmCallback {
                index =0
                mViewPager.currentItem = index
                loadSportUrl(4)
            }
            setCancelCallback {

            }
        }
    }



    /**
     * Scoped to the hosting activity, so it outlives this fragment's view and is the same instance
     * for anything else requesting it from that activity.
     */
    val viewModel: HealthSummaryViewModel by lazy {
        ViewModelProvider(activity as AppCompatActivity).get(HealthSummaryViewModel::class.java)
    }


    /**
     * Listens on the "connect" channel; both handled events jump to page 0 and rebuild tab
     * visibility and the pager for the current watch.
     */
    private fun initReceiver() {

        LiveEventBus
            .get("connect", ConnectEvent::class.java)
            .observe(viewLifecycleOwner) {
                // A watch switch always rebuilds, because tab visibility and the heart-rate tab
                // depend on the focus watch's configuration.
                if ("com.evdevan.xun.action.change.watch" ==it.eventName ) {
                    LogUtil.e("sportFragment \uff1aACTION_CHANGE_WATCH")
                    index =0
                    mViewPager.currentItem = index
                    updateTabLayoutVisibilityAndTitles()
                    initViewPager()
                } else if ("com.evdevan.xun.action.refresh.allgroups" == it.eventName) {
                    // Rebuilds only when the number of watches changed: with 2 recorded and 3 now
                    // listed, the count becomes 3 and the pager is rebuilt; with 2 and 2, the
                    // event is ignored.
                    if (watchListSize != mApp.curUser.watchList.size){
                        watchListSize =  mApp.curUser.watchList.size
                        index =0
                        mViewPager.currentItem = index
                        updateTabLayoutVisibilityAndTitles()
                        initViewPager()
                    }
                }

            }
    }



    lateinit var mTvTitle: TextView
    lateinit var tv_title1: TextView
    lateinit var tv_title2: TextView
    lateinit var tv_title3: TextView
    lateinit var tab_layout: LinearLayout

    /**
     * Binds the header, tab labels and pager, then sets the tab row and header title from the
     * current watch configuration.
     */
    private fun initView(view: View) {
        mTvTitle = view.findViewById(R.id.title_content)
        mViewPager = view.findViewById(R.id.view_Pager)
        tv_title1 = view.findViewById(R.id.tv_title1)
        tv_title2 = view.findViewById(R.id.tv_title2)
        tv_title3 = view.findViewById(R.id.tv_title3)
        tab_layout = view.findViewById(R.id.tab_layout)
        mTvTitle.setText(R.string.health_data)
        tv_title1.setText(R.string.Train_course)
        tv_title2.setText(R.string.Health_heart_rate)
        tv_title3.setText(R.string.Health_sport_title)
        updateTabLayoutVisibilityAndTitles()

        // The course tab also reloads the course each time it is tapped, even when page 0 is
        // already showing.
        tv_title1.setOnClickListener {
            index =0
            mViewPager.currentItem = index
            loadSportUrl(5)
        }

        // The other tabs only move the pager; authorisation checks and dialogs are handled by
        // onPageSelected.
        tv_title2.setOnClickListener {
            index =1
            mViewPager.currentItem = index
        }

        tv_title3.setOnClickListener {
            index =2
            mViewPager.currentItem = index
        }

    }



    /**
     * Rebuilds the three pages and a new adapter; called from onCreateView and again on watch or
     * group changes. Titles and fragments are added in lockstep so each position maps to the same
     * page.
     */
    private fun initViewPager(){
        val list: MutableList<Fragment> = ArrayList()
        val mTitles = mutableListOf<String>()

        list.add(sportCourseFragment)
        mTitles.add(getString(R.string.Train_course))

        // Only the heart-rate tab label is hidden; its page is still added, so positions stay 0, 1
        // and 2 whatever the watch supports.
        if(mApp.curUser.focusWatch != null && !mApp.getConfigFormDeviceType(
                mApp.curUser.focusWatch.deviceType,
                mApp.curUser.focusWatch.verCur,
                mApp.curUser.focusWatch.machSn
            ).switch_health_v2_heartrate){
            tv_title2.visibility = View.VISIBLE
        }else{
            tv_title2.visibility = View.GONE
        }

        list.add(healthMonitorFragment)
        mTitles.add(getString(R.string.Health_heart_rate))

        list.add(sportSummaryFragment)
        mTitles.add(getString(R.string.Health_sport_title))

        // A new adapter is installed on every call, while the page fragments are the same lazily
        // created instances each time.
        mViewPager.setAdapter(
            MyPagerAdapter(
                childFragmentManager, list, mTitles.toTypedArray()
            )
        )


        mViewPager.setCurrentItem(0)
        // Swiping is disabled, so pages change only through the tab labels or code setting
        // currentItem.
        mViewPager.setCanSwipe(false)

        mViewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Highlights the selected tab, closes dialogs that belong to other pages, and for
            // pages 1 and 2 starts the authorisation check.
            override fun onPageSelected(position: Int) {
                currIndex = position

                when (currIndex) {
                    0 -> {
                        tv_title1.setBackgroundResource(R.drawable.radius_020_e1eaf6)
                        tv_title2.background = null
                        tv_title3.background = null

                        // Returning to page 0 closes every open dialog, which is how the fallback
                        // paths elsewhere clear leftover prompts.
                        if (sportDialog.isShowing()) {
                            sportDialog.dismiss()
                        }

                        if (healthDialog.isShowing()) {
                            healthDialog.dismiss()
                        }

                        if (HeartProtectionAuthorisedDialog != null && HeartProtectionAuthorisedDialog!!.isShowing) {
                            HeartProtectionAuthorisedDialog!!.dismiss()
                            HeartProtectionAuthorisedDialog = null
                        }

                        if (SportAuthorisedDialog != null && SportAuthorisedDialog!!.isShowing()) {
                            SportAuthorisedDialog!!.dismiss()
                            SportAuthorisedDialog = null
                        }
                    }
                    1 -> {
                        tv_title1.background = null
                        tv_title2.setBackgroundResource(R.drawable.radius_020_e1eaf6)
                        tv_title3.background = null

                        if (sportDialog.isShowing()) {
                            sportDialog.dismiss()
                        }

                        // Authorisation is checked only on the public network. Otherwise,
                        // selecting page 1 snaps back to page 0, which fires onPageSelected(0) and
                        // closes dialogs, then reloads the course and shows a toast.
                        if (mApp.netService!=null && mApp.netService?.isPublicNetwork() == true) {
                            initPermissions(true)
                        } else {
                            index =0
                            mViewPager.currentItem = index
                            loadSportUrl(4)
                            ToastUtil3.showToast(activity, activity?.getString(R.string.Intranet_not_support), Toast.LENGTH_SHORT)
                        }

                    }
                    2 -> {
                        tv_title1.background = null
                        tv_title2.background = null
                        tv_title3.setBackgroundResource(R.drawable.radius_020_e1eaf6)


                        if (healthDialog.isShowing()) {
                            healthDialog.dismiss()
                        }

                        // Same network rule for the sport page, with the sport authorisation type.
                        if (mApp.netService!=null && mApp.netService?.isPublicNetwork() == true) {
                            initPermissions(false)
                        } else {
                            index =0
                            mViewPager.currentItem = index
                            loadSportUrl(4)
                            ToastUtil3.showToast(activity, activity?.getString(R.string.Intranet_not_support), Toast.LENGTH_SHORT)
                        }

                    }

                    else -> {

                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }



        })

    }


    /**
     * Each page fragment is created once and reused by every adapter built in initViewPager.
     */
    private val sportCourseFragment: SportCourseFragment by lazy {
        SportCourseFragment()
    }

    private val healthMonitorFragment: HealthMonitorFragment by lazy {
        HealthMonitorFragment.newInstance("", "")
    }

    private val sportSummaryFragment: SportSummaryFragment by lazy {
        SportSummaryFragment.newInstance("", "")
    }

    /**
     * Serves a fixed list of page fragments with matching titles through the child fragment
     * manager.
     */
    class MyPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val mTitles: Array<String> ) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            // The page count comes from the titles, so fragments must contain at least as many
            // entries or getItem will index out of range.
            return mTitles.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }


    }



    /**
     * When the watch configuration turns off the health section, the whole tab row is hidden and
     * the header shows the course title instead.
     */
    private fun updateTabLayoutVisibilityAndTitles() {
        if (mApp.getCurWatchConfigData().switch_health_v2 ) {
            tab_layout.visibility = View.VISIBLE
            mTvTitle.setText(R.string.health_data)
        } else {
            tab_layout.visibility = View.GONE
            mTvTitle.setText(R.string.Train_course)
        }
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Views must be bound before initViewPager, which sets tab label visibility, and the pager
        // must exist before the observer can change its page.
        val view = inflater.inflate(R.layout.fragment_sport, container, false)
        initView(view)
        initViewPager()
        // The observer is bound to the fragment's view lifecycle, so it stops delivering once the
        // view is destroyed.
        initReceiver()
        return view
    }



    /**
     * Whatever i is, the course page is reloaded; i appears only in the log line.
     */
    fun loadSportUrl(i: Int ) {
        LogUtil.e("loadSportUrl --- $i")
        sportCourseFragment.loadCourse()
    }



    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the placeholder view the status bar height with a white background so content
        // starts below the bar.
        StatusBarUtil.setStatusbarSeatHeight(activity, view.findViewById(R.id.placeHolderView), resources.getColor(R.color.common_white))
        // Baseline for the watch-count comparison made on group-refresh events.
        watchListSize = mApp.curUser.watchList.size
    }

    /**
     * Only the heart-rate page is re-checked on resume, and only while the fragment is marked
     * visible to the user.
     */
    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            if (currIndex == 1){
                initPermissions(true)
            }
        }
    }

    /**
     * Runs when the hosting pager shows or hides this fragment. On becoming visible it records a
     * navigation statistic, then re-checks authorisation for the page in currIndex, falling back
     * to page 0 if authorisation is missing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // isAdded makes sure the lazy mApp lookup can reach an attached activity.
        if (isVisibleToUser && isAdded && mApp != null) {
            LogUtil.e("SportFragment userVisibleHint")

            BaiDuStatUtils.setBaiDuStatNavigationBtnClick(
                mApp.getString(R.string.bottom_bar_first_menu),
                mApp,
                183,
                mApp
            )

            if (this::mViewPager.isInitialized) { // 检查 mViewPager 是否已初始化
                if (mApp.curUser?.focusWatch == null) {
                    LogUtil.w("SportFragment: focusWatch is null in setUserVisibleHint. Switching to tab 0 if not already there.")
                    // 如果手表为空，且当前不在首页，则切换到首页
                    if (mViewPager.currentItem != 0) {
                        index = 0
                        mViewPager.currentItem = index
                    }
                    // 此处不再执行后续的权限检查和数据刷新
                } else {
                    if (currIndex == 1) { // 健康页
                        if (!PersonalAuth.isHeartProtectionAuthorised(mApp, mApp.curUser.focusWatch.eid)) {
                            LogUtil.i("SportFragment: HeartProtection permission revoked for tab 1. Switching to tab 0.")
                            if (mViewPager.currentItem != 0) {
                                index = 0
                                mViewPager.currentItem = index
                            }
                        } else {
                            // Still authorised on the heart-rate page, so the snapshot is
                            // refreshed each time the fragment becomes visible.
                            viewModel.fetchSnapshot(mApp, mApp.curUser.focusWatch.eid, context)
                        }
                    } else if (currIndex == 2) { // 运动页
                        if (!PersonalAuth.isSportAuthorised(mApp, mApp.curUser.focusWatch.eid)) {
                            LogUtil.i("SportFragment: Sport permission revoked for tab 2. Switching to tab 0.")
                            if (mViewPager.currentItem != 0) {
                                index = 0
                                mViewPager.currentItem = index
                            }
                        }
                    }
                }
            } else {
                LogUtil.d("SportFragment: setUserVisibleHint(true) but mViewPager not initialized yet.")
            }

        } else if (isAdded) {
            LogUtil.d("SportFragment: setUserVisibleHint(false), currIndex: $currIndex")
        }
    }

}
