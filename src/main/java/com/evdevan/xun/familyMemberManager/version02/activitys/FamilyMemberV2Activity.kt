/*
 * Shows the family members of a watch as a list grouped under sticky letter headers, with a side
 * letter bar for jumping between groups. The view model's allMemberData feeds the adapter and
 * triggers a check of the settings menu's visibility. Event-bus messages and every resume ask the
 * view model to reload, and the new list arrives through that same observer. Edit, add and menu
 * actions open other screens and pass the current watch's eid as "watch_id".
 */
package com.evdevan.xun.familyMemberManager.version02.activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.welderex.wear.MemberActionListener
import com.welderex.wear.PinyinHelper2
import com.welderex.wear.ToastUtil3
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdevan.xun.LiveDataBus.ConnectEvent
import com.evdevan.xun.R
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.databinding.ActivityFamilyMemberV2Binding
import com.evdevan.xun.familyMemberManager.version02.adapters.FamilyMemberAdapterV2
import com.evdevan.xun.familyMemberManager.version02.beans.GeneralMemberInfo
import com.evdevan.xun.familyMemberManager.version02.viewmodels.FamilyMemberViewModel
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.StatusBarUtil
import com.evdevan.xun.views.SideBar
import com.evdevan.xun.views.StickyHeaderDecoration
import java.util.Locale

class FamilyMemberV2Activity:BaseMvvmActivity<ActivityFamilyMemberV2Binding, FamilyMemberViewModel>(R.layout.activity_family_member_v2),
    MemberActionListener, SideBar.OnTouchingLetterChangedListener,StickyHeaderDecoration.StickyHeaderListener{

    /**
     * Assigned in initView. initObservers must run after that, because its callback calls
     * updateData on this adapter.
     */
    private lateinit var mAdapter: FamilyMemberAdapterV2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.changeStatusBarColor(this@FamilyMemberV2Activity, getColor(R.color.white_ffffff))
        val familyId = intent.getStringExtra("family_id")
        // Without a family id the activity closes before any view, observer or bus receiver is set
        // up.
        if (familyId == null) {
            finish()
            return
        }
        // Order matters: the adapter must exist before observers are registered, and the view
        // model is asked for the list only after both are ready.
        initView()
        initObservers()
        initReceivers()
        viewModel.initFamilyAndGetList(familyId)
        // Evaluated here with whatever curWatch holds now. It is evaluated again after each list
        // emission and after the refresh-all-groups event.
        updateMenuVisibility()
    }

    private fun initObservers() {
        viewModel.allMemberData.observe(this, Observer {
            // A null value or null list leaves the adapter unchanged, but the menu visibility is
            // still re-evaluated.
            it?.mGeneralMemberList?.apply {
                mAdapter.updateData(this)
            }
            updateMenuVisibility()
        })

        viewModel.toast.observe(this) { msg ->
            ToastUtil3.showToast(this, msg, Toast.LENGTH_SHORT)
        }
    }

    private fun initTitleBar() {
        dataBinding.collapsingTitleBar.apply {
            setTitle(R.string.title_family_member)
            setOnBackClickListener { finish() }
            setOnMenuClickListener {
                val intent = Intent(this@FamilyMemberV2Activity, FamilyMemberSettingV2Activity::class.java)
                intent.putExtra("watch_id", viewModel.curWatch.value?.eid)
                startActivity(intent)
            }

            menuButton?.setImageResource(R.drawable.ic_setting_vector)
        }
    }

    private fun initView(){
        mAdapter = FamilyMemberAdapterV2(ArrayList(), this)
        dataBinding.recyclerView.adapter = mAdapter
        dataBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        dataBinding.sideBar.setOnTouchingLetterChangedListener(this)
        initTitleBar()
    }

    private fun updateMenuVisibility() {
        val titleBar = dataBinding.collapsingTitleBar
        // The menu shows only when both hold: the user is admin of the current watch and the
        // config field equals "1". Any other value, including null, hides it.
        if (myApp.isMeAdmin(viewModel.curWatch.value) && "1" == myApp.curWatchConfigData.family_member_contact) {
            titleBar.setMenuVisibility(View.VISIBLE)
        } else {
            titleBar.setMenuVisibility(View.GONE)
        }
    }

    override fun editClicked(position: Int) {
        // The clicked position indexes the view model's list directly. The matching member is
        // wrapped in a new GeneralMemberInfo and sent to the detail screen.
        viewModel.allMemberData.value?.mGeneralMemberList?.get(position)?.apply {
            val intent = Intent(this@FamilyMemberV2Activity, FamilyMemberDetailV2Activity::class.java)
            intent.putExtra("watch_id", viewModel.curWatch.value?.eid)
            intent.putExtra("family_member_info", GeneralMemberInfo(this))
            startActivity(intent)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun initReceivers() {
        // The observer is bound to this activity's lifecycle and dispatches on the event's name
        // string. Unmatched names are ignored.
        LiveEventBus.get("connect", ConnectEvent::class.java).observe(this, Observer {
            when(it.eventName){
                "com.evdevan.xun.action.refresh.allgroups" -> {
                    // Any exception from the full reload is printed rather than propagated out of
                    // the bus callback.
                    try {
                        viewModel.loadAllMemberData(true)
                        updateMenuVisibility()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                "com.evdevan.xun.action.downlaod.headimg.ok" -> {
                    // After head images download, local contacts are reread before the member list
                    // is rebuilt.
                    viewModel.getContactListFromLocal()
                    viewModel.loadAllMemberData()
                }
                "com.evdevan.xun.action.contact.change" -> {
                    // Both contact changes and added call members trigger a server fetch; they
                    // differ only in the log line.
                    viewModel.doGetContactsFromServer()
                    LogUtil.d("asasasasas", "11111111111111111")
                }
                "com.evdevan.xun.action.add.callmember" -> {
                    viewModel.doGetContactsFromServer()
                    LogUtil.d("asasasasas", "2222222222222")
                }
            }
        })
    }



    override fun onTouchingLetterChanged(s: String) {
        // The section key is the character code of the touched letter, so "B" gives 66. A result
        // of -1 means no section for it, and the list does not move. Otherwise the item is placed
        // at the top with zero offset.
        val position = mAdapter.getPositionForSection(s[0].code)
        if (position != -1) {
            (dataBinding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position,0)
        }
    }

    // Section header: upper-case pinyin initial of the nickname, "#" when it is not a letter
    override fun getHeaderForPosition(position: Int): CharSequence {
        // Position 0 always uses the home_head string, whatever member sits there.
        return if(position==0){
            getString(R.string.home_head)
        }else{
            val nickname = viewModel.allMemberData.value?.mGeneralMemberList?.get(position)?.nickname
            val firstNickName = if (nickname.isNullOrEmpty()){
                "#"
            }else{
                // The whole nickname is converted with an empty separator, and only its first
                // upper-cased character is kept below. A digit or symbol first gives "#".
                PinyinHelper2.toPinyin(nickname,"").uppercase(Locale.ROOT)
            }

            if(firstNickName.isNotEmpty() && firstNickName[0] in 'A'..'Z'){
                firstNickName[0].toString()
            }else{
                "#"
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first after onCreate, so the list is reloaded when
        // returning from the add, detail or settings screens.
        viewModel.getContactListFromLocal()
        viewModel.loadAllMemberData()
    }

    override fun onClick(v: View?) {
        // Only the add_member view is handled; clicks from any other view do nothing.
        when (v?.id) {
            R.id.add_member -> {
                val intent = Intent(this@FamilyMemberV2Activity, FamilyMemberAddV2Activity::class.java)
                intent.putExtra("watch_id", viewModel.curWatch.value?.eid)
                startActivity(intent)
            }
        }
    }

}
