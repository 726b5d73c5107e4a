/*
 * Lets the user pick several members of the family whose id arrives in the "family_id" intent
 * extra, showing the list in either an edit mode or a read-only result mode. The starting mode
 * comes from a per-watch boolean kept on the application object: when the key is absent the visit
 * counts as a first entry and opens in edit mode. View-model LiveData feed the adapter, the
 * loading dialog, toasts and the select-all icon. The activity forwards clicks to the view model
 * to toggle, select all, revert or send. Leaving a first visit, or a successful save, writes the
 * key as false, so later visits open in result mode.
 */
package com.evdevan.xun.activitys

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.welderex.wear.LoadingDialog3
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.adapter.MultiSelectMemberAdapter
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.beans.GeneralMember
import com.evdevan.xun.databinding.ActivityMultiSelectMemberBinding
import com.evdevan.xun.interfaces.OnMultiSelectMemberClickListener
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog
import com.evdevan.xun.utils.StatusBarUtil
import com.evdevan.xun.viewmodel.MultiSelectMemberViewModel
import com.brarovia.ui_component.navigation.XunCollapsingTitleBar

/**
 * 多选成员管理页面
 */
class MultiSelectMemberActivity :
    BaseMvvmActivity<ActivityMultiSelectMemberBinding, MultiSelectMemberViewModel>(R.layout.activity_multi_select_member),
    OnMultiSelectMemberClickListener {

    /**
     * Created in initView; observers and updateUIMode use it directly, so initView must run before
     * either of them.
     */
    private lateinit var adapter: MultiSelectMemberAdapter

    // 业务数据
    private var isEditMode = false
    /**
     * Recomputed from the members' autoAnswer values by updateSelectAllIcon; the edit-mode menu
     * click flips it and passes the new value to selectAllMembers.
     */
    private var isAllSelected = false
    private var mLoadingDialog: LoadingDialog3? = null
    private lateinit var collapsingTitleBar: XunCollapsingTitleBar


    // Application级别的存储
    private val mApp: BralalorApp by lazy { applicationContext as BralalorApp }
    /**
     * Base of the first-entry key; getFirstEnterKey appends the current watch eid to it.
     */
    private val KEY_MULTI_SELECT_MEMBER_FIRST_ENTER = "multi_select_member_first_enter"

    /**
     * 获取动态的 Key (区分不同设备)
     */
    private fun getFirstEnterKey(): String {
        // When curWatch has no value yet, the suffix is empty, so every such lookup shares the
        // bare base key. A watch with eid E maps to the base key followed by E.
        return KEY_MULTI_SELECT_MEMBER_FIRST_ENTER + (viewModel.curWatch.value?.eid ?: "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 沉浸式状态栏
        StatusBarUtil.changeStatusBarColor(this, resources.getColor(R.color.color_00D6C3))

        // 从 Intent 获取 familyId
        val familyId = intent.getStringExtra("family_id")
        // 参数校验，失败直接退出
        if (familyId == null) {
            // Returning right after finish skips all loading and view setup when the extra is
            // missing.
            finish()
            return
        }

        // initEditMode runs before initTitleBar so the first title, hint and icon match the mode.
        // initView runs before initTitleBar and initObservers because both need the adapter and
        // the title bar.
        viewModel.initFamilyAndGetList(familyId)
        initEditMode()
        initView()
        initTitleBar()
        initObservers()
    }

    /**
     * 初始化观察者
     */
    private fun initObservers() {
        viewModel.allMemberData.observe(this) { data ->
            data?.let {
                // A null member list is ignored. The activity passes itself to the adapter so
                // member clicks reach onMemberClick.
                it.mGeneralMemberList?.let { list ->
                    adapter.setData(list, this)
                    // 刷新UI状态
                    updateUIMode()
                    // Outside edit mode this call returns at once and leaves the menu icon alone.
                    updateSelectAllIcon()
                }
            }
        }

        // The safe calls cover the case where the dialog does not exist.
        viewModel.isLoading.observe(this) { isLoading ->
            if (isLoading) mLoadingDialog?.show() else mLoadingDialog?.dismiss()
        }

        viewModel.toast.observe(this) { msg ->
            ToastUtil3.showToast(this, msg, 0)
        }

        // 选中成员变化时通知 Adapter 刷新列表
        viewModel.selectedMembers.observe(this) {
            // Triggers a full rebind, then recomputes select-all from the members' autoAnswer
            // values.
            adapter.notifyDataSetChanged()
            updateSelectAllIcon()
        }

        // 保存成功后切换到结果视图
        viewModel.saveSuccessSwitchToResult.observe(this) {
            // 标记已进入过
            mApp.setValue(getFirstEnterKey(), false)
            // After the key is written as false, later visits to this watch start in result mode.
            switchToResultView()
        }
    }

    private fun initView() {
        dataBinding.memberList.layoutManager = LinearLayoutManager(this)
        adapter = MultiSelectMemberAdapter(this)
        dataBinding.memberList.adapter = adapter
        mLoadingDialog = LoadingDialog3(this, null, 0)
        collapsingTitleBar = dataBinding.titleBar
    }

    private fun initTitleBar() {
        // 返回逻辑
        collapsingTitleBar.setOnBackClickListener {
            // The title-bar back button takes the same path as the system back key.
            handleBackPressed()
        }

        // 菜单逻辑
        collapsingTitleBar.setMenuVisibility(View.VISIBLE)
        collapsingTitleBar.setOnMenuClickListener {
            // The menu button has two roles: in edit mode it is select-all, and in result mode it
            // enters edit mode.
            if (isEditMode) {
                // 编辑模式：全选/取消全选
                isAllSelected = !isAllSelected
                viewModel.selectAllMembers(isAllSelected)
                updateSelectAllIcon()
            } else {
                // 结果模式：点击进入编辑
                isEditMode = true
                // Entering edit mode here does not touch the first-entry key.
                updateUIMode()
            }
        }

        updateTitleAndHint()
        if (isEditMode) updateSelectAllIcon() else updateMenuIcon()
    }

    private fun initEditMode() {
        // 逻辑：如果这个Key不存在 -> 第一次进入 -> 编辑模式
        val isFirstTime = isFirstTime()
        // The stored value defaults to true, so a watch with no saved key opens in edit mode.
        isEditMode = isFirstTime
    }

    private fun isFirstTime(): Boolean {
        return mApp.getBoolValue(getFirstEnterKey(), true)
    }

    // --- 返回键与对话框逻辑 ---

    override fun onBackPressed() {
        handleBackPressed()
    }

    private fun handleBackPressed() {
        if (isEditMode) {
            // If the selection changed, the user must confirm. If it is unchanged, a first visit
            // closes the page and a later visit falls back to result mode.
            if (viewModel.hasSelectionChanged()) {
                showExitConfirmDialog()
            } else {
                if (isFirstTime()) {
                    // 没改动，也确认为本次进入过 (忽略直接退出)
                    mApp.setValue(getFirstEnterKey(), false)
                    finish()
                } else {
                    // 不是第一次进入 -> 切换回结果视图
                    switchToResultView()
                }
            }
        } else {
            // In result mode there is nothing to discard, so back simply closes the page.
            finish()
        }
    }

    /**
     * Touching outside does not close this dialog. The left button discards changes and the right
     * button confirms and sends.
     */
    private fun showExitConfirmDialog() {
        MiCustomDialog.Builder(this)
            .setTitle(getString(R.string.string_dialog_title_exit_config))
            .setTvContent(getString(R.string.string_dialog_content_exit_config_multi))
            .setLeftText(getString(R.string.string_exit))
            .setRightText(getString(R.string.string_dialog_btn_config))
            .setTouchOutsideCancel(false)
            .setClickListener(object : MiCustomDialog.OnClickListener {
                override fun onItemClick(item: Any) {}
                override fun onLeftClick() {
                    // Mirrors the unchanged-selection branch of handleBackPressed, but a later
                    // visit also restores the initial selection.
                    if (isFirstTime()) {
                        // 点击“直接离开” -> 标记为非第一次，并关闭页面
                        mApp.setValue(getFirstEnterKey(), false)
                        finish()
                    } else {
                        // 回滚数据到初始状态，切换回结果视图
                        viewModel.revertSelectionToInitial()
                        switchToResultView()
                    }
                }
                override fun onRightClick() {
                    // Sends the same request as the bottom bar's confirm button.
                    viewModel.sendContactMsg(this@MultiSelectMemberActivity, true)
                }
            }).create().show()
    }

    private fun switchToResultView() {
        isEditMode = false
        updateUIMode()
    }

    // --- UI 逻辑 ---

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        // Only defers to the base class.
        super.onResume()
    }

    private fun updateSelectAllIcon() {
        // The select-all icon only has meaning in edit mode.
        if (!isEditMode) return

        // If there is no list or no menu button yet, the method leaves isAllSelected unchanged.
        val currentList = viewModel.allMemberData.value?.mGeneralMemberList ?: return
        val menuView = collapsingTitleBar.getMenuButton() ?: return

        if (currentList.isEmpty()) {
            isAllSelected = false
            menuView.setBackgroundResource(R.drawable.drawable_icon_not_select)
            return
        }

        // 核心逻辑：只要有一个不是 1，就不是全选
        var allChecked = true
        for (member in currentList) {
            // Only an autoAnswer of 1 counts as selected. Values [1, 1, 0] give not-all-selected,
            // and [1, 1] give all-selected.
            if (member.autoAnswer != 1) {
                allChecked = false
                break
            }
        }

        isAllSelected = allChecked

        if (allChecked) {
            menuView.setBackgroundResource(R.drawable.drawable_icon_select)
        } else {
            menuView.setBackgroundResource(R.drawable.drawable_icon_not_select)
        }
    }

    private fun updateTitleAndHint() {
        if (isEditMode) {
            collapsingTitleBar.setTitle(R.string.string_multi_member_title_edit)
            collapsingTitleBar.setHint(R.string.string_multi_member_hint_edit)
        } else {
            collapsingTitleBar.setTitle(R.string.string_multi_member_title_select)
            collapsingTitleBar.setHint(R.string.string_multi_member_hint_select)
        }
    }

    private fun updateMenuIcon() {
        val menuButton = collapsingTitleBar.getMenuButton()
        if (isEditMode) {
            // 编辑模式：显示未选中图标
            menuButton?.setBackgroundResource(R.drawable.drawable_icon_not_select)
        } else {
            // 结果模式：显示进入编辑的图标
            menuButton?.setBackgroundResource(R.drawable.drawable_muli_select_member)
        }
    }

    /**
     * Switches the adapter, the bottom bar, the list padding, the menu icon and the title
     * together, so a mode change needs only this one call.
     */
    private fun updateUIMode() {
        val isEdit = isEditMode
        if (isEdit) {
            // === 编辑模式 ===
            adapter.setEditMode(true)
            dataBinding.bottomBar.visibility = View.VISIBLE

            // 1. 按底部栏高度留出空间，防止遮挡列表
            val bottomBarHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                106f,
                resources.displayMetrics
            ).toInt()

            // 2. 动态设置 List 的 paddingBottom
            // 注意：这里使用 setPadding 保留其他方向的内边距
            dataBinding.memberList.setPadding(
                dataBinding.memberList.paddingLeft,
                dataBinding.memberList.paddingTop,
                dataBinding.memberList.paddingRight,
                bottomBarHeight // 设置底部padding
            )

            // Sets the select-all icon from the current member states.
            updateSelectAllIcon()
        } else {
            adapter.setEditMode(false)
            dataBinding.bottomBar.visibility = View.GONE

            // 3. 退出编辑模式时，恢复 paddingBottom 为 0
            dataBinding.memberList.setPadding(
                dataBinding.memberList.paddingLeft,
                dataBinding.memberList.paddingTop,
                dataBinding.memberList.paddingRight,
                0
            )
            // In result mode the menu shows the enter-edit icon.
            updateMenuIcon()
        }
        updateTitleAndHint()
        // A full rebind so every row redraws in the new mode.
        adapter.notifyDataSetChanged()
    }

    override fun onMemberClick(member: GeneralMember) {
        // The view model updates the selection, and the selectedMembers observer then refreshes
        // the list.
        viewModel.toggleMemberSelection(member)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Same confirm action as the dialog's right button.
            R.id.bt_config -> viewModel.sendContactMsg(this, true)
            R.id.bt_cancel -> {
                // Cancel follows the dialog's left-button logic: a first visit closes the page,
                // while a later visit reverts the selection and returns to result mode.
                if (isFirstTime()) {
                    mApp.setValue(getFirstEnterKey(), false)
                    finish()
                } else {
                    viewModel.revertSelectionToInitial()
                    switchToResultView()
                }
            }
        }
    }
}
