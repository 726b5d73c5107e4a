/*
 * The screen edits two contact settings for one watch: an initiative-add switch, and an
 * allow/forbid button pair for the friend-no-parent setting. initViewModel seeds the view model
 * from cached SP values. onCreate paints those values, asks the view model to load the current
 * settings, and then attaches observers and listeners. A tap changes a LiveData value and calls
 * setContactSettingStateUpdate. Each observer then writes the value to SP under a per-watch key
 * and repaints the controls. The isUpdatingUI flag and setCheckedNoEvent keep these repaints from
 * acting like user taps.
 */
package com.evdevan.xun.familyMemberManager.version02.activitys

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.databinding.ActivityFamilyMemberSettingV2Binding
import com.evdevan.xun.familyMemberManager.version02.viewmodels.FamilyMemberSettingV2ViewModel
import com.evdevan.xun.utils.ClickUtils
import com.evdevan.xun.utils.StatusBarUtil
import com.brarovia.ui_component.basic.XunSwitchButton
import com.brarovia.ui_component.dialog.XunBottomNormalDialog

/**
 * 联系人管理 → 设置。
 * 3 个开关：本人主动加人 / 非我加的好友无需家长同意·允许 / 非我加的好友无需家长同意·禁止。
 * eid 从 Intent 的 "watch_id" 取；用 Application.getBoolValue 同步读 SP 作为 VM 首屏默认值。
 */
class FamilyMemberSettingV2Activity :
    BaseMvvmActivity<ActivityFamilyMemberSettingV2Binding, FamilyMemberSettingV2ViewModel>(
        R.layout.activity_family_member_setting_v2
    ) {

    /** 防回环：代码设 isChecked 时跳过回调，避免再次触发 setValue 造成循环 */
    private var isUpdatingUI = false

    /**
     * This is read lazily, on first use in onCreate. A missing or blank extra yields "", which
     * makes onCreate close the screen.
     */
    private val watchEid: String by lazy { resolveWatchEid() }

    /**
     * null counts as off. For example, null or false checks Forbid and unchecks Allow, and true
     * does the reverse.
     */
    private fun applyFriendNoNeedParentUi(isContactSettingFriendNoNeedParent: Boolean?) {
        val on = isContactSettingFriendNoNeedParent == true
        // 两个选项只勾其一
        dataBinding.friendNoNeedParentForbidButton.setChecked(!on) 
        dataBinding.friendNoNeedParentAllowButton.setChecked(on) 
    }

    /**
     * The key is the prefix plus the eid, so each watch keeps its own value. initViewModel builds
     * the same keys by hand.
     */
    private fun getSpKeyFriendNoNeedParent(): String =
        SP_KEY_CONTACT_SETTING_FRIEND_NO_NEED_PARENT + watchEid

    private fun getSpKeyInitiativeAddMember(): String =
        SP_KEY_CONTACT_SETTING_INITIATIVE_ADD_MEMBER + watchEid

    /**
     * This handles the Forbid button. Every path undoes the button's own toggle at once, so the
     * buttons only move when the observer repaints after the value becomes false. With no network,
     * or when the value is already false, the tap does nothing more.
     */
    private fun handleFriendNoNeedParentSwitch1(buttonView: CompoundButton, isChecked: Boolean) {
        // Changes not made by a press are ignored, as are repaints done by the observers.
        if (!buttonView.isPressed || isUpdatingUI) return
        if (getMyApp().netService == null || !getMyApp().netService.checkNetworkConnected()) {
            ToastUtil3.showToastWithDuration(this, getString(R.string.contact_setting_toast_no_network), 0)
            buttonView.isChecked = !isChecked
            return
        }
        if (viewModel.isContactSettingFriendNoNeedParent.value == false) {
            buttonView.isChecked = !isChecked
            return
        }
        buttonView.isChecked = !isChecked
        viewModel.isContactSettingFriendNoNeedParent.value = false
        viewModel.setContactSettingStateUpdate(getMyApp(), watchEid)
    }

    /**
     * This handles the Allow button with the same undo-first pattern. The value becomes true only
     * inside the confirm callback of the bottom dialog.
     */
    private fun handleFriendNoNeedParentSwitch2(buttonView: CompoundButton, isChecked: Boolean) {
        if (!buttonView.isPressed || isUpdatingUI) return
        if (getMyApp().netService == null || !getMyApp().netService.checkNetworkConnected()) {
            ToastUtil3.showToastWithDuration(this, getString(R.string.contact_setting_toast_no_network), 0)
            buttonView.isChecked = !isChecked
            return
        }
        if (viewModel.isContactSettingFriendNoNeedParent.value == true) {
            buttonView.isChecked = !isChecked
            return
        }
        buttonView.isChecked = !isChecked
        val dlg = XunBottomNormalDialog(this, getString(R.string.contact_setting_confirm_disable_friend_need_parent), "")
                    .setIconVisible(false)
                    .setSubtitleVisible(false)
                    .setItemHintVisible(false)
                    .setItems(listOf(
                        XunBottomNormalDialog.DialogItem(getString(R.string.confirm))
                    ))
        // Setting the value here fires the observer, which saves it to SP and checks Allow.
        dlg.setConfirmCallback {
                        viewModel.isContactSettingFriendNoNeedParent.value = true
                        viewModel.setContactSettingStateUpdate(getMyApp(), watchEid)
                        dlg.dismiss()
                    }
                    .show()
    }

    /**
     * There is no isPressed guard here, because repaints of this switch go through
     * setCheckedNoEvent. A rejected tap puts the switch back to the view model value. For example,
     * if the value is false and the user tapped it on, the switch is set off again.
     */
    private fun handleInitiativeAddMemberSwitch(buttonView: XunSwitchButton, isChecked: Boolean) {
        if (getMyApp().netService == null || !getMyApp().netService.checkNetworkConnected()) {
            ToastUtil3.showToastWithDuration(this, getString(R.string.contact_setting_toast_no_network), 0)
            buttonView.setCheckedNoEvent(viewModel.isContactSettingInitiativeAddMember.value == true)
            return
        }
        // 防止快速重复点击
        if (ClickUtils.isFastClick()) {
            buttonView.setCheckedNoEvent(viewModel.isContactSettingInitiativeAddMember.value == true)
            return
        }
        // The next state comes from the view model value, not from isChecked, so null counts as
        // off and becomes true.
        val next = viewModel.isContactSettingInitiativeAddMember.value != true
        viewModel.isContactSettingInitiativeAddMember.value = next
        viewModel.setContactSettingStateUpdate(getMyApp(), watchEid)
    }

    private fun initObservers() {
        // Each emission is written to SP before the repaint, including the current value that is
        // delivered once the activity starts.
        viewModel.isContactSettingInitiativeAddMember.observe(this) { checked ->
            getMyApp().setValue(getSpKeyInitiativeAddMember(), checked)
            if (!isUpdatingUI) {
                isUpdatingUI = true
                dataBinding.initiativeAddMemberSwitch.setCheckedNoEvent(checked == true)
                isUpdatingUI = false
            }
        }
        viewModel.isContactSettingFriendNoNeedParent.observe(this) { onAllow ->
            getMyApp().setValue(getSpKeyFriendNoNeedParent(), onAllow)
            if (!isUpdatingUI) {
                // The flag is set only around this repaint, so the pair handlers ignore the
                // setChecked calls it makes.
                isUpdatingUI = true
                applyFriendNoNeedParentUi(onAllow)
                isUpdatingUI = false
            }
        }
    }

    /**
     * An extra that is only whitespace is treated as missing.
     */
    private fun resolveWatchEid(): String =
        intent.getStringExtra("watch_id")?.takeIf { it.isNotBlank() } ?: ""

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.titleBar -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.changeStatusBarColor(this, resources.getColor(R.color.white))
        // Without an eid the SP keys and the load call would have no watch, so the screen closes
        // before any of them run.
        if (watchEid.isBlank()) {
            finish()
            return
        }
        // 先用 SP 默认值填充界面
        dataBinding.initiativeAddMemberSwitch.setCheckedNoEvent(viewModel.isContactSettingInitiativeAddMember.value == true)
        applyFriendNoNeedParentUi(viewModel.isContactSettingFriendNoNeedParent.value)
        // The load is requested before the observers attach. A LiveData delivers its latest value
        // on observe, so results that arrive earlier still reach the controls.
        viewModel.onLoadSettingInfo(getMyApp(), watchEid)
        initObservers()
        dataBinding.initiativeAddMemberSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            handleInitiativeAddMemberSwitch(buttonView, isChecked)
        }
        dataBinding.friendNoNeedParentForbidButton.setOnCheckedChangeListener { buttonView, isChecked ->
            handleFriendNoNeedParentSwitch1(buttonView, isChecked)
        }
        dataBinding.friendNoNeedParentAllowButton.setOnCheckedChangeListener { buttonView, isChecked ->
            handleFriendNoNeedParentSwitch2(buttonView, isChecked)
        }
    }

    /**
     * This reads the intent directly instead of watchEid and passes the SP values through a
     * factory into the constructor. If nothing is stored, initiative-add starts off and
     * friend-no-parent starts on.
     */
    override fun initViewModel(): FamilyMemberSettingV2ViewModel {
        val app = applicationContext as BralalorApp
        val eid = resolveWatchEid()
        if (eid.isBlank()) {
            finish()
            // 返回实例被弃用，避免读 SP
            return FamilyMemberSettingV2ViewModel()
        }
        // 只读 SP 作为首屏默认值
        val init = app.getBoolValue(SP_KEY_CONTACT_SETTING_INITIATIVE_ADD_MEMBER + eid, false)
        val initNoNeedParent = app.getBoolValue(SP_KEY_CONTACT_SETTING_FRIEND_NO_NEED_PARENT + eid, true)
        // ViewModelProvider returns the existing instance for this activity if there is one, so
        // these SP values only take effect when the view model is first created.
        return ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <B : ViewModel> create(modelClass: Class<B>): B {
                    if (modelClass.isAssignableFrom(FamilyMemberSettingV2ViewModel::class.java)) {
                        return FamilyMemberSettingV2ViewModel(init, initNoNeedParent) as B
                    }
                    throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
                }
            },
        ).get(FamilyMemberSettingV2ViewModel::class.java)
    }

    companion object {
        private const val SP_KEY_CONTACT_SETTING_FRIEND_NO_NEED_PARENT =
            "contact_setting_friend_no_need_parent_"
        private const val SP_KEY_CONTACT_SETTING_INITIATIVE_ADD_MEMBER =
            "contact_setting_initiative_add_member_"
    }
}
