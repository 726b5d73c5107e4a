/*
 * Shows and edits one family member's detail page for a selected watch: avatar, nickname or
 * relation, main and sub phone numbers, and admin actions. The view model owns the member data and
 * server requests, and this activity reacts to its LiveData to redraw the page, show a loading
 * dialog, close itself or open the admin-transfer dialogs. Several flows leave the screen and come
 * back through onActivityResult or onRequestPermissionsResult, so state such as reqCode, photoUri,
 * mSaveTemp and the pending album values must be set before leaving and is read on return. Picking
 * a phone number from contacts stores the chosen number in viewModel.setPhoneNumber and then
 * reopens the matching number dialog by simulating a click, and that dialog uses the stored number
 * as its prefilled text once.
 */
package com.evdevan.xun.familyMemberManager.version02.activitys

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.welderex.wear.AlbumPointUtil
import com.welderex.wear.LoadingDialog5
import com.welderex.wear.PhotoThumbnailLoader
import com.welderex.wear.ToastUtil3
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.LiveDataBus.ConnectEvent
import com.evdevan.xun.R
import com.evdevan.xun.activitys.AlbumSelectorActivity
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.databinding.ActivityFamilyMemberDetailV2Binding
import com.evdevan.xun.familyMemberManager.version02.beans.GeneralMemberInfo
import com.evdevan.xun.familyMemberManager.version02.viewmodels.FamilyMemberDetailV2ViewModel
import com.evdevan.xun.locationProject.OfflineFindManager
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog
import com.evdevan.xun.netdisk.activity.XiaomiNetdiskActivity
import com.evdevan.xun.utils.AlbumPermissionHelper
import com.evdevan.xun.utils.ClickUtils
import com.evdevan.xun.utils.ImageDownloadHelper
import com.evdevan.xun.utils.ImageUtil
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.PermissionUtils
import com.evdevan.xun.utils.PhotoGetUtil
import com.evdevan.xun.utils.ShowAuthUseRequest
import com.evdevan.xun.utils.StatusBarUtil
import com.evdevan.xun.utils.StrUtil
import com.brarovia.ui_component.dialog.XunBottomSingleDialog
import com.brarovia.ui_component.dialog.XunPhoneEditDialog
import com.brarovia.ui_component.dialog.XunSingleSelectDialog

import java.io.File

/**
 * Uses member.type 0, 1, 2 and 3 to pick the layout, and compares the current user with the member
 * and the watch admin to decide which rows can be edited and which action buttons are shown.
 */
class FamilyMemberDetailV2Activity : BaseMvvmActivity<ActivityFamilyMemberDetailV2Binding, FamilyMemberDetailV2ViewModel>(R.layout.activity_family_member_detail_v2) {

    /**
     * Posts the delayed permission-explanation dialog on the main thread;
     * closePendingShowUseRunnable removes everything posted here.
     */
    private val permissionDialogHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Shown and hidden by the isLoading observer, by the door-card lookup, and passed to the view
     * model when a cropped avatar is applied.
     */
    var loadingdlg: LoadingDialog5? = null
    /**
     * The permission-explanation dialog currently on screen, if any; it is set by
     * schedulePermissionUseDialog or by the album permission helper and dismissed when the
     * permission result arrives.
     */
    var mShowUseDialog: Dialog? = null
    /**
     * Request code of the contact picker to start once the contacts permission is granted; it
     * tells the result handler whether the main or the sub number asked for it.
     */
    var reqCode = 0
    /**
     * Camera output URI returned by PhotoGetUtil.startCameraCapture; the camera result branch
     * crops from this URI.
     */
    var photoUri: Uri? = null
    /**
     * Temporary image file; it is first created for the camera capture and then replaced by a
     * fresh file that receives the cropped avatar, which the crop result branch hands to the view
     * model.
     */
    var mSaveTemp: File? = null

    // 在Activity中添加成员变量来追踪正在处理的请求
    var mPendingAlbumActivityRequestCode: Int = -1
    /**
     * A value of -1 in this field or in the request code above means no album launch is waiting
     * for a permission result.
     */
    var mPendingAlbumActivityPickReason: Int = -1

    // For album permission rationale dialog (related to handleAlbumPermissionAndLaunch)
    var mPendingAlbumPickPurposeDesc: String? = ""
    /**
     * Texts for the album selector, kept so that the launch after the permission result passes the
     * same texts as the first attempt.
     */
    var mPendingAlbumPickCameraDesc: String? = ""

    /**
     * The member must be loaded from the intent before the observers are attached, because a null
     * member makes the memberInfo observer finish the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.changeStatusBarColor(this, getColor(R.color.colorPrimary))

        viewModel.initMemberInfo(intent)

        // The loading dialog cannot be closed by tapping outside it, so it stays up until
        // isLoading turns false or the door-card result arrives.
        loadingdlg = LoadingDialog5(this, getString(R.string.wait), true).apply {
            setCanceledOnTouchOutside(false)
        }

        initObservers()
        initReceivers()
    }

    override fun onDestroy() {
        // Removes any explanation dialog still posted on the handler and dismisses the one shown,
        // so nothing tries to open a window after the activity is gone.
        closePendingShowUseRunnable()
        super.onDestroy()
    }

    /**
     * Wires each view model LiveData to one reaction; because they are bound to this activity's
     * lifecycle, they stop when it is destroyed.
     */
    private fun initObservers() {
        // 成员信息变化 - 更新UI
        viewModel.memberInfo.observe(this) { member ->
            if (member != null) {
                updateUI(member)
            } else {
                // A null member means there is nothing to show, so the page closes instead of
                // drawing empty fields.
                finish()
            }
        }

        // 加载状态
        viewModel.isLoading.observe(this) { isLoading ->
            if (!isFinishing && !isDestroyed) {
                // Showing or dismissing a dialog window for an activity that is finishing or
                // destroyed is skipped here.
                if (isLoading) {
                    loadingdlg?.show()
                } else {
                    loadingdlg?.dismiss()
                }
            }
        }

        // Toast消息
        viewModel.toastMsg.observe(this) { msg ->
            ToastUtil3.showToast(this, msg, 0)
        }

        // 关闭页面
        viewModel.finishActivity.observe(this) { shouldFinish ->
            if (shouldFinish) {
                finish()
            }
        }

        // 管理员转让相关交互
        viewModel.transferAdminAction.observe(this) { action ->
            when (action) {
                FamilyMemberDetailV2ViewModel.TransferAdminAction.SHOW_UNBIND_XIAOMI_DIALOG -> {
                    openUnbindXiaoMiCloudDialog()
                }
                FamilyMemberDetailV2ViewModel.TransferAdminAction.SHOW_SET_ADMIN_DIALOG -> {
                    // The view model asks for the set-admin dialog; openSetGroupAdminDialog may
                    // first query door cards, and that answer comes back through
                    // doorCardExistResult below.
                    viewModel.memberInfo.value?.let { member ->
                        openSetGroupAdminDialog(member)
                    }
                }
                null -> {}
            }
        }

        // 门禁卡查询结果
        viewModel.doorCardExistResult.observe(this) { isExist ->
            loadingdlg?.dismiss()
            // Ends the door-card lookup started in openSetGroupAdminDialog: the loading dialog
            // opened there is closed, and isExist decides whether the transfer dialog lists the
            // card-deletion item.
            viewModel.memberInfo.value?.let { member ->
                showTransferAdminDialog(member, isExist)
            }
        }
    }

    /**
     * Listens on the shared event bus channel "connect"; only the add-call-member event is
     * handled, and it redraws the page from the member data already held.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun initReceivers() {
        // 监听添加亲情号事件
        LiveEventBus
            .get("connect", ConnectEvent::class.java)
            .observe(this) { event ->
                when (event.eventName) {
                    "com.evdevan.xun.action.add.callmember" -> {
                        // Redraws from the current value without reloading it, so the page shows
                        // any changes already written into the member object.
                        viewModel.memberInfo.value?.let { member ->
                            updateUI(member)
                        }
                    }
                }
            }
    }

    /**
     * An empty or null avatar URL falls back to a default head chosen from the member's attribute
     * and eid. Otherwise the image helper downloads the URL, and the masked avatar is set either
     * from the bitmap the call returns directly or from the listener when the download finishes.
     */
    private fun setMemberAvater(memberbean: GeneralMemberInfo) {
        if (memberbean.avatar == null || memberbean.avatar.isEmpty()) {
            // 无头像 使用默认头像
            ImageUtil.setMaskImage(
                dataBinding.ivMemberAvatar,
                R.drawable.avatar_background,
                myApp.getHeadDrawableByFile(
                    resources,
                    memberbean.attribute.toString(),
                    memberbean.eid,
                    R.drawable.default_head_120_all,
                    true, true
                )
            )
        } else {
            //使用服务器头像
            val mImageDownloadHelper = ImageDownloadHelper(this)
            // Both paths below set the same image view, so whichever one delivers a bitmap wins,
            // and a null bitmap leaves the current avatar in place.
            val bitmap: Bitmap? =
                mImageDownloadHelper.downloadImage(memberbean.avatar, object : ImageDownloadHelper.OnImageDownloadListener {
                    override fun onImageDownload(url: String?, bitmap: Bitmap?): Bitmap? {
                        if (bitmap == null) {
                            return null
                        }
                        val bd: Drawable = BitmapDrawable(resources, bitmap)
                        ImageUtil.setMaskImage(dataBinding.ivMemberAvatar, R.drawable.avatar_background, bd)
                        return bitmap
                    }
                })
            // Handles a bitmap that downloadImage returns at once, without waiting for the
            // listener.
            if (bitmap != null) {
                val bd: Drawable = BitmapDrawable(resources, bitmap)
                ImageUtil.setMaskImage(dataBinding.ivMemberAvatar, R.drawable.avatar_background, bd)
            }
        }
    }

    /**
     * 更新UI显示
     */
    private fun updateUI(member: GeneralMemberInfo) {
        // 根据成员类型设置不同的UI布局
        when (member.type) {
            // For type 0, what is shown depends on whether the member is the current user, the
            // current user is the watch admin, or neither. Only the member viewing themselves gets
            // the number arrows and the self actions; the admin gets transfer-admin and
            // remove-contact.
            0 -> {
                setMemberAvater(member)
                // Self is checked before admin, so an admin viewing their own entry gets the self
                // layout and not the admin buttons.
                if (myApp.curUser.eid == member.eid) {
                    // 联系人自己
                    setArrorwGroupVisible(true, true)
                    dataBinding.llSelfActions.visibility = View.VISIBLE
                    dataBinding.llAdminActions.visibility = View.GONE
                    dataBinding.viewAdminDivider.visibility = View.GONE
                } else if (myApp.curUser.isMeAdminByWatch(viewModel.watchEid.value)) {
                    // 是admin
                    setArrorwGroupVisible(false, false)
                    dataBinding.llSelfActions.visibility = View.GONE
                    dataBinding.llAdminActions.visibility = View.VISIBLE
                    dataBinding.viewAdminDivider.visibility = View.VISIBLE
                    dataBinding.btnTransferAdmin.visibility = View.VISIBLE
                    dataBinding.btnRemoveContact.visibility = View.VISIBLE
                    dataBinding.btnRemoveGroupMember.visibility = View.GONE
                    dataBinding.btnDeleteWatchFriend.visibility = View.GONE
                    dataBinding.btnHiddenAction.visibility = View.GONE
                } else {
                    // 是非admin
                    setArrorwGroupVisible(false, false)
                    dataBinding.llSelfActions.visibility = View.GONE
                    dataBinding.llAdminActions.visibility = View.GONE
                    dataBinding.viewAdminDivider.visibility = View.GONE
                }
            }

            // For type 1, only the watch admin sees edit arrows and the admin block, and of its
            // buttons only the group-member removal is shown.
            1 -> {
                setMemberAvater(member)
                dataBinding.llSelfActions.visibility = View.GONE
                if (myApp.curUser.isMeAdminByWatch(viewModel.watchEid.value)) {
                    setArrorwGroupVisible(true, true)
                    dataBinding.llAdminActions.visibility = View.VISIBLE
                    dataBinding.viewAdminDivider.visibility = View.VISIBLE
                    dataBinding.btnTransferAdmin.visibility = View.GONE
                    dataBinding.btnRemoveContact.visibility = View.GONE
                    dataBinding.btnRemoveGroupMember.visibility = View.VISIBLE
                    dataBinding.btnDeleteWatchFriend.visibility = View.GONE
                    dataBinding.btnHiddenAction.visibility = View.GONE
                } else {
                    setArrorwGroupVisible(false, false)
                    dataBinding.llAdminActions.visibility = View.GONE
                    dataBinding.viewAdminDivider.visibility = View.GONE
                }
            }

            // Types 2 and 3 relabel the relation and main-number rows with their own strings and
            // hide the sub-number row. For the admin, only the relation arrow is shown, with
            // delete-watch-friend as the only action.
            2 ,3-> {
                // 根据成员类型显示不同标签
                dataBinding.llSelfActions.visibility = View.GONE
                dataBinding.tvRelationLabel.setText(getString(R.string.ext0050268))
                dataBinding.tvMainNumberLabel.setText(getString(R.string.ext0050267))
                dataBinding.clNumberSetSub.visibility = View.GONE
                if (myApp.curUser.isMeAdminByWatch(viewModel.watchEid.value)) {
                    setArrorwGroupVisible(false, true)
                    dataBinding.llAdminActions.visibility = View.VISIBLE
                    dataBinding.viewAdminDivider.visibility = View.VISIBLE
                    dataBinding.btnTransferAdmin.visibility = View.GONE
                    dataBinding.btnRemoveContact.visibility = View.GONE
                    dataBinding.btnRemoveGroupMember.visibility = View.GONE
                    dataBinding.btnDeleteWatchFriend.visibility = View.VISIBLE
                    dataBinding.btnHiddenAction.visibility = View.GONE
                } else {
                    setArrorwGroupVisible(false, false)
                    dataBinding.llAdminActions.visibility = View.GONE
                    dataBinding.viewAdminDivider.visibility = View.GONE
                }
                //设置头像
                if (member.headPath != null && member.headPath.length >= 32) {
                    // A headPath of 32 or more characters is treated as a head file reference and
                    // resolved through the app; shorter or null values use the default head
                    // bitmap.
                    ImageUtil.setMaskImage(
                        dataBinding.ivMemberAvatar,
                        R.drawable.avatar_background,
                        myApp.getHeadDrawableByFile(
                            resources,
                            member.headPath,
                            member.eid,
                            R.drawable.default_head_120_all,
                            true, true
                        )
                    )

                } else {
                    // Decodes the default head resource into a bitmap so it can go through the
                    // same masking call as the other avatar paths.
                    val defaultBitmap = BitmapFactory.decodeResource(
                        resources,
                        R.drawable.default_head_120_all
                    )
                    val drawable: Drawable = BitmapDrawable(resources, defaultBitmap)
                    ImageUtil.setMaskImage(
                        dataBinding.ivMemberAvatar,
                        R.drawable.avatar_background,
                        drawable
                    )
                }

            }
        }
        dataBinding.tvMemberName.text = member.nickname
        dataBinding.tvRelationValue.text = member.nickname

        // The full number is shown when the member is type 1 and the user is the watch admin, or
        // when the member is the user; everyone else sees the StrUtil.makePhoneMarkCode version,
        // and an empty number shows the not-set text. Example: a non-admin viewing a type 0 member
        // with number 13800000000 gets the marked form, and the member themselves gets the raw
        // digits.
        dataBinding.tvMainNumber.text = when {
            member.cellNum.isNullOrEmpty() -> getString(R.string.contact_not_set)
            member.type == 1 && myApp.curUser.isMeAdminByWatch(viewModel.watchEid.value) -> member.cellNum
            myApp.curUser.eid == member.eid -> member.cellNum
            else -> StrUtil.makePhoneMarkCode(member.cellNum)
        }
        dataBinding.tvSubNumber.text = when {
            member.subNum.isNullOrEmpty() -> getString(R.string.contact_not_set)
            member.type == 1 && myApp.curUser.isMeAdminByWatch(viewModel.watchEid.value) -> member.subNum
            myApp.curUser.eid == member.eid -> member.subNum
            else -> StrUtil.makePhoneMarkCode(member.subNum)
        }
    }
    

    /**
     * Reads every phone number of the contact behind the picker's URI. It returns an empty list
     * when the URI is null, the contact row or its _ID is missing, or the contact has no phone
     * rows. Numbers are formatted with StrUtil.formatPhoneNumber, and a formatted value that is
     * already in the list is skipped, so the list keeps the order in which numbers were first
     * seen. Query exceptions are not caught here; the callers catch them and show an error toast.
     */
    private fun loadPhoneNumbersFromContactUri(contactData: Uri?): ArrayList<String> {
        val phoneNumbers = ArrayList<String>()
        if (contactData == null) {
            return phoneNumbers
        }

        var contactCursor: Cursor? = null
        var phoneCursor: Cursor? = null
        try {
            // The picker URI points at a single contact, so only its first row is read to get the
            // contact id.
            contactCursor = contentResolver.query(contactData, null, null, null, null)
            if (contactCursor == null || !contactCursor.moveToFirst()) {
                return phoneNumbers
            }

            val contactId = contactCursor.getColumnIndex(ContactsContract.Contacts._ID)
            if (contactId < 0) {
                return phoneNumbers
            }

            val id = contactCursor.getString(contactId)
            if (TextUtils.isEmpty(id)) {
                return phoneNumbers
            }

            // Phone numbers are stored in the Phone data table, so a second query selects the rows
            // whose CONTACT_ID matches the id from the contact row.
            phoneCursor = contentResolver.query(
                Phone.CONTENT_URI,
                null,
                Phone.CONTACT_ID + " = ?",
                arrayOf(id),
                null
            )
            if (phoneCursor == null || !phoneCursor.moveToFirst()) {
                return phoneNumbers
            }

            // Walks every phone row, skipping rows without a NUMBER column or with an empty
            // number.
            while (!phoneCursor.isAfterLast) {
                val index = phoneCursor.getColumnIndex(Phone.NUMBER)
                if (index >= 0) {
                    val digitalNo = phoneCursor.getString(index)
                    if (!digitalNo.isNullOrEmpty()) {
                        val formatNo = StrUtil.formatPhoneNumber(digitalNo)
                        if (!phoneNumbers.contains(formatNo)) {
                            phoneNumbers.add(formatNo)
                        }
                    }
                }
                phoneCursor.moveToNext()
            }
        } finally {
            // Both cursors are closed in finally, so early returns and exceptions do not leave
            // them open.
            phoneCursor?.close()
            contactCursor?.close()
        }

        return phoneNumbers
    }

    /**
     * Routes each returned activity by request code: relation edit (1), contact picks for the main
     * and sub numbers, album avatar pick, camera capture, and crop result (69).
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 1 &&  //"编辑备注名"返回
                    resultCode == RESULT_OK -> {
                // A relation edit only changes anything when extras exist and the network service
                // is connected; without a connection the user gets the no-network toast and the
                // old values stay.
                if (data!!.extras != null) {
                    if (myApp.netService == null || !myApp.netService.isConnected()) {
                        ToastUtil3.showToast(this, getString(R.string.no_net), 0)
                    } else {
                        // attri defaults to -1 when missing. A returned nickname wins, and
                        // otherwise the view model derives a nickname from the attribute.
                        val attri = data.getIntExtra("attri", -1)
                        val nickname = if (data.getStringExtra("nickname") != null) {
                            data.getStringExtra("nickname")
                        } else {
                            viewModel.getNicknameByAttri(attri)
                        }

                        // The member object is changed in place, without posting a new LiveData
                        // value, so the memberInfo observer does not run; the name views are
                        // therefore set directly here.
                        dataBinding.tvRelationValue.text = nickname
                        dataBinding.tvMemberName.text = nickname

                        // 更新数据模型
                        viewModel.memberInfo.value?.attribute = attri
                        viewModel.memberInfo.value?.nickname = nickname ?: ""
                        // Without a server avatar, the default head depends on the attribute, so
                        // it is redrawn for the new attribute.
                        if (viewModel.memberInfo.value?.avatar.isNullOrEmpty()) {
                            ImageUtil.setMaskImage(
                                dataBinding.ivMemberAvatar,
                                R.drawable.avatar_background,
                                (applicationContext as BralalorApp).getHeadDrawableByFile(
                                    resources,
                                    attri.toString(),
                                    viewModel.memberInfo.value?.eid,
                                    R.drawable.default_head_120_all,
                                    true, true
                                )
                            );
                        }

                        // Both the call-member edit and the nickname change are sent to the
                        // server, using the member fields updated above.
                        viewModel.sendEditCallMemberReq()
                        viewModel.sendEditNickChange()
                    }
                }
            }

            // Each outcome of the main-number contact pick ends by clicking the main-number row
            // again, which reopens the number dialog; if a number was chosen it was first put in
            // viewModel.setPhoneNumber for the dialog to prefill.
            requestCode == viewModel.ACTIVITY_RESULT_CODE_PICK_CONTACT_MAIN -> {//"读取联系人"返回
                if (resultCode == RESULT_OK) {
                    // A query failure shows an error toast, reopens the dialog and returns, so the
                    // count handling below never runs on a failed read.
                    val phones = try {
                        loadPhoneNumbersFromContactUri(data?.data)
                    } catch (e: Exception) {
                        ToastUtil3.showToast(this, getString(R.string.get_address_book_error), 0)
                        dataBinding.clNumberSetMain.callOnClick()   //重开亲情号码Dialog
                        e.printStackTrace()
                        return
                    }
                    // No number: toast and reopen empty. One number: use it directly. Several: let
                    // the user choose in a single-select dialog before reopening.
                    val phoneCount: Int = phones.size
                    if (0 == phoneCount) {
                        //没有号码 重开亲情号码Dialog
                        ToastUtil3.showMessage(this, getText(R.string.has_phone_no).toString())
                        dataBinding.clNumberSetMain.callOnClick()
                    } else if (1 == phoneCount) {
                        //只有一个号码 直接填入
                        viewModel.setPhoneNumber.value = phones[0]
                        // The click handler reads setPhoneNumber as its initial text and then
                        // clears it, so this number is used for this one opening only.
                        dataBinding.clNumberSetMain.callOnClick()
                    } else if (phoneCount > 1) {
                        //多个号码 选择一个后 重开亲情号码Dialog
                        val options = java.util.ArrayList<XunSingleSelectDialog.SelectOption>()
                        val list = ArrayList<String>()
                        for (item in phones) {
                            if (item != null) {
                                list.add(item)
                            }
                        }

                        // The third argument is true only for the first number, the one listed
                        // first.
                        for (i in list.indices) {
                            options.add(
                                XunSingleSelectDialog.SelectOption(
                                    list[i],
                                    null,
                                    i == 0
                                )
                            )
                        }
                        val mSelectPhoneDialog = XunSingleSelectDialog(this@FamilyMemberDetailV2Activity)
                        mSelectPhoneDialog.setTitle(getString(R.string.select_phonenumber))
                        mSelectPhoneDialog.setConfirmText(getString(R.string.ok))
                        mSelectPhoneDialog.setCancelText(getString(R.string.cancel))
                        mSelectPhoneDialog.setData(options)
                        // The dialog is reopened only after the user confirms a number; cancelling
                        // this picker does not reopen it.
                        mSelectPhoneDialog.setOnConfirmListener { selectedOption ->
                            viewModel.setPhoneNumber.value = selectedOption.mainText
                            dataBinding.clNumberSetMain.callOnClick()
                            mSelectPhoneDialog.dismiss()
                        }
                        mSelectPhoneDialog.show()
                    }
                } else  {
                    dataBinding.clNumberSetMain.callOnClick()   //重开亲情号码Dialog
                }
            }

            // Same flow as the main-number pick, except it reopens the sub-number row; both flows
            // share viewModel.setPhoneNumber.
            requestCode == viewModel.ACTIVITY_RESULT_CODE_PICK_CONTACT_SUB -> {//"读取联系人"返回
                if (resultCode == RESULT_OK) {
                    val phones = try {
                        loadPhoneNumbersFromContactUri(data?.data)
                    } catch (e: Exception) {
                        ToastUtil3.showToast(this, getString(R.string.get_address_book_error), 0)
                        dataBinding.clNumberSetSub.callOnClick()   //重开手机号码Dialog
                        e.printStackTrace()
                        return
                    }
                    val phoneCount: Int = phones.size
                    if (0 == phoneCount) {
                        //没有号码 重开手机号码Dialog
                        ToastUtil3.showMessage(this, getText(R.string.has_phone_no).toString())
                        dataBinding.clNumberSetSub.callOnClick()
                    } else if (1 == phoneCount) {
                        //只有一个号码 直接填入
                        viewModel.setPhoneNumber.value = phones[0]
                        dataBinding.clNumberSetSub.callOnClick()
                    } else if (phoneCount > 1) {
                        //多个号码 选择一个后 重开手机号码Dialog
                        val options = java.util.ArrayList<XunSingleSelectDialog.SelectOption>()
                        val list = ArrayList<String>()
                        for (item in phones) {
                            if (item != null) {
                                list.add(item)
                            }
                        }

                        for (i in list.indices) {
                            options.add(
                                XunSingleSelectDialog.SelectOption(
                                    list[i],
                                    null,
                                    i == 0
                                )
                            )
                        }
                        val mSelectPhoneDialog = XunSingleSelectDialog(this@FamilyMemberDetailV2Activity)
                        mSelectPhoneDialog.setTitle(getString(R.string.select_phonenumber))
                        mSelectPhoneDialog.setConfirmText(getString(R.string.ok))
                        mSelectPhoneDialog.setCancelText(getString(R.string.cancel))
                        mSelectPhoneDialog.setData(options)
                        mSelectPhoneDialog.setOnConfirmListener { selectedOption ->
                            viewModel.setPhoneNumber.value = selectedOption.mainText
                            dataBinding.clNumberSetSub.callOnClick()
                            mSelectPhoneDialog.dismiss()
                        }
                        mSelectPhoneDialog.show()
                    }
                } else  {
                    dataBinding.clNumberSetSub.callOnClick()   //重开手机号码Dialog
                }
            }

            // Any permission-explanation dialog from the album helper is cancelled and dismissed
            // first, whatever the result code.
            requestCode == viewModel.REQUEST_CODE_SELECT_AVATAR_FROM_ALBUM -> {
                AlbumPermissionHelper.cancelPendingDialog(this)
                AlbumPermissionHelper.dismissDialog(this)

                if (resultCode == RESULT_OK) {
                    val isDataNull = data == null
                    LogUtil.d("FamilyMemberDetailV2Activity", "onActivityResult: Case REQUEST_CODE_SELECT_AVATAR_FROM_ALBUM. Data is null? $isDataNull")

                    data?.let {
                        // The album selector returns the chosen file path in the "selected_image"
                        // extra; a missing or empty path leaves the avatar unchanged.
                        val imagePathToZoom = it.getStringExtra("selected_image")
                        LogUtil.d("FamilyMemberDetailV2Activity","onActivityResult: Single image path from EXTRA_SELECTED_IMAGE: $imagePathToZoom")
                        if (!imagePathToZoom.isNullOrEmpty()) {
                            LogUtil.d("FamilyMemberDetailV2Activity", "onActivityResult: Image path to zoom: $imagePathToZoom")
                            try {
                                // A new temp file receives the cropped output, and the view model
                                // starts the crop from a file URI of the selected image.
                                mSaveTemp = PhotoGetUtil.createImageFile(this)
                                val sourceFile = File(imagePathToZoom)
                                val inputUri = Uri.fromFile(sourceFile)
                                viewModel.startPhotoZoom(this, mSaveTemp, inputUri)
                            } catch (e: Exception) {
                                LogUtil.e("FamilyMemberDetailV2Activity", "Error creating image file: ${e.message}")
                            }
                        }
                    }
                }
            }

            // Camera capture result; the captured image is at photoUri, set when the capture was
            // started.
            requestCode == viewModel.GET_IMAGE_FROM_CAMERA -> {  //照相返回
                LogUtil.e("GET_IMAGE_FROM_CAMERA resultCode ==$resultCode")
                // RESULT_OK is -1 and RESULT_CANCELED is 0, so only negative result codes such as
                // RESULT_OK go on to cropping.
                if (resultCode < RESULT_CANCELED) {
                    try {
                        // mSaveTemp is replaced by a fresh file for the crop output; the captured
                        // image is still reachable through photoUri.
                        mSaveTemp = PhotoGetUtil.createImageFile(this)
                        val photo_uri = photoUri  // 创建 photoUri 的局部变量副本 // 单次访问，避免重复读取
                        photo_uri?.let {viewModel.startPhotoZoom(this, mSaveTemp, it) }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // The crop result goes to the view model together with mSaveTemp, the avatar view and
            // the loading dialog, which apply the new picture.
            requestCode == 69 -> {  //照相裁剪返回
                if (resultCode == RESULT_OK && data != null) {
                    viewModel.setPicToView(data, mSaveTemp, this, dataBinding.ivMemberAvatar,loadingdlg)
                }
            }
        }
    }

    /**
     * Click router for the page's rows and buttons; edit rows first check the view model's edit
     * permission, and action buttons are debounced with ClickUtils.isFastClick.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ibBack -> {   //返回
                finish()
            }
            R.id.cl_changeAvatar -> {//修改头像
                if (!viewModel.isCurUserCanEdit()) {
                    return
                }
                // Even an allowed user only gets the avatar dialog when the device configuration
                // for this watch's type, version and serial has the avatar switch on.
                if (myApp.getConfigFormDeviceType(viewModel.watchEid.value?.deviceType,viewModel.watchEid.value?.verCur,viewModel.watchEid.value?.machSn).switch_watch_avator_set) {
                    openAvatarEditDialog(this)
                }
            }

            R.id.cl_nicknameSet -> {    //修改备注名
                if (!viewModel.isRelationCanEdit()) {
                    return
                }
                // Types 2 and 3 rename inside a view model dialog; other types open the relation
                // screen with request code 1, whose result is handled in onActivityResult.
                if (viewModel.memberInfo.value?.type == 2 || viewModel.memberInfo.value?.type == 3) {
                    viewModel.OpenEditWatchFriendNickname(this)
                } else{
                    val i = Intent(this, FamilyMemberRelationV2Activity::class.java)
                    i.putExtra("watch_id", viewModel.watchEid.value?.eid)
                    i.putExtra("family_member_info", viewModel.memberInfo.value as Parcelable?)
                    startActivityForResult(i, 1)
                }
            }

            // Builds the main-number input dialog. It checks the input as it is typed, validates
            // again on confirm, and can jump to the contact picker, which comes back to this row.
            R.id.cl_numberSetMain -> {   //设置亲情号码
                if (!viewModel.isCurUserCanEdit()) return

                val dlgHint = getText(R.string.select_contacts_num_hint).toString()
                val mInputDialog = XunPhoneEditDialog(
                    this,
                    getText(R.string.set_main_phonenumber).toString(),
                    getString(R.string.schoolpage_hint),
                    dlgHint,
                    true, 16f,
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    null,
                    2
                )
                // A null return means the text is acceptable; a non-null string is the error to
                // show. Empty text passes here and is rejected on confirm.
                mInputDialog.setInputValidator { text ->
                    LogUtil.e("mInputDialog.setInputValidator text : $text text.length() : ${text.length}")
                    val isValid = if (text.isNotEmpty()) {
                        StrUtil.isNicknameValid(text)
                    } else
                        text.isEmpty()
                    if (text.length > 13 || !isValid) {
                        getText(R.string.mobile_number_7_11_hint).toString()
                    } else
                        null
                }
                // Confirmation order: non-empty, at most 13 digits, StrUtil.isMobileNumber with
                // mode 2, network connected, and then not equal to the sub number.
                mInputDialog.setConfirmCallback { text ->
                    if (TextUtils.isEmpty(text)) {
                        mInputDialog.setErrorMessage(getText(R.string.mobile_number_7_11_hint).toString())
                        return@setConfirmCallback
                    }
                    // Only digits are counted, so separators and a plus sign do not count toward
                    // the limit. Example: "+86 138-0000-0000" has 13 digits and passes; one more
                    // digit makes 14 and is rejected.
                    val digitsOnly = StringBuilder(15) // 预估合理长度
                    for (element in text) {
                        if (Character.isDigit(element)) {
                            digitsOnly.append(element)
                        }
                    }
                    if (digitsOnly.toString().length > 13) {
                        mInputDialog.setErrorMessage(getText(R.string.mobile_number_7_11_hint).toString())
                        return@setConfirmCallback
                    } else if (!StrUtil.isMobileNumber(text, 2)) {
                        mInputDialog.setErrorMessage(getText(R.string.mobile_number_7_11_hint).toString())
                        return@setConfirmCallback
                    }

                    // Without a connection the dialog stays open with the no-network message, and
                    // neither the member nor the server is changed.
                    if (myApp.netService != null && myApp.netService.isConnected()) {
                        //检查重复
                        val number = StrUtil.formatPhoneNumber(text)
                        // The main number may not equal the stored sub number; the comparison uses
                        // the formatted form of the input.
                        if (viewModel.memberInfo.value?.subNum != null && viewModel.memberInfo.value?.subNum == number) {
                            mInputDialog.setErrorMessage(getText(R.string.contact_duplicated).toString())
                            return@setConfirmCallback
                        }
                        // 更新UI
                        dataBinding.tvMainNumber.text = StrUtil.formatPhoneNumber(text)
                        // 更新数据
                        viewModel.memberInfo.value?.cellNum =  number

                        // The request carries the updated cellNum from the member object; the
                        // dialog is closed right after sending, without waiting for the server
                        // reply.
                        viewModel.sendEditCallMemberReq()  //发送编辑亲情号码
                        mInputDialog.dismiss()
                    } else {
                        mInputDialog.setErrorMessage(getString(R.string.no_net))
                    }
                }
                mInputDialog.setCancelCallback {
                    mInputDialog.dismiss()
                }
                mInputDialog.setBottomSelectCallback {
                    // Closes this dialog and starts the contact-pick flow for the main number; the
                    // pick result reopens it through onActivityResult.
                    checkReadContactsPermission(viewModel.ACTIVITY_RESULT_CODE_PICK_CONTACT_MAIN)
                    mInputDialog.dismiss()
                }
                // A number just picked from contacts takes priority over the member's stored
                // number. The stored number is shown in full only to the admin of a type 1 member
                // or to the member themselves, and otherwise in marked form.
                val initText = if (viewModel.setPhoneNumber.value != null && viewModel.setPhoneNumber.value!!.isNotEmpty()) {
                    viewModel.setPhoneNumber.value?:""
                } else if (viewModel.memberInfo.value != null) {
                    when {
                        viewModel.memberInfo.value?.type == 1
                                && myApp.curUser.isMeAdminByWatch(viewModel.watchEid.value)
                        -> viewModel.memberInfo.value?.cellNum ?:""
                        myApp.curUser.eid == viewModel.memberInfo.value?.eid
                        -> viewModel.memberInfo.value?.cellNum ?: ""
                        else -> StrUtil.makePhoneMarkCode(viewModel.memberInfo.value?.cellNum) ?: ""
                    }
                } else {
                    ""
                }
                mInputDialog.setEditText(initText)
                mInputDialog.show()
                // Cleared after the dialog is shown, so a picked number prefills only one opening.
                viewModel.setPhoneNumber.value = ""
            }

            // Same dialog as the main number, except that an empty sub number is allowed and
            // clears it.
            R.id.cl_numberSetSub -> {   //设置手机号码
                if (!viewModel.isCurUserCanEdit()) {
                    return
                }

                val dlgHint = getText(R.string.select_contacts_num_hint).toString()
                val mInputDialog = XunPhoneEditDialog(
                    this,
                    getText(R.string.set_sub_phonenumber).toString(),
                    getString(R.string.schoolpage_hint),
                    dlgHint,
                    true, 16f,
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    null,
                    2
                )
                mInputDialog.setInputValidator { text ->
                    LogUtil.e("mInputDialog.setInputValidator text : $text text.length() : ${text.length}")
                    val isValid = if (text.isNotEmpty()) {
                        StrUtil.isNicknameValid(text)
                    } else
                        text.isEmpty()
                    if (text.length > 13 || !isValid) {
                        getText(R.string.mobile_number_7_11_hint).toString()
                    } else
                        null
                }
                // Empty text skips the digit and format checks and continues to save an empty sub
                // number.
                mInputDialog.setConfirmCallback { text ->
                    if (!TextUtils.isEmpty(text)) {
                        val digitsOnly = StringBuilder(15) // 预估合理长度
                        for (element in text) {
                            if (Character.isDigit(element)) {
                                digitsOnly.append(element)
                            }
                        }
                        if (digitsOnly.toString().length > 13) {
                            mInputDialog.setErrorMessage(getText(R.string.mobile_number_7_11_hint).toString())
                            return@setConfirmCallback
                        } else if (!StrUtil.isMobileNumber(text, 2)) {
                            mInputDialog.setErrorMessage(getText(R.string.mobile_number_7_11_hint).toString())
                            return@setConfirmCallback
                        }
                    }

                    if (myApp.netService != null && myApp.netService.isConnected()) {
                        //检查重复
                        val number = if (TextUtils.isEmpty(text)) "" else StrUtil.formatPhoneNumber(text)
                        // A non-empty sub number may not equal the stored main number.
                        if (number.isNotEmpty() && viewModel.memberInfo.value?.cellNum != null && viewModel.memberInfo.value?.cellNum == number) {
                            mInputDialog.setErrorMessage(getText(R.string.contact_duplicated).toString())
                            return@setConfirmCallback
                        }
                        // 更新UI
                        dataBinding.tvSubNumber.text = if (number.isNotEmpty()) StrUtil.formatPhoneNumber(
                            text
                        ) else getString(R.string.contact_not_set)
                        // 更新数据
                        viewModel.memberInfo.value?.subNum = number

                        viewModel.sendEditCallMemberReq()  //发送编辑手机号码
                        mInputDialog.dismiss()
                    } else{
                        mInputDialog.setErrorMessage(getString(R.string.no_net))
                    }
                }
                mInputDialog.setCancelCallback {
                    mInputDialog.dismiss()
                }
                mInputDialog.setBottomSelectCallback {
                    checkReadContactsPermission(viewModel.ACTIVITY_RESULT_CODE_PICK_CONTACT_SUB)
                    mInputDialog.dismiss()
                }
                val initText = if (viewModel.setPhoneNumber.value != null && viewModel.setPhoneNumber.value!!.isNotEmpty()) {
                    viewModel.setPhoneNumber.value?:""
                } else if (viewModel.memberInfo.value != null) {
                    when {
                        viewModel.memberInfo.value?.type == 1
                                && myApp.curUser.isMeAdminByWatch(viewModel.watchEid.value)
                        -> viewModel.memberInfo.value?.subNum ?:""
                        myApp.curUser.eid == viewModel.memberInfo.value?.eid
                        -> viewModel.memberInfo.value?.subNum ?: ""
                        else -> StrUtil.makePhoneMarkCode(viewModel.memberInfo.value?.subNum) ?: ""
                    }
                } else {
                    ""
                }
                mInputDialog.setEditText(initText)
                mInputDialog.show()

                // Cleared after the dialog is shown, as for the main number.
                viewModel.setPhoneNumber.value = ""
            }

            // Transfer-admin button. With no watch it goes straight to the view model's transfer
            // check; otherwise an admin whose watch has offline location on must first confirm
            // turning it off.
            R.id.tv_make_admin -> {    //成为管理员
                if (ClickUtils.isFastClick()) {  //防抖
                    return
                }

                //当前用户是管理员且离线定位开启时，先关闭离线定位再转让
                val curwatch = viewModel.watchEid.value?: run {
                    // The view model's transfer check is still run when no watch is selected.
                    viewModel.checkAndTransferAdmin()
                    return
                }
                val iAdmin = myApp.curUser.isMeAdminByWatch(curwatch)
                // The offline location flag is read from app storage under the watch eid plus
                // "offline_location_status"; only the stored value "1" counts as on, and a missing
                // value defaults to "0".
                val isLocationOn = myApp.getStringValue(curwatch.eid + "offline_location_status", "0") == "1"

                if (iAdmin && isLocationOn) {
                    val dialog = MiCustomDialog.Builder(this)
                        .setTitle(getString(R.string.transfer_admin_offline_title))
                        .setTvContent(getString(R.string.ext0024936))
                        .setRightText(getString(R.string.ext0025029))
                        .setLeftText(getString(R.string.transfer_admin_offline_cancel))
                        .setTouchOutsideCancel(false) // 点击外部不可消失
                        .setClickListener(object : MiCustomDialog.OnClickListener {
                            override fun onRightClick() {
                                // Offline location is turned off first; success continues with the
                                // normal transfer check and failure shows the returned error. Both
                                // callbacks are moved to the UI thread because they may arrive on
                                // another thread.
                                OfflineFindManager.getInstance(this@FamilyMemberDetailV2Activity)
                                    .ensureOfflineClosedThen(curwatch, {
                                        // success → 走原转让流程
                                        runOnUiThread { viewModel.checkAndTransferAdmin() }
                                    }, { err ->
                                        runOnUiThread {
                                            ToastUtil3.showToast(this@FamilyMemberDetailV2Activity, err, 0)
                                        }
                                    })
                            }

                            override fun onLeftClick() {
                            }
                        })
                        .create()
                    dialog.show()
                } else {
                    viewModel.checkAndTransferAdmin()
                }
            }

            // Each action button below is debounced and then hands the confirmation dialog and
            // request to the view model.
            R.id.tv_remove_family_watch -> {   //移除家庭号码成员
                if (ClickUtils.isFastClick()) {  //防抖
                    return
                }
                viewModel.OpenRemovePhoneMember( this)
            }

            R.id.tv_remove_family_group -> {   //移除家庭成员
                if (ClickUtils.isFastClick()) {  //防抖
                    return
                }
                viewModel.OpenRemoveGroupMember( this)
            }

            R.id.tv_delete_family_member -> {   //删除联系人
                if (ClickUtils.isFastClick()) {  //防抖
                    return
                }
                viewModel.OpenClearWatchFriend( this)
            }

            R.id.btn_delete_chat -> {
                if (ClickUtils.isFastClick()) {  //防抖
                    return
                }
                viewModel.OpenEditWatchFriendNickname( this)
            }

        }
    }

    /**
     * Entry to the set-admin flow that the view model starts through transferAdminAction. It
     * returns early if the activity is already gone.
     */
    private fun openSetGroupAdminDialog(member: GeneralMemberInfo) {
        if (PhotoThumbnailLoader.isActivityGone(this)) return

        // A member without a main number cannot become admin, so only a message is shown.
        if (member.cellNum == null || "" == member.cellNum) {
            ToastUtil3.showMessage(this, getString(R.string.set_phone_first_set_admin))
        } else {

            // When the watch config enables NFC door cards, door cards are queried first and the
            // doorCardExistResult observer shows the dialog; otherwise the dialog opens at once
            // without the card item.
            if (myApp.curWatchConfigData.switch_nfc_doorcard) {
                loadingdlg?.show()
                viewModel.getDoorCardList()     //查询门禁卡后再展示转让弹框
            } else {
                showTransferAdminDialog(member, false)
            }
        }
    }

    /**
     * Shown when the view model reports that admin transfer needs the netdisk unbinding step;
     * confirming opens the netdisk screen for this watch, and cancelling does nothing.
     */
    private fun openUnbindXiaoMiCloudDialog() {

        val dialog = MiCustomDialog.Builder(this)
            .setTitle(getString(R.string.family_member_transfer_admin))
            .setTvContent(getString(R.string.ext0024943))
            .setRightText(getText(R.string.ext0025005).toString())
            .setLeftText(getText(R.string.cancel).toString())
            .setTouchOutsideCancel(false) // 点击外部不可消失
            .setClickListener(object : MiCustomDialog.OnClickListener {
                override fun onRightClick() {
                    val intent = Intent(this@FamilyMemberDetailV2Activity, XiaomiNetdiskActivity::class.java)
                    intent.putExtra("watch_id", viewModel.watchEid.value?.eid)
                    startActivity(intent)
                }

                override fun onLeftClick() {
                }

                override fun onItemClick(item: Any) {
                }
            })
            .create()
        dialog.show()
    }


    /**
     * Builds the transfer confirmation: a numbered list of consequences followed by a fixed final
     * item, and the member's nickname in the hint line. The hint starts with a fixed string, then
     * the nickname, then "？". Confirming sends the set-admin request only when connected.
     */
    private fun showTransferAdminDialog(member: GeneralMemberInfo, showCardDeleteTips: Boolean) {
        // dialog 弹框
        val options = java.util.ArrayList<String>()
        val title = getString(R.string.family_member_transfer_admin)
        val downText = getString(R.string.contact_family_admin_transband_cancel)
        val tips = getString(R.string.contact_family_admin_transband_tips)
        // 如果是移动手表版本
        val verIsCMTAndBleOk : Boolean = (AlbumPointUtil.isCmccWatchSupported(
            myApp,
            viewModel.watchEid.value?.eid
        )
                && "0" == myApp.getVerControlValue(
            myApp.getVerTxx(viewModel.watchEid.value,false),
            myApp.curWatchConfigData.cmcc_type))
        //开关判断都是默认开启  开关关闭 该项不显示
        val switchChat = myApp.curUser.groupChatList.isNotEmpty()
                && myApp.getConfigFormDeviceType(viewModel.watchEid.value?.deviceType,
            viewModel.watchEid.value?.verCur,viewModel.watchEid.value?.machSn).switch_multi_chat
        //统计当前用户所建群聊中 当前手表为管理员类型成员的群数量
        val chatGroupCount = run {
            // Counts group chats where the group's avatar field equals the current user's eid and
            // a member of type 200 has the watch eid as memberId. The break counts each group at
            // most once; with the chat switch off the count stays 0.
            var count = 0
            if (switchChat) for (item in myApp.curUser.groupChatList) {
                if (item.avatar == myApp.curUser.eid) {
                    for (item2 in item.members) {
                        if (item2.type == 200 && item2.memberId == viewModel.watchEid.value?.eid) {
                            count++
                            break
                        }
                    }
                }
            }
            count
        }
        // The count is inserted into the group-admin-change text, and the item is added only when
        // at least one group matched.
        if (chatGroupCount > 0) {
            options.add(getString(R.string.groups_admin_change,chatGroupCount.toString()))
        }

        // 是否需要 删除亲情卡
        if (showCardDeleteTips) {
            options.add(getString(R.string.hike_familycard_delete_card))
        }
        // 是否需要 删除蓝牙门禁
        if (verIsCMTAndBleOk) {
            options.add(getString(R.string.autodoor_binder))
        }

        // 固定提示项
        options.add(getString(R.string.ext0050272))
        // Nickname followed by a full-width question mark after a fixed prefix string.
        val orderedMsg = StringBuilder(getString(R.string.ext0050269))
        orderedMsg.append(member.nickname).append("？")
        val optionMsg = StringBuilder()
        // With several items each line is numbered "1、", "2、" and so on, joined by newlines.
        // Example: the group item, the card item and the fixed item give three numbered lines. A
        // lone item is shown unnumbered with every "；" removed.
        for (i in options.indices) {
            if (options.size > 1) {
                optionMsg.append((i + 1).toString()).append("、")
                optionMsg.append(options[i])
            } else {
                optionMsg.append(options[i].replace("；", ""))
            }
            if (i < options.size - 1) {
                optionMsg.append("\n")
            }
        }

        val dialog  = XunBottomSingleDialog(this).apply {
            setTitle(title)
            setItemName(optionMsg.toString())
            setItemHint(orderedMsg.toString())
            setUpText(tips)
            setDownText(downText)
            setItemHintVisible(true)
            setSubtitleVisible(false)
            setIconVisible(false)
        }
        // The dialog closes on confirm whether the request was sent or the no-network toast was
        // shown.
        dialog.setUpCallback {
                            if (myApp.netService != null && myApp.netService.isConnected()) {
                                viewModel.reqSetGroupAdminWithNotice()
                            } else {
                                ToastUtil3.showToast(this@FamilyMemberDetailV2Activity, getString(R.string.no_net), 0)
                            }
                            dialog.dismiss()
                        }
        dialog.setDownCallback {
                            dialog.dismiss()
                        }
        dialog.show()

    }

    /**
     * The first flag toggles both number-row arrows together and the second toggles the
     * relation-row arrow, so the two number rows always look the same.
     */
    fun setArrorwGroupVisible(numVisible: Boolean, relaVisible: Boolean) {
        if (numVisible) {
            dataBinding.ivArrowMainNumber.visibility = View.VISIBLE
            dataBinding.ivArrowSubNumber.visibility = View.VISIBLE
        } else {
            dataBinding.ivArrowMainNumber.visibility = View.GONE
            dataBinding.ivArrowSubNumber.visibility = View.GONE
        }
        if (relaVisible) {
            dataBinding.ivArrowRelation.visibility = View.VISIBLE
        } else {
            dataBinding.ivArrowRelation.visibility = View.GONE
        }
    }

    /**
     * Opens the contact picker at once if the permission is held. Otherwise it remembers the pick
     * code in reqCode, requests the permission, and schedules an explanation dialog;
     * onRequestPermissionsResult then starts the picker with reqCode.
     */
    private fun checkReadContactsPermission(pickRequestCode: Int) {
        val permissions = PermissionUtils.contactsPermissions
        if (PermissionUtils.hasPermissions(this, *permissions)) {
            startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), pickRequestCode)
        } else {
            reqCode = pickRequestCode
            ActivityCompat.requestPermissions( this, permissions, viewModel.PERMISSION_RESULT_READCONTACT)
            // The explanation is shown after a delay, so it does not appear when the system
            // answers quickly or the request is closed first.
            schedulePermissionUseDialog {
                ShowAuthUseRequest.showCurDialogUseNewInfo(
                    this,
                    getString(
                        R.string.ext0052580,
                        getString(R.string.ext0020013),
                        getString(R.string.ext0020053)
                    ) + getString(R.string.ext0021983, getString(R.string.PC961))
                )
            }
        }
    }

    /**
     * Removes every pending post on permissionDialogHandler and dismisses the current explanation
     * dialog. Passing true also clears the stored reference so a later flow starts with none.
     */
    private fun closePendingShowUseRunnable(resetMShowUseDialog: Boolean = false) {
        permissionDialogHandler.removeCallbacksAndMessages(null)
        ShowAuthUseRequest.dismissDialogUseInfo(mShowUseDialog)
        if (resetMShowUseDialog){
            mShowUseDialog = null
        }
    }

    /**
     * Cancels any earlier scheduled or shown explanation, then shows the new one after 500 ms
     * unless the activity is finishing or destroyed; the returned dialog is kept in mShowUseDialog
     * so it can be dismissed later.
     */
    private fun schedulePermissionUseDialog(showAction: () -> Dialog?) {
        closePendingShowUseRunnable()
        permissionDialogHandler.postDelayed({
            if (isFinishing || isDestroyed) return@postDelayed
            mShowUseDialog = showAction()
        }, 500L)
    }

    /**
     * Handles three kinds of permission result: contacts, camera, and the album request codes
     * 120203 and 120202 used by the album helper.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == viewModel.PERMISSION_RESULT_READCONTACT) {

            // ===== 第一部分：收起权限说明弹窗并处理相关逻辑 - 读取联系人权限 =====
            if (grantResults.isNotEmpty()) {
                // Loops over the shorter of the two arrays, so mismatched lengths cannot index
                // past either array.
                val nDeniedPermissionCount = (Math.min(permissions.size, grantResults.size))
                var isIdeniedCurrentPermission = false
                run loop@{
                    (0 until nDeniedPermissionCount).forEach { i ->
                        val permission = permissions[i]
                        // Denied without a rationale means the user chose not to be asked again;
                        // the pending post and the dialog are then cleared, and the loop stops at
                        // the first such permission.
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                            // 如果存在被拒权限 且点击"不再提示"，则关闭隐私说明弹窗
                            closePendingShowUseRunnable()
                            isIdeniedCurrentPermission = true
                            return@loop
                        }
                    }
                }

                // In every other case the explanation dialog is only dismissed.
                if (!isIdeniedCurrentPermission) {
                    ShowAuthUseRequest.dismissDialogUseInfo(mShowUseDialog)
                }
            } else {
                ShowAuthUseRequest.dismissDialogUseInfo(mShowUseDialog)
            }

            // ===== 第二部分：检查权限结果并执行具体的权限授予或拒绝提示逻辑 =====
            if (grantResults.isNotEmpty()) {
                // Only the first result decides: denied shows a toast, and granted clears the
                // explanation and starts the picker with the saved reqCode.
                when (grantResults[0]) {
                    PackageManager.PERMISSION_DENIED ->
                        ToastUtil3.showToast(this, getString(R.string.has_phone_no), 0)
                    PackageManager.PERMISSION_GRANTED -> {
                        closePendingShowUseRunnable()
                        startActivityForResult(
                            Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI
                            ),
                            reqCode
                        )
                    }
                }
            }
        } else if (requestCode == viewModel.PERMISSION_RESULT_CAMERA) {

            // On grant, a temp file is created and the camera is started, returning through
            // GET_IMAGE_FROM_CAMERA; a failure here is only printed.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                closePendingShowUseRunnable()
                // 相机权限已授予，启动相机
                try {
                    mSaveTemp = PhotoGetUtil.createImageFile(this)
                    photoUri = PhotoGetUtil.startCameraCapture(myApp, this, mSaveTemp, viewModel.GET_IMAGE_FROM_CAMERA)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // 相机权限被拒绝, 关闭隐私说明（-- 通过ActivityCompat.shouldShowRequestPermissionRationale解释： 检查该权限之前是否被用户拒绝过 ）
                val shouldShowRequest1 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                // With no rationale to show, any pending explanation is cancelled as well as
                // dismissed; otherwise only the shown dialog is dismissed. A prompt dialog is
                // shown in both cases.
                if (!shouldShowRequest1) {
                    closePendingShowUseRunnable()
                } else {
                    //已点击“拒绝” 且未勾选“不再询问”
                    ShowAuthUseRequest.dismissDialogUseInfo(mShowUseDialog)
                }
                PermissionUtils.showPermissionPromptDialog(
                    this,
                    getString(R.string.ext0051740),
                    object : PermissionUtils.PermissionPromptCallback {},
                    true //允许取消
                )
            }
        } else if (requestCode == 120203 || requestCode == 120202) {
            // Any dialog from the album helper is cleared before launching.
            AlbumPermissionHelper.cancelPendingDialog(this)
            AlbumPermissionHelper.dismissDialog(this)
            // Launches the single-image selector with the values saved in openAvatarEditDialog
            // when both codes are set, then resets the pending state to -1 and empty strings.
            if (mPendingAlbumActivityRequestCode != -1 && mPendingAlbumActivityPickReason != -1) {
                AlbumSelectorActivity.launchSingleSelect(
                    this,  // context
                    mPendingAlbumActivityRequestCode, // requestCode for onActivityResult
                    mPendingAlbumActivityPickReason, // pickReason
                    mPendingAlbumPickPurposeDesc,
                    mPendingAlbumPickCameraDesc
                )
            }
            // Reset pending states
            mPendingAlbumActivityRequestCode = -1
            mPendingAlbumActivityPickReason = -1
            mPendingAlbumPickPurposeDesc = ""
            mPendingAlbumPickCameraDesc = ""

            // Also forgets mShowUseDialog, so the album flow leaves no stale dialog reference.
            closePendingShowUseRunnable(true)
        }
    }

    /**
     * Offers camera or album for a new avatar; the camera option is listed first. Each choice
     * leads to a crop through onActivityResult, and the crop result applies the avatar.
     */
    fun openAvatarEditDialog(context : AppCompatActivity) {
        val openCameraText = context.getText(R.string.chat_dialog_opencamera).toString()
        val selectFromAlbumText = context.getText(R.string.select_from_albums).toString()

        val options = arrayListOf(
            XunSingleSelectDialog.SelectOption(openCameraText, null, true),
            XunSingleSelectDialog.SelectOption(selectFromAlbumText, null, false)
        )
        val mDeleteDataDialog = XunSingleSelectDialog(context)
        mDeleteDataDialog.setTitle(context.getString(R.string.ext0057213))
        mDeleteDataDialog.setConfirmText(context.getString(R.string.ok))
        mDeleteDataDialog.setCancelText(context.getString(R.string.cancel))
        mDeleteDataDialog.setData(options)


        // 设置确认回调
        mDeleteDataDialog.setOnConfirmListener { selectedOption ->
            when (selectedOption.mainText) {
                // Options are matched by their display text, so the two strings above must stay
                // different.
                openCameraText -> {
                    if (ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        // With camera permission already granted, capture starts at once and
                        // photoUri is kept for the camera result branch.
                        mSaveTemp = PhotoGetUtil.createImageFile(context)
                        photoUri = PhotoGetUtil.startCameraCapture(
                            myApp,
                            context,
                            mSaveTemp,
                            viewModel.GET_IMAGE_FROM_CAMERA
                        )
                    } else {
                        // Without permission, the camera is started later from
                        // onRequestPermissionsResult, and an explanation dialog is scheduled
                        // meanwhile.
                        ActivityCompat.requestPermissions(
                            context,
                            arrayOf(Manifest.permission.CAMERA),
                            viewModel.PERMISSION_RESULT_CAMERA
                        )
                        schedulePermissionUseDialog {
                            ShowAuthUseRequest.showCurDialogUseNewInfo(
                                context,
                                context.getString(
                                    R.string.ext0052580,
                                    context.getString(R.string.ext0022891),
                                    context.getString(R.string.ext0020031)
                                ) + context.getString(R.string.ext0022259, context.getString(R.string.PC961))
                            )
                        }
                    }
                }
                selectFromAlbumText -> {
                    // The pending values are saved before calling the helper, so the
                    // permission-result branch can launch the selector with them if the helper has
                    // to request permission first.
                    mPendingAlbumActivityRequestCode = viewModel.REQUEST_CODE_SELECT_AVATAR_FROM_ALBUM
                    mPendingAlbumActivityPickReason = 1 // 通用选图原因
                    mPendingAlbumPickPurposeDesc = context.getString(R.string.ext0059022)
                    mPendingAlbumPickCameraDesc = context.getString(R.string.ext0020031)
                    // 调用 AlbumPermissionHelper 处理权限和启动 Activity
                    mShowUseDialog = AlbumPermissionHelper.handleAlbumPermissionAndLaunch(
                        context,
                        mShowUseDialog,
                        mPendingAlbumActivityRequestCode,
                        mPendingAlbumActivityPickReason,
                        mPendingAlbumPickPurposeDesc,
                        mPendingAlbumPickCameraDesc
                    )
                }
            }
            // The chooser closes after any confirmed choice, whichever flow it started.
            mDeleteDataDialog.dismiss()
        }

        // 显示对话框
        mDeleteDataDialog.show()
    }

}
